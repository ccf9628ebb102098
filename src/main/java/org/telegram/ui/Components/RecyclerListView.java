/*
 * A RecyclerView subclass with no behaviour of its own. It also holds an adapter base that makes
 * each adapter state whether a row can be selected, and a concrete ViewHolder.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view.
 */
public class RecyclerListView extends RecyclerView {

    public RecyclerListView(Context context) {
        super(context);
    }

    /**
     * An adapter whose rows say, through isEnabled, whether they can be selected.
     */
    public abstract static class SelectionAdapter extends RecyclerView.Adapter {
        public abstract boolean isEnabled(RecyclerView.ViewHolder holder);
    }

    /**
     * Not abstract, so an adapter can wrap any view without declaring its own holder class.
     */
    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
