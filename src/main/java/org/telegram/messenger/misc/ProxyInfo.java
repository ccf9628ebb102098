/*
 * Mutable value object passed between ProxyManager, the services and ProxyRobot. The five-argument
 * constructor makes a non-sponsored proxy with every flag false and every number 0.
 */
package org.telegram.messenger.misc;

/**
 * A proxy and what the service knows of it. Times are in milliseconds; 0 means never.
 */
public class ProxyInfo {
    public String host;
    public int port;
    public String username;
    public String password;
    public String secret;
    /**
     * ProxyManager's picks never leave out a sponsored proxy for having been used recently.
     */
    public boolean sponsored;
    public boolean working;
    public boolean failed;
    public boolean robot;
    public long ping;
    public long usedAt;
    /**
     * Sorting on checked_at in ProxyManager puts a proxy whose value is still 0 first.
     */
    public long checkedAt;

    public ProxyInfo(String host, int port, String username, String password, String secret) {
        this(host, port, username, password, secret, false);
    }

    public ProxyInfo(String host, int port, String username, String password, String secret, boolean sponsored) {
        this.host = host;
        this.port = port;
        this.username = username;
        this.password = password;
        this.secret = secret;
        this.sponsored = sponsored;
    }
}
