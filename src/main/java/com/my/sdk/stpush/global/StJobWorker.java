/*
 * A WorkManager worker that forms a self-rescheduling chain. Each run sends the socket-reconnect
 * broadcast to STPushReceiver, then enqueues a new one-time request delayed by DURATION minutes
 * under the unique name "StJobWorker". Calling startTimerWork from outside starts or restarts the
 * chain.
 */
package com.my.sdk.stpush.global;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.my.sdk.stpush.business.STPushReceiver;
import com.my.sdk.stpush.support.utils.Utils;

import java.util.concurrent.TimeUnit;

public class StJobWorker extends Worker{
    private static String TAG = "STLOG_StJobWorker";

    //间隔时间
    private static final long DURATION = 1; //分钟
    /**
     * Last request built in this process; non-null means a chain was already started here.
     */
    private static OneTimeWorkRequest request;

    public StJobWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        // The broadcast is sent before rescheduling, so the next run comes about one minute after
        // this one.
        startJobWork();
        startTimerWork();
        return Result.success();
    }

    /**
     *  开启定时任务
     */
    public static void startTimerWork(){
        try{
            // Cancels the existing unique work before enqueuing a replacement with REPLACE, so
            // only one pending request exists.
            if(!Utils.isEmpty(request)) {
                WorkManager.getInstance().cancelUniqueWork("StJobWorker");
            }
            request = getRequest();
            if(!Utils.isEmpty(request)){
                Log.e(TAG, " enqueue");
                WorkManager.getInstance().beginUniqueWork("StJobWorker", ExistingWorkPolicy.REPLACE, request).enqueue();
            }
        }catch (Exception e){
            Log.e("STLOG", "startTimerWork e>>>" + e);
        }
    }

    /**
     * 获取request
     */
    private static OneTimeWorkRequest getRequest(){
        OneTimeWorkRequest request = null;
        try{
            // If building fails, null is returned and startTimerWork enqueues nothing.
            request = new OneTimeWorkRequest.Builder(StJobWorker.class).setInitialDelay(DURATION, TimeUnit.MINUTES).build();
        }catch (Exception e){
        }
        return request;
    }

    /**
     * 开启任务
     */
    private void startJobWork(){
        try{
            Intent intent = new Intent(getApplicationContext(), STPushReceiver.class);
            intent.setAction("com.my.sdk.stpush.action.broadcast.socket.reconnect");
            getApplicationContext().sendBroadcast(intent);
            Log.e("STLOG", "Socket ReConnect");
        }catch (Exception e){
        }
    }
}
