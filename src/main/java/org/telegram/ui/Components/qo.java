package org.telegram.ui.Components;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The app's list view.
 */
public class qo extends RecyclerView {

    public qo(Context context) {
        super(context);
    }

    /**
     * An adapter whose rows say, through e, whether they can be selected.
     */
    public abstract static class p extends RecyclerView.Adapter {
        public abstract boolean e(RecyclerView.ViewHolder holder);
    }

    public static class g extends RecyclerView.ViewHolder {
        public g(View itemView) {
            super(itemView);
        }
    }
}
