/*
 * Receives HTTP results from the worker tasks and hands them to subclass hooks on the main thread.
 * On status 200 the worker thread calls parse and posts onSuccess; otherwise it extracts an error
 * message and posts onError. Response bodies are read as UTF-8, stripped of whitespace and run
 * through Codec.decode before use.
 */
package com.sh.sdk.shareinstall.http;

import android.os.Handler;
import android.os.Looper;

import com.leo.Codec;
import com.sh.sdk.shareinstall.support2.Logger;
import com.sh.sdk.shareinstall.support2.ObjectUtils;
import com.sh.sdk.shareinstall.support2.StringUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class ResponseCallback<T> {

    /**
     * Bound to the main looper, so every onSuccess and onError runs on the main thread whatever
     * thread made the request.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());


    public abstract T parse(HttpResponse response);



    public abstract void onSuccess(T t);


    public abstract void onError(int errorCode, String errorInfo);


    void deliverSuccess(HttpResponse response) {
        // parse runs on the calling worker thread, so it may do blocking stream reads.
        T t = parse(response);
        mainHandler.post(new SuccessDispatchTask<>(this, t));
    }


    void deliverResponse(final HttpResponse response) {
        String message = "";
        // 依次从内容流、错误流、异常中取得错误信息
        if (null != response.contentStream) {
            message = readStream(response.contentStream);
        } else if (null != response.errorStream) {
            message = readStream(response.errorStream);
        } else if (null != response.exception) {
            message = response.exception.getMessage();
        }

        mainHandler.post(new ErrorDispatchTask(this, response, message));
    }

    /**
     * Reads all lines, closes the stream, removes whitespace and decodes through Codec only when
     * something remains; any exception gives null.
     */
    private static String readStream(InputStream stream) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(stream, "utf-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = in.readLine()) != null) {
                sb.append(line + "\n");
            }
            stream.close();
            String decodeStringBefore = sb.toString();
            Logger.writeInfo("decodeString", "decodeStringBefore = " + decodeStringBefore);
            decodeStringBefore = StringUtils.removeWhitespace(decodeStringBefore);
            if (!ObjectUtils.isEmpty(decodeStringBefore)) {
                decodeStringBefore = Codec.decode(decodeStringBefore);
                Logger.writeInfo("decodeString", "decodeStringJsonStr = " + decodeStringBefore);
            }
            return decodeStringBefore;
        } catch (Exception e) {
            return null;
        }
    }


    public abstract static class StringCallback extends ResponseCallback<String> {
        @Override
        public String parse(HttpResponse response) {
            try {
                // The returned string is the decoded body, not the raw text.
                return readStream(response.contentStream);
            } catch (Exception e) {
                return "";
            }

        }
    }


}
