/*
 * Buffers incoming push messages in a bounded deque and handles them one at a time on the main
 * thread. Category 1 messages become system notices, category 0 is dropped, and any other category
 * goes to NoticeDispatcher as a pass-through message. addMsg reports the message, queues it and
 * posts MSG_SEND. Each MSG_SEND takes one message, handles it and posts another, until nothing is
 * returned; then MSG_IDLE is posted, which does nothing. Draining first needs one config from
 * PushConfigRegister, recorded in configReady, and pauses while PushCore reports push disabled
 * until a later addMsg or config restarts it.
 */
package com.my.sdk.stpush.common.inner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;

import com.my.sdk.core_framework.log.LogUtils;
import com.my.sdk.core_framework.utils.CommonUtils;
import com.my.sdk.stpush.business.notice.NoticeDispatcher;
import com.my.sdk.stpush.business.notice.SystemNotifier;
import com.my.sdk.stpush.business.report2.MsgQueue;
import com.my.sdk.stpush.business.report2.ReportSender;
import com.my.sdk.stpush.common.bean.Msg;
import com.my.sdk.stpush.common.bean.PushConfig;
import com.my.sdk.stpush.common.inner.interceptors.PushConfigRegister;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushMessageQueue {

    /**
     * Deque capacity. At capacity offerFirst and offerLast return false and the message is left
     * out of the deque, though it is still added to MsgQueue.
     */
    private static final int MAX_QUEUE_SIZE = 1000;

    /**
     * Triggers taking and handling one message; MSG_IDLE is received and ignored.
     */
    private static final int MSG_SEND = 100;
    private static final int MSG_IDLE = 101;

    private static PushMessageQueue instance;

    /**
     * Stores the application context, so the singleton does not keep the Context passed to
     * getInstance.
     */
    private Context appContext;

    private BlockingDeque<Msg> msgQueue;

    private MsgHandler handler;

    private AtomicBoolean configReady;//标记推送配置 pushConfig 是否获取完成

    private PushMessageQueue(@NonNull Context context) {
        this.appContext = context.getApplicationContext();
        this.configReady = new AtomicBoolean(false);
        this.msgQueue = new LinkedBlockingDeque<>(MAX_QUEUE_SIZE);
        this.handler = new MsgHandler(appContext);
    }


    /**
     * Only the first caller's context is used; contexts passed later are ignored.
     */
    public static PushMessageQueue getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (PushMessageQueue.class) {
                if (instance == null) {
                    instance = new PushMessageQueue(context);
                }
            }
        }
        return instance;
    }


    public synchronized void addMsgs(final List<Msg> msgs) {

        if (CommonUtils.isEmpty(msgs)) {
            return;
        }

        for (Msg msg : msgs) {
            if (CommonUtils.isEmpty(msg)) {
                continue;
            }
            addMsg(msg);
        }
    }


    /**
     * external
     */
    public synchronized void addMsg(Msg msg) {

        if (CommonUtils.isEmpty(msg)) {
            return;
        }

        // The receipt is reported before the category check, so messages with an invalid category
        // are reported but never queued.
        ReportSender.reportMsg("1", msg);


        if (CommonUtils.isEmpty(msgQueue)) {
            msgQueue = new LinkedBlockingDeque<>();
        }

        try {

            if (Msg.isCategoryInvalid(msg)) {
                return;
            }

            // Messages with a retry count of 2 go to the back; all others go to the front. For
            // example, adding A and then B (neither a retry) queues B, A, so B is shown first.
            if (msg.getRetryCount() == 2) {
                msgQueue.offerLast(msg);//塞入队列末位
            } else {
                //插入的消息优先
                msgQueue.offerFirst(msg);//塞入队列首位
            }

            MsgQueue.getInstance().add(msg);

        } catch (Exception e) {
            LogUtils.e("STLOG msg queue is full");
        }

        if (CommonUtils.isEmpty(handler)) {
            handler = new MsgHandler(appContext);
        }

        handler.sendEmptyMessage(MSG_SEND);


        LogUtils.e("STLOG put msg");

    }


    /**
     * Maps each shown category 1 message's code, as a string, to its type. A repeated code
     * overwrites the earlier entry.
     */
    private static Map<String, Integer> msgStatusMap = new HashMap<>(20000);


    class MsgHandler extends Handler {

        private Context appContext;

        public MsgHandler(Context context) {
            // Bound to the main looper, so handling messages and calling the notifiers runs on the
            // UI thread.
            super(Looper.getMainLooper());
            this.appContext = context;
        }

        @Override

        public void handleMessage(Message msg) {

            LogUtils.e("STLOG handleMessage msg");
            if (CommonUtils.isEmpty(msg)) {
                return;
            }

            if (msg.what == MSG_IDLE) {
                return;
            }

            // Null when the config is not ready yet, push is disabled or the deque is empty. Any
            // of these ends the loop until a new MSG_SEND arrives.
            Msg message = nextMsgWithConfig();
            if (CommonUtils.isEmpty(message)) {
                handler.sendEmptyMessage(MSG_IDLE);
            } else {
                dealWithMsg(message);
                handler.sendEmptyMessage(MSG_SEND);
            }
        }

        private void dealWithMsg(Msg message) {
            LogUtils.e("STLOG dealWithMsg msg");
            if (CommonUtils.isEmpty(message)) {
                return;
            }

            if (message.getCategory() == 0) {
                return;
            }

            if (message.getCategory() == 1) {

                msgStatusMap.put(message.getCode() + "", message.getType());

                SystemNotifier.sendSTNotice(appContext, message);

            } else {
                LogUtils.e("STLOG noticeSTPenetrateMessage msg");
                NoticeDispatcher.sendPenetrate(appContext, message);
            }
        }
    }


    /**
     * 需要在获取 pushconfig 之后进行
     */
    private synchronized Msg nextMsgWithConfig() {

        // configReady is only ever set to true, so after the first config every call goes straight
        // to the deque.
        if (configReady.get()) {
            return takeMsgFromQueue();
        }

        // A new listener is added on each call made while the config is not ready. Only onConfig
        // sets the flag and restarts draining; an error or a ready signal without a config leaves
        // messages queued.
        PushConfigRegister.getInstance().addListener(new PushConfigRegister.ConfigAdapter() {
            @Override
            public void onConfig(PushConfig pushConfig) {

                unregisterSelf();

                configReady.set(true);

                handler.sendEmptyMessage(MSG_SEND);
            }

            @Override
            public void onError(String error) {
                unregisterSelf();
            }

            @Override
            public void onReady() {
                unregisterSelf();
            }

            private void unregisterSelf() {
                PushConfigRegister.getInstance().removeListener(this);
            }
        });


        return null;
    }


    private synchronized Msg takeMsgFromQueue() {
        // While push is disabled, messages stay queued and nothing is taken.
        if (!PushCore.getInstance().isPushEnabled(appContext)) {
            //消息阻塞
            return null;
        }

        Msg message = null;

        try {
            // Checked first because takeFirst blocks on an empty deque, and this runs on the main
            // thread.
            if (msgQueue.isEmpty()) {
                return null;
            }
            message = msgQueue.takeFirst();
        } catch (Throwable e) {
            LogUtils.e("STLOG msgqueue is empty ");
        }

        return message;
    }


}
