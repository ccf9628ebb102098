/*
 * Checks small helpers of this package under Robolectric, with hand-made input and exact expected
 * output. The account test writes through QuitToHideStore and reads the preferences back with
 * storedIds. The ID3 tests build a 128-byte trailer with tag and put and parse it through read.
 * The custom-tabs test reaches the BrowserTabsService stub only through its binder.
 * UserConfig.selectedAccount is static, so the account test restores it to 0 whatever happens.
 */
package org.telegram.messenger.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Binder;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.BehindCheck;
import org.telegram.messenger.UserConfig;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import stubs.BrowserTabsService;

@RunWith(RobolectricTestRunner.class)
public class SmallPartsTest {

    /**
     * Reads the raw ids string straight from preferences, null if none was written, so the test
     * sees exactly what addId stored.
     */
    private static String storedIds(ApplicationLoader app, int clientUserId) {
        return app.getSharedPreferences("quittohide" + clientUserId, Context.MODE_PRIVATE).getString("ids", null);
    }

    @Test
    public void quitToHideStoreKeepsIdsPerAccount() {
        ApplicationLoader app = BehindCheck.start();
        UserConfig.getInstance(0).clientUserId = 11;
        UserConfig.getInstance(1).clientUserId = 22;
        try {
            QuitToHideStore.addId(5L);
            QuitToHideStore.addId(6L);
            // Adding 5 again leaves 5%6%: each id is expected once, followed by %.
            QuitToHideStore.addId(5L);
            assertEquals("5%6%", storedIds(app, 11));
            // addId writes for the selected account, so 7 lands in the file for user 22.
            UserConfig.selectedAccount = 1;
            QuitToHideStore.addId(7L);
            assertEquals("7%", storedIds(app, 22));
            UserConfig.selectedAccount = 0;
            QuitToHideStore.addId(8L);
            // 8 follows 5%6%, so account 1's write left this list alone.
            assertEquals("5%6%8%", storedIds(app, 11));
        } finally {
            UserConfig.selectedAccount = 0;
        }
    }

    /**
     * An ID3v1 trailer: TAG, then 30-byte title, artist and album at 3, 33 and 63, year at 93,
     * comment from 97, and bytes 125 to 127; bytes not written stay zero as padding.
     */
    private static byte[] tag(String year, int commentEnd, int track, int genre) {
        byte[] bytes = new byte[128];
        put(bytes, 0, "TAG");
        put(bytes, 3, "Title");
        put(bytes, 33, "Artist");
        put(bytes, 63, "Album");
        put(bytes, 93, year);
        put(bytes, 97, "Comment");
        // Zero here makes it ID3v1.1, where byte 126 is the track; any other value means there is
        // no track.
        bytes[125] = (byte) commentEnd;
        bytes[126] = (byte) track;
        bytes[127] = (byte) genre;
        return bytes;
    }

    private static void put(byte[] bytes, int offset, String text) {
        byte[] latin1 = text.getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(latin1, 0, bytes, offset, latin1.length);
    }

    private static Id3Reader read(byte[] bytes) throws IOException {
        return new Id3Reader(new BufferedInputStream(new ByteArrayInputStream(bytes)));
    }

    @Test
    public void id3ReaderReadsAnId3v11Tag() throws IOException {
        // The bytes begin with TAG, yet tag is expected to read ID3; genre 17 is Rock in the ID3v1
        // list.
        Id3Reader tag = read(tag("1999", 0, 7, 17));
        assertEquals("ID3", tag.tag);
        assertEquals("Title|Artist|Album|Comment|Rock", tag.title + "|" + tag.artist + "|" + tag.album + "|" + tag.comment + "|" + tag.genre);
        assertEquals(1999, tag.year);
        assertEquals(7, tag.track);
    }

    @Test
    public void id3ReaderOddFields() throws IOException {
        // 19x9 is no number, so year is 0; byte 125 is non-zero, so there is no track and 200 is
        // ignored.
        Id3Reader tag = read(tag("19x9", 'x', 200, 80));
        assertEquals(0, tag.year);
        assertNull(tag.genre);
        assertEquals(0, tag.track);
        Id3Reader high = read(tag("1999", 0, 200, 255));
        assertEquals(200, high.track);
        assertNull(high.genre);
    }

    @Test
    public void id3ReaderWithoutTagOrCutShort() throws IOException {
        byte[] noTag = tag("1999", 0, 1, 1);
        // Without the TAG marker the tag comes back null instead of failing; 100 bytes run out
        // before 128, so reading throws EOFException.
        noTag[0] = 'X';
        assertNull(read(noTag).tag);
        assertThrows(EOFException.class, () -> read(Arrays.copyOf(tag("1999", 0, 1, 1), 100)));
    }

    @Test
    public void sumRangeQuerySumsColumnsAndFindsTheRangeMaximum() throws JSONException {
        SumRangeQuery query = new SumRangeQuery(new JSONObject("{\"items\":[{\"values\":[1,2,3,9]},{\"values\":[3,4,1,-9]}]}"));
        assertEquals("[4, 6, 4, 0]", Arrays.toString(query.columnSums));
        // Column sums are 4, 6, 4 and 0; rangeMax takes both ends inclusive, so 2..3 gives max(4,
        // 0)=4 and the empty range 3..2 gives Integer.MIN_VALUE.
        assertEquals(6, query.rangeMax(0, 3));
        assertEquals(4, query.rangeMax(2, 3));
        assertEquals(4, query.rangeMax(0, 0));
        assertEquals(Integer.MIN_VALUE, query.rangeMax(3, 2));
        assertThrows(JSONException.class, () -> new SumRangeQuery(new JSONObject("{}")));
        assertThrows(IndexOutOfBoundsException.class, () -> new SumRangeQuery(new JSONObject("{\"items\":[]}")));
    }

    @Test
    public void validatorNeedsANonZeroNumberAndANonEmptyText() {
        assertTrue(Validator.bothNotEmpty(1L, "a"));
        assertFalse(Validator.bothNotEmpty(null, "a"));
        assertFalse(Validator.bothNotEmpty(0L, "a"));
        assertFalse(Validator.bothNotEmpty(1L, null));
        assertFalse(Validator.bothNotEmpty(1L, ""));
    }

    @Test
    public void customTabsClientWarmsUpAndOpensOneSessionPerCallback() throws Exception {
        BrowserTabsService browser = new BrowserTabsService();
        ICustomTabsService tabs = ICustomTabsService.ServiceStub.asInterface(browser);
        assertSame(browser, tabs.asBinder());
        assertTrue(tabs.warmup(5));
        Binder callbackBinder = new Binder();
        SessionCallback callback = () -> callbackBinder;
        assertTrue(tabs.newSession(callback));
        // A callback binder gets one session only and null gets none; calls shows all four
        // transactions reached the stub in order.
        assertFalse(tabs.newSession(callback));
        assertFalse(tabs.newSession(null));
        assertEquals(Arrays.asList("warmup 5", "newSession true", "newSession false", "newSession false"), browser.calls);
        assertNull(ICustomTabsService.ServiceStub.asInterface(null));
    }
}
