/*
 * Mutable record of parsed tag fields. Year and track are shorts, and genre is kept as text.
 */
package org.telegram.messenger.misc;

/**
 * The fields of an ID3 tag; tag is null when the stream had none.
 */
public class Id3Base {
    public String tag;
    public String title;
    public String artist;
    public String album;
    public short year;
    public String comment;
    public String genre;
    public short track;
}
