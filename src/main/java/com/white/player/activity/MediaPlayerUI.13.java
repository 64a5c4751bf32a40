package com.white.player.activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import com.white.player.R;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.UiHelper;
import dorroLor.beatbox.media.flash.AppConstants;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    public static SharedPreferences sharedMediaPrefs;

    public Handler mHandler = null;

    boolean isThemeingMode = false;

    // Builds the theme editing menu (elements and actions) and wires up the click handlers for its items.
    public boolean onCreateThemeModeMenu(Menu menu) {

        // Nothing is added unless theming mode is on. The method still returns true, so the caller
        // treats the menu as handled and shows whatever other items it holds.
        if (isThemeingMode) {

            // One default Options instance is shared by every createIcon call below, so all icons
            // are decoded with the same settings.
            BitmapFactory.Options options = new BitmapFactory.Options();
            int actionIconSize = getResources().getDimensionPixelSize(
                    R.dimen.media_actionbar_icon_size);
            // The glyph text is drawn 1.5 times the icon box size. For example, a 32px icon
            // dimension gives a text size of 48f.
            float textSize = getResources().getDimensionPixelSize(
                    R.dimen.media_actionbar_icon_size) * 1.5f;

            // The elements submenu holds the per-element gradient pickers. The actions submenu
            // holds save, delete, reset and exit commands.
            SubMenu themeMenuA = menu.addSubMenu(
                    getString(R.string.media_player_ui__actionbar__menu___elements));
            SubMenu themeMenuB = menu.addSubMenu(
                    getString(R.string.media_player_ui__actionbar__menu___actions));

            themeMenuA.setIcon(new BitmapDrawable(BitmapUtils.createIcon(UiHelper.getContext(),
                    getString(R.string.ftel_icon_gauge), "ftel_icon_gauge",
                    options, false, true, textSize, actionIconSize, true, false)));
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps this submenu as an action
            // bar icon instead of folding it into the overflow.
            MenuItemCompat.setShowAsAction(themeMenuA.getItem(), 2);

            themeMenuB.setIcon(new BitmapDrawable(BitmapUtils.createIcon(UiHelper.getContext(),
                    getString(R.string.ftel_icon_cog), "ftel_icon_cog",
                    options, false, true, textSize, actionIconSize, true, false)));
            // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, so the actions submenu is also always
            // shown as an icon.
            MenuItemCompat.setShowAsAction(themeMenuB.getItem(), 2);

            // Item id 12 is matched by the elements listener below, which opens the seekbar
            // gradient picker. Changing this id breaks that link.
            MenuItem themeMenuSeekbar = themeMenuA.add(0, 12, 0,
                    getString(R.string.media_player_ui__actionbar__menu___seekbar));
            themeMenuSeekbar.setIcon(new BitmapDrawable(BitmapUtils.createIcon(UiHelper.getContext(),
                    getString(R.string.ftel_icon_progress_0), "ftel_icon_progress_0",
                    options, false, true, textSize, actionIconSize, true, false)));

            // The group 4, id 13 pair puts this entry in the group-4 branch of the elements
            // listener. Only ids 7, 8 and 9 act there, so the entry works through its own child
            // submenus.
            SubMenu spectrumMenu = themeMenuA.addSubMenu(4, 13, 0,
                    getString(R.string.media_player_ui__actionbar__menu___visual_bars));
            spectrumMenu.setIcon(new BitmapDrawable(BitmapUtils.createIcon(
                    UiHelper.getContext(), getString(R.string.ftel_icon_chart_bar),
                    "ftel_icon_chart_bar", options, false, true, textSize, actionIconSize,
                    true, false)));

            // The spectrum child submenus reuse ids 0, 1 and 2, and so do their items. Each one
            // therefore needs its own listener, because one shared id check could not tell them
            // apart.
            SubMenu spectrumLineMenu = spectrumMenu.addSubMenu(0, 0, 0, "Line Effect");
            SubMenu spectrumGradientMenu = spectrumMenu.addSubMenu(1, 1, 0,
                    "Gradient Priority");
            SubMenu spectrumExtrasMenu = spectrumMenu.addSubMenu(2, 2, 0, "Extras");

            // Item id 0 turns the dashed spectrum line off and item id 1 turns it on. The listener
            // reads these ids, not the titles.
            spectrumLineMenu.add(0, 0, 0, "No Effect");
            spectrumLineMenu.add(1, 1, 0, "Dashed Effect");

            // The ids 0, 1 and 2 here are the exact integers stored under
            // "spectrum_gradient_priority". Reordering or renumbering them changes the saved
            // meaning.
            spectrumGradientMenu.add(0, 0, 0, "Top");
            spectrumGradientMenu.add(1, 1, 0, "Center");
            spectrumGradientMenu.add(2, 2, 0, "Bottom");

            // Id 0 stores toggle_album_art_color as false, which means themed color. Id 1 stores
            // true, which means album color.
            spectrumExtrasMenu.add(0, 0, 0, "Use Themed Color");
            spectrumExtrasMenu.add(1, 1, 0, "Use Album Color");

            // The listener is attached per item after all items exist. Items added after this loop
            // would get no handler.
            for (int i = 0; i < spectrumLineMenu.size(); i++) {

                spectrumLineMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                // A preference write failure is logged and false is returned, so
                                // the click is reported as not consumed.
                                try {

                                    // Ids other than 0 and 1 write nothing but still return true,
                                    // which marks the click as consumed.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit()
                                                .putBoolean("toggle_spectrum_dash", false)
                                                .apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit()
                                                .putBoolean("toggle_spectrum_dash", true)
                                                .apply();

                                    }

                                    return true;


                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Every gradient item gets the same listener. It stores the clicked id directly as the
            // priority value.
            for (int i = 0; i < spectrumGradientMenu.size(); i++) {

                spectrumGradientMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // An id outside 0–2 leaves the stored priority unchanged and
                                    // still reports the click as handled.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                0).apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                1).apply();

                                    } else if (item.getItemId() == 2) {

                                        BoomService.sharedMediaPrefs.edit().putInt(
                                                "spectrum_gradient_priority",
                                                2).apply();

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // These listeners only write the preference. Any redraw depends on whoever reads
            // toggle_album_art_color.
            for (int i = 0; i < spectrumExtrasMenu.size(); i++) {

                spectrumExtrasMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // Unknown ids fall through without a write. The click is still
                                    // consumed.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_album_art_color", false).apply();

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_album_art_color", true).apply();

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Declared final so the anonymous listeners below can keep checked states in step
            // after a click.
            final SubMenu discStyleMenu = themeMenuA.addSubMenu(4, 15, 0, "Disc Style");

            discStyleMenu.setIcon(new BitmapDrawable(BitmapUtils.createIcon(
                    UiHelper.getContext(), getString(R.string.ftel_icon_cd),
                    "ftel_icon_cd", options, false, true, textSize, actionIconSize, true, false)));

            // Normal and With Logo sit in different groups, 0 and 1. Their checked states are
            // therefore set by hand as a pair instead of by a single-choice group.
            final MenuItem themeCDstandard = discStyleMenu.add(0, 0, 0, "Normal");
            final MenuItem themeCDlogo = discStyleMenu.add(1, 1, 1, "With Logo");

            // Checkable setup and initial state are guarded together. If it fails, the items still
            // appear, just unchecked, and menu building carries on.
            try {

                themeCDstandard.setCheckable(true);
                themeCDlogo.setCheckable(true);

                // A missing "toggle_cd_style" counts as true, so on first use "With Logo" shows as
                // checked.
                if (!BoomService.sharedMediaPrefs.getBoolean(
                        "toggle_cd_style", true)) {

                    themeCDstandard.setChecked(true);
                    themeCDlogo.setChecked(false);

                } else {

                    themeCDstandard.setChecked(false);
                    themeCDlogo.setChecked(true);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each click writes the preference and flips both checkmarks right away. The menu
            // reflects the choice without being rebuilt.
            for (int i = 0; i < discStyleMenu.size(); i++) {

                discStyleMenu.getItem(i).setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {

                            @Override
                            public boolean onMenuItemClick(MenuItem item) {

                                try {

                                    // Id 0 means the normal disc, stored as false. Both items are
                                    // updated so exactly one stays checked.
                                    if (item.getItemId() == 0) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_cd_style", false).apply();

                                        themeCDstandard.setChecked(true);
                                        themeCDlogo.setChecked(false);

                                    } else if (item.getItemId() == 1) {

                                        BoomService.sharedMediaPrefs.edit().putBoolean(
                                                "toggle_cd_style", true).apply();

                                        themeCDstandard.setChecked(false);
                                        themeCDlogo.setChecked(true);

                                    }

                                    return true;

                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return false;
                                }
                            }
                        });
            }

            // Id 4 in the actions submenu is the exit command. The actions listener clears theming
            // mode when it sees this id.
            themeMenuB.add(0, 4, 0,
                    getString(R.string.media_player_ui__actionbar__menu___exit_themeing_mode))
                    .setIcon(new BitmapDrawable(BitmapUtils.createIcon(UiHelper.getContext(),
                            getString(R.string.ftel_icon_back), "ftel_icon_back",
                            options, false, true, textSize, actionIconSize, true, false)));

            // One listener is attached to every direct item of the elements submenu. It dispatches
            // on item id and, for some ranges, on group id. Nested submenu items are not covered
            // by this loop.
            for (int i = 0; i < themeMenuA.size(); i++) {

                // If attaching a listener fails, the whole method returns false straight away.
                // Items after the failing one are left without handlers and the actions submenu is
                // never wired.
                try {

                    themeMenuA.getItem(i).setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    try {

                                        // Branches are tested in order, so an id test always wins
                                        // over a later group test. For example, an item with id 3
                                        // in group 2 takes the group-2 branch, while id 3 in any
                                        // other group reaches the menu background branch.
                                        if (item.getItemId() == 0) {

                                            // The item title becomes the title of the picker, so
                                            // renaming a menu entry renames the dialog.
                                            String title = item.getTitle().toString();
                                            String keyName = "theme_logo_gradient";
                                            // The current stored value, possibly null, is passed
                                            // with its key. The helper receives both the
                                            // preference name and its starting value as a
                                            // two-element array.
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_logo_gradient", null);

                                            // "rotation" and the two false flags are passed the
                                            // same way for every plain element. Only some
                                            // background-style keys pass true, true.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    false, false);

                                        } else if (item.getItemId() == 1) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_logo_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_logo_background_gradient",
                                                            null);

                                            // This background gradient passes true, true, unlike
                                            // the logo gradient above, so the helper gets a
                                            // different option set for the same key and value
                                            // shape.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getGroupId() == 2) {

                                            if (item.getItemId() == 2) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_text_colored";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_text_colored", null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);

                                            } else if (item.getItemId() == 3) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_text_whites";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_text_whites", null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getItemId() == 3) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_menu_bg_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_menu_bg_gradient", null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    false, false);

                                        } else if (item.getGroupId() == 3) {

                                            if (item.getItemId() == 4) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_colored_icons_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_colored_icons_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);

                                            } else if (item.getItemId() == 5) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_white_icons_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString("theme_white_icons_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getGroupId() == 4) {

                                            if (item.getItemId() == 7) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_display_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_display_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 8) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_bars_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_bars_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 9) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_visual_outline_color";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_outline_color",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        false, false);
                                            }

                                        } else if (item.getItemId() == 10) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_speaker_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_speaker_background_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue}, "rotation",
                                                    true, true);

                                        } else if (item.getItemId() == 11) {

                                            // The key is a variable here because it is read again
                                            // below, both for the length check and for the stored
                                            // value.
                                            String title = item.getTitle().toString();
                                            String keyName = "theme_info_display_gradient";
                                            String[] paramSet;

                                            // Falls back to the visual display gradient when no info display gradient is stored
                                            if (BoomService.sharedMediaPrefs
                                                    .getString(keyName, "").length() < 10) {

                                                // The fallback passes the info display key but the
                                                // visual display value. Saving from the picker
                                                // therefore writes under the info display key while
                                                // starting from the visual display gradient.
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_visual_display_gradient",
                                                                null);

                                                paramSet = new String[]{keyName,
                                                        defaultValue};

                                            } else {

                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(keyName, null);

                                                paramSet = new String[]{keyName,
                                                        defaultValue};
                                            }

                                            // Both branches produce the same two-element layout of
                                            // key then value, so this single call handles either
                                            // case.
                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    paramSet, "rotation",
                                                    false, false);

                                        } else if (item.getItemId() == 12) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_seekbars_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString("theme_seekbars_gradient", null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getGroupId() == 5) {

                                            if (item.getItemId() == 13) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_seekbars_thumb_surface_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_seekbars_thumb_surface_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);

                                            } else if (item.getItemId() == 14) {

                                                String title = item.getTitle().toString();
                                                String keyName = "theme_seekbars_thumb_background_gradient";
                                                String defaultValue = BoomService.sharedMediaPrefs
                                                        .getString(
                                                                "theme_seekbars_thumb_background_gradient",
                                                                null);

                                                UiHelper.applyThemeGradient(
                                                        UiHelper.getContext(), title,
                                                        new String[]{keyName, defaultValue},
                                                        "rotation",
                                                        true, true);
                                            }

                                        } else if (item.getItemId() == 15) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_media_buttons_surface_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_media_buttons_surface_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);

                                        } else if (item.getItemId() == 16) {

                                            String title = item.getTitle().toString();
                                            String keyName = "theme_media_buttons_background_gradient";
                                            String defaultValue = BoomService.sharedMediaPrefs
                                                    .getString(
                                                            "theme_media_buttons_background_gradient",
                                                            null);

                                            UiHelper.applyThemeGradient(
                                                    UiHelper.getContext(), title,
                                                    new String[]{keyName, defaultValue},
                                                    "rotation",
                                                    true, true);
                                        }

                                        // Every path that did not throw reports the click as
                                        // consumed, including ids that match no branch.
                                        return true;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // The action listener is shared by every direct item of the actions submenu and
            // dispatches purely on item id.
            for (int i = 0; i < themeMenuB.size(); i++) {

                try {

                    themeMenuB.getItem(i).setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {

                                @Override
                                public boolean onMenuItemClick(MenuItem item) {

                                    try {

                                        // Id 0 asks for a name and saves the current theme under
                                        // it.
                                        if (item.getItemId() == 0) {

                                            // The dialog's views are looked up by resource name at
                                            // runtime against AppConstants.PACKAGE_NAME. The
                                            // layout made by createEditDialog must contain ids
                                            // named txtEnterText, btnOK, btnCancel and
                                            // dialogParent, or the casts below get null.
                                            final Dialog dialog = UiHelper.createEditDialog(
                                                    getString(
                                                            R.string.activity__dialog__save_theme_),
                                                    "", UiHelper.getContext());

                                            // The text field is captured as final so the worker
                                            // thread can read what the user typed when OK is
                                            // pressed.
                                            final EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            final Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.PACKAGE_NAME));
                                            final Button btnCancel = (Button) dialog
                                                    .findViewById(
                                                            UiHelper.getContext().getResources()
                                                                    .getIdentifier("btnCancel", "id",
                                                                            AppConstants.PACKAGE_NAME));

                                            text.setHint(getString(R.string
                                                    .activity__dialog__enter_a_theme_title_));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // Saving runs on a new thread so the click handler
                                                        // returns at once. The menu is rebuilt from that
                                                        // thread after saveTheme finishes.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    // The name is read at the moment OK is pressed, not
                                                                    // when the dialog opened. An empty field passes an
                                                                    // empty string.
                                                                    UiHelper.saveTheme(
                                                                            UiHelper.getContext(),
                                                                            text.getText().toString());

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // Dismissal sits in finally, so the dialog closes
                                                        // even if the thread fails to start. It closes
                                                        // before the save has finished.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            // The dialog must be shown before its parent layout is
                                            // animated, since the animation runs on a view inside
                                            // the shown window.
                                            dialog.show();

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            // The animation is loaded from
                                            // BoomService.globalContext, not the activity. That
                                            // context must be set before this menu is used.
                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.push_in_diag);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 1) {

                                            // The active theme name is read once and captured. The
                                            // confirmation text and the later save always use the
                                            // same name, even if the preference changes while the
                                            // dialog is open. A missing preference gives "", which
                                            // is then appended to the message and passed to
                                            // saveTheme.
                                            final String themeToOverwrite = BoomService.sharedMediaPrefs.getString("theme_currently_active", "");

                                            final Dialog dialog = UiHelper.createConfirmDialog(
                                                    getString(R.string.activity__dialog__save_current_theme_),
                                                    getString(R.string.activity__dialog__you_are_about_to_overwrite_the_current_theme_would_you_like_to_continue__)
                                                            + themeToOverwrite,
                                                    UiHelper.getContext());

                                            // The text field and buttons come from the confirm
                                            // layout, which must define the same resource names as
                                            // the edit dialog.
                                            EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.PACKAGE_NAME));
                                            Button btnCancel = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnCancel", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // The overwrite runs off the UI thread like a fresh
                                                        // save, and the menu is rebuilt afterwards so theme
                                                        // entries reflect the change.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    UiHelper.saveTheme(
                                                                            UiHelper.getContext(),
                                                                            themeToOverwrite);

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // The dialog closes whether or not the thread
                                                        // started. Completion of the overwrite is not
                                                        // awaited.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            dialog.show();

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            // Confirm dialogs use contextmenu_anim, while the edit
                                            // dialogs use push_in_diag.
                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.contextmenu_anim);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 2) {

                                            // Captured up front for the same reason as the
                                            // overwrite name: the message shows it and deleteTheme
                                            // receives it, so both always match.
                                            final String themeToDelete = BoomService.sharedMediaPrefs.getString("theme_currently_active", "");

                                            final Dialog dialog = UiHelper.createConfirmDialog(
                                                    getString(R.string.activity__dialog__delete_theme_),
                                                    getString(R.string.activity__dialog__are_you_sure_you_want_to_delete_the_current_theme__)
                                                            + themeToDelete,
                                                    UiHelper.getContext());

                                            EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.PACKAGE_NAME));
                                            Button btnCancel = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnCancel", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        // Deletion runs on a worker thread, and the options
                                                        // menu is invalidated after it so removed themes
                                                        // disappear.
                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    UiHelper.deleteTheme(
                                                                            UiHelper.getContext(),
                                                                            themeToDelete);

                                                                    ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            dialog.show();

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.contextmenu_anim);
                                            dialogParentLayout.startAnimation(slideUpIn);

                                        } else if (item.getItemId() == 3) {

                                            // Each flag is written with its own edit and apply.
                                            // The three writes are queued one after another rather
                                            // than committed as a single batch.
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_pink_theme", false).apply();
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_gold_theme", false).apply();
                                            BoomService.sharedMediaPrefs.edit().putBoolean("enable_turquoise_theme", false).apply();

                                            // "Blue (Default)" is passed as the theme color name.
                                            // It is applied only after the flags above are
                                            // cleared.
                                            UiHelper.applyThemeColor(UiHelper.getContext(), "Blue (Default)", false, false, false);

                                            // refreshThemes runs last so it sees both the cleared
                                            // flags and the applied default color.
                                            refreshThemes();

                                        } else if (item.getItemId() == 4) {

                                            isThemeingMode = false;

                                            // The menu is rebuilt through the activity returned by
                                            // UiHelper.getContext, which must be this
                                            // MediaPlayerUI instance or the cast fails and is only
                                            // logged.
                                            try {
                                                ((MediaPlayerUI) UiHelper.getContext()).invalidateOptionsMenu();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                            // The confirmation message is posted through that
                                            // activity's mHandler. If posting fails, the mode has
                                            // already been switched off.
                                            try {
                                                UiHelper.showHandlerMessage(((MediaPlayerUI) UiHelper.getContext()).mHandler,
                                                        getString(R.string.activity__dialog__normal_mode_resumed__), true, 1000, true);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else if (item.getItemId() == 7) {

                                            final Dialog dialog = UiHelper.createEditDialog(
                                                    "Execute A Test",
                                                    "", UiHelper.getContext());

                                            final EditText text = (EditText) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("txtEnterText", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            final Button btnOk = (Button) dialog.findViewById(
                                                    UiHelper.getContext().getResources()
                                                            .getIdentifier("btnOK", "id",
                                                                    AppConstants.PACKAGE_NAME));
                                            final Button btnCancel = (Button) dialog
                                                    .findViewById(
                                                            UiHelper.getContext().getResources()
                                                                    .getIdentifier("btnCancel", "id",
                                                                            AppConstants.PACKAGE_NAME));

                                            text.setHint("Enter A Parameter");

                                            btnOk.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__yes));
                                            btnCancel.setText(UiHelper.getContext().getString(R
                                                    .string.activity__dialog__no));

                                            btnOk.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {

                                                        Thread thread = new Thread() {
                                                            public void run() {

                                                                try {

                                                                    // The typed text is read when OK is pressed and
                                                                    // passed as is. An empty field gives an empty
                                                                    // string.
                                                                    runDebugTest(text.getText().toString());

                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                        };
                                                        thread.start();

                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    } finally {
                                                        // The prompt is dismissed as soon as the test thread
                                                        // is started, without waiting for runDebugTest to
                                                        // return.
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });

                                            btnCancel.setOnClickListener(new View.OnClickListener() {

                                                @Override
                                                public void onClick(View v) {

                                                    try {
                                                        dialog.dismiss();
                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });

                                            dialog.show();

                                            LinearLayout dialogParentLayout = (LinearLayout) dialog
                                                    .findViewById(UiHelper.getContext().getResources()
                                                            .getIdentifier("dialogParent", "id",
                                                                    AppConstants.PACKAGE_NAME));

                                            Animation slideUpIn = AnimationUtils.loadAnimation(
                                                    BoomService.globalContext, R.anim.push_in_diag);
                                            dialogParentLayout.startAnimation(slideUpIn);
                                        }

                                        // Every handled or unmatched action id reports the click
                                        // as consumed unless an exception was thrown.
                                        return true;

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        return false;
                                    }
                                }
                            });

                } catch (Exception e) {
                    // A failure while attaching an action listener ends the method with false.
                    // Action items after it stay without handlers.
                    e.printStackTrace();
                    return false;
                }
            }
        }

        // Returning true keeps the menu visible whether or not theming mode added anything.
        return true;
    }
}
