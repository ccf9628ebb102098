/*
 * ProxyChangeListener.getAdUnitId maps each constant to its NatHelper interstitial id.
 */
package org.telegram.messenger.misc;

/**
 * The interstitial ad slots; each has its own ad unit.
 */
public enum AdType {
    REFRESH_PROXY,
    RELOAD_APP,
    DONATE_AD
}
