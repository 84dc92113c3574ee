package app.callback;

/** Marks a listener that NotebookBinDatabase calls back after a change. */
public interface ExtraMarker {
}
