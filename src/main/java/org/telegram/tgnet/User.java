/*
 * Plain name holder, and UserConfig creates one per account.
 */
package org.telegram.tgnet;

/**
 * A user.
 */
public class User {
    public String firstName;
    public String lastName;
}
