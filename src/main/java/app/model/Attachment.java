package app.model;

public class Attachment {
    public String path;
    public String name;
}
