package org.telegram.ui.Cells;

import android.content.Context;
import android.view.View;

/**
 * An empty row.
 */
public class e2 extends View {
    public e2(Context context) {
        super(context);
    }
}
