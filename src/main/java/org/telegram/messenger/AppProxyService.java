/*
 * Checks a proxy by opening a plain TCP socket to its host and port on a new thread. It times how
 * long the connect takes and hands that time, or -1, to the ProxyService callback on the main
 * thread. setProxy passes each listed proxy to addProxy in list order.
 */
package org.telegram.messenger;

import com.selvevik.helperlib.AppBootstrap;

import org.telegram.messenger.misc.ProxyInfo;
import org.telegram.messenger.misc.ProxyService;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * The app's proxy service: a proxy is checked by timing a TCP connect to it.
 */
public class AppProxyService extends ProxyService {
    /**
     * Milliseconds the connect may take before it fails.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    /**
     * Connects off the main thread, then calls back on it with success and the milliseconds
     * taken, or false and -1.
     */
    @Override
    protected void CheckProxy(final ProxyInfo proxy, final ProxyCheckCallback callback) {
        new Thread(() -> {
            long start = System.currentTimeMillis();
            long time;
            // Try-with-resources closes the socket whether the connect succeeds or throws.
            try (Socket socket = new Socket()) {
                socket.connect(new InetSocketAddress(proxy.host, proxy.port), CONNECT_TIMEOUT);
                time = System.currentTimeMillis() - start;
            } catch (Exception e) {
                // Every failure, including a timeout after 5000 ms or a host that does not
                // resolve, becomes -1, which the callback reads as not working.
                time = -1;
            }
            // Copied into an effectively final local so the lambda can capture it.
            final long ping = time;
            AppBootstrap.runOnMainThread(() -> callback.onChecked(proxy, ping >= 0, ping));
        }).start();
    }

    @Override
    protected void setProxy(ArrayList<ProxyInfo> list) {
        for (ProxyInfo proxy : list) {
            addProxy(proxy);
        }
    }
}
