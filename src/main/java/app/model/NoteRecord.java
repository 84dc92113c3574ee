package app.model;

/** An attached file: title holds its uri, body its mime type, date its file name. */
public class NoteRecord {
    public int id;
    public String title;
    public String body;
    public String date;
}
