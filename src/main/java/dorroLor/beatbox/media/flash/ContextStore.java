package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The application context kept from the first media-button broadcast, for code that runs before any screen.
 */
public class ContextStore extends ContextWrapper {

    public ContextStore(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
