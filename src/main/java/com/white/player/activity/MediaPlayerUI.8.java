package com.white.player.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import com.white.player.R;
import java.util.ArrayList;
import java.util.Collections;

import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener,
        SurfaceHolder.Callback {

    public static SharedPreferences sharedMediaPrefs = null;

    public ImageButton btnShuffle = null;
    public ImageButton btnRepeat = null;
    public ImageButton btnLikeHeart = null;
    public ImageButton btnMiniContextMenu = null;

    public ImageButton imgBtn_Unlock = null;
    public Canvas canvas = null;
    public LevelListDrawable shuffleDrawable;
    public LevelListDrawable repeatDrawable;

    // heart toggle drawable
    public LevelListDrawable likeHeartDrawable;
    public Intent globalIntent;
    public ViewGroup linMiniButtons;

    /**
     * Builds the like-heart toggle and the mini context-menu button from cached icons, then
     * applies both on the UI thread. It reads sharedMediaPrefs and BoomService.CurrentMediaObject
     * inside the posted runnable, so both must be set before that runnable runs. Any exception is
     * printed and the buttons keep their previous drawables.
     */
    public void configureMenuButtons() {
        try {
            int minIconSize;
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();

            // Generates Icon path and make Love button bmp with Density Size.
            float toggleLove_scale = 0.6f;
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large
                toggleLove_scale = 0.7f;
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density keeps the default scale
                }
            }

            // The icon size follows the shuffle button's intrinsic width, so btnShuffle must
            // already hold a drawable. For example, a width of 48 with scale 0.6 and density 2.0
            // gives 57.6, which is cut to 57.
            minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * toggleLove_scale * MediaArtHelper.displayMetrics.density);

            float toggleLoveResizeFactor;
            // The (int) cast truncates before the value is widened back to float, so this always
            // equals minIconSize (57.0 in the example above).
            toggleLoveResizeFactor = (int) (toggleLove_scale * btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
            // Icons live in static IconCache fields and are built only when null. Later calls,
            // including after rotation, reuse the first size computed.
            if (IconCache.heartEmptyIcon == null) {
                IconCache.heartEmptyIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_heart_empty), "ftel_icon_heart_empty", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }
            if (IconCache.heartIcon == null) {
                IconCache.heartIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_heart), "ftel_icon_heart", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            final Bitmap likeHeartBmp = IconCache.heartEmptyIcon;
            final Bitmap likedHeartBmp = IconCache.heartIcon;

            // This dereferences the heart bitmap, so a null result from createIcon throws here and
            // the whole method stops before anything is applied.
            BoomService.AppLogger.d("configureMenuButtons", "likeHeartBmp Width: " + likeHeartBmp.getWidth(), false, true);

            // Button with LevelListDrawable.
            final LevelListDrawable levelDrawable = new LevelListDrawable();
            StateListDrawable stateDrawable = new StateListDrawable();

            // Unliked state.
            BitmapDrawable stateUnliked = new BitmapDrawable(likeHeartBmp);
            // The wildcard state matches every state set, so the unliked heart shows whether or
            // not the button is pressed.
            stateDrawable.addState(StateSet.WILD_CARD, stateUnliked);

            // Level 0 shows the unliked heart and level 1 the liked one. The level is the only
            // thing that switches the toggle.
            levelDrawable.addLevel(0, 0, stateDrawable);

            // level 1 means enabled state.
            levelDrawable.addLevel(1, 1, new BitmapDrawable(likedHeartBmp));

            // UI Thread.
            UiHelper.trace("configureMenuButtons Likes");
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        try {
                            btnLikeHeart.setImageDrawable(levelDrawable);
                            btnLikeHeart.invalidate();

                            // Button as Toggle button.
                            likeHeartDrawable = (LevelListDrawable) btnLikeHeart.getDrawable();

                            // A media id of "0" is treated as having no usable id, and the
                            // alternate id keys the like instead.
                            String mediaId = BoomService.CurrentMediaObject.getMediaId();

                            if (mediaId.equalsIgnoreCase("0")) {
                                try {
                                    mediaId = BoomService.CurrentMediaObject.getAlternateId();
                                } catch (NumberFormatException ex) {
                                    ex.printStackTrace();
                                }
                            }

                            // The preference key is "userTrackLikes" followed by the id with no
                            // separator. A missing key reads as not liked.
                            boolean isLiked = sharedMediaPrefs.getBoolean("userTrackLikes" + mediaId, false);

                            if (isLiked) {
                                likeHeartDrawable.setLevel(1);
                                BoomService.AppLogger.d("configureMenuButtons", "userTrackLikes_" + mediaId + " Liked: " + isLiked, false, true);
                            } else {
                                likeHeartDrawable.setLevel(0);
                                BoomService.AppLogger.d("configureMenuButtons", "userTrackLikes_" + mediaId + " Liked: " + isLiked, false, true);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });

            // Generates Icon path and make Mini Menu button bmp.

            if (IconCache.infoIcon == null) {
                IconCache.infoIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_info_circled), "ftel_icon_info_circled", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            if (IconCache.infoPressedIcon == null) {
                // Pressed Icon.
                IconCache.infoPressedIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_info_circled), "ftel_icon_info_circled", numberIconOpts, false, true, toggleLoveResizeFactor, minIconSize, true, true);
            }

            // This makes a translucent copy of the info icon. Paint alpha runs from 0 to 255, so
            // landscape draws at about 39% opacity and other orientations at about 63%.
            Bitmap infoMenuBmp = Bitmap.createBitmap(IconCache.infoIcon.getWidth(), IconCache.infoIcon.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(infoMenuBmp);
            Paint paint = new Paint();

            Configuration configuration = UiHelper.getContext().getResources().getConfiguration();
            switch (configuration.orientation) {
                case Configuration.ORIENTATION_LANDSCAPE:
                    paint.setAlpha(100);
                    break;
                default:
                    paint.setAlpha(160);
            }

            canvas.drawBitmap(IconCache.infoIcon, 0, 0, paint);

            BitmapDrawable infoMenuBitmap = new BitmapDrawable(infoMenuBmp);
            BoomService.AppLogger.d("configureMenuButtons", "infoMenuBitmap: " + infoMenuBitmap.getIntrinsicWidth(), false, true);

            final StateListDrawable stateListDrawable = new StateListDrawable();

            // State Pressed.
            BitmapDrawable gridBmd = new BitmapDrawable(IconCache.infoPressedIcon);
            // StateListDrawable uses the first state that matches, so the pressed entry has to be
            // added before the wildcard. Otherwise the wildcard would always win.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, gridBmd);
            stateListDrawable.addState(StateSet.WILD_CARD, infoMenuBitmap);

            // UI Thread.
            this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        btnMiniContextMenu.setImageDrawable(stateListDrawable);
                        btnMiniContextMenu.invalidate();
                    } catch (Exception ex) {
                        try {
                            ex.printStackTrace();
                        } catch (Exception ex1) {
                            ex1.printStackTrace();
                        }
                    }
                }
            });

        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Caches both the repeat and the shuffle icon sets. Only one button is rebuilt, depending on
     * renderRepeatButton: true rebuilds repeat, false rebuilds shuffle.
     */
    public void configureRepeatButtons(boolean renderRepeatButton) {
        try {
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density keeps the default scale
                }
            }

            // Unlike the heart and aperture icons, no scale factor is applied here, so these icons
            // come out at the shuffle button's width times density.
            int minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);
            int defMinIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);

            final float defResizeFactor = defMinIconSize;

            if (IconCache.repeatDefaultIcon == null) {
                IconCache.repeatDefaultIcon = IconCache.createSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_default.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.repeatActivatedIcon == null) {
                IconCache.repeatActivatedIcon = IconCache.createSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_activated.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.repeatOneIcon == null) {
                IconCache.repeatOneIcon = IconCache.createSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_repeat_1.svg", "repeat_button", defMinIconSize, minIconSize, false);
            }

            if (IconCache.shuffleDefaultIcon == null) {
                IconCache.shuffleDefaultIcon = IconCache.createSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_shuffle_default.svg", "shuffle_button", defMinIconSize, minIconSize, false);
            }
            if (IconCache.shuffleActivatedIcon == null) {
                IconCache.shuffleActivatedIcon = IconCache.createSvgBitmap(UiHelper.getContext().getApplicationContext(), "drawables/media_button_shuffle_activated.svg", "shuffle_button", defMinIconSize, minIconSize, false);
            }

            if (renderRepeatButton) {
                final Bitmap normalRepeatBmp = IconCache.repeatDefaultIcon;
                final Bitmap pressedRepeatBmp = IconCache.repeatActivatedIcon;
                final Bitmap seekTimeRepeatBmp = IconCache.repeatOneIcon;
                BoomService.AppLogger.d("configureRepeatButtons", "Width: " + normalRepeatBmp.getWidth(), false, true);

                final LevelListDrawable levelDrawable = new LevelListDrawable();

                // Levels start at 1. Level 0 matches no entry, so the button draws nothing until a
                // level from 1 to 3 is set.
                levelDrawable.addLevel(1, 1, new BitmapDrawable(normalRepeatBmp));
                levelDrawable.addLevel(2, 2, new BitmapDrawable(pressedRepeatBmp));
                levelDrawable.addLevel(3, 3, new BitmapDrawable(seekTimeRepeatBmp));

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            btnRepeat.setImageDrawable(levelDrawable);
                            repeatDrawable = (LevelListDrawable) btnRepeat.getDrawable();
                            // Repeat always starts at level 1, the default icon, each time it is
                            // rebuilt. The stored repeat mode is not consulted here.
                            repeatDrawable.setLevel(1);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }


                    }
                });
            } else {
                final Bitmap normalShuffleBmp = IconCache.shuffleDefaultIcon;
                final Bitmap pressedShuffleBmp = IconCache.shuffleActivatedIcon;
                BoomService.AppLogger.d("configureRepeatButtons", "Width: " + normalShuffleBmp.getWidth(), false, true);

                final LevelListDrawable levelDrawable = new LevelListDrawable();

                levelDrawable.addLevel(1, 1, new BitmapDrawable(normalShuffleBmp));
                levelDrawable.addLevel(2, 2, new BitmapDrawable(pressedShuffleBmp));

                this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            btnShuffle.setImageDrawable(levelDrawable);

                            shuffleDrawable = (LevelListDrawable) btnShuffle.getDrawable();

                            // Shuffle state is reloaded from preferences on every rebuild and
                            // written into the shared BoomService flag.
                            BoomService.isShuffleOn = sharedMediaPrefs.getBoolean("toggle_shuffle", false);

                            if (!BoomService.isShuffleOn) {
                                shuffleDrawable.setLevel(1);
                            } else {
                                // Level 2 is set only after a shuffled copy of a non-null playlist
                                // exists.
                                if (MediaArtHelper.playlist != null) {

                                    // Clone the playlist
                                    MediaArtHelper.shuffledPlaylist = (ArrayList) MediaArtHelper.playlist.clone();

                                    // Shuffle the cloned playlist and apply the loop playlist iterator
                                    Collections.shuffle(MediaArtHelper.shuffledPlaylist);
                                    // The iterator restarts at the first entry of the new shuffled
                                    // order.
                                    MediaArtHelper.playlistIterator = MediaArtHelper.shuffledPlaylist.listIterator(0);


                                    if (MediaArtHelper.playlistAdapter != null) {
                                        MediaArtHelper.playlistAdapter.notifyDataSetChanged();
                                    }

                                    shuffleDrawable.setLevel(2);
                                }
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Returns the unlock/aperture selector, or null if building it fails. The pressed and normal
     * states use separately cached bitmaps of the same icon.
     */
    public StateListDrawable configureCDButton() {
        StateListDrawable selector = null;
        try {

            // Generates Icon path and make aperture button bmp with Density Size.
            BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
            // Default screens use 0.4, large screens 0.9, and XXXHIGH-density screens that are not
            // large use 0.6.
            float albumLove_scale = 0.4f;
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large.
                albumLove_scale = 0.9f;
            } else {
                if (UiHelper.getContext().getResources().getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH) {
                    // XXXHIGH density
                    albumLove_scale = 0.6f;
                }
            }

            int minIconSize = (int) (btnShuffle.getDrawable().getIntrinsicWidth() * albumLove_scale * MediaArtHelper.displayMetrics.density);
            // This is truncated to int like minIconSize, so the two values are always equal.
            float albumLoveResizeFactor = (int) (albumLove_scale * btnShuffle.getDrawable().getIntrinsicWidth() * MediaArtHelper.displayMetrics.density);

            if (IconCache.apertureIcon == null) {
                IconCache.apertureIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", numberIconOpts, false, true, albumLoveResizeFactor,
                        minIconSize, true, false);
            }

            if (IconCache.aperturePressedIcon == null) {
                IconCache.aperturePressedIcon = IconCache.createIcon(this, getString(R.string.ftel_icon_aperture), "ftel_icon_aperture", numberIconOpts, false, true, albumLoveResizeFactor,
                        minIconSize, true, false);
            }
            final Bitmap lockScreenApertureBmp = IconCache.apertureIcon;
            final Bitmap lockScreenApertureAlbumLoveBmp = IconCache.aperturePressedIcon;

            BoomService.AppLogger.d("configureMenuButtons", "lockScreenApertureBmp Width: " + lockScreenApertureBmp.getWidth(), false, true);

            selector = new StateListDrawable();

            BitmapDrawable rippleAperture = new BitmapDrawable(lockScreenApertureAlbumLoveBmp);
            selector.addState(new int[]{android.R.attr.state_pressed}, rippleAperture);

            BitmapDrawable typeArtBitmap = new BitmapDrawable(lockScreenApertureBmp);
            selector.addState(StateSet.WILD_CARD, typeArtBitmap);
            // The alpha applies to the whole selector, so the pressed and normal states are both
            // drawn at 150 of 255.
            selector.setAlpha(150);

        } catch (Exception ex) {
            ex.printStackTrace();
            // On failure, null is returned, and the caller passes it to setImageDrawable, which
            // leaves the unlock button without an image.
            selector = null;
        }

        return selector;
    }

    /**
     * Builds the mini player button drawables and applies them together with the unlock button.
     */
    public void configureButtons(String customHeight) {
        float buttonSize = 0.75f;

        int displaySize = UiHelper.getContext().getResources().getDisplayMetrics().widthPixels;

        float autoSize;
        float buttonSizeFactor;

        final int orientation = UiHelper.getContext().getResources().getConfiguration().orientation;

        // Landscape sizes the buttons from a quarter of the screen height, and portrait from a
        // quarter of the width. Both results are converted to dp by dividing by density.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {

            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize >= Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is Large.
                buttonSize = 0.65f;
            }

            int baseHeight = UiHelper.getContext().getResources().getDisplayMetrics().heightPixels / 4;
            float z = baseHeight * buttonSize / UiHelper.getContext().getResources().getDisplayMetrics().density;

            // Height factor.
            float buttonFactorScale = 1.0f;
            // Landscape uses the same value for both width and height factors.
            buttonSizeFactor = z * buttonFactorScale;

            autoSize = buttonSizeFactor;

        } else {
            int screenSize = MediaArtHelper.getScreenSizeClass(BoomService.globalContext);
            if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE) {// If the device screen size is smaller than Large.
                buttonSize = 0.85f;
            }

            int baseWidth = displaySize / 4;
            // For example, a portrait width of 1080 px at density 3.0 with scale 0.85 gives 270 *
            // 0.85 / 3 = 76.5 dp.
            float z = baseWidth * buttonSize / UiHelper.getContext().getResources().getDisplayMetrics().density;

            // Height factor.
            float buttonFactorScale = 1.2f;
            // The height factor is 20% larger than the width in portrait, so 76.5 becomes 91.8 in
            // the example above.
            buttonSizeFactor = z * buttonFactorScale;
            autoSize = z;

        }

        BitmapFactory.Options numberIconOpts = new BitmapFactory.Options();
        int minIconHeightSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.00f, UiHelper.getContext().getResources().getDisplayMetrics());
        int minIconWidthSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 13.00f, UiHelper.getContext().getResources().getDisplayMetrics());
        float iconResizeFactorWidth = autoSize;
        float iconResizeFactorHeight = buttonSizeFactor;


        final StateListDrawable cdSelector = this.configureCDButton();

        final StateListDrawable[] mimButtonsSelector;
        // Only the length of this list is used. It sizes the cache arrays to 4, while the icons
        // themselves are chosen from each button's tag.
        String[] buttonsIconList = {"ftel_icon_media_icon_skip_backwards", "ftel_icon_media_icon_play", "ftel_icon_media_icon_pause", "ftel_icon_media_icon_skip_next"};

        mimButtonsSelector = new StateListDrawable[buttonsIconList.length];

        // The cache arrays are indexed by child position in linMiniButtons. A child at index 4 or
        // higher throws ArrayIndexOutOfBoundsException, which is caught for that child only.
        if (IconCache.miniButtonIcons == null) {
            IconCache.miniButtonIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonPressedIcons == null) {
            IconCache.miniButtonPressedIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonLandscapeIcons == null) {
            IconCache.miniButtonLandscapeIcons = new Bitmap[buttonsIconList.length];
        }

        if (IconCache.miniButtonLandscapePressedIcons == null) {
            IconCache.miniButtonLandscapePressedIcons = new Bitmap[buttonsIconList.length];
        }

        // Measuring with 0, 0 uses UNSPECIFIED specs, giving the content's natural width.
        linMiniButtons.measure(0, 0);
        int widthLinear = linMiniButtons.getMeasuredWidth();

        for (int count = 0; count < linMiniButtons.getChildCount(); count++) {

            try {
                final StateListDrawable selector = new StateListDrawable();

                // Every child must be a Button with a non-null tag. Otherwise the cast or
                // getTag().toString() throws, and that child is skipped.
                Button childButton = (Button) linMiniButtons.getChildAt(count);

                // Tags are matched by substring in a fixed order, so a tag containing both "play"
                // and "pause" is treated as play.
                if (childButton.getTag().toString().contains("play")) {
                    // Generate MimPlay Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            // The play button's pressed icon is built from the same default SVG,
                            // so it differs from the normal icon only through the alpha applied
                            // below.
                            IconCache.miniButtonPressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        // Portrait and landscape icons are cached in separate arrays. Rotating
                        // builds the other set once and then reuses both.
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "play", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }

                } else if (childButton.getTag().toString().contains("pause")) {
                    // Generate MimPause Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_pressed.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_default.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_generic_pressed.svg", "pause", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }
                } else if (childButton.getTag().toString().contains("next")) {
                    // Generate MimNext Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_next_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_next_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_next_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_next_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }

                } else if (childButton.getTag().toString().contains("previous")) {
                    // Generate MimPrevious Button.
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE) {
                        if (IconCache.miniButtonIcons[count] == null) {
                            IconCache.miniButtonIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_prev_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonPressedIcons[count] == null) {
                            IconCache.miniButtonPressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_prev_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }

                    } else {
                        if (IconCache.miniButtonLandscapeIcons[count] == null) {
                            IconCache.miniButtonLandscapeIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_prev_default.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                        if (IconCache.miniButtonLandscapePressedIcons[count] == null) {
                            IconCache.miniButtonLandscapePressedIcons[count] = IconCache.createSvgIcon(UiHelper.getContext(), "drawables/media_button_prev_pressed.svg", "SVGID_1_", iconResizeFactorWidth, iconResizeFactorHeight, customHeight);
                        }
                    }
                }

                // A child whose tag matched none of the four names gets no icons, leaving its
                // selector entry null.
                if (IconCache.miniButtonIcons[count] != null || IconCache.miniButtonLandscapeIcons[count] != null) {
                    if (orientation != Configuration.ORIENTATION_LANDSCAPE && IconCache.miniButtonIcons[count] != null) {
                        final BitmapDrawable gridBmd = new BitmapDrawable(IconCache.miniButtonPressedIcons[count]);

                        selector.addState(new int[]{android.R.attr.state_pressed}, gridBmd);

                        // The pressed, selected and focused states share this one drawable
                        // instance, so setting alpha after adding it still makes the pressed state
                        // draw at 100 as well.
                        gridBmd.setAlpha(100);
                        selector.addState(new int[]{android.R.attr.state_selected}, gridBmd);
                        selector.addState(new int[]{android.R.attr.state_focused}, gridBmd);
                        // The wildcard is added last so it acts only as the fallback.
                        selector.addState(StateSet.WILD_CARD, new BitmapDrawable(IconCache.miniButtonIcons[count]));

                    } else {
                        final BitmapDrawable gridBmd = new BitmapDrawable(IconCache.miniButtonLandscapePressedIcons[count]);

                        // State Pressed.
                        selector.addState(new int[]{android.R.attr.state_pressed}, gridBmd);

                        gridBmd.setAlpha(100);
                        selector.addState(new int[]{android.R.attr.state_selected}, gridBmd);

                        selector.addState(new int[]{android.R.attr.state_focused}, gridBmd);

                        selector.addState(StateSet.WILD_CARD, new BitmapDrawable(IconCache.miniButtonLandscapeIcons[count]));
                    }
                    mimButtonsSelector[count] = selector;
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        // This copy of the array reference makes it usable inside the runnable, which can only
        // capture final variables.
        final StateListDrawable[] stateListDrawable = mimButtonsSelector;

        // Run on UI Thread.
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    imgBtn_Unlock.invalidate();
                    imgBtn_Unlock.setImageDrawable(cdSelector);

                    // The unlock button pulses forever between half and full opacity. Each fade
                    // takes 1000 ms, and the animation starts after a 20 ms delay.
                    Animation animation = new AlphaAnimation(0.5f, 1.0f);
                    animation.setDuration(1000);
                    animation.setStartOffset(20);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    imgBtn_Unlock.startAnimation(animation);

                    imgBtn_Unlock.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // When the intent has no "isFromLibrary" extra, the default of
                                // true sends the user to the library. globalIntent must be set
                                // before the click, otherwise the exception is caught and nothing
                                // opens.
                                if (globalIntent.getBooleanExtra("isFromLibrary", true)) {
                                    Intent libIntent = new Intent(UiHelper.getContext(), MediaLibraryUI.class);
                                    // CLEAR_TOP returns to an existing library activity in the
                                    // task instead of stacking a new one. "loadPlayerUI" set to
                                    // false keeps it from reopening this player.
                                    libIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    libIntent.putExtra("loadPlayerUI", false);

                                    // BoomService.globalContext is cast to BoomService, so it must
                                    // be that type whenever it is non-null.
                                    if (BoomService.globalContext != null) {
                                        ((BoomService) BoomService.globalContext).startActivity(libIntent, UiHelper.getContext());
                                    } else {
                                        startActivity(libIntent);
                                    }
                                } else {
                                    Intent semIntent = new Intent(UiHelper.getContext(), MusicServices.class);
                                    if (BoomService.globalContext != null) {
                                        ((BoomService) BoomService.globalContext).startActivity(semIntent, UiHelper.getContext());
                                    } else {
                                        startActivity(semIntent);
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    });

                    // This walks all four array slots by child index. A null selector, or a
                    // missing child, throws and skips only that button.
                    for (int j = 0; j < stateListDrawable.length; j++) {
                        try {
                            Button childButton = (Button) linMiniButtons.getChildAt(j);
                            // The drawable's intrinsic size, already in pixels, is treated as dp
                            // and multiplied by density again. At density 3.0, a 100 px icon makes
                            // a 300 px button.
                            childButton.getLayoutParams().width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateListDrawable[j].getIntrinsicWidth(), MediaArtHelper.displayMetrics);
                            childButton.getLayoutParams().height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stateListDrawable[j].getIntrinsicHeight(), MediaArtHelper.displayMetrics);

                            childButton.invalidate();
                            // The layout params are changed in place without requestLayout, so the
                            // new size takes effect on the next layout pass.
                            childButton.setBackgroundDrawable(stateListDrawable[j]);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    try {
                        // The progress indicator is hidden in finally, so it closes even when
                        // applying the buttons fails.
                        UiHelper.hideProgress();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }
}
