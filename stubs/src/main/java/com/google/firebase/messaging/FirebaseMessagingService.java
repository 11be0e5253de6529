// Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.FirebaseMessagingService,
// not the real library: no connection to FCM. A start intent with FCM's actions (as FCM sends to
// the declared service) is handed to the callbacks, and the base callbacks record what they are
// given so that a test can read it.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class FirebaseMessagingService extends Service {

    public static final String ACTION_MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";
    public static final String ACTION_NEW_TOKEN = "com.google.firebase.messaging.NEW_TOKEN";

    /** Messages received, oldest first. */
    public static final List<RemoteMessage> receivedMessages = Collections.synchronizedList(new ArrayList<RemoteMessage>());
    /** Message ids of failed upstream sends, oldest first. */
    public static final List<String> sendErrors = Collections.synchronizedList(new ArrayList<String>());
    public static int deletedMessagesCount;
    public static String token;

    /**
     * ACTION_MESSAGING_EVENT with the message as extras (or "message_type" = "deleted_messages"),
     * or ACTION_NEW_TOKEN with the extra "token".
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on the thread that delivered the start command; the real service handles intents on
        // a background thread.
        if (intent != null && ACTION_NEW_TOKEN.equals(intent.getAction())) {
            onNewToken(intent.getStringExtra("token"));
        } else if (intent != null && ACTION_MESSAGING_EVENT.equals(intent.getAction())) {
            Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
            if ("deleted_messages".equals(extras.getString("message_type"))) {
                onDeletedMessages();
            } else {
                onMessageReceived(new RemoteMessage(extras));
            }
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
        receivedMessages.add(message);
    }

    public void onDeletedMessages() {
        deletedMessagesCount++;
    }

    public void onSendError(String messageId, Exception exception) {
        sendErrors.add(messageId);
    }

    public void onNewToken(String newToken) {
        token = newToken;
    }
}
