/*
 * A dialog whose close() simply dismisses it, giving the screens one call to shut any open menu.
 */
package menu;

import android.app.Dialog;
import android.content.Context;

/**
 * A context menu shown as a dialog; the screens close every open one before they clear their menu lists.
 */
public class ContextMenu extends Dialog {

    public ContextMenu(Context context) {
        super(context);
    }

    public void close() {
        dismiss();
    }
}
