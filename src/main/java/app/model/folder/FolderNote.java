package app.model.folder;

/** A row of the FolderNote table, one field per column. */
public class FolderNote {
    public String id;
    public String title;
    public String body;
    public String date;
    public String lock;
    public String audio;
    public String textColor;
    public String backgroundPicture;
    public String backgroundColor;
    public String folderId;
}
