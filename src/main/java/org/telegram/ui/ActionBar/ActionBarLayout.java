/*
 * Keeps a back stack as a plain list: presenting pushes a fragment, optionally replacing the top,
 * and removing deletes any fragment. After each change the whole layout is rebuilt from the top
 * fragment. A fragment's ActionBar and view are made the first time it reaches the top and are
 * reused after that.
 */
package org.telegram.ui.ActionBar;

import android.app.Activity;
import android.content.Context;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * A stack of fragments that shows the last one, its ActionBar above its view. Removing the last
 * fragment finishes the activity.
 */
public class ActionBarLayout extends LinearLayout {
    public final ArrayList<BaseFragment> fragmentsStack = new ArrayList<>();

    public ActionBarLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public boolean presentFragment(BaseFragment fragment, boolean removeLast) {
        if (removeLast && !fragmentsStack.isEmpty()) {
            // Replaces the top fragment without finishing the activity, because the new fragment
            // is pushed before the layout is redrawn.
            fragmentsStack.remove(fragmentsStack.size() - 1);
        }
        // Set before showing, so createView and finishFragment can reach this layout.
        fragment.parentLayout = this;
        fragmentsStack.add(fragment);
        showLastFragment();
        return true;
    }

    public void removeFragment(BaseFragment fragment) {
        fragmentsStack.remove(fragment);
        showLastFragment();
    }

    private void showLastFragment() {
        // Detaches the previous fragment's views, which stay in that fragment for reuse.
        removeAllViews();
        if (fragmentsStack.isEmpty()) {
            // Only an Activity context can be finished; with any other context the layout is left
            // empty.
            if (getContext() instanceof Activity) {
                ((Activity) getContext()).finish();
            }
            return;
        }
        BaseFragment fragment = fragmentsStack.get(fragmentsStack.size() - 1);
        // A null fragmentView means the view was never built. createView must set it, or the
        // addView below gets null.
        if (fragment.fragmentView == null) {
            fragment.actionBar = new ActionBar(getContext());
            fragment.createView(getContext());
        }
        addView(fragment.actionBar);
        addView(fragment.fragmentView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }
}
