/*
 * Drives the launcher's screens through their views. Each test starts the app and gives account 0
 * a new current user. Screens are found by position: the content FrameLayout's first child is the
 * ActionBarLayout, and the top of its fragmentsStack is the visible fragment. In an action bar,
 * child 0 is the back view and child 1 is the title.
 */
package org.telegram.messenger.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.telegram.messenger.BehindCheck;
import org.telegram.messenger.MediaDataController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserConfig;
import org.telegram.tgnet.Message;
import org.telegram.tgnet.MessageMedia;
import org.telegram.tgnet.MessageMediaWebPage;
import org.telegram.tgnet.User;
import org.telegram.ui.ActionBar.ActionBarLayout;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.Cells.DialogCell;
import org.telegram.ui.Components.RecyclerListView;
import org.telegram.ui.LaunchActivity;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private User user;

    @Before
    public void setUp() {
        BehindCheck.start();
        user = UserConfig.getInstance(0).currentUser = new User();
    }

    @After
    public void tearDown() {
        // The search test switches selectedAccount to 1, and this restores it for later tests.
        UserConfig.selectedAccount = 0;
    }

    private LaunchActivity launch() {
        return Robolectric.buildActivity(LaunchActivity.class).setup().get();
    }

    private static ActionBarLayout layoutOf(LaunchActivity activity) {
        return (ActionBarLayout) ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static BaseFragment top(ActionBarLayout layout) {
        return layout.fragmentsStack.get(layout.fragmentsStack.size() - 1);
    }

    private static String title(BaseFragment fragment) {
        return ((TextView) fragment.actionBar.getChildAt(1)).getText().toString();
    }

    private static void back(BaseFragment fragment) {
        fragment.actionBar.getChildAt(0).performClick();
    }

    @Test
    public void profileNameScreenHandsTheNameToProfileMaker() {
        user.firstName = "Ann";
        user.lastName = "Lee";
        LaunchActivity activity = launch();
        ActionBarLayout layout = layoutOf(activity);
        BaseFragment nameScreen = top(layout);
        assertTrue(nameScreen instanceof ProfileNameFragment);
        assertEquals("Profile maker", title(nameScreen));
        EditText name = (EditText) ((FrameLayout) nameScreen.fragmentView).getChildAt(1);
        // First and last name are joined with no space.
        assertEquals("AnnLee", name.getText().toString());
        name.performClick();
        // The first click clears the prefilled name, but a click after typing keeps "Bob".
        assertEquals("", name.getText().toString());
        name.setText("Bob");
        name.performClick();
        assertEquals("Bob", name.getText().toString());

        // The menu's first item opens ProfileMakerFragment. It replaces the name screen, so the
        // stack still holds one fragment, and it shows the typed name.
        nameScreen.actionBar.createMenu().getChildAt(0).performClick();
        BaseFragment maker = top(layout);
        assertTrue(maker instanceof ProfileMakerFragment);
        assertEquals(1, layout.fragmentsStack.size());
        assertEquals("Bob", ((TextView) maker.fragmentView).getText().toString());
        back(maker);
        // Going back from the only screen finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void prefilledNameSkipsEmptyParts() {
        user.lastName = "Lee";
        BaseFragment nameScreen = top(layoutOf(launch()));
        // With no first name, only the last name is shown and no space is added.
        assertEquals("Lee", ((EditText) ((FrameLayout) nameScreen.fragmentView).getChildAt(1)).getText().toString());
    }

    private static MessageObject message(String text, MessageMedia media, String caption) {
        MessageObject m = new MessageObject();
        m.messageOwner = new Message();
        m.messageOwner.message = text;
        m.messageOwner.media = media;
        m.messageText = text;
        m.caption = caption;
        return m;
    }

    private static String copyScreenText(ActionBarLayout layout, MessageObject m) {
        // Presented without animation. The first child of the new screen's FrameLayout holds the
        // text.
        layout.presentFragment(new CopyTextFragment(m), false);
        return ((TextView) ((FrameLayout) top(layout).fragmentView).getChildAt(0)).getText().toString();
    }

    @Test
    public void copyScreenShowsTheTextAndLeavesTheMessageWhole() {
        LaunchActivity activity = launch();
        ActionBarLayout layout = layoutOf(activity);
        MessageObject plain = message("hello there", null, null);
        assertEquals("hello there", copyScreenText(layout, plain));
        assertEquals("Copy part", title(top(layout)));
        // The text is selectable so that part of it can be copied.
        assertTrue(((TextView) ((FrameLayout) top(layout).fragmentView).getChildAt(0)).isTextSelectable());
        back(top(layout));
        assertTrue(top(layout) instanceof ProfileNameFragment);
        assertEquals("hello there", copyScreenText(layout, plain));
        // Going back returns to the name screen. Showing the message again gives the same text,
        // and the message's own text is unchanged.
        assertEquals("hello there", plain.messageOwner.message);
    }

    @Test
    public void copyScreenShowsTheCaptionOfMediaButTheTextOfAWebPage() {
        ActionBarLayout layout = layoutOf(launch());
        // Plain media shows its caption, or nothing when there is none. A web page shows the
        // message text instead.
        assertEquals("a photo", copyScreenText(layout, message("", new MessageMedia(), "a photo")));
        assertEquals("", copyScreenText(layout, message("", new MessageMedia(), null)));
        assertEquals("see link", copyScreenText(layout, message("see link", new MessageMediaWebPage(), null)));
    }

    @Test
    public void foundMessagesAreListedAfterNotify() {
        LaunchActivity activity = launch();
        RecyclerListView list = new RecyclerListView(activity);
        FoundMessagesAdapter adapter = new FoundMessagesAdapter(activity);
        list.setAdapter(adapter);
        // The data sits on account 0 while account 1 is selected, and the list still shows it.
        UserConfig.selectedAccount = 1;
        MediaDataController.getInstance(0).foundMessageObjects = new ArrayList<>(Arrays.asList(message("first", null, null), message("second", null, null)));
        // Setting the data adds no rows until notifyDataSetChanged is called.
        assertEquals(0, list.getChildCount());
        adapter.notifyDataSetChanged();
        assertEquals(2, list.getChildCount());
        assertEquals("second", ((DialogCell) list.getChildAt(1)).getText().toString());
        // Past the end, getItem returns null instead of throwing.
        assertNull(adapter.getItem(2));

        MediaDataController.getInstance(0).foundMessageObjects = new ArrayList<>();
        adapter.notifyDataSetChanged();
        // An emptied list shows no rows after notifying.
        assertEquals(0, list.getChildCount());
    }
}
