package app.callback;

/** Marks the callback a ColorAdapter hands its clicks to. */
public interface MarkerCallback {
}
