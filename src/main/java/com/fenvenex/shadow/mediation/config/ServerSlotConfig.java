package com.fenvenex.shadow.mediation.config;

/**
 * 广告阶梯。
 */
public class ServerSlotConfig extends  BaseSlotConfig{

}
