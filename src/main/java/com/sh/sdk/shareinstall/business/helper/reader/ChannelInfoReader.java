/*
 * Turns the JSON stored under a fixed signing-block ID into channel parameters. readPayload
 * fetches the text, readParams flattens the JSON object into string pairs, and readChannelInfo
 * splits the "channel" entry from the rest.
 */
package com.sh.sdk.shareinstall.business.helper.reader;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

// 将读取来的渠道信息打包成ChannelInfo实例
public final class ChannelInfoReader {

	public static ChannelInfo readChannelInfo(File apkFile) {
		Map<String, String> params = readParams(apkFile);
		if (params == null) {
			return null;
		}

		// Removing the key leaves ChannelInfo a map of only the other parameters; with no
		// "channel" key in the JSON, channel is null.
		final String channel = params.get("channel");
		params.remove("channel");
		return new ChannelInfo(channel, params);
	}

	// 读取渠道参数为Map
	public static Map<String, String> readParams(File apkFile) {
		try {
			String payload = readPayload(apkFile);
			if (payload == null) {
				return null;
			}

			// Any parse or value-read error is caught below and yields null, never a partial map.
			JSONObject obj = new JSONObject(payload);
			Iterator<?> keys = obj.keys();
			Map<String, String> params = new HashMap<String, String>();
			while (keys.hasNext()) {
				String key = keys.next().toString();
				params.put(key, obj.getString(key));
			}
			return params;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}

	// 读渠道信息的JSON数据
	public static String readPayload(File apkFile) {
		return ApkSigningBlockReader.readBlockString(apkFile, 1903654775);
	}
}
