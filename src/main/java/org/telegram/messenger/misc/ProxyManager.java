/*
 * Stores proxies in one SQLite table whose primary key is host plus port, and turns rows back into
 * ProxyInfo objects. Writers insert a new row or overwrite every column of the row with the same
 * address. Readers filter with a WHERE clause, sort ascending and take the first row, so the best
 * proxy is the one with the lowest ping or the oldest check. Booleans are stored as 0 or 1, and
 * select reads columns by position, so its indices must follow the CREATE TABLE order.
 */
package org.telegram.messenger.misc;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The proxy database. A proxy is known by its host and port. The picks leave out a non-sponsored
 * proxy used less than ProxyService.SKIP_DELAY ago, which ProxyService would pass over.
 */
public class ProxyManager extends SQLiteOpenHelper {
    private static final String TABLE = "proxies";
    private static final String BY_ADDRESS = "host = ? AND port = ?";
    /**
     * Appended to a filter so that its ? takes the cutoff time. Sponsored rows pass whenever they
     * were last used.
     */
    private static final String NOT_JUST_USED = " AND (sponsored = 1 OR used_at <= ?)";

    public ProxyManager(Context context) {
        // onCreate runs only when proxies.db does not yet exist, so editing the CREATE statement
        // does not change an installed database at version 1.
        super(context, "proxies.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE proxies (host TEXT, port INTEGER, username TEXT, password TEXT, secret TEXT,"
                + " sponsored INTEGER, working INTEGER, failed INTEGER, robot INTEGER, ping INTEGER,"
                + " used_at INTEGER, checked_at INTEGER, PRIMARY KEY (host, port))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(ProxyInfo proxy) {
        // A duplicate host and port breaks the primary key. SQLiteDatabase.insert then returns -1
        // instead of throwing, and the old row stays.
        getWritableDatabase().insert(TABLE, null, toValues(proxy));
    }

    public void update(ProxyInfo proxy) {
        // Matches by address only, so every other column, flags and times included, is
        // overwritten. An address with no row changes nothing.
        getWritableDatabase().update(TABLE, toValues(proxy), BY_ADDRESS, address(proxy));
    }

    public boolean contains(ProxyInfo proxy) {
        // Compares only host and port, so a proxy with a different secret or flags still counts as
        // present.
        return DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE, BY_ADDRESS, address(proxy)) > 0;
    }

    public void clear() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    /**
     * A sponsored working proxy, or null.
     */
    public ProxyInfo getPreferredProxy() {
        // Unlike the other picks, this ignores the failed flag and the recently-used filter. The
        // lowest ping among sponsored working rows wins.
        return first(select("sponsored = 1 AND working = 1", "ping"));
    }

    /**
     * The working proxy with the given failed flag and the lowest ping, or null.
     */
    public ProxyInfo getProxy(boolean failed) {
        return first(getProxies(failed));
    }

    /**
     * The working proxies with the given failed flag, lowest ping first.
     */
    public List<ProxyInfo> getProxies(boolean failed) {
        // Rows last used at or before this cutoff pass. For a cutoff of 940000, used_at 940000
        // passes and 940001 does not.
        long usedBefore = System.currentTimeMillis() - ProxyService.SKIP_DELAY;
        // Arguments bind in order: "1" or "0" for the failed flag goes to the first ?, and the
        // cutoff goes to the second.
        return select("working = 1 AND failed = ?" + NOT_JUST_USED, "ping", failed ? "1" : "0", String.valueOf(usedBefore));
    }

    /**
     * The proxy checked longest ago, or null when there is none.
     */
    public ProxyInfo getProxyToCheck() {
        // There is no filter, and ascending checked_at puts rows that were never checked, at 0,
        // first.
        return first(select(null, "checked_at"));
    }

    private List<ProxyInfo> select(String where, String orderBy, String... args) {
        ArrayList<ProxyInfo> list = new ArrayList<>();
        // Null columns means all columns in table order, which the indices below depend on. The
        // cursor closes when the loop ends or throws.
        try (Cursor c = getReadableDatabase().query(TABLE, null, where, args, null, null, orderBy)) {
            while (c.moveToNext()) {
                // Indices 0 to 4 are host, port, username, password and secret. Index 5 is
                // sponsored, stored as 0 or 1.
                ProxyInfo p = new ProxyInfo(c.getString(0), c.getInt(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getInt(5) == 1);
                p.working = c.getInt(6) == 1;
                p.failed = c.getInt(7) == 1;
                p.robot = c.getInt(8) == 1;
                // Indices 9 to 11 are ping, used_at and checked_at, read back as longs.
                p.ping = c.getLong(9);
                p.usedAt = c.getLong(10);
                p.checkedAt = c.getLong(11);
                list.add(p);
            }
        }
        return list;
    }

    private static ProxyInfo first(List<ProxyInfo> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    private static String[] address(ProxyInfo proxy) {
        return new String[]{proxy.host, String.valueOf(proxy.port)};
    }

    private static ContentValues toValues(ProxyInfo p) {
        ContentValues v = new ContentValues();
        v.put("host", p.host);
        v.put("port", p.port);
        v.put("username", p.username);
        v.put("password", p.password);
        v.put("secret", p.secret);
        // Booleans are bound as 1 or 0, which matches the == 1 reads in select.
        v.put("sponsored", p.sponsored);
        v.put("working", p.working);
        v.put("failed", p.failed);
        v.put("robot", p.robot);
        v.put("ping", p.ping);
        v.put("used_at", p.usedAt);
        v.put("checked_at", p.checkedAt);
        return v;
    }
}
