/*
 * Plain fields for a message's text, attached media and int date.
 */
package org.telegram.tgnet;

/**
 * A chat message as the server sends it.
 */
public class Message {
    public String message;
    public MessageMedia media;
    public int date;
}
