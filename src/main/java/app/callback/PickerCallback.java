package app.callback;

public interface PickerCallback {
    /** An attached file of the list, by its row id and list position, was chosen. */
    void onPicked(String id, int position);

    /** Asks for a file of this mime type to attach. */
    void pickFile(String mimeType);
}
