/*
 * Stand-in for the push service's client library, whose served builds need AndroidX and can't sit
 * beside Support Library 28. It holds only what the app's MessagingService uses: the push service
 * hands a new registration token to onNewToken and each message to onMessageReceived. Nothing
 * here reaches a push server; whoever stands for it calls these methods.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onNewToken(String token) {
    }

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
