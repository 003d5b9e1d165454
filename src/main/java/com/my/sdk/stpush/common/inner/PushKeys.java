package com.my.sdk.stpush.common.inner;

/**
 * The *_PREFIX keys index pending tag and alias operations; JSON_KEY_* name fields in the
 * action-data JSON read by PushActionHandler.
 */
public interface PushKeys {

    String SET_TAG_PREFIX = "setTag_";//设置标签索引

    String DELETE_TAG_PREFIX = "deleteTag_";//删除标签索引

    String QUERY_TAG_PREFIX = "queryTag_";//查询标签索引

    String UNBIND_ALIAS_PREFIX = "unBindAlias_";//解绑定别名索引

    String BIND_ALIAS_PREFIX = "bindAlias_";//绑定别名索引

    String QUERY_ALIAS_PREFIX = "queryAlias_";//查询别名索引


    /**
     * 内部版推送通知 key
     */
    String JSON_KEY_PREFIX = "json_key_";//key 前缀


    /**
     * Correlation id echoed back in command replies; requests without it still run but are not
     * tagged.
     */
    String JSON_KEY_SN = JSON_KEY_PREFIX + "sn";//唯一校验码

    String JSON_KEY_TAG = JSON_KEY_PREFIX + "tag";//标签

    String JSON_KEY_SILENT_HOUR_BEGIN = JSON_KEY_PREFIX + "set_silent_time_hour_begin";//设置静默时间 时间点 key

    String JSON_KEY_SILENT_DURATION = JSON_KEY_PREFIX + "set_silent_time_duration";//设置静默时间 持续时间 key

    String JSON_KEY_ALIAS = JSON_KEY_PREFIX + "alias";//别名

    String JSON_KEY_SELF = JSON_KEY_PREFIX + "self";//否为单端控制

    String JSON_KEY_PUSH_SWITCH = JSON_KEY_PREFIX + "push_switch";//推送消息开关

    String JSON_KEY_WAKE_UP_APP = JSON_KEY_PREFIX + "wake_up_app";//是否需要唤起 app 开关

    String JSON_KEY_LOG_ENABLE = JSON_KEY_PREFIX + "log_enable";//是否输出日志开关

    String JSON_KEY_PENETRATE_STATS_TYPE = JSON_KEY_PREFIX + "penetrate_msg_statics_type";//透传消息统计类型 key
    String JSON_KEY_PENETRATE_STATS_ROW_ID = JSON_KEY_PREFIX + "penetrate_msg_statics_row_id";//透传消息统计 行（数据） id key

}
