package com.white.player.activity;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.LevelListDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.RotaryKnobView;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Base activity which holds Media playback properties
 */

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener, GestureDetector.OnGestureListener, SurfaceHolder.Callback {
    /**
     * Misc variables
     */
    private static String mTitle;
    private static String mArtist;
    private static String mAlbum;
    /**
     * Main Media Panel
     */
    public static SharedPreferences sharedMediaPrefs;
    public Handler mHandler = null;
    public RotaryKnobView imgAlbumArt = null;
    public TextView txtMediaInfo = null, txtArtist = null, txtAlbumInfo = null, txtSampleRate = null, txtChannels = null, txtDurationInfo_v2 = null;
    public ImageButton btnLikeHeart = null;
    public SeekBar mediaSeekbar = null;


    public static synchronized void updateMediaInfoPanel(MediaArtHelper.MediaItem tempPlaylistItemTemp, final boolean mediaArtChanged, final boolean updateImageView, final boolean useAnimation) {
        int musicduration = 0;
        try {
            try {
                // Parsing the duration comes first so both the placeholder path and the track path
                // can size the seekbar. A null item or a non-numeric duration is caught here and
                // leaves the duration at 0, so the seekbar max becomes 0.
                musicduration = Integer.valueOf(tempPlaylistItemTemp.getDuration());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Mode 1 discards the item, so the placeholder path below runs even when a real track
            // was passed in.
            if (UiHelper.mode == 1) {
                tempPlaylistItemTemp = null;
            }
            // Returns early when there is no item or no activity. Placeholder work only starts
            // when the item is null. A present item with a missing activity does nothing and
            // returns.
            if (tempPlaylistItemTemp == null || UiHelper.getActivity() == null) {
                if (tempPlaylistItemTemp == null) {
                    final int finalMusicduration = musicduration;
                    // This is always null here, since this branch is only entered for a null item.
                    // The log line inside the animation listener checks for that before reading
                    // the title.
                    final MediaArtHelper.MediaItem item = tempPlaylistItemTemp;
                    // Bitmap work for the placeholder runs on a background thread. View changes
                    // are posted back to the UI thread through runOnUiThread or mHandler.
                    new Thread() {
                        public void run() {
                            try {
                                BoomService.Logger.info("UI Engine", "updateMediaInfoPanel called: tempPlaylistItem null", false, true);
                                final BitmapDrawable cdEffectBitmap;
                                try {
                                    // If there is no activity, this throws a NullPointerException.
                                    // The inner catch swallows it, and the rest of the thread then
                                    // fails on the next activity cast.
                                    UiHelper.getActivity().runOnUiThread(new Runnable() {
                                        public void run() {
                                            try {
                                                // Text and seekbar updates are wrapped in separate
                                                // try blocks, so a missing duration view cannot stop
                                                // the placeholder texts from being set.
                                                BoomService.Logger.debug("FFMPEG", "mediaSeekbar.setMax (Duration): " + finalMusicduration, false, true);
                                                if (((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar != null) {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.setMax(finalMusicduration);
                                                }
                                                if (((MediaPlayerUI) (UiHelper.getActivity())).txtDurationInfo_v2 != null) {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtDurationInfo_v2.setText(formatIntoHHMMSS(finalMusicduration));
                                                }
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                            try {
                                                ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText("WhitePlayer");
                                                ((MediaPlayerUI) (UiHelper.getActivity())).txtArtist.setText("Select a Track to start listening");
                                                ((MediaPlayerUI) (UiHelper.getActivity())).txtAlbumInfo.setText("★★★★★");
                                            } catch (Exception e1) {
                                                e1.printStackTrace();
                                            }
                                        }
                                    });

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // This flag is set to true before the art branch, so the "heap <
                                // 60 && !useDefaultArt" test below is always false on this path. A
                                // disc graphic is therefore rendered only when the heap size is
                                // above 60.
                                MediaArtHelper.useDefaultArt = true;
                                // Classic style shows the cached art itself with FIT_XY scaling,
                                // or nothing with FIT_CENTER when no art is cached. Otherwise a
                                // disc graphic is rendered from the SVG, 800 px wide.
                                if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                    if (MediaArtHelper.blurBitmapB != null) {
                                        cdEffectBitmap = new BitmapDrawable(MediaArtHelper.blurBitmapB);
                                        ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_XY);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                    } else {
                                        ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                            public void run() {
                                                try {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });

                                        cdEffectBitmap = null;
                                    }
                                } else {
                                    if (BoomService.applicationHeapSize < 60 && !MediaArtHelper.useDefaultArt) {
                                        String svgFile;

                                        svgFile = "drawables/albumart_view_full.svg";
                                        cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getActivity(), svgFile, "defaultCDBitmap", 800, 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                    } else {
                                        // A heap size of exactly 60 matches neither branch and
                                        // leaves no disc drawable.
                                        if (BoomService.applicationHeapSize > 60) {
                                            String svgFile;
                                            svgFile = "drawables/albumart_view_full.svg";
                                            cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getActivity(), svgFile, "defaultCDBitmap", 800, 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                        } else {
                                            cdEffectBitmap = null;
                                        }
                                    }
                                }

                                // Clearing the cached palette color makes the seekbar color below
                                // get recomputed from the current art instead of reusing the
                                // previous track's value.
                                BoomService.pallatteColorString = null;
                                //Finally set bitmap changes to the views
                                ((MediaPlayerUI) (UiHelper.getActivity())).mHandler.post(new Runnable() {
                                    public void run() {
                                        try {
                                            // The spin animation is skipped while a video is the
                                            // current media and video playback is enabled.
                                            boolean continueThread = (BoomService.CurrentMediaObject == null || !BoomService.CurrentMediaObject.isVideo() || !AppConstants.settingsPrefs.getBoolean("enable_video", true));
                                            //Start animation code
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && continueThread) {
                                                    try {
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());
                                                        AnimationSet firstSet = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getActivity(), R.anim.image_rotator);
                                                        firstSet.setAnimationListener(new Animation.AnimationListener() {
                                                            @Override
                                                            public void onAnimationStart(Animation animation) {
                                                                try {
                                                                    // The image is swapped when the spin starts, so the
                                                                    // change of art is hidden by the rotation.
                                                                    if (cdEffectBitmap != null) {
                                                                        BoomService.Logger.debug("updateMediaInfoPanel", "updateMediaInfo setimage bitmap Title: " + (item != null ? properCase(item.getTitle()) : null), true, true);
                                                                        ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                                    } else {
                                                                        BoomService.Logger.debug("updateMediaInfoPanel", "updateMediaInfo cdEffectBitmap null", true, true);
                                                                    }
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onAnimationEnd(Animation animation) {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_NONE, new Paint());
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }

                                                            @Override
                                                            public void onAnimationRepeat(Animation animation) {

                                                            }
                                                        });
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.startAnimation(firstSet);
                                                        BoomService.Logger.warning("updateMediaInfoPanel", "updateMediaInfo start animation for CD", true, true);
                                                    } catch (Exception e) {
                                                        // If the animation cannot run, the drawable is still
                                                        // applied without it.
                                                        if (cdEffectBitmap != null) {
                                                            ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                        }
                                                        e.printStackTrace();
                                                    }
                                                } else {
                                                    if (cdEffectBitmap != null) {
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                    }
                                                }
                                            } else {
                                                if (cdEffectBitmap != null) {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(cdEffectBitmap);
                                                }
                                            }

                                            try {
                                                //Refresh seekbar theme
                                                String[] seekbarThemeValues = null;

                                                //Check if seekbar theme from Theme manager has value
                                                if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                                    String themeValues = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);

                                                    String themeId = themeValues.split("_")[0];
                                                    if (themeId.toLowerCase().contains("simple")) {
                                                        seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0, themeValues.split("_")[2] + "_" + 0.5f, themeValues.split("_")[3] + "_" + 1};
                                                    } else if (themeId.toLowerCase().contains("gradient")) {
                                                        seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0.3f, themeValues.split("_")[2] + "_" + .7f, themeValues.split("_")[3] + "_" + 1};
                                                    }
                                                }

                                                //If seekbar theme has no value and album based color is not ON
                                                if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() <= 5 && !BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                    // Thumb tinting is limited to API 16 and above.
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.postInvalidate();
                                                    }
                                                } else {
                                                    //Else color is either based on Seekbar theme or simple album art based color
                                                    String colorCode = null;
                                                    // This branch is reached only when a theme exists or
                                                    // album coloring is on. With album coloring off, a
                                                    // theme must exist, but seekbarThemeValues stays
                                                    // null if the id contains neither "simple" nor
                                                    // "gradient". Only the last stop's color is used.
                                                    if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                        colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                    } else if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                        // The palette-derived color is cached in
                                                        // pallatteColorString until the next art change
                                                        // resets it. The adjusted theme color is passed as
                                                        // the fallback.
                                                        if (BoomService.pallatteColorString == null) {
                                                            colorCode = String.valueOf(s.b_2.a(MediaArtHelper.blurBitmapB).a().a(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                            BoomService.pallatteColorString = colorCode;
                                                        } else {
                                                            colorCode = BoomService.pallatteColorString;
                                                        }
                                                    } else {
                                                        // Album coloring is on but the art is missing or
                                                        // recycled, so the theme is used if there is one,
                                                        // otherwise the adjusted theme color.
                                                        if (seekbarThemeValues != null) {
                                                            colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                        } else {
                                                            colorCode = String.valueOf(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                                        }
                                                    }

                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                    if (Build.VERSION.SDK_INT >= 16) {
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.postInvalidate();
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                }
                return;
            }
            //Process regular media items
            mTitle = properCase(tempPlaylistItemTemp.getTitle());
            mArtist = tempPlaylistItemTemp.getArtist();
            mAlbum = tempPlaylistItemTemp.getAlbum();

            try {
                final MediaArtHelper.MediaItem item = tempPlaylistItemTemp;
                final int durationValue = musicduration;
                ((MediaPlayerUI) (UiHelper.getActivity())).mHandler.post(new Runnable() {
                    public void run() {
                        try {
                            BoomService.Logger.info("UI Engine", "updateMediaInfoPanel called", false, true);

                            //Initialize Like drawable
                            try {
                                // "-1" is used as the like key whenever the item's path2 cannot be
                                // read.
                                String id = "-1";
                                LevelListDrawable likeHeartDrawable = (LevelListDrawable) (((MediaPlayerUI) (UiHelper.getActivity())).btnLikeHeart).getDrawable();

                                try {
                                    //update like drawable
                                    id = item.getPath2();
                                    // A path2 of "0" means the art URL field is used as the track
                                    // id for the like key instead.
                                    if (id.equalsIgnoreCase("0")) {
                                        try {
                                            id = item.getArtUrl();
                                        } catch (NumberFormatException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // Likes are stored per track as booleans under "userTrackLikes"
                                // plus the id. Level 1 of the level-list drawable shows the liked
                                // state.
                                if (sharedMediaPrefs.getBoolean("userTrackLikes" + id, false)) {
                                    likeHeartDrawable.setLevel(1);
                                    BoomService.Logger.warning("updateMediaInfoPanel", "likeHeartDrawable set to level 1 for musicID: " + id, false, true);
                                } else {
                                    likeHeartDrawable.setLevel(0);
                                    BoomService.Logger.debug("updateMediaInfoPanel", "likeHeartDrawable set to level 0 for musicID: " + id, false, true);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // The like control's parent container is hidden for video items.
                                if (!item.isVideo()) {
                                    ((ViewGroup) ((MediaPlayerUI) (UiHelper.getActivity())).btnLikeHeart.getParent()).setVisibility(View.VISIBLE);
                                } else {
                                    ((ViewGroup) ((MediaPlayerUI) (UiHelper.getActivity())).btnLikeHeart.getParent()).setVisibility(View.GONE);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                BoomService.Logger.debug("FFMPEG", "mediaSeekbar.setMax (Duration): " + durationValue, false, true);
                                if (((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar != null) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.setMax(durationValue);
                                }
                                if (((MediaPlayerUI) (UiHelper.getActivity())).txtDurationInfo_v2 != null) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtDurationInfo_v2.setText(formatIntoHHMMSS(durationValue));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            // Each setText replaces the previous one, so the last match wins. A
                            // non-empty album gives "title - artist - album", and a null artist
                            // prints as "null" in that form.
                            try {
                                ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText(mTitle);

                                if (mArtist != null && mArtist.length() > 0) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText(mTitle + " - " + mArtist);
                                } else {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText(mTitle + " - " + "Unknown Artist");
                                }

                                if (mAlbum != null && mAlbum.length() > 0) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText(mTitle + " - " + mArtist + " - " + mAlbum);

                                }

                                // Mode 2 overrides the track text with the placeholder texts,
                                // although the track data above is still applied.
                                if (UiHelper.mode == 2) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtMediaInfo.setText("WhitePlayer");
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtArtist.setText("Select a Track to start listening");
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtAlbumInfo.setText("★★★★★");
                                }


                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            String sample = item.getSampleRate();
                            String chanel = item.getChannels();

                            try {
                                // An all-digit sample rate, including an empty string, is shown
                                // with a "-KHZ" suffix. Otherwise the rate is read from whichever
                                // player exists, and "--" is shown when neither exists.
                                if (sample != null && sample.matches("([0-9]*)")) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtSampleRate.setText(item.getSampleRate() + "-KHZ");
                                } else {
                                    String sampleText = "--";

                                    if (BoomService.AudioMusicPlayer != null) {
                                        sampleText = BoomService.AudioMusicPlayer.getPlaybackRate() + "-KHZ";
                                        // This marks playback as active whenever the rate is read
                                        // from the first player.
                                        BoomService.isPlaying = true;
                                    } else if (BoomService.AudioMusicPlayer2 != null) {
                                        sampleText = BoomService.AudioMusicPlayer2.getPlaybackRate() + "-KHZ";
                                    }

                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtSampleRate.setText(sampleText);
                                }
                            } catch (Exception e) {
                                try {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtSampleRate.setText("--");
                                } catch (Exception e1) {
                                    e1.printStackTrace();
                                }
                            }

                            try {
                                // Any channel value other than "1" is shown as "Stereo", and so is
                                // a null value.
                                if (chanel != null && chanel.equalsIgnoreCase("2")) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtChannels.setText("Stereo");
                                } else if (chanel != null && chanel.equalsIgnoreCase("1")) {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtChannels.setText("Mono");
                                } else {
                                    ((MediaPlayerUI) (UiHelper.getActivity())).txtChannels.setText("Stereo");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            BoomService.Logger.info("UI Engine", "Process Album Art", false, true);

                            // Loading art is slow, so it happens off the UI thread and only when
                            // the caller asks for the image to be updated.
                            if (updateImageView) {
                                new Thread() {
                                    public void run() {
                                        try {
                                            BoomService.Logger.debug("UI Engine", "Start set image Thread", false, true);
                                            MediaArtHelper.useDefaultArt = false;
                                            // Clearing the cached art when the art has changed
                                            // forces a reload below. Otherwise the cached bitmap
                                            // is reused.
                                            if (mediaArtChanged && MediaArtHelper.blurBitmapB != null) {
                                                MediaArtHelper.blurBitmapB = null;
                                                BoomService.Logger.debug("UI Engine", "updateMediaInfo Title (null): " + (MediaPlayerUI.properCase(item.getTitle())), false, true);
                                            }

                                            // Art is loaded from the image URL when an art URL
                                            // exists and the item is not a stream that is playing,
                                            // and not a stream whose URL contains "mp3?extra". All
                                            // other items are loaded from the media source.
                                            if (item.getArtUrl() != null && (!item.isStream() || !item.isPlaying()) && (!item.isStream() || item.getUrl() == null || !item.getUrl().toLowerCase().contains("mp3?extra"))) {
                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = false;
                                                        MediaArtHelper.blurBitmapB = MediaArtHelper.loadBlurredImageFromUrl(item.getImageUrl());
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        // When no art could be loaded, the default-art flag
                                                        // is set. The disc render then uses the default art,
                                                        // and on a heap below 60 nothing is rendered.
                                                        MediaArtHelper.useDefaultArt = true;
                                                    }
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                } catch (OutOfMemoryError e) {
                                                } catch (Exception e) {
                                                }
                                            } else {
                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = false;
                                                        // The numeric id passed to getMediaArt comes from
                                                        // the length text for idle items and from the art
                                                        // URL otherwise. A non-numeric value throws an
                                                        // exception that is silently dropped here.
                                                        if (!item.isPlaying() && (item.getUrl() == null || !item.getUrl().toLowerCase().contains("mp3?extra"))) {
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getSource(), Long.parseLong(item.getLengthText()), "MediaPlayerUI", "MediaPlayerUI", false);
                                                        } else {
                                                            MediaArtHelper.blurBitmapB = MediaArtHelper.getMediaArt(item.getSource(), Long.parseLong(item.getArtUrl()), "MediaPlayerUI", "MediaPlayerUI", false);
                                                        }
                                                        BoomService.Logger.debug("UI Engine", "updateMediaInfo Title: " + (MediaPlayerUI.properCase(item.getTitle())), false, true);
                                                    }
                                                } catch (Exception e) {
                                                }

                                                try {
                                                    if (MediaArtHelper.blurBitmapB == null) {
                                                        MediaArtHelper.useDefaultArt = true;
                                                        BitmapFactory.Options options = new BitmapFactory.Options();

                                                    }
                                                } catch (RuntimeException e) {
                                                    e.printStackTrace();
                                                } catch (OutOfMemoryError e) {

                                                } catch (Exception e) {

                                                }
                                            }

                                            BitmapDrawable cdEffectBitmap;
                                            if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                                if (MediaArtHelper.blurBitmapB != null) {
                                                    cdEffectBitmap = new BitmapDrawable(MediaArtHelper.blurBitmapB);
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                } else {
                                                    ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                                        public void run() {
                                                            try {
                                                                ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }
                                                        }
                                                    });

                                                    cdEffectBitmap = null;
                                                }
                                            } else {
                                                // The disc render uses the view's current width,
                                                // which is 0 if the view has not been laid out yet.
                                                if (BoomService.applicationHeapSize < 60 && !MediaArtHelper.useDefaultArt) {

                                                    String svgFile;

                                                    svgFile = "drawables/albumart_view_full.svg";
                                                    cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getActivity(), svgFile, "defaultCDBitmap", ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.getWidth(), 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));

                                                } else {
                                                    if (BoomService.applicationHeapSize > 60) {
                                                        String svgFile;
                                                        svgFile = "drawables/albumart_view_full.svg";
                                                        cdEffectBitmap = new BitmapDrawable(BitmapUtils.renderSvgBitmap(UiHelper.getActivity(), svgFile, "defaultCDBitmap", ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.getWidth(), 0, false, MediaArtHelper.useDefaultArt, false, MediaArtHelper.blurBitmapB, "", ""));
                                                    } else {
                                                        cdEffectBitmap = null;
                                                    }
                                                }
                                            }

                                            // This video check has an empty body and changes
                                            // nothing.
                                            if (BoomService.CurrentMediaObject != null && BoomService.CurrentMediaObject.isVideo() && AppConstants.settingsPrefs.getBoolean("enable_video", true)) {

                                            }

                                            //In classic art style, use a blurred copy of the art as background
                                            if (Build.VERSION.SDK_INT >= 11) {
                                                // In classic style, cdEffectBitmap is non-null
                                                // exactly when the cached art is non-null, so
                                                // getBitmap() here is guarded by the same test.
                                                if (BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false)) {
                                                    if (MediaArtHelper.blurBitmapB != null) {
                                                        // A blurred copy of the art is darkened with black,
                                                        // scaled by 100 and used as the view background
                                                        // behind the art.
                                                        Bitmap duplicateArt = BitmapUtils.scaleBitmap(BitmapUtils.blurWithColor((cdEffectBitmap).getBitmap(), 5.0F, Color.parseColor("#000000")), 100);
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setBackgroundDrawable(new BitmapDrawable(duplicateArt));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    } else {
                                                        //No art: use a translucent black background
                                                        ((MediaPlayerUI) (UiHelper.getActivity())).runOnUiThread(new Runnable() {
                                                            public void run() {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setBackgroundColor(Color.parseColor("#af000000"));
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }
                                                            }
                                                        });
                                                    }
                                                }
                                            }

                                            // The palette cache is reset so the seekbar color
                                            // follows the newly loaded art.
                                            BoomService.pallatteColorString = null;
                                            // A final copy is needed for use inside the posted
                                            // runnable and the animation listener.
                                            final BitmapDrawable drawable2 = cdEffectBitmap;
                                            ((MediaPlayerUI) (UiHelper.getActivity())).mHandler.post(new Runnable() {
                                                public void run() {
                                                    try {

                                                        // This repeats the placeholder path's rules: no spin
                                                        // while video playback of a video is active, and the
                                                        // swap happens at the start of the animation.
                                                        boolean continueThread = (BoomService.CurrentMediaObject == null || !BoomService.CurrentMediaObject.isVideo() || !AppConstants.settingsPrefs.getBoolean("enable_video", true));
                                                        //Start animation code
                                                        if (Build.VERSION.SDK_INT >= 11) {
                                                            if (!BoomService.sharedMediaPrefs.getBoolean("enable_classic_art_style", false) && continueThread) {
                                                                try {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_HARDWARE, new Paint());

                                                                    AnimationSet firstSet = (AnimationSet) AnimationUtils.loadAnimation(UiHelper.getActivity(), R.anim.image_rotator);
                                                                    firstSet.setAnimationListener(new Animation.AnimationListener() {
                                                                        @Override
                                                                        public void onAnimationStart(Animation animation) {
                                                                            try {
                                                                                if (drawable2 != null) {
                                                                                    BoomService.Logger.debug("updateMediaInfoPanel", "updateMediaInfo setimage bitmap Title: " + MediaPlayerUI.properCase(item.getTitle()), true, true);
                                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                                } else {
                                                                                    BoomService.Logger.debug("updateMediaInfoPanel", "updateMediaInfo cdEffectBitmap null", true, true);
                                                                                }
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAnimationEnd(Animation animation) {
                                                                            try {
                                                                                ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setLayerType(View.LAYER_TYPE_NONE, new Paint());
                                                                            } catch (Exception e) {
                                                                                e.printStackTrace();
                                                                            }
                                                                        }

                                                                        @Override
                                                                        public void onAnimationRepeat(Animation animation) {

                                                                        }
                                                                    });
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.startAnimation(firstSet);
                                                                    BoomService.Logger.warning("updateMediaInfoPanel", "updateMediaInfo start animation for CD", true, true);

                                                                } catch (Exception e) {
                                                                    if (drawable2 != null) {
                                                                        ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                    }
                                                                    e.printStackTrace();
                                                                }
                                                            } else {
                                                                if (drawable2 != null) {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                                }
                                                            }
                                                        } else {
                                                            //Set on image view
                                                            if (drawable2 != null) {
                                                                ((MediaPlayerUI) (UiHelper.getActivity())).imgAlbumArt.setImageDrawable(drawable2);
                                                            }
                                                        }


                                                        try {
                                                            //Refresh seekbar theme
                                                            String[] seekbarThemeValues = null;

                                                            //Check if seekbar theme from Theme manager has value
                                                            if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() > 5) {
                                                                String themeValues = BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", null);

                                                                String themeId = themeValues.split("_")[0];
                                                                if (themeId.toLowerCase().contains("simple")) {
                                                                    seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0, themeValues.split("_")[2] + "_" + 0.5f, themeValues.split("_")[3] + "_" + 1};
                                                                } else if (themeId.toLowerCase().contains("gradient")) {
                                                                    seekbarThemeValues = new String[]{themeValues.split("_")[1] + "_" + 0.3f, themeValues.split("_")[2] + "_" + .7f, themeValues.split("_")[3] + "_" + 1};
                                                                }
                                                            }

                                                            //If seekbar theme has no value and album based color is not ON
                                                            if (BoomService.sharedMediaPrefs.getString("theme_seekbars_gradient", "").length() <= 5 && !BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                                ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                                if (Build.VERSION.SDK_INT >= 16) {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f), PorterDuff.Mode.SRC_ATOP));
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.postInvalidate();
                                                                }
                                                            } else {
                                                                //Else color is either based on Seekbar theme or simple album art based color
                                                                String colorCode = null;
                                                                if (!BoomService.sharedMediaPrefs.getBoolean("toggle_album_art_color", false)) {
                                                                    colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                                } else if (MediaArtHelper.blurBitmapB != null && !MediaArtHelper.blurBitmapB.isRecycled()) {
                                                                    if (BoomService.pallatteColorString == null) {
                                                                        colorCode = String.valueOf(s.b_2.a(MediaArtHelper.blurBitmapB).a().a(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f)));
                                                                        BoomService.pallatteColorString = colorCode;
                                                                    } else {
                                                                        colorCode = BoomService.pallatteColorString;
                                                                    }
                                                                } else {
                                                                    if (seekbarThemeValues != null) {
                                                                        colorCode = seekbarThemeValues[seekbarThemeValues.length - 1].split("_")[0];
                                                                    } else {
                                                                        colorCode = String.valueOf(BitmapUtils.adjustColor(BitmapUtils.getThemeColor(BoomService.globalContext), 0.6f));
                                                                    }
                                                                }

                                                                ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                                if (Build.VERSION.SDK_INT >= 16) {
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.getThumb().setColorFilter(new PorterDuffColorFilter(BitmapUtils.colorFromString(colorCode), PorterDuff.Mode.SRC_ATOP));
                                                                    ((MediaPlayerUI) (UiHelper.getActivity())).mediaSeekbar.postInvalidate();
                                                                }
                                                            }

                                                        } catch (Exception e) {
                                                            e.printStackTrace();
                                                        }


                                                    } catch (Exception e) {
                                                        e.printStackTrace();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {

                                            e.printStackTrace();
                                        }
                                    }
                                }.start();
                            }
                        } catch (RuntimeException e) {
                            // OutOfMemoryError and other exceptions are printed only when
                            // BoomService.isLoggable is false.
                            e.printStackTrace();
                        } catch (OutOfMemoryError e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        } catch (Exception e) {
                            if (!BoomService.isLoggable) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (!BoomService.isLoggable) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            if (!BoomService.isLoggable) {
                e.printStackTrace();
            }
        }
    }
}
