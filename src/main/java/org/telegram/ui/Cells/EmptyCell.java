/*
 * A plain View that adds nothing to android.view.View.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

/**
 * An empty row.
 */
public class EmptyCell extends View {
    public EmptyCell(Context context) {
        super(context);
    }
}
