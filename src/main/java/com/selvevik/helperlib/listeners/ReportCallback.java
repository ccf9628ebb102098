/*
 * Pair of outcomes that ProxyRobot.report calls, once, after its POST request answers or fails.
 */
package com.selvevik.helperlib.listeners;

/**
 * Hears how a robot report ended.
 */
public interface ReportCallback {
    void onFailure();

    void onSuccess();
}
