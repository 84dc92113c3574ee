// Stand-in for Firebase's FirebaseMessaging (com.google.firebase.messaging), not served here: keeps the
// auto-init flag (there is no Firebase backend to register with).
package com.google.firebase.messaging;

import android.content.Context;

public class FirebaseMessaging {

    private final Context context;

    private FirebaseMessaging(Context context) {
        this.context = context;
    }

    /** The instance for the application this process runs (Firebase asks for no Context either). */
    public static FirebaseMessaging getInstance() {
        try {
            // ActivityThread is the framework's own, hidden from the SDK: the app the process runs
            return new FirebaseMessaging((Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no running application", e);
        }
    }

    /** Stores the flag as "auto_init" in the SharedPreferences "com.google.firebase.messaging". */
    public void setAutoInitEnabled(boolean enable) {
        // Only stores the flag, unlike Firebase, which also starts token registration when the
        // flag is set to true.
        context.getSharedPreferences("com.google.firebase.messaging", Context.MODE_PRIVATE)
                .edit().putBoolean("auto_init", enable).apply();
    }
}
