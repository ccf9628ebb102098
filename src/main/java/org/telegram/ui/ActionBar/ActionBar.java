/*
 * Horizontal bar built in code. The title takes all the spare width, a back button is put at the
 * far left on first request, and a menu is appended on first request. Every click goes through
 * onItemClick, which forwards the id to the one registered listener.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;

/**
 * A screen's top bar: back button, title and menu. Its buttons report their ids to the
 * ActionBarMenuOnItemClick; the back button's id is -1.
 */
public class ActionBar extends LinearLayout {

    public interface ActionBarMenuOnItemClick {
        void onItemClick(int id);
    }

    ActionBarMenuOnItemClick actionBarMenuOnItemClick;
    private ImageView backButton;
    private final TextView titleView;
    private ActionBarMenu menu;
    private boolean allowOverlayTitle;

    public ActionBar(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        // The minimum height is 56 dp, which is 168 px at density 3.
        setMinimumHeight(AndroidUtilities.dp(56));
        titleView = new TextView(context);
        titleView.setTextSize(20);
        titleView.setPadding(AndroidUtilities.dp(16), 0, AndroidUtilities.dp(16), 0);
        // A width of zero with weight 1 lets the title fill whatever the back button and menu
        // leave.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    public void setBackButtonImage(int resource) {
        // Created once; later calls only change the image, so a second back button is never added.
        if (backButton == null) {
            backButton = new ImageView(getContext());
            backButton.setOnClickListener(v -> onItemClick(-1));
            // Index 0 keeps the back button left of the title, even if the menu was added first.
            addView(backButton, 0);
        }
        backButton.setImageResource(resource);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public void setAllowOverlayTitle(boolean value) {
        allowOverlayTitle = value;
    }

    public void setActionBarMenuOnItemClick(ActionBarMenuOnItemClick listener) {
        actionBarMenuOnItemClick = listener;
    }

    /**
     * The bar's menu, made on the first call.
     */
    public ActionBarMenu createMenu() {
        if (menu == null) {
            menu = new ActionBarMenu(getContext(), this);
            // Appended after the title, so menu items sit at the right end.
            addView(menu);
        }
        return menu;
    }

    void onItemClick(int id) {
        // Clicks that arrive before a listener is set are dropped.
        if (actionBarMenuOnItemClick != null) {
            actionBarMenuOnItemClick.onItemClick(id);
        }
    }
}
