package com.sh.sdk.shareinstall.business.helper.reader;

import java.util.Map;

/**
 * The channel written into the APK, with the other key/value pairs written beside it.
 */
public class ChannelInfo {

	private final String channel;
	private final Map<String, String> extraInfo;

	public ChannelInfo(String channel, Map<String, String> extraInfo) {
		this.channel = channel;
		this.extraInfo = extraInfo;
	}

	public String getChannel() {
		return channel;
	}

	public Map<String, String> getExtraInfo() {
		return extraInfo;
	}

	@Override
	public String toString() {
		return "ChannelInfo{channel=" + channel + ", extraInfo=" + extraInfo + '}';
	}
}
