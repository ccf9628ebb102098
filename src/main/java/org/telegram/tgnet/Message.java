package org.telegram.tgnet;

/**
 * A chat message as the server sends it; d is its date.
 */
public class Message {
    public String message;
    public MessageMedia media;
    public int d;
}
