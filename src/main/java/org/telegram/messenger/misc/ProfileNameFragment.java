/*
 * Shows a screen where the user enters a name for the profile maker, prefilled from the current
 * account's first and last name. Tapping the done menu item puts the typed text into a Bundle
 * under "name" and opens ProfileMakerFragment with it and this fragment. The back action closes
 * this fragment. The prefilled text is wiped on the first tap into the field so the user can type
 * over it.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.ActionBar;
import org.telegram.ui.ActionBar.BaseFragment;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class ProfileNameFragment extends BaseFragment {

    private EditText nameEditText;
    /**
     * Static, so every instance shares this menu id; onItemClick compares against it to detect the
     * done button.
     */
    private static int doneItemId = 1;
    /**
     * Reset to true in createView, so a recreated view clears its prefilled name again on the
     * first tap.
     */
    private boolean clearOnFirstClick = true;

    @Override
    public View createView(final Context context) {

        actionBar.setBackButtonImage(R.drawable.ic_ab_back);
        actionBar.setTitle(LocaleController.getString("ProfileMaker", R.string.ProfileMaker));
        actionBar.setAllowOverlayTitle(true);

        actionBar.createMenu().addItem(doneItemId, R.drawable.ic_ab_done);
        actionBar.setActionBarMenuOnItemClick(new ActionBar.ActionBarMenuOnItemClick() {

            @Override
            public void onItemClick(int id) {
                // Id -1 is treated as the back button and closes this fragment.
                if (id == -1) {
                    finishFragment();
                } else if (id == doneItemId) {
                    Bundle args = new Bundle();
                    // Reads the field at the moment of the tap, so it holds what the user typed,
                    // or the prefilled name if the field was never tapped.
                    args.putString("name", nameEditText.getText().toString());
                    ProfileNameFragment.this.presentFragment(new ProfileMakerFragment(args, ProfileNameFragment.this), true);
                }

            }
        });

        FrameLayout mainLayout = new FrameLayout(context);

        TextView t = new TextView(context);
        t.setTextSize(20);
        t.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));
        t.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        t.setText(LocaleController.getString("EnterNameForProfileMaker", R.string.EnterNameForProfileMaker));
        // -2 by -2 is wrap content in both directions; the title sits top-centred with margins of
        // 10 on every side.
        mainLayout.addView(t, LayoutHelper.createFrame(-2, -2, (Gravity.CENTER_HORIZONTAL | Gravity.TOP), 10, 10, 10, 10));

        nameEditText = new EditText(context);
        nameEditText.setTextColor(Theme.getColor("windowBackgroundWhiteBlackText"));

        // Built from the first name then the last name with no separator, skipping null or empty
        // parts: "Ann" and "Lee" give "AnnLee", and neither gives "".
        String defaultName = "";
        if (UserConfig.getInstance(currentAccount).getCurrentUser().firstName != null && UserConfig.getInstance(currentAccount).getCurrentUser().firstName.length() > 0) {
            defaultName += UserConfig.getInstance(currentAccount).getCurrentUser().firstName;
        }

        if (UserConfig.getInstance(currentAccount).getCurrentUser().lastName != null && UserConfig.getInstance(currentAccount).getCurrentUser().lastName.length() > 0) {
            defaultName += UserConfig.getInstance(currentAccount).getCurrentUser().lastName;
        }

        nameEditText.setText(defaultName);
        nameEditText.setTextSize(20);
        clearOnFirstClick = true;
        nameEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the prefilled name is cleared on the first tap only
                if (clearOnFirstClick) {
                    clearOnFirstClick = false;
                    nameEditText.setText("");
                }
            }
        });

        nameEditText.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));


        // Full width (-1) and wrap height (-2), anchored top-left with a top margin of 40 so the
        // field lies below the title.
        mainLayout.addView(nameEditText, LayoutHelper.createFrame(-1, -2, Gravity.TOP | Gravity.LEFT, 5, 40, 5, 0));

        fragmentView = mainLayout;


        return fragmentView;
    }
}
