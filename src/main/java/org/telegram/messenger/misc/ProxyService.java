/*
 * Keeps a database of proxies, picks one to use and re-checks stored entries in the background.
 * onCreate records the static instance and starts the periodic checker through UpdateRobot.
 * updateProxy chooses a proxy and hands it to setProxy(ProxyInfo). setProxy schedules a
 * ProxyCheckTask, which after MAX_DELAY reads the connected flag set by UpdateStatus, records the
 * outcome and picks again on failure. Proxy lists are fetched with Volley from configured URLs at
 * most once a minute, then merged into the database or passed to setProxy(list). CheckProxy,
 * heartBeat, needFind, setProxy(list) and clearOldProxies have empty bodies in this class, so
 * checking and applying depend on subclasses overriding them.
 */
package org.telegram.messenger.misc;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.listeners.ReportCallback;

public class ProxyService extends Service {

    public interface UpdateCallback {
        public void onUpdated();
    }
    public interface ProxyCheckCallback {
        public void onChecked(ProxyInfo proxy,boolean success,long time);
    }
    /**
     * setProxy skips a non-sponsored proxy that was last used less than 10,000 ms ago.
     */
    public static final int SKIP_DELAY = 10 * 1000;
    /**
     * Time in ms that ProxyCheckTask waits before it reads the connected flag.
     */
    private static final int MAX_DELAY =  3000;
    /**
     * State codes for UpdateStatus; only Connected (3) and Updating (5) count as connected.
     */
    public static final int ConnectionStateConnecting=1;
    public static final int ConnectionStateWaitingForNetwork=2;
    public static final int ConnectionStateConnected=3;
    public static final int ConnectionStateConnectingToProxy=4;
    public static final int ConnectionStateUpdating=5;
    /**
     * This is the proxy most recently accepted by setProxy(ProxyInfo). updateProxy stamps its
     * usedAt, and ProxyCheckTask writes its result into it.
     */
    private ProxyInfo currentProxy;

    private Handler mHandler;
    /**
     * Set in onCreate; reLoad reaches the service through this field and does nothing while it is
     * null.
     */
    private static ProxyService currentInstance;
    /**
     * Written only by UpdateStatus. It gates heartBeat in the checker and decides the outcome in
     * ProxyCheckTask.
     */
    private boolean connected = false;
    /**
     * The three gates are 60,000 ms for server fetches, 3,600,000 ms for the finder and 86,400,000
     * ms for clearing the database. Each is compared with a timestamp stored in ProxySettings.
     */
    private final static long MIN_DELAY_UPDATE_SERVER = 1 * 60 * 1000;
    private final static long MIN_DELAY_PROXYFINDER = 60 * 60 * 1000;
    private final static long MIN_DELAY_CLEAR_DATABASE = 24 * 60 * 60 * 1000;
    /**
     * Pause of 30,000 ms between checker rounds.
     */
    private static final int CHECK_BEST_RUN_DELAY = 30 * 1000;

    /**
     * Set by UpdateRobot; mChecker posts itself again only while this is true.
     */
    boolean threadKeepGoing = false;
    public static ProxyService getCurrentInstance(){
        return currentInstance;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        currentInstance = this;
        // A Handler built with no argument uses the looper of the creating thread, which for a
        // service's onCreate is the main thread, so mChecker runs there.
        mHandler = new Handler();
        UpdateRobot();
    }

    /**
     * Each run is one round: an optional finder, a heartbeat, then one stored proxy checked
     * asynchronously. The repost sits inside the p != null branch, so a round with nothing to
     * check ends the loop until UpdateRobot runs again.
     */
    Runnable mChecker = new Runnable(){
        @Override
        public void run() {
                AppBootstrap.proxyDatabase.getProxies(false);


            // The finder runs at most hourly, and only when enabled. The timestamp moves only when
            // needFind returns true, so a false result lets it try again on the next 30 s round.
            if(System.currentTimeMillis() - ProxySettings.getLong(ProxySettings.ProxySettingKey.PROXY_FINDER_RUNED) > MIN_DELAY_PROXYFINDER
                    && ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_FINDER_ENABLED)//only if enabled
                    ){

                if(needFind()) {
                    ProxySettings.putLong(ProxySettings.ProxySettingKey.PROXY_FINDER_RUNED, System.currentTimeMillis());
                }
            }
            if(connected)
                heartBeat();

            ProxyInfo p = AppBootstrap.proxyDatabase.getProxyToCheck();
            if(p!=null){
                // checkedAt is stamped and saved before the asynchronous check starts, not when
                // the result arrives.
                p.checkedAt = System.currentTimeMillis();
                AppBootstrap.proxyDatabase.update(p);
                CheckProxy(p, new ProxyCheckCallback() {
                    @Override
                    public void onChecked(ProxyInfo proxy, boolean success, long time) {

                        proxy.working = success;
                        proxy.ping = time;

                        AppBootstrap.proxyDatabase.update(proxy);

                        // Only results for proxies that are neither sponsored nor robot-flagged
                        // are reported, and only while the robot setting is on.
                        if(!proxy.sponsored && !proxy.robot
                                && ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT) //only if check enabled
                                ){
                            ProxyRobot pr = AppBootstrap.proxyRobot;
                            if (pr != null) {
                                pr.report(true, proxy, null);
                            }
                        }
                    }
                });
                if (threadKeepGoing)
                    mHandler.postDelayed(this, CHECK_BEST_RUN_DELAY);
            }
        }
    };
    protected void heartBeat(){
    }

    /**
     * Callers expect the callback to report success and a time. addProxy treats a negative time as
     * "no result".
     */
    protected void CheckProxy(ProxyInfo proxy,ProxyCheckCallback callback){
    }
    protected boolean needFind(){
        return false;
    }
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // When the system proxy setting is on, every start command forces a reselection without
        // triggering the refresh ad slot.
        if(ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_SYSTEM_ENABLED))
            updateProxy(true);
        return super.onStartCommand(intent, flags, startId);
    }
    /**
     * Every entry needs ip, prt, secret, user and pass. A missing one throws, which stops the
     * loop, but entries already inserted stay. New entries start as working with ping 200. A
     * missing or null "sponser" field means not sponsored. Proxies the database already contains
     * are left as they are.
     */
    private void addToDatabase(JSONArray obj,boolean robot){
        try {
            for (int i = 0; i < obj.length(); i++) {
                JSONObject o = obj.getJSONObject(i);
                String ip = o.getString("ip");
                int port = o.getInt("prt");
                String secret = o.getString("secret");
                String username = o.getString("user");
                String pass = o.getString("pass");
                boolean sponsored = false;
                if (o.has("sponser"))
                    sponsored = (o.isNull("sponser"))?false:o.getBoolean("sponser");
                ProxyInfo p = new ProxyInfo(ip, port, username, pass, secret,sponsored);
                p.working = true;
                p.robot = robot;
                p.ping = 200;
                if (!AppBootstrap.proxyDatabase.contains(p)) {
                    AppBootstrap.proxyDatabase.insert(p);
                }
            }

        }catch (JSONException ex){
            ex.printStackTrace();
        }
    }

    /**
     * Sends up to three GET requests. Every successful response calls the callback, so it can run
     * up to three times per update. In robot mode lists are merged into the database; otherwise
     * they are passed to setProxyJson.
     */
    private void updateFromServer(final UpdateCallback callback){
        // The server URL must be non-null and longer than one character; setProxyServer stores ""
        // to switch this request off.
        if(ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_SERVER_ENABLED) //Check Server enabled
                && (ProxySettings.getString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS) != null) //Valid Address
                && ProxySettings.getString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS).length() > 1 //Valid Address
                ){
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    ProxySettings.getString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try{
                        if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)){
                            // Lists from the server and from the second URL are stored with
                            // robot=false; only the third request below stores robot=true.
                            addToDatabase(new JSONArray(response),false);
                            callback.onUpdated();
                        }else{
                            setProxyJson(new JSONArray(response));
                            callback.onUpdated();

                        }
                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            // Volley runs the request later and delivers the response on the main thread, so the
            // callback fires after this method returns, or not at all on error or bad JSON.
            AppBootstrap.getRequestQueue().add(strReq);
        }
        if(ProxySettings.isEnabled(ProxySettings.ProxySettingKey.DROPBOX_ENABLED) //Check Dropbox enabled
                && (AppBootstrap.proxyRobot!=null )
                ){
            StringRequest strReq = new StringRequest(Request.Method.GET,
                    ProxySettings.getString(ProxySettings.ProxySettingKey.DROPBOX_PROXY_PATH), new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    try{
                        if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)){
                            addToDatabase(new JSONArray(response),false);
                            callback.onUpdated();
                        }else{
                            setProxyJson(new JSONArray(response));
                            callback.onUpdated();

                        }

                    }catch (JSONException ex){
                        ex.printStackTrace();
                    }
                }
            }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    error.printStackTrace();
                }
            });
            AppBootstrap.getRequestQueue().add(strReq);

            // The third request runs only in robot mode, and its entries are flagged as robot
            // entries.
            if (ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)){


                StringRequest strReq2 = new StringRequest(Request.Method.GET,
                        ProxySettings.getString(ProxySettings.ProxySettingKey.PROXY_ROBOT_PATH), new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        try{
                            addToDatabase(new JSONArray(response),true);

                            callback.onUpdated();

                        }catch (JSONException ex){
                            ex.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                    }
                });
                AppBootstrap.getRequestQueue().add(strReq2);
            }

        }
    }



    /**
     * The flag is cleared first. If the robot setting is now off, the next mChecker round will not
     * repost itself, although a run already posted still executes once.
     */
    public void UpdateRobot(){
        threadKeepGoing = false;
        if( ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)){
            mHandler.postDelayed(mChecker,1*1000);
            threadKeepGoing = true;
        }
    }

    /**
     * For example, con=3 or 5 gives true, and 1, 2 or 4 gives false.
     */
    protected void UpdateStatus(int con) {
        connected = con == ConnectionStateConnected || con == ConnectionStateUpdating;
    }

    /**
     * Only proxies that are not yet in the database are checked. A proxy is inserted only when the
     * check reports time >= 0, with failed set to the inverse of success. While the robot setting
     * is on, it is reported even when sponsored.
     */
    public void addProxy(final ProxyInfo p) {
        if(!AppBootstrap.proxyDatabase.contains(p)){
            CheckProxy(p, new ProxyCheckCallback() {
                @Override
                public void onChecked(ProxyInfo proxy, boolean success, long time) {
                    if (time>=0){
                        p.working = success;
                        p.ping = time;
                        p.failed = !success;
                        AppBootstrap.proxyDatabase.insert(p);
                        if(ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)){
                            ProxyRobot pr = AppBootstrap.proxyRobot;
                            if (pr != null) {
                                pr.report(true, proxy, null);
                            }
                        }

                    }


                }
            });
        }

    }



    protected void setProxy(ArrayList<ProxyInfo> list){
    }
    /**
     * All entries are built into one list that goes to setProxy in a single call. A missing
     * "sponser" field is caught per entry and counts as false. Any other missing field aborts the
     * whole list, so setProxy is not called.
     */
    private void setProxyJson(JSONArray obj){
        try{
            ArrayList<ProxyInfo> list = new ArrayList<>();
            for (int i = 0; i < obj.length(); i++) {
                JSONObject o = obj.getJSONObject(i);
                String ip = o.getString("ip");
                int port = o.getInt("prt");
                String secret = o.getString("secret");
                String username = o.getString("user");
                String pass = o.getString("pass");
                boolean sponsored =false;
                try {
                    sponsored = o.getBoolean("sponser");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                ProxyInfo p = new ProxyInfo(ip, port, username, pass, secret,sponsored);
                list.add(p);
            }
            setProxy(list);
        }catch(JSONException ex){
            ex.printStackTrace();
        }

    }


    /**
     * Runs MAX_DELAY after setProxy(ProxyInfo). It acts only if currentProxy still has the same
     * host, compared without case. A proxy replaced in the meantime by one on a different host is
     * therefore ignored, but a different port on the same host still matches.
     */
    public class ProxyCheckTask implements Runnable{

        private ProxyInfo proxy;
        public ProxyCheckTask(ProxyInfo p){
            proxy = p;
        }

        @Override
        public void run() {
            if (currentProxy.host.equalsIgnoreCase(proxy.host)){

                // The outcome is written to currentProxy, which matches the task's proxy by host
                // only.
                currentProxy.working = connected;
                currentProxy.failed= !connected;
                AppBootstrap.proxyDatabase.update(currentProxy);


                if(AppBootstrap.proxyRobot!=null  //Robot valid
                        && ProxySettings.isEnabled(ProxySettings.ProxySettingKey.PROXY_ROBOT)//Check Enabled
                        && !proxy.sponsored //not sponsered
                        ){

                    // The robot flag changes only after the report succeeds. A disconnected robot
                    // proxy loses the flag. A connected proxy without the flag gains it and is
                    // checked again to refresh its ping.
                    if(!connected && proxy.robot){//Not connected & Robot Count
                        AppBootstrap.proxyRobot.report(true, proxy, new ReportCallback() {
                            @Override
                            public void onFailure() {

                            }

                            @Override
                            public void onSuccess() {
                                proxy.robot=false;
                                AppBootstrap.proxyDatabase.update(proxy);
                            }
                        });
                    }
                    if(connected && !proxy.robot){
                        AppBootstrap.proxyRobot.report(true, proxy, new ReportCallback() {
                            @Override
                            public void onFailure() {

                            }
                            @Override
                            public void onSuccess() {
                                proxy.robot = true;
                                AppBootstrap.proxyDatabase.update(proxy);
                                CheckProxy(proxy, new ProxyCheckCallback() {

                                    @Override
                                    public void onChecked(ProxyInfo proxy, boolean success, long time) {
                                        proxy.ping = time;
                                        AppBootstrap.proxyDatabase.update(proxy);
                                    }
                                });
                            }
                        });
                    }
                }

                // Forced, so a failure-driven switch does not trigger the refresh ad slot.
                if(!connected)
                    updateProxy(true);
            }
        }
    }

    /**
     * A proxy with usedAt of 0 is never skipped. For example, a non-sponsored proxy used 4,000 ms
     * ago gives 4,000 < 10,000, so another pick is forced instead. Sponsored proxies are always
     * accepted.
     */
    protected void setProxy(ProxyInfo server) {
        if (!server.sponsored && server.usedAt>0 && (System.currentTimeMillis() - server.usedAt) < SKIP_DELAY) {
            updateProxy(true);
            return;
        }
        currentProxy = server;
        // The task runs on the main thread after 3,000 ms and judges the connection by the
        // connected flag at that moment.
        AppBootstrap.runOnMainThreadDelayed(new ProxyCheckTask(server), MAX_DELAY);
    }
    protected void clearOldProxies(){
    }
    /**
     * This is the non-forced path, so it also triggers the refreshAd listener.
     */
    public static void reLoad(){

            if (currentInstance != null) {
                currentInstance.updateProxy();
            }
    }
    public void updateProxy() {
        updateProxy(false);
    }
    /**
     * Absent or null fields become port 0 or null strings. Without a server no proxy is set.
     */
    public void setCustomProxy(JSONObject obj){
        try {
            boolean enabled = (obj.has("enabled") && !obj.isNull("enabled")) ? obj.getBoolean("enabled") :
                    true;
            int port =(obj.has("port") && !obj.isNull("port")) ? obj.getInt("port") :0;
            String host = (obj.has("server") && !obj.isNull("server")) ? obj.getString("server") :null;
            String secret = (obj.has("secret") && !obj.isNull("secret")) ? obj.getString("secret"):null;
            String username = (obj.has("user") && !obj.isNull("user")) ? obj.getString("user"):null;
            String pass = (obj.has("pass") && !obj.isNull("pass")) ? obj.getString("pass"):null;
            // Without a host nothing changes; the parsed enabled value does not affect the result.
            if (host != null)
                setProxy(new ProxyInfo(host,port,username,pass,secret));

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * The steps run in this order. A non-forced call first triggers the ad listener. Then
     * currentProxy is stamped, the database is cleared daily, a new proxy is selected, and finally
     * a server fetch may start. Stamping usedAt before selection makes setProxy reject the same
     * non-sponsored proxy if it is picked again within 10 s.
     */
    public void updateProxy(boolean force) {
        if (!force) {
            ProxyChangeListener l = AppBootstrap.refreshAd;
            if (l != null) {
                l.trigger();
            }
        }
        clearOldProxies();
        if (currentProxy != null) {
            currentProxy.usedAt = System.currentTimeMillis();
            AppBootstrap.proxyDatabase.update(currentProxy);
        }

        if(System.currentTimeMillis() - ProxySettings.getLong(ProxySettings.ProxySettingKey.PROXY_LAST_CLEARED) > MIN_DELAY_CLEAR_DATABASE){
            ProxySettings.putLong(ProxySettings.ProxySettingKey.PROXY_LAST_CLEARED,System.currentTimeMillis());
            AppBootstrap.proxyDatabase.clear();
        }




        // The preferred proxy is tried first, then getProxy(false), then a random entry from
        // getProxies(false).
        ProxyInfo proxy = AppBootstrap.proxyDatabase.getPreferredProxy();
        if(proxy!=null){
            setProxy(proxy);
        }else{
            proxy = AppBootstrap.proxyDatabase.getProxy(false);
            if(proxy!=null){
                setProxy(proxy);
            }else {
                List<ProxyInfo> workingList = AppBootstrap.proxyDatabase.getProxies(false);
                if (workingList.size() > 0) {
                    // For example, with 4 entries nextInt(4) returns an index from 0 to 3.
                    Random r = new Random();
                    proxy = workingList.get(r.nextInt(workingList.size()));
                    setProxy(proxy);
                }
            }
        }
        // The timestamp is written before the request, so a failed fetch also waits a full minute.
        // The callback can run up to three times, once per successful list.
        if (System.currentTimeMillis() - ProxySettings.getLong(ProxySettings.ProxySettingKey.PROXY_SERVER_UPDATE_RUNED) > MIN_DELAY_UPDATE_SERVER) {
            ProxySettings.putLong(ProxySettings.ProxySettingKey.PROXY_SERVER_UPDATE_RUNED, System.currentTimeMillis());
            updateFromServer(new UpdateCallback() {
                @Override
                public void onUpdated() {
                    updateProxy(true);
                }
            });
        }
    }
    /**
     * Accepts http or https links to telegram.me, t.me or telegram.dog whose path starts with
     * /socks or /proxy, and tg: proxy or socks links. It reads server, port, user, pass and secret
     * from the query.
     */
    public void setProxy(String link) {
        try {
            Uri data = Uri.parse(link);
            if (data != null) {
                String username = null;
                String password = null;
                String server = null;
                String port = null;
                String secret = null;
                String scheme = data.getScheme();
                if (scheme != null) {
                    if ((scheme.equals("http") || scheme.equals("https"))) {
                        String host = data.getHost().toLowerCase();
                        if (host.equals("telegram.me") || host.equals("t.me") || host.equals("telegram.dog")) {
                            String path = data.getPath();
                            if (path != null && (path.startsWith("/socks") || path.startsWith("/proxy"))) {
                                server  = data.getQueryParameter("server");
                                port = data.getQueryParameter("port");
                                username = data.getQueryParameter("user");
                                password = data.getQueryParameter("pass");
                                secret = data.getQueryParameter("secret");
                            }
                        }
                    } else if (scheme.equals("tg")) {
                        String url = data.toString();
                        if (url.startsWith("tg:proxy") || url.startsWith("tg://proxy") || url.startsWith("tg:socks") || url.startsWith("tg://socks")) {
                            data = Uri.parse(url.replace("tg:proxy", "tg://telegram.org").replace("tg://proxy", "tg://telegram.org").replace("tg://socks", "tg://telegram.org").replace("tg:socks", "tg://telegram.org"));
                            server = data.getQueryParameter("server");
                            port = data.getQueryParameter("port");
                            username = data.getQueryParameter("user");
                            password = data.getQueryParameter("pass");
                            secret = data.getQueryParameter("secret");
                        }
                    }
                }
                // Server and port are required; user, password and secret default to "". A
                // non-numeric port makes Integer.valueOf throw, and the outer catch then leaves
                // the proxy unchanged.
                if (!TextUtils.isEmpty(server) && !TextUtils.isEmpty(port)) {
                    if (username == null) {
                        username = "";
                    }
                    if (password == null) {
                        password = "";
                    }
                    if (secret == null) {
                        secret = "";
                    }
                    if (port !=null){
                        ProxyInfo proxyInfo = new ProxyInfo(server,Integer.valueOf(port),username,password,secret);
                        setProxy(proxyInfo);
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Saves the enabled flag, which defaults to true, and the server address. A missing or empty
     * server is stored as "", which makes updateFromServer skip the server request. When enabled,
     * a non-forced updateProxy follows.
     */
    public void setProxyServer(JSONObject obj, Context context) {
        try {
            boolean enabled = (obj.has("enabled") && !obj.isNull("enabled")) ? obj.getBoolean("enabled") :
                    true;
            String server = (obj.has("server") && !obj.isNull("server") && obj.getString("server").length() > 0) ? obj.getString("server") : null;
            ProxySettings.putBoolean(ProxySettings.ProxySettingKey.PROXY_SYSTEM_ENABLED, enabled);
            ProxySettings.putString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS, server);
            if (server != null) {

                ProxySettings.putString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS, server);
            } else {
                ProxySettings.putString(ProxySettings.ProxySettingKey.PROXY_SERVER_ADDRESS, "");
            }
            if (enabled) {
                updateProxy();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


}
