/*
 * Opens the equalizer activity with the "Filters" layout and drives its bands through their
 * seek-bar listeners and its options menu. It checks the levels that land in two preference
 * stores: GraphicEQ_Options.eqPrefs for band strings and BoomService.sharedMediaPrefs for the
 * chosen preset id. The @Before step points the service's preferences at the app default and nulls
 * eqPrefs, so each test starts at preamp 10 and every band at 60. menu waits for the activity's
 * options menu, presetId looks up a title in the submenu of item 1000, and moveBand sets a bar and
 * calls its listener.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.audiofx.Virtualizer;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.widget.SeekBar;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import dorroLor.beatbox.media.flash.BoomService;

@RunWith(PlayerTestRunner.class)
public class GraphicEQ_OptionsTest {

    private Host host;
    private GraphicEQ_Options eq;

    @Before
    public void openFromPlayer() {
        // the preference files of the running service, fresh for each test
        BoomService.sharedMediaPrefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        GraphicEQ_Options.eqPrefs = null;
        host = new Host();
        Intent intent = new Intent(host.app, GraphicEQ_Options.class);
        intent.putExtra("LayoutType", "Filters");
        eq = (GraphicEQ_Options) host.start(intent);
    }

    private Menu menu() {
        // The options menu exists only after the host has run, so this polls for up to 3 s instead
        // of reading it at once.
        assertTrue(host.runUntil(() -> shadowOf(eq).getOptionsMenu() != null, 3000));
        return shadowOf(eq).getOptionsMenu();
    }

    private int presetId(Menu menu, String title) {
        // A title that is absent fails the test. That is why looking up "Flat" in the first test
        // still checks the preset list.
        Menu presets = menu.findItem(1000).getSubMenu();
        for (int i = 0; i < presets.size(); i++) {
            if (presets.getItem(i).getTitle().toString().equals(title)) {
                return presets.getItem(i).getItemId();
            }
        }
        throw new AssertionError("no preset " + title);
    }

    private void moveBand(SeekBar bar, int level) {
        bar.setProgress(level);
        // The listener is called directly with fromUser true, as for a drag, so the level goes
        // through the user-change path that saves it.
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, level, true);
    }

    @Test
    public void opensWithBandsAndPresets() {
        assertEquals(GraphicEQ_Options.class, host.top().getClass());
        assertEquals(10, eq.preampBar.getProgress());
        assertEquals(60, eq.eqBar1.getProgress());
        assertEquals(60, eq.eqBar10.getProgress());
        presetId(menu(), "Flat");
    }

    @Test
    public void bandChangeSavesTheLevel() {
        moveBand(eq.eqBar3, 84);
        moveBand(eq.preampBar, 14);
        // Levels are stored as strings, e.g. bar 3 at 84 saves "84" under eq_bar3_value.
        assertEquals("84", GraphicEQ_Options.eqPrefs.getString("eq_bar3_value", null));
        assertEquals("14", GraphicEQ_Options.eqPrefs.getString("preamp_value", null));
    }

    @Test
    public void choosingAPresetSetsAllBands() {
        Menu menu = menu();
        int bassBoost = presetId(menu, "Bass Boost");
        assertTrue(menu.performIdentifierAction(bassBoost, 0));
        // Bass Boost sets bar 1 to 90 and bar 3 to 75, and leaves bar 10 at the flat 60. Its menu
        // id is saved as the current preset.
        assertEquals(90, eq.eqBar1.getProgress());
        assertEquals(75, eq.eqBar3.getProgress());
        assertEquals(60, eq.eqBar10.getProgress());
        assertEquals("90", GraphicEQ_Options.eqPrefs.getString("eq_bar1_value", null));
        assertEquals(bassBoost, BoomService.sharedMediaPrefs.getInt("eq_current_preset_id", -1));

        // a saved preset comes back unshifted
        moveBand(eq.eqBar5, 100);
        // Bar 5 is moved to 100 before saving "Mine". Flat then resets bar 5 to 60, and Mine
        // restores both that 100 and the 90 on bar 1, so the saved preset holds every band as it
        // stood.
        eq.savePreset("Mine");
        host.run(100);
        // menu() is fetched again after each action, so each lookup sees the menu as it stands
        // after the save.
        menu = menu();
        assertTrue(menu.performIdentifierAction(presetId(menu, "Flat"), 0));
        assertEquals(60, eq.eqBar5.getProgress());
        menu = menu();
        assertTrue(menu.performIdentifierAction(presetId(menu, "Mine"), 0));
        assertEquals(100, eq.eqBar5.getProgress());
        assertEquals(90, eq.eqBar1.getProgress());
    }

    @Test
    public void resetRestoresTheDefaults() {
        moveBand(eq.preampBar, 18);
        moveBand(eq.eqBar7, 110);
        Menu menu = menu();
        // the settings items answer once their icons are drawn
        assertTrue(host.runUntil(() -> menu.findItem(1006).getIcon() != null, 5000));
        // The reset lands later than the click, so the bars are polled until the preamp is back to
        // 10 and bar 7 to 60.
        menu.performIdentifierAction(5, 0);
        assertTrue(host.runUntil(() -> eq.eqBar7.getProgress() == 60 && eq.preampBar.getProgress() == 10, 5000));
        assertEquals("60", GraphicEQ_Options.eqPrefs.getString("eq_bar7_value", null));
        assertEquals("10", GraphicEQ_Options.eqPrefs.getString("preamp_value", null));
    }

    @Test
    public void aStereoModeSwitchesTheEngineEffectOn() throws Exception {
        // An audio source is set up in the service before the menu item is performed, giving the
        // engine an effect to switch.
        BoomService.InitAudio("song.wav", false);
        assertTrue(menu().performIdentifierAction(1005, 0));
        // the engine keeps its effect to itself
        Field engineEffect = BoomService.class.getDeclaredField("virtualizer");
        engineEffect.setAccessible(true);
        Virtualizer virtualizer = (Virtualizer) engineEffect.get(null);
        assertTrue(virtualizer.getEnabled());
        assertEquals(400, virtualizer.getRoundedStrength());
    }
}
