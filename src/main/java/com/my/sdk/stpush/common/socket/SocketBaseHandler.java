/*
 * Base socket callback handler that decodes incoming frames and signs outgoing requests for the
 * push connection. It reads the frame header in two-byte fields: readCode takes the protocol type
 * from the bytes after HEAD_OFFSET, and readBody checks the last two bytes for the gzip flag
 * before returning the body as either decompressed or UTF-8 text. sign hashes identity values from
 * both configs together with a timestamp. Subclasses fill the shared params map, and SocketManager
 * also reads context and both configs directly.
 */
package com.my.sdk.stpush.common.socket;

import android.content.Context;

import com.my.sdk.core.socket.client.sdk.client.a.c;
import com.my.sdk.core.socket.core.pojo.OriginalData;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.HashUtils;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.util.GZipUtils;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import static com.my.sdk.core_framework.utils.CommonUtils.isEmpty;
import static com.my.sdk.core_framework.utils.CommonUtils.trimToEmptyNull;

/**
 * 长连接业务处理父类
 */
public class SocketBaseHandler extends c {

    public static final int STATUS_OK=200;
    /**
     * Value of the body's "code" field that marks a successful reply; SocketManager compares
     * parseCode's result against it.
     */
    public static final String OK_CODE="0";
    /**
     * 头部信息的偏移位置
     */
    private static final int HEAD_OFFSET = 4;
    /**
     * Code编码头部所占的字节数
     */
    private static final int CODE_LENGTH = 2;

    /**
     * Parsed value of the final two header bytes that marks a gzip-compressed body.
     */
    private static final short GZIP_FLAG=1;

    /**
     * 参数
     */
    protected Map<String, Object> params= new HashMap<>();
    protected Context context;

    /**
     * Its alias goes into sign, and SocketManager sends it as the appkey value.
     */
    protected PushConfig config;
    /**
     * Its app id and region go into sign, and SocketManager sends the app id as clientid.
     */
    protected PushConfig fallbackConfig;

    public SocketBaseHandler(Context context, PushConfig config, PushConfig fallbackConfig) {
        this.context = context;
        this.config = config;
        this.fallbackConfig = fallbackConfig;
    }

    /**
     * 读取指令集合
     *
     * @param originalData 数据源
     * @return 指令值
     */
    protected short readCode(OriginalData originalData) {
        if (isEmpty(originalData)) {
            return -1;
        }

        byte[] headBytes = originalData.getHeadBytes();
        if (isEmpty(headBytes)) {
            return -1;
        }

        if (HEAD_OFFSET > headBytes.length) {
            return -1;
        }
        // For an 8-byte header this copies indices 4 and 5. A 6-byte header gives the range 4 to
        // 4, which subBytes rejects, so -1 is returned.
        byte[] codeHead = subBytes(headBytes, HEAD_OFFSET, headBytes.length - CODE_LENGTH);
        if (isEmpty(codeHead)) {
            return -1;
        }

        // The bytes are turned into hex and parsed in base 16, so 0x00 0xC9 gives "00c9" and then
        // 201, which is CMD_OFFLINE.
        return Short.parseShort(toHex(codeHead), 16);
    }

    /**
     * 读取包内容
     *
     * @param originalData 数据源
     * @return 包内容
     */
    protected String readBody(OriginalData originalData) {
        if (isEmpty(originalData)) {
            return "";
        }
        //gzip标识位
        boolean isGzip=false;
        byte[] headBytes=originalData.getHeadBytes();
        if (!isEmpty(headBytes)) {
            // For an 8-byte header this takes indices 6 and 7; "0001" parses to 1 and sets isGzip.
            byte[] gzipHead = subBytes(headBytes, headBytes.length -CODE_LENGTH, headBytes.length);
            if (!isEmpty(gzipHead)) {
                String gzipStr= toHex(gzipHead);
                isGzip= GZIP_FLAG == Short.parseShort(gzipStr, 16);
                LogUtils.e("STLOG gzipStr>>"+gzipStr+"\nheadBytes.length>>"+headBytes.length+"\nisGzip>>"+isGzip);
            }
        }
        byte[] bodyBytes = originalData.getBodyBytes();
        if (isEmpty(bodyBytes)) {
            return "";
        }
        if(isGzip){
            return GZipUtils.decompress(bodyBytes);
        }
        // When the flag is absent, or the header is missing, the body is decoded as UTF-8.
        return new String(bodyBytes, Charset.forName("UTF-8"));
    }

    protected String sign(String ts) {
        // Returns an empty string when either config is missing or trimToEmptyNull rejects ts, so
        // callers always get a non-null value.
        if(isEmpty(config)||isEmpty(fallbackConfig)||trimToEmptyNull(ts)){
            return "";
        }
        // The hash input is alias, app id, ts and region joined with no separators, so this order
        // fixes the signed value.
        return HashUtils.digest(config.getAlias() + fallbackConfig.getAppId() + ts + fallbackConfig.getRegion());
    }

    /**
     * 把字节数组转换成16进制字符串
     *
     * @param bArray 原字节数组
     * @return 16进制字符串
     */
    public static String toHex(byte[] bArray) {
        StringBuilder sb = new StringBuilder();
        if (bArray != null) {
            for (int i = 0; i < bArray.length; i++) {
                // Masking with 0xFF stops sign extension, so (byte)0xC9 becomes "c9" rather than
                // "ffffffc9", and padding turns 0x0A into "0a".
                String sTemp = Integer.toHexString(0xFF & bArray[i]);
                if (sTemp.length() == 1) {
                    sTemp = "0" + sTemp;
                }
                sb.append(sTemp);
            }
        }
        return sb.toString();
    }

    private byte[] subBytes(byte[] src, int begin, int end) {
        byte[] bs = null;
        try {
            if (isEmpty(src)) {
                return bs;
            }
            // Only a strictly positive begin that is below end is copied, so a range that starts
            // at index 0 yields null. Any exception from the copy is printed and also yields null.
            if (begin > 0 && end > 0 && begin < end) {
                return Arrays.copyOfRange(src, begin, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bs;
    }

    public String parseCode(String bodyData) {
        if (trimToEmptyNull(bodyData)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(bodyData);
            // optString gives an empty string when "code" is absent, which never equals OK_CODE.
            return jsonObject.optString("code");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

}
