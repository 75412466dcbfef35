/*
 * Stand-in for Firebase Messaging's FirebaseMessagingService, which no registry reachable here
 * serves. It has only the members PushService uses. Nothing here talks to a push server, so no
 * token arrives by itself: whoever stands in for the server calls onNewToken.
 */
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class FirebaseMessagingService extends Service {

    /** Called with each new registration token. */
    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
