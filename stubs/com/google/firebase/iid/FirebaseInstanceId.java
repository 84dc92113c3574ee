// Stand-in for Firebase's FirebaseInstanceId (com.google.firebase.iid), not served here: the messaging
// token of this install, made once (random) and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private final Context context;

    private FirebaseInstanceId(Context context) {
        this.context = context;
    }

    /** The instance for the application this process runs (Firebase asks for no Context either). */
    public static FirebaseInstanceId getInstance() {
        try {
            // ActivityThread is the framework's own, hidden from the SDK: the app the process runs
            return new FirebaseInstanceId((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** A finished Task with this install's token: the stored one, or a new one stored first. */
    public Task<InstanceIdResult> getInstanceId() {
        final String token;
        synchronized (FirebaseInstanceId.class) {
            SharedPreferences prefs = context.getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
            String stored = prefs.getString("token", null);
            if (stored == null) {
                // The token is a random UUID made on the device and registered nowhere, and the
                // Task is already complete, unlike Firebase, which gets its token from the FCM
                // backend and may finish the Task later.
                stored = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("token", stored).commit();
            }
            token = stored;
        }
        return Tasks.forResult(new InstanceIdResult() {
            @Override
            public String getToken() {
                return token;
            }
        });
    }
}
