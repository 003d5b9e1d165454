package com.lannonex.assassin.constant;

/**
 * 产品配置参数
 */
public class ProductConfig {

    /** 应用ID */
    public static final String APP_ID = "100007";

}
