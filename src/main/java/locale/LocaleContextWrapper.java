/*
 * Builds a context whose resources use the system's default locale list, then wraps it so callers
 * get resources under that locale.
 */
package locale;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.LocaleList;

/**
 * Wraps a context (the activities pass the application context) so its resources follow the
 * current default locale, even when the wrapped context was set up under an earlier one.
 */
public class LocaleContextWrapper extends ContextWrapper {

    public LocaleContextWrapper(Context base) {
        super(base);
    }

    public static Context wrap(Context context) {
        // The configuration is copied, so the wrapped context's own configuration is left
        // unchanged.
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocales(LocaleList.getDefault());
        return new LocaleContextWrapper(context.createConfigurationContext(config));
    }
}
