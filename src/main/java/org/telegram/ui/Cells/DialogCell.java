/*
 * A TextView row padded 16dp left and right and 8dp top and bottom. setDialog only copies the
 * message's messageText into the view.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.MessageObject;

/**
 * A dialog row showing a message's text.
 */
public class DialogCell extends TextView {
    public boolean h0;

    /**
     * needCheck and forceThreeLines are accepted but never read.
     */
    public DialogCell(Context context, boolean needCheck, boolean forceThreeLines) {
        super(context);
        setPadding(AndroidUtilities.dp(16), AndroidUtilities.dp(8), AndroidUtilities.dp(16), AndroidUtilities.dp(8));
    }

    public void setDialog(long dialogId, MessageObject messageObject, int date, boolean useMe) {
        // dialogId, date and useMe are ignored, and a null messageObject throws here.
        setText(messageObject.messageText);
    }
}
