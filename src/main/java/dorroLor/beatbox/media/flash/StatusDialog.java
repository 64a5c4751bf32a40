/*
 * Wraps a themed Dialog around a status TextView that callers must assign to statusText before
 * use; isBusy and isLocked are public flags for callers.
 */
package dorroLor.beatbox.media.flash;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

public class StatusDialog extends Dialog {

    public TextView statusText; public boolean isBusy = false; public boolean isLocked = false;

    public StatusDialog(Context context, int theme) {
        super(context, theme);
        isBusy = false; isLocked = false;
    }

    public void dismissAndClear(){
        try{
            // If statusText is unset, dismiss has already run before the resulting exception is
            // printed.
            dismiss();
            statusText.setText("");
        } catch (Exception e){ e.printStackTrace();}
    }

    public void showText(String text){
        try{  statusText.setText(text); }
        catch (Exception e){e.printStackTrace();}

    }

}
