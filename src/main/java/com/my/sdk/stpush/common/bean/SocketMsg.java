/*
 * Builds the binary frames sent over the push socket. getSocketMsg turns an optional key/value map
 * into a JSON string for a command code, and parse encodes that string as an 8-byte big-endian
 * header followed by the body. The header holds the body length, a fixed 0x1 marker, the command
 * and a gzip flag. Bodies of 200 bytes or more are GZip-compressed and flagged 1.
 */
package com.my.sdk.stpush.common.bean;

import com.my.sdk.core.socket.core.iocore.interfaces.ISendable;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.stpush.common.util.GZipUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SocketMsg implements ISendable {
    protected String content = null;
    protected short cmd;
    /**
     * 是否启用内容的GZip压缩
     */
    public static final boolean isGzipEnable = true;

    public SocketMsg(String content, short cmd) {
        this.content = content;
        this.cmd = cmd;
    }

    /**
     * 只有包头、没有数据体的消息
     *
     * @param cmd the cmd
     * @return the Socket msg
     */
    public static SocketMsg getSocketMsg(short cmd) {
        // A null map leaves the content null, so parse emits only the 8-byte header with a body
        // length of 0.
        return getSocketMsg(null, cmd);
    }

    /**
     * 拼凑发送JSON数据的方法
     *
     * @param mHashMap the m hash map
     * @return SocketMsg socketMsg
     */
    public static SocketMsg getSocketMsg(Map<String, Object> mHashMap, short cmd) {
        JSONObject jsonObject = null;
        String sendMsg = null;
        try {
            if (!CommonUtils.isEmpty(mHashMap)) {
                jsonObject = new JSONObject();
                for (Map.Entry<String, Object> entry : mHashMap.entrySet()) {
                    String key = entry.getKey();
                    Object value = entry.getValue();
                    // Entries whose key trimToEmptyNull flags are skipped, and values are put as
                    // they are. On a JSONException, sendMsg stays null, which gives a header-only
                    // frame.
                    if (CommonUtils.trimToEmptyNull(key)) {
                        continue;
                    }
                    jsonObject.put(key, value);
                }
                sendMsg = jsonObject.toString();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LogUtils.e("cmd>>" + cmd);
        return new SocketMsg(sendMsg, cmd);
    }

    @Override
    public final byte[] parse() {
        byte[] bodyBytes = null; // 数据体

        short gzipMark = 0;   // 压缩标记
        int bodyLength = 0; // 数据体长度
        if (null != this.content) {
            // 进行一次标准内容长度计算
            bodyBytes = this.content.getBytes(Charset.defaultCharset());
            // The length is kept as an int; the header carries it as a 16-bit field.
            bodyLength = bodyBytes.length;
            // 打印信息
            LogUtils
                    .e("body>>" + new String(bodyBytes) + "\nbodyLength>>" + bodyLength);
            // 内容长度达到200字节则进行GZip压缩
            if (isGzipEnable && (bodyLength >= 200)) {
                bodyBytes = GZipUtils.compress(this.content);
                gzipMark = 1;
                bodyLength = bodyBytes.length;
                LogUtils.e("GZipUtil\nbodyLength>>" + bodyLength);
            }
        }

        // 获取数据包的长度
        int packetLength = 8 + bodyLength;
        // 依据定义的协议进行拼接
        ByteBuffer byteBuffer = ByteBuffer.allocate(packetLength);
        byteBuffer.order(ByteOrder.BIG_ENDIAN);
        byteBuffer.putShort((short) bodyLength);    // 数据体长度 2byte
        byteBuffer.putShort((short) 0x1);   // 信息头,固定为0x1 2byte
        byteBuffer.putShort(cmd);           // 操作的协议 2byte
        byteBuffer.putShort(gzipMark);      // 压缩标记 2byte
        if (!CommonUtils.isEmpty(bodyBytes)) {
            byteBuffer.put(bodyBytes);      // 数据体
        }

        return byteBuffer.array();
    }
}
