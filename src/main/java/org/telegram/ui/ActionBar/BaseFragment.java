/*
 * Base for screens that build their view once. The presenting layout supplies parentLayout and
 * actionBar, and presentFragment and finishFragment need parentLayout to be non-null.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.view.View;

import org.telegram.messenger.UserConfig;

/**
 * A screen shown by an ActionBarLayout, under its own ActionBar.
 */
public abstract class BaseFragment {
    public ActionBar actionBar;
    public View fragmentView;
    public ActionBarLayout parentLayout;
    /**
     * Captured when the fragment is constructed, so later changes to selectedAccount do not affect
     * it.
     */
    protected int currentAccount = UserConfig.selectedAccount;

    /**
     * Builds the screen's view below actionBar, which the layout has made; sets fragmentView.
     */
    public abstract View createView(Context context);

    public void presentFragment(BaseFragment fragment, boolean removeLast) {
        parentLayout.presentFragment(fragment, removeLast);
    }

    public void finishFragment() {
        parentLayout.removeFragment(this);
    }
}
