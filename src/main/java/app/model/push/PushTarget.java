package app.model.push;

public class PushTarget {
    public String to;

    public PushTarget(String to) {
        this.to = to;
    }
}
