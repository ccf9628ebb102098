/*
 * Holder pairing a server Message with the text, caption and dialog id that the screens display.
 */
package org.telegram.messenger;

import org.telegram.tgnet.Message;

/**
 * A chat message as the screens show it; a chat fills its fields.
 */
public class MessageObject {
    public Message messageOwner;
    public CharSequence messageText;
    public CharSequence caption;
    public long dialogId;

    public long getDialogId() {
        return dialogId;
    }
}
