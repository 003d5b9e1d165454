package com.my.sdk.stpush;

import android.content.Context;
import android.content.Intent;

import com.my.sdk.stpush.open.STIntentService;
import com.my.sdk.stpush.open.message.STCmdMessage;
import com.my.sdk.stpush.open.message.STNotificationMessage;
import com.my.sdk.stpush.open.message.STPenetrateMessage;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The app's STIntentService, as the library's caller hands it in: it records what it hears. */
public class StPushTestService extends STIntentService {

    static final List<String> clientIds = new CopyOnWriteArrayList<>();
    static final List<STPenetrateMessage> data = new CopyOnWriteArrayList<>();
    static final List<STCmdMessage> commands = new CopyOnWriteArrayList<>();
    static final List<STNotificationMessage> arrived = new CopyOnWriteArrayList<>();
    static final List<STNotificationMessage> clicked = new CopyOnWriteArrayList<>();

    static void clear() {
        clientIds.clear();
        data.clear();
        commands.clear();
        arrived.clear();
        clicked.clear();
    }

    void handle(Intent intent) {
        onHandleIntent(intent);
    }

    @Override
    public void onReceiveClientId(Context context, String clientId) {
        clientIds.add(clientId);
    }

    @Override
    public void onReceiveMessageData(Context context, STPenetrateMessage message) {
        data.add(message);
    }

    @Override
    public void onReceiveCommandResult(Context context, STCmdMessage cmdMessage) {
        commands.add(cmdMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, STNotificationMessage message) {
        arrived.add(message);
    }

    @Override
    public void onNotificationMessageClicked(Context context, STNotificationMessage message) {
        clicked.add(message);
    }
}
