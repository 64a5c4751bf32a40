/*
 * Gives app-compat screens the framework preference API: a lazily built PreferenceManager, and
 * binding of a PreferenceScreen to the layout's android.R.id.list ListView.
 */
package dorroLor.beatbox.media.flash;

import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

/**
 * Base of screens that show a preference list inside an app-compat activity (About): it gives
 * them the preference manager and shows a preference screen in the activity's list.
 */
public class BaseActivity extends AppCompatActivity {

	private PreferenceManager preferenceManager;

	public PreferenceManager getPreferenceManager() {
		// Built on first use and then reused, so every caller shares one manager.
		if (preferenceManager == null)
			preferenceManager = new PreferenceManager(this, 100);
		return preferenceManager;
	}

	public void setPreferenceScreen(PreferenceScreen screen) {
		ListView list = (ListView) findViewById(android.R.id.list);
		// Nothing happens without a screen or without that list in the layout.
		if (screen != null && list != null)
			screen.bind(list);
	}
}
