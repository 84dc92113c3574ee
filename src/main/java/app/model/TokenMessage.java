package app.model;

public class TokenMessage {
    public String token;

    public TokenMessage(String token) {
        this.token = token;
    }
}
