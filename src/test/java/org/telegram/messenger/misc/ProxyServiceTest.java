/*
 * Exercises ProxyService through AppProxyService against a local ProxyListServer, which answers
 * and records requests for JSON lists kept as files in a temporary folder. Each test starts the
 * app and points the server, dropbox and robot addresses at that server. It also opens one
 * loopback socket as a reachable proxy and finds a port that is closed as an unreachable one. The
 * store is AppBootstrap.proxyDatabase, read back with raw SQL, and the chosen proxy is read from
 * the service's private currentProxy field. Checks run off the main thread, so tests wait with
 * waitFor or settle before asserting.
 */
package org.telegram.messenger.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.telegram.messenger.BehindCheck.waitFor;

import android.database.Cursor;
import android.os.Looper;

import com.selvevik.helperlib.AppBootstrap;
import com.selvevik.helperlib.listeners.ReportCallback;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.telegram.messenger.AppProxyService;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BehindCheck;
import org.telegram.messenger.misc.ProxySettings.ProxySettingKey;
import org.telegram.ui.LaunchActivity;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ProxyServiceTest {
    private static final String HOST = "127.0.0.1";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Its recorded request lines, such as "GET /server", let tests count fetches.
     */
    private stubs.ProxyListServer server;
    /**
     * Kept open for the whole test so a connection check to livePort succeeds.
     */
    private ServerSocket live;
    private int livePort;
    private int deadPort;
    private ApplicationLoader app;
    private ProxyManager db;
    private ProxyService service;

    @Before
    public void setUp() throws IOException {
        app = BehindCheck.start();
        db = AppBootstrap.proxyDatabase;
        server = new stubs.ProxyListServer(folder.getRoot());
        live = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        livePort = live.getLocalPort();
        // The socket closes at the end of the try, leaving a port that was free a moment ago and
        // now refuses connections.
        try (ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            deadPort = closed.getLocalPort();
        }
        // Marks the store as just cleared so updateProxy keeps stored proxies. clearsOnceADay sets
        // this to 0 to test the wipe.
        ProxySettings.putLong(ProxySettingKey.PROXY_LAST_CLEARED, System.currentTimeMillis());
        ProxySettings.putString(ProxySettingKey.PROXY_SERVER_ADDRESS, server.url("server"));
        ProxySettings.putString(ProxySettingKey.DROPBOX_PROXY_PATH, server.url("dropbox"));
        ProxySettings.putString(ProxySettingKey.PROXY_ROBOT_PATH, server.url("robot"));
    }

    @After
    public void tearDown() throws IOException {
        // Stopped and closed so each test's server and socket release their ports.
        server.stop();
        live.close();
    }

    /** Robot reports on, with the robot that the launcher makes when dropbox is enabled. */
    private void robotMode() {
        ProxySettings.putBoolean(ProxySettingKey.PROXY_ROBOT, true);
        ProxySettings.putBoolean(ProxySettingKey.DROPBOX_ENABLED, true);
        // Launching with dropbox enabled is what creates AppBootstrap.proxyRobot, so reports have
        // somewhere to go.
        Robolectric.buildActivity(LaunchActivity.class).setup();
    }

    /** Robot mode for the switch checks alone: no checker loop, no list fetch. */
    private void robotModeAfterStart() {
        // The service starts before robot mode is on, so its checker loop, which needs robot mode,
        // never begins.
        startService();
        robotMode();
        // Stamping the server update as just run makes updateProxy skip the list fetch.
        ProxySettings.putLong(ProxySettingKey.PROXY_SERVER_UPDATE_RUNED, System.currentTimeMillis());
    }

    private void startService() {
        service = Robolectric.buildService(AppProxyService.class).create().get();
    }

    private ProxyInfo store(String host, int port, boolean sponsored, long ping, long usedAt) {
        // The three empty strings are user, password and secret, in that order, as
        // robotReportsPostTheProxyAndTellTheCallback shows. The sixth argument sets sponsored.
        ProxyInfo p = new ProxyInfo(host, port, "", "", "", sponsored);
        p.working = true;
        p.ping = ping;
        p.usedAt = usedAt;
        db.insert(p);
        return p;
    }

    /** The stored proxy on HOST at port as "working failed robot sponsored ping", or null. */
    private String row(int port) {
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT working, failed, robot, sponsored, ping FROM proxies WHERE host = ? AND port = ?",
                new String[]{HOST, String.valueOf(port)})) {
            // Every column except ping is read as an int, so a row reads like "1 0 1 0 200".
            // Returns null when no proxy on HOST at that port is stored.
            return c.moveToFirst() ? c.getInt(0) + " " + c.getInt(1) + " " + c.getInt(2) + " " + c.getInt(3) + " " + c.getLong(4) : null;
        }
    }

    private String current() {
        // currentProxy is private, so it is read by reflection. The next line throws
        // NullPointerException if nothing has been set yet.
        ProxyInfo p = ReflectionHelpers.getField(service, "currentProxy");
        // Empty fields leave runs of spaces, as in "fast:1   " for a proxy with no secret, user or
        // password.
        return p.host + ":" + p.port + " " + p.secret + " " + p.username + " " + p.password;
    }

    private void writeList(String name, String json) throws IOException {
        // Written into the server's root folder, so a later request for this name is answered with
        // this JSON.
        Files.write(new File(folder.getRoot(), name + ".json").toPath(), json.getBytes());
    }

    private String readList(String name) {
        try {
            File file = new File(folder.getRoot(), name + ".json");
            // A missing file reads as empty, so a list that was never written contains no port.
            return file.isFile() ? new String(Files.readAllBytes(file.toPath())) : "";
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String entry(int port, String more) {
        // Builds one entry with the keys ip, prt, secret, user and pass. more is placed inside the
        // object, for example ,"sponser":true.
        return "{\"ip\":\"" + HOST + "\",\"prt\":" + port + ",\"secret\":\"s\",\"user\":\"\",\"pass\":\"\"" + more + "}";
    }

    private static void idleFor(long millis) {
        // Advances the main looper's clock, running whatever was posted to be due within millis.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Lets checks that store nothing end, then runs what they posted. */
    private static void settle() throws InterruptedException {
        // A fixed wait, because a check that stores nothing leaves no condition to poll.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picksSponsoredFirstThenTheLowestPing() {
        startService();
        store("slow", 1, false, 300, 0);
        store("fast", 1, false, 100, 0);
        // Of two proxies that are not sponsored, ping 100 beats ping 300.
        service.updateProxy(true);
        assertEquals("fast:1   ", current());
        // The sponsored proxy wins despite ping 900 and a usedAt of now, so sponsorship outranks
        // both ping and the skip delay.
        store("sponsored", 1, true, 900, System.currentTimeMillis());
        service.updateProxy(true);
        assertEquals("sponsored:1   ", current());
    }

    @Test
    public void passesOverProxiesUsedWithinTheSkipDelay() {
        startService();
        long now = System.currentTimeMillis();
        store("recent", 1, false, 100, now - 4000);
        store("older", 1, false, 200, now - 12000);
        // Used 4 s ago falls inside the skip delay and 12 s ago falls outside it, so the slower
        // "older" is chosen even though "recent" has the lower ping.
        service.updateProxy(true);
        assertEquals("older:1   ", current());
        // "older" is stamped as used now and "recent" is still too fresh: nothing to pick, the current stays.
        service.updateProxy(true);
        assertEquals("older:1   ", current());
        ProxyInfo justUsed = new ProxyInfo("just", 1, "", "", "");
        justUsed.usedAt = now - 1000;
        // A proxy used 1 s ago is refused even when set directly, and the current proxy stays.
        service.setProxy(justUsed);
        assertEquals("older:1   ", current());
    }

    @Test
    public void clearsOnceADayAndAsksTheServerOnceAMinute() throws Exception {
        // A last-cleared time of 0 makes the first updateProxy wipe the store. The second update,
        // right after, keeps "b".
        ProxySettings.putLong(ProxySettingKey.PROXY_LAST_CLEARED, 0);
        ProxySettings.putBoolean(ProxySettingKey.PROXY_SERVER_ENABLED, true);
        writeList("server", "[]");
        startService();
        store("a", 1, false, 100, 0);
        service.updateProxy(true);
        assertFalse(db.contains(new ProxyInfo("a", 1, "", "", "")));
        store("b", 1, false, 100, 0);
        service.updateProxy(true);
        assertTrue(db.contains(new ProxyInfo("b", 1, "", "", "")));
        waitFor(() -> !server.requests.isEmpty());
        settle();
        // Two updates send only one request to the server.
        assertEquals(Arrays.asList("GET /server"), server.requests);
    }

    @Test
    public void setsProxiesFromLinks() {
        startService();
        // Covers https links on t.me and http links on telegram.dog, and tg links with and without
        // //. Both proxy links carrying a secret and socks links carrying user and pass are
        // included.
        String[][] links = {
                {"https://t.me/proxy?server=h1&port=1&secret=s1", "h1:1 s1  "},
                {"http://telegram.dog/socks?server=h2&port=2&user=u&pass=p", "h2:2  u p"},
                {"tg://proxy?server=h3&port=3&secret=s3", "h3:3 s3  "},
                {"tg:socks?server=h4&port=4&user=u4", "h4:4  u4 "},
        };
        for (String[] link : links) {
            service.setProxy(link[0]);
            assertEquals(link[0], link[1], current());
        }
        // A foreign host, a port that is not a number, a missing server and text that is not a
        // link are all ignored, leaving h4:4 in place.
        for (String bad : new String[]{"https://example.com/proxy?server=x&port=5", "tg://proxy?server=x&port=abc",
                "tg://proxy?port=5", "not a link"}) {
            service.setProxy(bad);
            assertEquals(bad, "h4:4  u4 ", current());
        }
    }

    @Test
    public void serverListIsCheckedAndOnlyWorkingProxiesAreStored() throws Exception {
        ProxySettings.putBoolean(ProxySettingKey.PROXY_SERVER_ENABLED, true);
        writeList("server", "[" + entry(livePort, "") + "," + entry(deadPort, "") + "]");
        startService();
        // setProxyServer stores the address and turns PROXY_SYSTEM_ENABLED on. The list is then
        // fetched and checked in the background.
        service.setProxyServer(new JSONObject().put("server", server.url("server")), app);
        assertTrue(ProxySettings.isEnabled(ProxySettingKey.PROXY_SYSTEM_ENABLED));
        waitFor(() -> row(livePort) != null);
        settle();
        // The live port is stored as working, not failed, not robot and not sponsored. The closed
        // port is never stored.
        assertTrue(row(livePort).startsWith("1 0 0 0 "));
        assertNull(row(deadPort));
    }

    @Test
    public void serverSettingsWithoutAddressOrDisabledFetchNothing() throws Exception {
        ProxySettings.putBoolean(ProxySettingKey.PROXY_SERVER_ENABLED, true);
        startService();
        // enabled false switches the system off even though an address is given.
        service.setProxyServer(new JSONObject().put("enabled", false).put("server", server.url("server")), app);
        assertFalse(ProxySettings.isEnabled(ProxySettingKey.PROXY_SYSTEM_ENABLED));
        // An empty server clears the stored address.
        service.setProxyServer(new JSONObject().put("server", ""), app);
        assertEquals("", ProxySettings.getString(ProxySettingKey.PROXY_SERVER_ADDRESS));
        settle();
        // Neither call sends any request to the server.
        assertTrue(server.requests.isEmpty());
    }

    @Test
    public void robotModeStoresTheServerDropboxAndRobotLists() throws Exception {
        robotMode();
        ProxySettings.putBoolean(ProxySettingKey.PROXY_SERVER_ENABLED, true);
        writeList("server", "[" + entry(1001, ",\"sponser\":true") + "]");
        writeList("dropbox", "[" + entry(1002, ",\"sponser\":null") + "]");
        writeList("robot", "[" + entry(1003, "") + "]");
        startService();
        // One forced update in robot mode fetches all three lists. Ports 1001 to 1003 are not
        // open, yet every row is stored as working with ping 200.
        service.updateProxy(true);
        waitFor(() -> row(1001) != null && row(1002) != null && row(1003) != null);
        // sponser:true from the server list sets sponsored, and null from dropbox reads as not
        // sponsored. Only entries from the robot list set the robot column.
        assertEquals("1 0 0 1 200", row(1001));
        assertEquals("1 0 0 0 200", row(1002));
        assertEquals("1 0 1 0 200", row(1003));
    }

    @Test
    public void entryWithMissingKeysEndsTheList() throws Exception {
        ProxySettings.putBoolean(ProxySettingKey.PROXY_SERVER_ENABLED, true);
        // The middle entry has ip and prt but no secret, user or pass.
        writeList("server", "[" + entry(livePort, "") + ",{\"ip\":\"" + HOST + "\",\"prt\":1002}," + entry(1003, "") + "]");
        startService();
        service.updateProxy(true);
        waitFor(() -> !server.requests.isEmpty());
        settle();
        // Outside robot mode the bad entry drops the whole list, including the live proxy before
        // it.
        assertNull("the whole list is dropped", row(livePort));

        ProxySettings.putBoolean(ProxySettingKey.PROXY_ROBOT, true);
        // Resetting the stamp to 0 lets this update fetch again at once. In robot mode, entries
        // before the bad one are stored and the entries after it are not.
        ProxySettings.putLong(ProxySettingKey.PROXY_SERVER_UPDATE_RUNED, 0);
        service.updateProxy(true);
        waitFor(() -> row(livePort) != null);
        settle();
        assertNull("entries after the bad one are dropped", row(1003));
    }

    @Test
    public void customProxyTakesAbsentKeysAsZeroOrNullButNeedsAServer() throws Exception {
        startService();
        // A null user and an absent pass both come out as the text null.
        service.setCustomProxy(new JSONObject("{\"server\":\"h9\",\"port\":9,\"secret\":\"s9\",\"user\":null}"));
        assertEquals("h9:9 s9 null null", current());
        // Without a server the call changes nothing, and 3 s of idle shows no later change either.
        service.setCustomProxy(new JSONObject("{\"port\":8}"));
        idleFor(3000);
        assertEquals("h9:9 s9 null null", current());
    }

    @Test
    public void checkerLoopChecksTheLongestUncheckedProxyAndReportsIt() throws Exception {
        robotMode();
        store(HOST, livePort, false, 200, 0);
        ProxyInfo down = store(HOST, deadPort, false, 200, 0);
        // checkedAt 1 against 0 makes the live proxy the longest unchecked one, so the loop checks
        // it first.
        down.checkedAt = 1;
        db.update(down);
        startService();
        idleFor(1000);
        waitFor(() -> readList("robot").contains("\"prt\":" + livePort));
        assertTrue(row(livePort).startsWith("1 0 0 0 "));
        // 30 s later the loop reaches the unreachable proxy. It is marked not working with ping -1
        // and is never reported.
        idleFor(30 * 1000);
        waitFor(() -> row(deadPort).equals("0 0 0 0 -1"));
        settle();
        assertFalse(readList("robot").contains("\"prt\":" + deadPort));
    }

    @Test
    public void checkerLoopRunsOnlyInRobotMode() {
        store(HOST, livePort, false, 200, 0);
        startService();
        idleFor(2000);
        // Outside robot mode no check runs, so the stored proxy's checkedAt stays 0.
        assertEquals(0, db.getProxyToCheck().checkedAt);
    }

    @Test
    public void connectedProxyIsReportedAndBecomesARobotProxy() throws Exception {
        store(HOST, livePort, false, 900, 0);
        robotModeAfterStart();
        // With the state set to connected, the forced update leads to the current proxy being
        // checked again.
        service.UpdateStatus(ProxyService.ConnectionStateConnected);
        service.updateProxy(true);
        idleFor(3000);
        // Within 3 s the connected proxy is marked as a robot proxy with a new ping and is added
        // to the robot list.
        waitFor(() -> row(livePort).startsWith("1 0 1 0 ") && !row(livePort).endsWith(" 900"));
        assertTrue(readList("robot").contains("\"prt\":" + livePort));
    }

    @Test
    public void failedRobotProxyIsReportedDroppedAndAnotherPicked() throws Exception {
        // Ping 100 makes the robot proxy the first pick over "other" at 500.
        ProxyInfo robot = store(HOST, livePort, false, 100, 0);
        robot.robot = true;
        db.update(robot);
        store("other", 1, false, 500, 0);
        writeList("robot", "[" + entry(livePort, "") + "]");
        robotModeAfterStart();
        // Still connecting after 3 s of idle counts as a failure. The proxy is marked failed and
        // not working, removed from the robot list, and "other" is picked.
        service.UpdateStatus(ProxyService.ConnectionStateConnecting);
        service.updateProxy(true);
        assertEquals(HOST + ":" + livePort + "   ", current());
        idleFor(3000);
        assertEquals("other:1   ", current());
        waitFor(() -> row(livePort).startsWith("0 1 0 "));
        assertEquals("[]", readList("robot"));
    }

    @Test
    public void addedProxyIsCheckedStoredAndReportedInRobotModeOnly() throws Exception {
        startService();
        // Outside robot mode an added proxy is checked and stored but not reported.
        service.addProxy(new ProxyInfo(HOST, livePort, "", "", ""));
        waitFor(() -> row(livePort) != null);
        assertTrue(row(livePort).startsWith("1 0 0 0 "));
        robotMode();
        service.addProxy(new ProxyInfo(HOST, deadPort, "", "", ""));
        // In robot mode the unreachable proxy is dropped and the reachable one is reported. This
        // socket has to stay open until the report lands.
        try (ServerSocket second = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            service.addProxy(new ProxyInfo(HOST, second.getLocalPort(), "", "", ""));
            waitFor(() -> readList("robot").contains("\"prt\":" + second.getLocalPort()));
        }
        settle();
        assertNull(row(deadPort));
        assertFalse(readList("robot").contains("\"prt\":" + livePort));
    }

    @Test
    public void robotReportsPostTheProxyAndTellTheCallback() throws Exception {
        ProxyRobot robot = new ProxyRobot(app);
        // The arguments are host, port, user, password and secret, which the posted JSON confirms.
        ProxyInfo p = new ProxyInfo(HOST, 1001, "u", "p", "s");
        p.working = true;
        List<String> heard = new ArrayList<>();
        ReportCallback callback = new ReportCallback() {
            @Override
            public void onFailure() {
                heard.add("failure");
            }

            @Override
            public void onSuccess() {
                heard.add("success");
            }
        };
        // A working proxy is added to the robot list, and the callback hears success.
        robot.report(true, p, callback);
        waitFor(() -> heard.size() == 1);
        assertEquals("[{\"ip\":\"127.0.0.1\",\"prt\":1001,\"secret\":\"s\",\"user\":\"u\",\"pass\":\"p\"}]", readList("robot"));
        p.working = false;
        // The same proxy, now not working, is removed from the list. A null callback is accepted.
        robot.report(true, p, null);
        waitFor(() -> readList("robot").equals("[]"));
        // With false as the first argument nothing is sent, so the server has still seen only the
        // two earlier requests.
        robot.report(false, p, callback);
        settle();
        assertEquals(2, server.requests.size());
        server.stop();
        // With the server stopped the post fails, and the callback hears failure.
        robot.report(true, p, callback);
        waitFor(() -> heard.size() == 2);
        assertEquals(Arrays.asList("success", "failure"), heard);
    }
}
