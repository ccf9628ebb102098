/*
 * Shows one chat message's text on a full-screen page where the user can select and copy any part
 * of it. The constructor stores the message, and createView later reads it. createView builds an
 * action bar whose back action closes the fragment. It then puts a read-only, selectable TextView
 * into a FrameLayout. For media messages the page shows the caption; for every other message it
 * shows the message text.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.text.method.ArrowKeyMovementMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.R;
import org.telegram.tgnet.MessageMediaEmpty;
import org.telegram.tgnet.MessageMediaWebPage;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class CopyTextFragment extends org.telegram.ui.ActionBar.BaseFragment {

    MessageObject message;
    TextView textView;

    /**
     * The message is only read later, in createView through hasMediaContent, so a null message
     * fails there rather than here.
     */
    public CopyTextFragment(MessageObject m) {
        message = m;
    }

    /**
     * True only for a real attachment: a missing owner, empty media or a web-page preview all
     * count as plain text. A message that holds only a link therefore shows messageText.
     */
    private boolean hasMediaContent() {
        return message.messageOwner != null &&
                message.messageOwner.media != null &&
                !(message.messageOwner.media instanceof MessageMediaEmpty) &&
                !(message.messageOwner.media instanceof MessageMediaWebPage);
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("CopyPart", R.string.CopyPart));
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {
            @Override
            public void onItemClick(int id) {
                // Only id -1, the back action for the button set above, is handled; any other menu
                // id is ignored.
                if (id == -1) {
                    finishFragment();
                }
            }
        });

        fragmentView = new FrameLayout(context);
        FrameLayout frameLayout = (FrameLayout) fragmentView;

        textView = new TextView(context);
        textView.setPadding(AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(10));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setBackgroundColor(Theme.getColor("chat_topPanelBackground"));
        CharSequence text;
        if (hasMediaContent()) {
            // Media without a caption shows an empty page.
            text = message.caption != null ? message.caption.toString() : "";
        } else {
            text = message.messageText;
        }
        // The spannable buffer keeps the message's spans. The calls that follow make the text
        // selectable and movable by arrow keys but not editable, because the key listener is null.
        textView.setText(text, TextView.BufferType.SPANNABLE);
        textView.setKeyListener(null);
        textView.setMovementMethod(ArrowKeyMovementMethod.getInstance());
        textView.setTextIsSelectable(true);
        textView.setGravity(Gravity.TOP);
        // Order matters here: the later setFocusableInTouchMode(true) call makes the view
        // focusable again, so moving this line below that call would change the result.
        textView.setFocusable(false);
        textView.setClickable(true);
        textView.setLongClickable(true);
        textView.setFocusableInTouchMode(true);
        textView.setTextColor(Theme.getColor("chat_messageTextIn"));
        textView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // -1 is Android's MATCH_PARENT value, so the text view fills the whole frame.
        frameLayout.addView(textView, LayoutHelper.createFrame(-1, -1));

        return fragmentView;
    }
}
