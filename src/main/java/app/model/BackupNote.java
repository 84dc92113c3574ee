package app.model;

public class BackupNote {
    public String id;
    public String title;
    public String body;
    public String date;

    public BackupNote(String id, String title, String body, String date) {
        this.id = id;
        this.title = title;
        this.body = body;
        this.date = date;
    }
}
