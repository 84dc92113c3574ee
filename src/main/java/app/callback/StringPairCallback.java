package app.callback;

public interface StringPairCallback {
    void onPair(String key, String value);
}
