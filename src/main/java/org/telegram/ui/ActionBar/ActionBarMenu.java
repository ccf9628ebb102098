/*
 * Adds icon buttons that report their id through the owning ActionBar, so menu items and the back
 * button share one listener.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * The action bar's row of item buttons.
 */
public class ActionBarMenu extends LinearLayout {
    private final ActionBar parentActionBar;

    public ActionBarMenu(Context context, ActionBar actionBar) {
        super(context);
        parentActionBar = actionBar;
    }

    public ImageView addItem(final int id, int icon) {
        ImageView item = new ImageView(getContext());
        item.setImageResource(icon);
        // The id is captured per item, so clicks on a button made by addItem(1, icon) deliver 1.
        item.setOnClickListener(v -> parentActionBar.onItemClick(id));
        addView(item);
        return item;
    }
}
