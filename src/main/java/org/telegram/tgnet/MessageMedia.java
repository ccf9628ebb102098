package org.telegram.tgnet;

/**
 * What a message carries besides its text.
 */
public class MessageMedia {
}
