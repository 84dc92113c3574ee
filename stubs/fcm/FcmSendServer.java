// Stand-in for the FCM legacy send endpoint (https://fcm.googleapis.com/fcm/send), a service not
// reachable here: a local HTTP server keeping each sent message for its token until it is taken.
package fcm;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * On 127.0.0.1:
 * POST /fcm/send with {"to": token, "data": {...}}: keeps the data for the token, answers 200 with
 * {"multicast_id":n,"success":1,"failure":0,"canonical_ids":0,"results":[{"message_id":"..."}]}
 * (no "to": success 0, failure 1, error "MissingRegistration"; a body that is no JSON object: 400).
 * GET /messages/TOKEN: the kept data of TOKEN as a JSON array, oldest first, and forgets them.
 * Start: {@code java fcm.FcmSendServer [port]} (default 8089; gson on the class path), runs until killed.
 */
public class FcmSendServer {

    private final Map<String, List<Map<String, String>>> messages = new HashMap<>();
    private final Random random = new Random();
    private final Gson gson = new Gson();
    private HttpServer server;

    /** Starts listening on 127.0.0.1:port (0: any free port); returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/fcm/send", this::send);
        server.createContext("/messages/", this::messages);
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The data of the messages sent to the token since the last take, oldest first. */
    public List<Map<String, String>> takeMessages(String token) {
        synchronized (messages) {
            List<Map<String, String>> kept = messages.remove(token);
            return kept != null ? kept : new ArrayList<Map<String, String>>();
        }
    }

    private void send(HttpExchange exchange) throws IOException {
        if (!"POST".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        // No Authorization header is checked, while the FCM endpoint answers 401 to a request
        // without a valid server key.
        JsonObject body;
        try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
            body = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (RuntimeException e) {
            answer(exchange, 400, "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("multicast_id", Math.abs(random.nextLong()));
        JsonElement to = body.get("to");
        // Only "to" is read: a body with "registration_ids" and no "to" counts as
        // MissingRegistration here, while FCM sends to each listed token.
        if (to == null || !to.isJsonPrimitive()) {
            reply.put("success", 0);
            reply.put("failure", 1);
            reply.put("canonical_ids", 0);
            reply.put("results", Collections.singletonList(Collections.singletonMap("error", "MissingRegistration")));
        } else {
            Map<String, String> data = new LinkedHashMap<>();
            // Only "data" is kept; a "notification" object, which FCM would deliver, is dropped.
            JsonElement given = body.get("data");
            if (given != null && given.isJsonObject()) {
                for (Map.Entry<String, JsonElement> entry : given.getAsJsonObject().entrySet()) {
                    JsonElement value = entry.getValue();
                    data.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString()
                            : value.isJsonNull() ? null : value.toString());
                }
            }
            synchronized (messages) {
                // Any string is taken as a token, while FCM answers InvalidRegistration or
                // NotRegistered for one it doesn't know and delivers to the device instead of
                // keeping the data for a GET.
                List<Map<String, String>> kept = messages.get(to.getAsString());
                if (kept == null) {
                    kept = new ArrayList<>();
                    messages.put(to.getAsString(), kept);
                }
                kept.add(data);
            }
            reply.put("success", 1);
            reply.put("failure", 0);
            reply.put("canonical_ids", 0);
            reply.put("results", Collections.singletonList(
                    Collections.singletonMap("message_id", "0:" + System.currentTimeMillis() + "%" + Long.toHexString(random.nextLong()))));
        }
        answer(exchange, 200, gson.toJson(reply));
    }

    private void messages(HttpExchange exchange) throws IOException {
        if (!"GET".equals(exchange.getRequestMethod())) {
            answer(exchange, 405, "{\"error\":\"GET only\"}");
            return;
        }
        String token = exchange.getRequestURI().getPath().substring("/messages/".length());
        answer(exchange, 200, gson.toJson(takeMessages(token)));
    }

    private static void answer(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = new FcmSendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("FCM stand-in listening on http://127.0.0.1:" + port + "/");
    }
}
