package org.telegram.tgnet;

/**
 * A web page preview of a link in the message's text.
 */
public class MessageMediaWebPage extends MessageMedia {
}
