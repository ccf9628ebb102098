package org.telegram.messenger.misc;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads an ID3v1 trailer; the stream must be positioned at its "TAG" marker.
 */
public class Id3Reader extends Id3Base {
    public Id3Reader(InputStream is) throws IOException {
        if (hasId3Tag(is)) {
            this.tag = "ID3";
            // hasId3Tag resets the stream, so these 128 bytes start with "TAG" and the title
            // begins at offset 3.
            byte[] bytes = readBytes(is, 128);

            // ID3v1.1
            this.title = readLatin1String(bytes, 3, 30);
            this.artist = readLatin1String(bytes, 33, 30);
            this.album = readLatin1String(bytes, 63, 30);
            try {
                // A year that is not numeric is stored as 0.
                this.year = Short.parseShort(readLatin1String(bytes, 93, 4));
            } catch (NumberFormatException ignored) {
                this.year = 0;
            }
            this.comment = readLatin1String(bytes, 97, 30);
            Id3Genre g = Id3Genre.fromCode(bytes[127]);
            if (g != null) {
                this.genre = g.getName();
            }
            // ID3v1.1 form: a zero at 125 with a non-zero 126 makes 126 the track number, and the
            // comment read above stops at that zero.
            if ((bytes[125] == 0x0) && (bytes[126] != 0x0)){
                // Masking keeps tracks 128 to 255 positive instead of negative.
                this.track = (short) (bytes[126] & 0xFF);
            }
        }
    }

    public static boolean hasId3Tag(InputStream is) throws IOException {
        // Check if the ID3 tag is present in the stream.
        // This method reads three bytes to determine whether or not the stream has an ID3 tag.  The
        // stream position must be at a tag or this will return false.  In addition, the stream
        // position must support {@link InputStream#mark(int) mark}.  The position of the stream
        // will be unchanged after this method.
        is.mark(3);
        try {
            // Short-circuiting may read fewer than three bytes; the reset below restores the
            // position either way.
            return is.read() == 'T' && is.read() == 'A' && is.read() == 'G';
        } finally {
            is.reset();
        }
    }

    String readLatin1String(byte[] bytes, int off, int length) {
        try {
            // ISO-8859-1 maps each byte to one char, so the fixed offsets stay aligned; bad
            // offsets end in the catch and give "".
            String string = new String(bytes, off, length, "ISO-8859-1");
            // If there's a '\0' in the string, return the start of the string.
            int nul = string.indexOf('\0');
            return nul >= 0 ? string.substring(0, nul) : string;
        } catch (Exception e) {
            return "";
        }
    }

    byte[] readBytes(InputStream is, int length) throws IOException {
        byte[] buffer = new byte[length];
        // read may return fewer bytes than asked, so it loops until the buffer is full.
        for (int i = 0; i < length; ) {
            int read = is.read(buffer, i, length - i);
            // If we can't read all the bytes, this is an invalid tag.
            if (read <= 0) {
                throw new EOFException();
            }
            i += read;
        }
        return buffer;
    }
}
