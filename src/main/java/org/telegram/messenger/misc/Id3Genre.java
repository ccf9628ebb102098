/*
 * Maps a numeric genre code to its name by indexing a fixed table. Each lookup builds a new
 * instance, so two results for the same code are equal in name but not identical objects.
 */
package org.telegram.messenger.misc;

/**
 * A genre of the ID3v1 list, codes 0 to 79.
 */
public class Id3Genre {
    /**
     * The array index is the genre code, so order matters: code 17 is "Rock", and inserting or
     * removing an entry shifts every later code.
     */
    private static final String[] NAMES = {
            "Blues", "Classic Rock", "Country", "Dance", "Disco", "Funk", "Grunge", "Hip-Hop",
            "Jazz", "Metal", "New Age", "Oldies", "Other", "Pop", "R&B", "Rap", "Reggae", "Rock",
            "Techno", "Industrial", "Alternative", "Ska", "Death Metal", "Pranks", "Soundtrack",
            "Euro-Techno", "Ambient", "Trip-Hop", "Vocal", "Jazz+Funk", "Fusion", "Trance",
            "Classical", "Instrumental", "Acid", "House", "Game", "Sound Clip", "Gospel", "Noise",
            "AlternRock", "Bass", "Soul", "Punk", "Space", "Meditative", "Instrumental Pop",
            "Instrumental Rock", "Ethnic", "Gothic", "Darkwave", "Techno-Industrial", "Electronic",
            "Pop-Folk", "Eurodance", "Dream", "Southern Rock", "Comedy", "Cult", "Gangsta", "Top 40",
            "Christian Rap", "Pop/Funk", "Jungle", "Native American", "Cabaret", "New Wave",
            "Psychadelic", "Rave", "Showtunes", "Trailer", "Lo-Fi", "Tribal", "Acid Punk",
            "Acid Jazz", "Polka", "Retro", "Musical", "Rock & Roll", "Hard Rock"
    };

    private final String name;

    private Id3Genre(String name) {
        this.name = name;
    }

    /**
     * The genre with this code, or null for a code outside the list.
     */
    public static Id3Genre fromCode(int code) {
        // The bounds come from the table length of 80, so code 79 gives "Hard Rock", while 80, -1
        // or 255 give null.
        return code >= 0 && code < NAMES.length ? new Id3Genre(NAMES[code]) : null;
    }

    public String getName() {
        return name;
    }
}
