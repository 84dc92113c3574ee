package app.model;

public class FolderRecord {
    public String id;
    public String title;
    public String body;
    public String date;
}
