// Stand-in for Firebase's FirebaseMessagingService (com.google.firebase.messaging), not served here: the
// service a message is delivered to, started with action "com.google.firebase.MESSAGING_EVENT".
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import java.util.HashMap;
import java.util.Map;

/**
 * A start with action "com.google.firebase.MESSAGING_EVENT" hands the intent's String extras (the
 * message data) to {@link #onMessageReceived}. Subclasses override the callbacks.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * This stub never calls it, while Firebase calls it whenever a new token is made.
     */
    public void onNewToken(String token) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && "com.google.firebase.MESSAGING_EVENT".equals(intent.getAction())) {
            Map<String, String> data = new HashMap<>();
            Bundle extras = intent.getExtras();
            if (extras != null) {
                // Every String extra becomes data, unlike Firebase, which keeps reserved keys such
                // as from and the google.* ones out of getData().
                for (String key : extras.keySet()) {
                    Object value = extras.get(key);
                    if (value instanceof String) {
                        data.put(key, (String) value);
                    }
                }
            }
            onMessageReceived(new RemoteMessage(data));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
