/*
 * Reads a whole text asset on a background thread and hands the content to ReadCallback, creating
 * a new single-thread executor for each call and shutting it down once the read finishes.
 */
package com.my.sdk.stpush.common.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * @Description: 读取assets文件工具类
 *
 */
public class AssetReader {

    /**
     * 读取asset文件
     * @param context
     * @param fileName
     * @param callback
     */
    public static void readAssetFile(final Context context, final String fileName, final ReadCallback callback) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                StringBuilder buf=new StringBuilder();
                InputStream json;
                try {

                    json = context.getResources().getAssets().open(fileName);

                    InputStreamReader reader = new InputStreamReader(json);
                    BufferedReader in= new BufferedReader(reader);

                    String str;

                    // readLine drops line terminators, so lines are joined with no separator:
                    // "a\nb" yields "ab".
                    while ((str=in.readLine()) != null) {
                        buf.append(str);
                    }
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Runs in finally on the worker thread, so the callback fires even after an
                    // IOException, with whatever was read so far, possibly an empty string.
                    if (callback != null) {
                        callback.onReadComplete(buf.toString());
                    }
                    // Shutting down lets this call's thread end once its only task returns.
                    if (executor != null && ! executor.isShutdown()) {
                        executor.shutdown();
                    }
                }
            }
        });
    }

    /**
     * 用于接收读取结果
     */
    public interface ReadCallback {
        /**
         * 读取结果回调
         *
         * @param readContent
         */

        void onReadComplete(String readContent);
    }
}
