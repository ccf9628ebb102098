/*
 * Turns a ProxyInfo into a small JSON body and POSTs it through the shared Volley queue to the URL
 * stored under PROXY_ROBOT_PATH. It then tells the optional callback whether the request got a
 * response or an error.
 */
package org.telegram.messenger.misc;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.listeners.ReportCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports proxies, and whether they work, to the robot list at PROXY_ROBOT_PATH.
 */
public class ProxyRobot {
    private final Context context;

    public ProxyRobot(Context context) {
        this.context = context;
    }

    /**
     * Posts the proxy in the list's keys, with its working flag, when send is true. The callback
     * may be null.
     */
    public void report(Boolean send, ProxyInfo proxy, final ReportCallback callback) {
        // send must not be null, since it is unboxed here. When it is false, nothing is sent and
        // the callback is never called.
        if (!send) {
            return;
        }
        JSONObject body = new JSONObject();
        try {
            // The body's keys are ip, prt, secret, user, pass and working, in the form the
            // receiving endpoint reads.
            body.put("ip", proxy.host).put("prt", proxy.port).put("secret", proxy.secret)
                    .put("user", proxy.username).put("pass", proxy.password).put("working", proxy.working);
        } catch (JSONException e) {
            // If the body cannot be built, no request is queued and the callback hears nothing.
            e.printStackTrace();
            return;
        }
        AppBootstrap.getRequestQueue().add(new JsonObjectRequest(Request.Method.POST,
                ProxySettings.getString(ProxySettings.ProxySettingKey.PROXY_ROBOT_PATH), body,
                response -> {
                    // Any JSON reply counts as success, and its content is ignored.
                    if (callback != null) {
                        callback.onSuccess();
                    }
                },
                error -> {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }));
    }
}
