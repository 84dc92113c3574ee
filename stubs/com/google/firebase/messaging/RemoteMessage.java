// Stand-in for Firebase's RemoteMessage (com.google.firebase.messaging), not served here: a received
// message's data.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Only data here; Firebase's also carries the sender, id and notification.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    /** A message carrying the given data (as the FCM send body's "data" object). */
    public RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }
}
