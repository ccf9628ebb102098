/*
 * Screen that shows the bundle's name in a large, centred font from fonts/rmedium.ttf, under an
 * action bar with a back button. createView relies on ActionBarLayout having created actionBar
 * before it calls createView.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;

/**
 * Shows the name handed to it under the "name" key.
 */
public class ProfileMakerFragment extends BaseFragment {
    private final Bundle args;

    /**
     * Only args is kept; parentFragment is not stored.
     */
    public ProfileMakerFragment(Bundle args, BaseFragment parentFragment) {
        this.args = args;
    }

    @Override
    public View createView(Context context) {
        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ProfileMaker", R.string.ProfileMaker));
        actionBar.setActionBarMenuOnItemClick(id -> {
            // ActionBar sends -1 for its back button, so pressing back removes this fragment from
            // the layout's stack.
            if (id == -1) {
                finishFragment();
            }
        });

        TextView nameView = new TextView(context);
        nameView.setTextSize(24);
        nameView.setGravity(Gravity.CENTER);
        nameView.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        nameView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        // If the bundle has no "name" key, getString returns null and the view shows no text.
        nameView.setText(args.getString("name"));
        // Once this is set, ActionBarLayout sees a non-null view and does not call createView
        // again.
        fragmentView = nameView;
        return fragmentView;
    }
}
