package com.xyz.sdk.mediation.config;

/**
 * 默认的拉取对应的广告配置
 */
public class DefaultSlotConfig extends BaseSlotConfig {

}
