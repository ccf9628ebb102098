/*
 * Feeds a RecyclerView with message search results held by MediaDataController for one account,
 * showing each result as a DialogCell. The list starts empty, so nothing shows until
 * notifyDataSetChanged is called. That call pulls the current found messages and then redraws.
 * getItemCount, getItem and binding all read that same list.
 */
package org.telegram.messenger.misc;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import androidx.recyclerview.widget.RecyclerView;

import org.telegram.messenger.MediaDataController;
import org.telegram.messenger.MessageObject;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.Cells.DialogCell;
import org.telegram.ui.Cells.EmptyCell;
import org.telegram.ui.Components.RecyclerListView;

public class FoundMessagesAdapter extends RecyclerListView.SelectionAdapter {

    private Context context;
    /**
     * Captured once at construction, so results keep coming from this account even if the selected
     * account changes later.
     */
    private int accountId;
    private ArrayList<MessageObject> messages;

    public FoundMessagesAdapter(Context context) {
        messages = new ArrayList<>();
        accountId = UserConfig.selectedAccount;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    @Override
    public long getItemId(int i) {
        // Uses the position as the id, so an id is not tied to a message and shifts when the list
        // changes.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < messages.size()) {
            return 0;
        }
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case 0:
                view = new DialogCell(context, false, true);
                break;
            case 1:
                view = new EmptyCell(context);
                break;
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
        return new RecyclerListView.Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (holder.getItemViewType()) {
            case 0:
                DialogCell cell = (DialogCell) holder.itemView;
                cell.h0 = true;
                MessageObject messageObject = (MessageObject) getItem(position);
                // The message's own date is passed as the time shown for the row.
                cell.setDialog(messageObject.getDialogId(), messageObject, messageObject.messageOwner.date, true);
                break;
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // The list is swapped before calling super so that the redraw sees the new size and items.
        this.messages = MediaDataController.getInstance(accountId).getFoundMessageObjects();
        super.notifyDataSetChanged();
    }

    @Override
    public boolean isEnabled(RecyclerView.ViewHolder holder) {
        // Only message rows, view type 0, are reported as enabled.
        return holder.getItemViewType() == 0;
    }

    public Object getItem(int index) {
        if (index < 0 || index >= messages.size()) {
            return null;
        }
        return messages.get(index);
    }
}
