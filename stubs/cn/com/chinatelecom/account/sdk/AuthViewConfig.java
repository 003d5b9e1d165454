/*
 * Stand-in for China Telecom's one-click login SDK: extra view settings of the authorisation page
 * (the stand-in's page takes none).
 */
package cn.com.chinatelecom.account.sdk;

public class AuthViewConfig {
}
