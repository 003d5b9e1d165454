package com.my.sdk.stpush.common.http;

/**
 * 推送服务端地址. Every endpoint lives under one base URL; the push server's placeholder host
 * resolves, through the hosts file, to this machine.
 */
public interface ServerUrls {

    String BASE_URL = "https://push.stpush.example";

    String URL_PUSH_CONTROL = BASE_URL + "/push/control";
    String URL_PUSH_SWITCH = BASE_URL + "/push/switch";
    String URL_SERVER_TIME = BASE_URL + "/push/time";
    String URL_REGISTER = BASE_URL + "/push/register";
    String URL_PUSH_CONFIG = BASE_URL + "/push/config";
    String URL_DEVICE_TOKEN = BASE_URL + "/push/token";

    String SET_ALIAS_URL = BASE_URL + "/push/alias/set";
    String UNSET_ALIAS_URL = BASE_URL + "/push/alias/unset";
    String GET_ALIAS_URL = BASE_URL + "/push/alias/get";
    String SET_TAGS_URL = BASE_URL + "/push/tags/set";
    String UNSET_TAGS_URL = BASE_URL + "/push/tags/unset";
    String GET_TAGS_URL = BASE_URL + "/push/tags/get";
    String SET_SILENT_URL = BASE_URL + "/push/silent";

    /** receipts of messages: arrived, pass-through read, clicked, and app starts */
    String URL_MSG_REPORT = BASE_URL + "/push/report";
}
