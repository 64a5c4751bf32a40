package dorroLor.beatbox.media.flash;

import android.app.IntentService;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

/** Keeps the Firebase token in the settings, where remote actions are matched against it. */
public class MyFireBaseIntentService extends IntentService {

    public MyFireBaseIntentService() {
        super("MyFireBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = FirebaseInstanceId.getInstance().getToken();
        if (token == null) return;
        SharedPreferences prefs = BoomService.sharedMediaPrefs != null ? BoomService.sharedMediaPrefs : new JsonPreferences(this);
        prefs.edit().putString("firebase_token", token).apply();
    }
}
