package app.model;

/** A row of the note table, one field per column; folder rows have body "FOLDER". */
public class Note {
    public String id;
    public String title;
    public String body;
    public String date;
    public String time;
    public String lock;
    public String audio;
    public String picture;
    public String textColor;
    public String frontSize;
    public String backgroundColor;
}
