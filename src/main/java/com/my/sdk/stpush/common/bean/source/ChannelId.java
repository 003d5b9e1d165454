/*
 * Three channel identifiers, given as the strings "1", "2" and "3".
 */
package com.my.sdk.stpush.common.bean.source;

/**
 * 渠道标识
 */
public interface ChannelId {

    String CHANNEL_ONE = "1";

    String CHANNEL_TWO = "2";

    String CHANNEL_THREE = "3";

}
