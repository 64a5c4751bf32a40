package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A preference row of the About screen: a click opens its dialog (title and summary), which the
 * row's click listener can reach through getDialog().
 */
public class DialogPreference extends android.preference.DialogPreference {

    public DialogPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
