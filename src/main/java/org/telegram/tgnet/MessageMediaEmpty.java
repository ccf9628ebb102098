/*
 * Marks a message with no attached media; it adds nothing to MessageMedia.
 */
package org.telegram.tgnet;

public class MessageMediaEmpty extends MessageMedia {
}
