package app.model.push;

import java.util.Map;

/** The FCM send body: {"to": token, "data": {...}}. */
public class PushRequest {
    public String to;
    public Map<String, String> data;

    public PushRequest(String to, Map<String, String> data) {
        this.to = to;
        this.data = data;
    }
}
