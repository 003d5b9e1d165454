/*
 * Integer result codes for push operations. Every success constant is 0, and every failure lies
 * above ERROR_MIN (100000): general errors are offset by 1 to 6, tag errors run from 200001 to
 * 200009, and alias errors from 300001 to 300004, so the three failure ranges never overlap.
 */
package com.my.sdk.stpush.open;

public class PushReturnCode {

    public static final int ERROR_MIN = 100000;
    public static final int ERROR_UN_KNOW = ERROR_MIN + 1;
    public static final int ERROR_NET = ERROR_MIN + 2;
    public static final int ERROR_CONTEXT = ERROR_MIN + 3;
    /**
     * Written as a literal, but it equals ERROR_MIN + 5, the same value as ALIAS_ERROR_FREQUENCY
     * below.
     */
    public static final int ERROR_FREQUENCY = 100005;
    public static final int ERROR_INIT = ERROR_MIN + 4;
    public static final int ERROR_APP_KEY_FORBID = ERROR_MIN + 6;


    public static final int SUCCESS = 0;
    // 设置别名成功
    public static final int BIND_ALIAS_SUCCESS = 0;
    /**
     * Same value as ERROR_CONTEXT (100003), as is TAG_CONTEXT_NULL, so a missing context gives one
     * code whichever operation failed.
     */
    public static final int ALIAS_CONTEXT_NULL = ERROR_MIN + 3;
    public static final int ALIAS_ERROR_FREQUENCY = ERROR_MIN + 5;

    // 解绑别名成功
    public static final int UNBIND_ALIAS_SUCCESS = 0;

    // 查询别名成功
    public static final int QUERY_ALIAS_SUCCESS = 0;

    // 设置别名失败
    public static final int ALIAS_ILLEGAL = ERROR_MIN + 200001;
    /**
     * Alias failures start at 300001 (ALIAS_ILLEGAL) and count up to 300004.
     */
    public static final int ALIAS_SN_ILLEGAL = ERROR_MIN + 200002;
    public static final int ALIAS_REQUEST_FILTER = ERROR_MIN + 200003;// 请求被屏蔽
    public static final int ALIAS_OPERATE_ALIAS_FAILED = ERROR_MIN + 200004;

    // 设置Tag失败
    public static final int TAG_ERROR_COUNT = ERROR_MIN + 100001;
    /**
     * Tag failures start at 200001 (TAG_ERROR_COUNT) and count up to 200009.
     */
    public static final int TAG_ERROR_NULL = ERROR_MIN + 100002;
    public static final int TAG_SN_ILLEGAL = ERROR_MIN + 100003;
    public static final int TAG_TAG_ILLEGAL = ERROR_MIN + 100004;
    public static final int TAG_NOTONLINE = ERROR_MIN + 100005;// 不在线
    public static final int TAG_IN_BLACKLIST = ERROR_MIN + 100006;// tag在黑名单里面
    public static final int TAG_NUM_EXCEED = ERROR_MIN + 100007;// 个数超过限制
    public static final int TAG_ERROR_REPEAT = ERROR_MIN + 100008;// rsp的tag错误或者重复
    public static final int TAG_ERROR_EXCEPTION = ERROR_MIN + 100009;// tag其他异常

    // 设置tag成功
    public static final int TAG_SET_SUCCESS = 0;
    /**
     * All success codes are 0, so a zero result alone does not tell which operation ran.
     */
    public static final int TAG_DELETE_SUCCESS = 0;
    public static final int TAG_QUERY_SUCCESS = 0;

    // 设置tag上下文为空
    public static final int TAG_CONTEXT_NULL = ERROR_MIN + 3;


}
