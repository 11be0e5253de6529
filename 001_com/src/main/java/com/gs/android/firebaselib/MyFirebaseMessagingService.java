/*
 * Receives Firebase Cloud Messaging callbacks, logging its own construction and each callback
 * through LogUtils while deferring to the base service for default handling. No callback here
 * changes shared state, and onUnbind passes the base class result back unchanged.
 */
package com.gs.android.firebaselib;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.gs.android.base.utils.LogUtils;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    public MyFirebaseMessagingService(){
        LogUtils.d(TAG,"MyFirebaseMessagingService");
    }

    /**
     * TAG is a constant, so the constructor's log line already carries it.
     */
    private final String TAG="MyFirebaseMessagingService";
    @Override
    public void onMessageReceived(RemoteMessage message) {
        LogUtils.d(TAG,"onMessageReceived");
        // Calling super first keeps the base service's default message handling before the payload
        // is inspected.
        super.onMessageReceived(message);
        // Messages with an empty data map only produce the log line above.
        if (message.getData().size() > 0) {
            LogUtils.d(TAG, "Message data payload: " + message.getData());
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : message.getData().entrySet()) {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            bundle.putLong("google.sent_time", message.getSentTime());
            bundle.putInt("google.ttl", message.getTtl());
            bundle.putString("from", message.getFrom());
            bundle.putString("google.message_id", message.getMessageId());
        }
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
        LogUtils.d(TAG,"onSendError");
    }

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        LogUtils.d(TAG,"onDeleteMessages");
    }

    @Override
    public void onNewToken(String token) {
        LogUtils.d(TAG,"onNewToken"+" token:"+token);
        super.onNewToken(token);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.d(TAG,"onUnbind");
        return super.onUnbind(intent);
    }
}
