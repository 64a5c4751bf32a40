/*
 * Keeps eleven slider levels, the preamp plus ten bands, as strings in the "eq_prefs"
 * SharedPreferences, and passes them to BoomService.setEQParams whenever a user drag changes one
 * while the equalizer toggle is on. Each preset is its own SharedPreferences file named after it,
 * and the names are kept as one newline-joined string under "eq_presets". The options menu
 * rebuilds the preset list from that string, giving each item the id 100 plus its index. The
 * selected preset's id and name live in BoomService.sharedMediaPrefs, which the menu reads inside
 * a try.
 */
package com.white.player.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;

import com.white.player.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * The graphic equalizer: preamp and ten band sliders, the presets, the effect modes and the settings submenu.
 */
public class GraphicEQ_Options extends AppCompatActivity implements SeekBar.OnSeekBarChangeListener {

    /**
     * These names are also the file names of the presets' SharedPreferences and, in this order,
     * the first preset list entries; row p of BUILT_IN_LEVELS belongs to name p.
     */
    private static final String[] BUILT_IN_PRESETS = {"Flat", "Bass Boost", "Treble Boost", "Rock", "Pop", "Jazz", "Classical", "Vocal"};
    // Slider levels (60 is flat); built-in presets store them 30 lower, as the preset loader adds 30 back.
    private static final int[][] BUILT_IN_LEVELS = {
            {60, 60, 60, 60, 60, 60, 60, 60, 60, 60},
            {90, 84, 75, 66, 60, 60, 60, 60, 60, 60},
            {60, 60, 60, 60, 60, 66, 75, 84, 90, 90},
            {84, 75, 66, 54, 50, 54, 66, 75, 84, 84},
            {54, 60, 70, 78, 80, 78, 70, 60, 54, 54},
            {72, 66, 60, 66, 54, 54, 60, 66, 72, 75},
            {75, 72, 66, 60, 60, 60, 54, 54, 60, 66},
            {50, 54, 60, 72, 80, 80, 75, 66, 60, 54}};
    // Preset menu item ids are this plus the preset's place in the list.
    private static final int PRESET_ID_BASE = 100;

    /**
     * Static, so every instance shares it and it is opened only on the first onCreate in the
     * process.
     */
    static SharedPreferences eqPrefs;

    Context activityContext;
    Handler messageContext;
    SeekBar preampBar, eqBar1, eqBar2, eqBar3, eqBar4, eqBar5, eqBar6, eqBar7, eqBar8, eqBar9, eqBar10;
    /**
     * -1 means no preset is selected; otherwise the value is 100 plus the preset's index in the
     * list.
     */
    int currentPresetId = -1;
    MenuItem checkedPresetItem;
    MenuItem checkedModeItem;
    View presetsMenuView;
    /**
     * Index 0 is the preamp and index n is band n, which is how the preference keys are built from
     * a position.
     */
    private SeekBar[] bars;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext = this;
        messageContext = new UiHelper.UiHandler();
        // Marks a UI screen as visible for BoomService; onResume sets the flag again and onStop
        // clears it.
        BoomService.isUiActivity_Visible = true;
        try {
            UiHelper.activityRef = new WeakReference<Activity>(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eqPrefs == null)
            eqPrefs = getSharedPreferences("eq_prefs", 0);
        // Seeds the built-in presets only when the key is absent; an empty stored string still
        // counts as present, so deleting every preset does not bring the built-ins back.
        if (!eqPrefs.contains("eq_presets"))
            addBuiltInPresets();

        // The layout is named after the requested LayoutType (the player asks for "Filters").
        String layoutType = getIntent().getStringExtra("LayoutType");
        // For example, LayoutType "Filters" resolves the layout "graphic_eq_filters", the same one
        // used when no type is given.
        setContentView(getResources().getIdentifier("graphic_eq_" + (layoutType == null ? "filters" : layoutType.toLowerCase()), "layout", getPackageName()));
        setTitle(R.string.preferences__text_label__graphic_equalizer);
        preampBar = (SeekBar) findViewById(R.id.preampBar);
        eqBar1 = (SeekBar) findViewById(R.id.eqBar1);
        eqBar2 = (SeekBar) findViewById(R.id.eqBar2);
        eqBar3 = (SeekBar) findViewById(R.id.eqBar3);
        eqBar4 = (SeekBar) findViewById(R.id.eqBar4);
        eqBar5 = (SeekBar) findViewById(R.id.eqBar5);
        eqBar6 = (SeekBar) findViewById(R.id.eqBar6);
        eqBar7 = (SeekBar) findViewById(R.id.eqBar7);
        eqBar8 = (SeekBar) findViewById(R.id.eqBar8);
        eqBar9 = (SeekBar) findViewById(R.id.eqBar9);
        eqBar10 = (SeekBar) findViewById(R.id.eqBar10);
        bars = new SeekBar[]{preampBar, eqBar1, eqBar2, eqBar3, eqBar4, eqBar5, eqBar6, eqBar7, eqBar8, eqBar9, eqBar10};
        // The sliders are filled before the listeners are attached, and progress set from code
        // reports fromUser false, so loading neither writes back nor resends levels.
        refreshSliders();
        for (SeekBar bar : bars)
            bar.setOnSeekBarChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        BoomService.isUiActivity_Visible = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        BoomService.isUiActivity_Visible = false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            int selectedPresetId = -1;
            try {
                // If the shared media preferences are missing, the exception leaves -1 and no
                // preset is checked.
                selectedPresetId = BoomService.sharedMediaPrefs.getInt("eq_current_preset_id", -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared because the menu is rebuilt from scratch after every invalidateOptionsMenu.
            checkedPresetItem = null;
            final SubMenu presetsMenu = menu.addSubMenu(0, 1000, 0, getString(R.string.graphic_eq__menu__presets));
            MenuItemCompat.setShowAsAction(presetsMenu.getItem(), 2);
            List<String> names = presetNames();
            for (int i = 0; i < names.size(); i++) {
                // The id is 100 plus the index, so a saved id of 102 checks the third name;
                // because ids follow list order, removing a name shifts every later preset's id
                // down by one.
                MenuItem presetItem = presetsMenu.add(1, PRESET_ID_BASE + i, i, names.get(i));
                presetItem.setOnMenuItemClickListener(new GraphicEQ_Options$12(this, presetItem));
                if (presetItem.getItemId() == selectedPresetId) {
                    presetItem.setCheckable(true);
                    presetItem.setChecked(true);
                    checkedPresetItem = presetItem;
                    currentPresetId = selectedPresetId;
                }
            }
            // Save and Delete are in group 2 and are ordered after the last preset.
            presetsMenu.add(2, 1001, names.size(), getString(R.string.graphic_eq__menu__save_preset)).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {
                    showSavePresetDialog();
                    return true;
                }
            });
            presetsMenu.add(2, 1002, names.size() + 1, getString(R.string.graphic_eq__menu__delete_preset)).setOnMenuItemClickListener(new GraphicEQ_Options$11(this, presetsMenu));
            // The header's view exists only once the action bar has been laid out.
            new Handler().postDelayed(new GraphicEQ_Options$9(this, presetsMenu), 2000);

            SubMenu modesMenu = menu.addSubMenu(0, 1003, 1, getString(R.string.graphic_eq__menu__mode));
            MenuItemCompat.setShowAsAction(modesMenu.getItem(), 2);
            modesMenu.getItem().setOnMenuItemClickListener(new GraphicEQ_Options$13(this));
            MenuItem widthItem = modesMenu.add(0, 1004, 0, getString(R.string.graphic_eq__menu__stereo_width));
            MenuItem angleItem = modesMenu.add(0, 1005, 1, getString(R.string.graphic_eq__menu__stereo_angle));
            widthItem.setOnMenuItemClickListener(new GraphicEQ_Options$14(this));
            angleItem.setOnMenuItemClickListener(new GraphicEQ_Options$15(this));
            // A missing "effects_type" reads as 1, so Width is checked by default; any other value
            // checks Angle.
            checkedModeItem = eqPrefs.getInt("effects_type", 1) == 1 ? widthItem : angleItem;
            checkedModeItem.setCheckable(true);
            checkedModeItem.setChecked(true);

            // Ids 0, 2, 5 and 6 are what the settings handler answers to.
            SubMenu settingsMenu = menu.addSubMenu(0, 1006, 2, getString(R.string.media_player_ui__actionbar__menu____options_));
            MenuItemCompat.setShowAsAction(settingsMenu.getItem(), 2);
            settingsMenu.add(0, 0, 0, getString(R.string.preferences__text_label__graphic_equalizer));
            settingsMenu.add(0, 2, 1, getString(R.string.graphic_eq__menu__advanced_filters));
            settingsMenu.add(0, 5, 2, getString(R.string.graphic_eq__menu__reset));
            settingsMenu.add(0, 6, 3, getString(R.string.media_player_ui__actionbar__menu___settings));
            // The icon task gets 1.5 times the action bar icon size and the size itself (a 48 px
            // size passes 72.0 and 48), one icon name per settings entry in menu order, and a
            // bitmap array sized to the four entries.
            int iconSize = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size);
            new GraphicEQ_Options$16(this, new BitmapFactory.Options(), iconSize * 1.5f, iconSize, settingsMenu,
                    new String[]{"fa_power_off", "fa_sliders", "ftel_icon_back", "fa_cog"}, new Bitmap[settingsMenu.size()]).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failure while building is printed, and the superclass result is still returned with
        // whatever items were added.
        return super.onCreateOptionsMenu(menu);
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Progress set from code, as in refreshSliders, arrives with fromUser false and is ignored
        // here.
        if (!fromUser)
            return;
        // The slider's position in bars picks the key: index 0 writes "preamp_value" and index 4
        // writes "eq_bar4_value"; the level is stored as a decimal string such as "72".
        int band = Arrays.asList(bars).indexOf(seekBar);
        eqPrefs.edit().putString(band == 0 ? "preamp_value" : "eq_bar" + band + "_value", "" + progress).apply();
        // While the toggle is off, levels are only saved; showPrimaryOption sends them once it is
        // switched on.
        if (eqPrefs.getBoolean("toggle_graphic_eq", false))
            sendLevels();
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    /** Sets the sliders from the saved levels (preamp 10 and 60 per band when none are saved). */
    void refreshSliders() {
        // The stored strings go through Integer.parseInt, so a non-numeric value throws here.
        preampBar.setProgress(Integer.parseInt(eqPrefs.getString("preamp_value", "10")));
        for (int i = 1; i < bars.length; i++)
            bars[i].setProgress(Integer.parseInt(eqPrefs.getString("eq_bar" + i + "_value", "60")));
    }

    /**
     * Mode 1 gives the stereo effects width and virtualizer, mode 2 the angle. Choosing one switches it on in the
     * engine with 4.0 (what the Reset hands it) and saves that value, which the Reset clears.
     */
    void selectMode(int mode) {
        SharedPreferences.Editor editor = eqPrefs.edit().putInt("effects_type", mode);
        if (mode == 1)
            editor.putString("stereo_width", "4.0").putString("stereo_virt", "4.0");
        else
            editor.putString("stereo_angle", "4.0");
        editor.apply();
        // The engine gets the same 4.0 that was just saved; apply writes the preferences in the
        // background.
        BoomService.toggleEffects(mode, 4.0);
    }

    /** Switches the graphic equalizer on or off; off hands the engine the flat levels. */
    void showPrimaryOption() {
        new AlertDialog.Builder(this).setTitle(R.string.preferences__text_label__graphic_equalizer)
                .setMultiChoiceItems(new CharSequence[]{getString(R.string.graphic_eq__menu__enabled)},
                        new boolean[]{eqPrefs.getBoolean("toggle_graphic_eq", false)}, new DialogInterface.OnMultiChoiceClickListener() {
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                // Saved before the engine call, so later drags see the new toggle
                                // state in onProgressChanged.
                                eqPrefs.edit().putBoolean("toggle_graphic_eq", isChecked).apply();
                                if (isChecked)
                                    sendLevels();
                                else
                                    BoomService.setEQParams(10, 60, 60, 60, 60, 60, 60, 60, 60, 60, 60);
                            }
                        }).show();
    }

    void deletePreset(String title) {
        List<String> names = presetNames();
        // Removes the first matching name; an unknown title leaves the list as it is, but the file
        // of that name is still cleared.
        names.remove(title);
        storePresetNames(names);
        getSharedPreferences(title, 0).edit().clear().apply();
        // Clears the saved selection whether or not the deleted preset was the selected one.
        BoomService.sharedMediaPrefs.edit().putInt("eq_current_preset_id", -1).remove("eq_current_preset").apply();
        currentPresetId = -1;
        checkedPresetItem = null;
        // Rebuilds the menu so the item ids are recounted from the shortened list.
        invalidateOptionsMenu();
    }

    private void showSavePresetDialog() {
        final EditText presetName = new EditText(this);
        presetName.setSingleLine();
        presetName.setHint(R.string.graphic_eq__dialog__preset_name);
        new AlertDialog.Builder(this).setTitle(R.string.graphic_eq__menu__save_preset).setView(presetName)
                .setPositiveButton(R.string.graphic_eq__dialog__save, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Trimmed, so a blank name reaches savePreset as empty and is dropped.
                            savePreset(presetName.getText().toString().trim());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).setNegativeButton(R.string.activity__dialog__cancel, null).show();
    }

    /** Saves the sliders as a custom preset (kept unshifted) and makes it the active one. */
    void savePreset(String title) {
        if (title.length() == 0)
            return;
        // clear() runs first so keys from an earlier preset of the same name do not survive; the
        // flag marks the preset as custom, and built-in files lack it.
        SharedPreferences.Editor preset = getSharedPreferences(title, 0).edit().clear().putBoolean("is_custom_preset", true);
        preset.putString("preamp_value", "" + preampBar.getProgress());
        for (int i = 1; i < bars.length; i++)
            preset.putString("eq_bar" + i + "_value", "" + bars[i].getProgress());
        preset.apply();
        List<String> names = presetNames();
        // Saving under an existing name keeps its place; a new name goes last, so after the eight
        // built-ins it becomes index 8 with id 108.
        if (!names.contains(title)) {
            names.add(title);
            storePresetNames(names);
        }
        currentPresetId = PRESET_ID_BASE + names.indexOf(title);
        BoomService.sharedMediaPrefs.edit().putInt("eq_current_preset_id", currentPresetId).putString("eq_current_preset", title).apply();
        invalidateOptionsMenu();
    }

    private void sendLevels() {
        // The argument order, preamp and then bands 1 to 10, matches the order of bars.
        BoomService.setEQParams(preampBar.getProgress(), eqBar1.getProgress(), eqBar2.getProgress(), eqBar3.getProgress(), eqBar4.getProgress(), eqBar5.getProgress(),
                eqBar6.getProgress(), eqBar7.getProgress(), eqBar8.getProgress(), eqBar9.getProgress(), eqBar10.getProgress());
    }

    private void addBuiltInPresets() {
        for (int p = 0; p < BUILT_IN_PRESETS.length; p++) {
            SharedPreferences.Editor preset = getSharedPreferences(BUILT_IN_PRESETS[p], 0).edit().clear();
            for (int i = 0; i < 10; i++)
                preset.putString("eq_bar" + (i + 1) + "_value", "" + (BUILT_IN_LEVELS[p][i] - 30));
            preset.apply();
        }
        storePresetNames(new ArrayList<>(Arrays.asList(BUILT_IN_PRESETS)));
    }

    private List<String> presetNames() {
        String names = eqPrefs.getString("eq_presets", "");
        // An empty string gives an empty list rather than one blank name, and the result is a
        // mutable copy, so callers may add and remove names.
        return names.length() == 0 ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(names.split("\n")));
    }

    private void storePresetNames(List<String> names) {
        // The newline is the separator that presetNames splits on.
        eqPrefs.edit().putString("eq_presets", TextUtils.join("\n", names)).apply();
    }
}
