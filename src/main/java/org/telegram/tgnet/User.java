package org.telegram.tgnet;

/**
 * A user; b and c are the first and last name.
 */
public class User {
    public String b;
    public String c;
}
