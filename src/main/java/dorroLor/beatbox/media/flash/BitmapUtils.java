/*
 * Produces the themed bitmaps the screens use. Theme colours come from stored preference strings.
 * renderAsset reads SVG assets as text, can recolour one element by rewriting its fill or gradient
 * stops, then renders the result at an exact size. Glyph icons are drawn with Paint. ensureIcons
 * and prepare fill the static bitmap fields that are still null, which needs
 * BoomService.globalContext set first, and screens read and clear those fields directly.
 */
package dorroLor.beatbox.media.flash;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.preference.PreferenceManager;

import com.caverock.androidsvg.PreserveAspectRatio;
import com.caverock.androidsvg.SVG;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Theme colours and the app's generated art: SVG assets rendered to bitmaps (optionally with one
 * element tinted), glyph icons, and the bitmap effects the screens use. The static fields are the
 * caches the screens fill and clear.
 */
public class BitmapUtils {

    // Screen art caches, filled and cleared by the screens.
    public static Bitmap actionBarBitmap, backgroundBitmap, footerBitmap, footerSourceBitmap, mediaInfoBitmap,
            headerBackground, headerBitmap, preferenceHeaderBackground, lockBgTop, lockBgBottom, lockBackgroundBitmap,
            rippleBitmap, zonesBitmap, topCoverBitmap, currentGradientBitmap, cdBackgroundBitmap, arcBaseBitmap,
            angleDoubleUpBitmap, angleDoubleDownBitmap, arrowUpBitmap, arrowDownBitmap, apertureBitmap,
            aperturePressedBitmap, seekBaseBitmap, seekSecondaryProgressBitmap, seekProgressBitmap, seekThumbBitmap,
            repeatDefaultBitmap, repeatActivatedBitmap, repeatOneBitmap, shuffleDefaultBitmap, shuffleActivatedBitmap,
            defaultArt, defaultBitmap;
    public static Bitmap cachedArtC, cachedArtD, cachedArtE, cachedArtF, cachedArtG, cachedArtH, cachedArtI,
            cachedArtJ, cachedArtK, cachedArtW, cachedArtX, cachedArtY, cachedArtZ;
    public static Bitmap[] portraitButtonBitmaps, portraitPressedBitmaps, landscapeButtonBitmaps, landscapePressedBitmaps;
    /** Media button bitmaps (play, pause, next, previous) per size class, made by ensureIcons. */
    public static Bitmap[] iconsExtra, iconsLarge, iconsMedium, iconsSmall, iconsTiny, iconsXs, iconsXxs;
    public static SVG backgroundSvg, svgGlobal, backgroundGradientsSvg, cachedSvg;

    /** Element of the background texture SVG used for the surface texture (theme setting). */
    public static String surfaceTextureId = null;

    /**
     * Asset paths in a fixed order: generic, next, prev, repeat, shuffle. The pressed list uses
     * the same index for the same button, with repeat and shuffle in their activated form.
     */
    public static final String[] defaultButtonNames = {"drawables/media_button_generic_default.svg",
            "drawables/media_button_next_default.svg", "drawables/media_button_prev_default.svg",
            "drawables/media_button_repeat_default.svg", "drawables/media_button_shuffle_default.svg"};
    public static final String[] pressedButtonNames = {"drawables/media_button_generic_pressed.svg",
            "drawables/media_button_next_pressed.svg", "drawables/media_button_prev_pressed.svg",
            "drawables/media_button_repeat_activated.svg", "drawables/media_button_shuffle_activated.svg"};
    /**
     * These are aliases, not copies: both names refer to the same arrays, so an element written
     * through one shows through the other.
     */
    public static final String[] defaultButtons = defaultButtonNames, pressedButtons = pressedButtonNames;

    // Debug-test switches (see the screens' runDebugTest): SVG rendering, the disc art and the
    // background texture element.
    public static boolean loadSvgEnabled = true, isUsingSVG_UI = true, cdSvgEnabled = true, disableCDSvg = false;
    /**
     * renderSvgBitmap cuts the centre hole only when the larger of cdIndex and USE_CD_TYPE is 0.
     */
    public static int cdIndex = 0, USE_CD_TYPE = 0;
    /**
     * prepare takes the surface texture element from backgroundKey, else backgroundName, else
     * surfaceTextureId.
     */
    public static String backgroundKey = null, backgroundName = null;
    /**
     * In prepare, either flag tints the texture with the theme colour.
     */
    public static boolean backgroundFlag = false, testIt = false;

    /**
     * Holds glyph bitmaps from createIconBitmap, keyed by name, size, text size, colour and shape.
     * Because the colour is in the key, a theme change renders new bitmaps instead of reusing old
     * ones.
     */
    private static final HashMap<String, Bitmap> iconCache = new HashMap<>();

    // ---- theme colours ----

    static SharedPreferences prefs(Context context) {
        // Uses the app-wide preferences when loaded, else the context's default preferences, so
        // colours can be read before AppConstants is set up.
        return AppConstants.preferences != null ? AppConstants.preferences
                : PreferenceManager.getDefaultSharedPreferences(context);
    }

    static boolean isLightTheme(Context context) {
        // Any theme name containing "white", in any case, counts as light. The "Default" fallback
        // counts as dark.
        String theme = prefs(context).getString("theme_currently_active", "Default");
        return theme != null && theme.toLowerCase().contains("white");
    }

    /** Last colour of a theme value stored as "kind_colour1_colour2_colour3", or def. */
    static int themeValue(Context context, String key, int def) {
        // For example, "grad_#FF0000_#00FF00_#0000FF" gives #0000FF. Values of five characters or
        // fewer, missing keys and unparsable colours all return def.
        try {
            String value = prefs(context).getString(key, null);
            if (value != null && value.length() > 5) {
                String[] parts = value.split("_");
                return colorFromString(parts[parts.length - 1]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return def;
    }

    public static int getThemeColor(Context context) {
        // With no stored colour, icons are dark grey on light themes and white otherwise.
        return themeValue(context, "theme_colored_icons_gradient", isLightTheme(context) ? Color.DKGRAY : Color.WHITE);
    }

    /**
     * Text in the theme colour. A light theme's is black, not its dark grey icon colour: the lock screen draws its
     * title at 70%, and dark grey at 70% reads under 4.5:1 even on white.
     */
    public static int getThemeTextColor(Context context) {
        return themeValue(context, "theme_text_colored", isLightTheme(context) ? Color.BLACK : getThemeColor(context));
    }

    public static int getTextColor(Context context) {
        // Plain text stays black or white unless theme_text_whites holds a colour.
        return themeValue(context, "theme_text_whites", isLightTheme(context) ? Color.BLACK : Color.WHITE);
    }

    /** The colour with its alpha scaled by factor, for example 0xFFFFFFFF at 0.7 is 0xB2FFFFFF. */
    public static int adjustAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** Parses "#rrggbb", "#aarrggbb", a colour name or a decimal int such as "-16777216". */
    public static int colorFromString(String value) {
        value = value.trim();
        // Names and # forms go to Color.parseColor; anything else is read as decimal. Parsing as a
        // long first lets unsigned ARGB values fit, so "4278190080" (0xFF000000) casts to
        // -16777216. An empty string throws at charAt(0).
        if (value.startsWith("#") || Character.isLetter(value.charAt(0)))
            return Color.parseColor(value);
        return (int) Long.parseLong(value);
    }

    // ---- SVG assets ----

    /**
     * Renders an SVG asset at w x h. A size of 0 follows the document's aspect ratio. With a tint
     * the element with the given id (a shape, or a gradient's stops) is recoloured first. Returns
     * null when the asset is missing or SVG rendering is switched off.
     */
    static Bitmap renderAsset(Context context, String asset, String id, int w, int h, String tint) {
        // If either switch is off, the result is null without the asset being touched, so callers
        // must handle a missing bitmap.
        if (!loadSvgEnabled || !isUsingSVG_UI)
            return null;
        try {
            InputStream in = context.getAssets().open(asset);
            // The whole asset is read as one string so the tint can be applied by text
            // replacement. An empty asset has no token, throws, and ends in the null return.
            String text = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            in.close();
            if (tint != null && tint.length() > 0 && id != null) {
                try {
                    // The tint may be "#rrggbb" or a decimal int. The mask drops alpha and %06X
                    // writes six hex digits, so "-16777216" becomes "#000000".
                    text = tintElement(text, id, String.format("#%06X", 0xFFFFFF & colorFromString(tint)));
                } catch (Exception badColour) {
                    // not a colour: rendered as drawn
                }
            }
            SVG svg = SVG.getFromString(text);
            float docW = svg.getDocumentWidth(), docH = svg.getDocumentHeight();
            // Without a viewBox the renderer cannot scale to the target rectangle, so one matching
            // the document size is added.
            if (svg.getDocumentViewBox() == null && docW > 0 && docH > 0)
                svg.setDocumentViewBox(0, 0, docW, docH);
            float ratio = svg.getDocumentAspectRatio();
            // If both sizes are 0, the document size is used, or 512 when it has none. If one size
            // is 0, it follows the aspect ratio: w 200 with ratio 2.0 gives h 100. Math.max keeps
            // each side at least 1 pixel.
            if (w <= 0 && h <= 0) {
                w = docW > 0 ? (int) docW : 512;
                h = docH > 0 ? (int) docH : w;
            }
            if (h <= 0)
                h = ratio > 0 ? Math.max(1, Math.round(w / ratio)) : w;
            if (w <= 0)
                w = ratio > 0 ? Math.max(1, Math.round(h * ratio)) : h;
            // STRETCH fills w x h exactly, so a size that breaks the aspect ratio distorts the art
            // instead of leaving margins.
            svg.setDocumentPreserveAspectRatio(PreserveAspectRatio.STRETCH);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            svg.renderToCanvas(new Canvas(bitmap), new RectF(0, 0, w, h));
            return bitmap;
        } catch (Exception e) {
            // Missing assets and SVG parse errors are logged and give null.
            BoomService.AppLogger.debug("UI Images", "SVG " + asset + " not rendered: " + e, false, true);
            return null;
        } catch (OutOfMemoryError e) {
            // A bitmap too large for memory also gives null, without a log line.
            return null;
        }
    }

    /** Sets the fill of the element with this id, or the stop colours when it is a gradient. */
    static String tintElement(String svg, String id, String colour) {
        // Finds the first tag carrying exactly id="<id>"; the id is quoted so regex characters
        // match literally. Group 2 holds the tag's attributes and group 3 the '/' of a
        // self-closing tag. If nothing matches, the SVG is returned unchanged.
        Matcher tag = Pattern.compile("<(\\w+)([^>]*\\bid=\"" + Pattern.quote(id) + "\"[^>]*?)(/?)>").matcher(svg);
        if (!tag.find())
            return svg;
        String name = tag.group(1);
        // For a linearGradient or radialGradient, every stop up to the closing tag is recoloured,
        // covering both stop-color attributes and stop-color in style text. A gradient without a
        // closing tag is left as it is.
        if (name.endsWith("Gradient")) {
            int end = svg.indexOf("</" + name, tag.end());
            if (end < 0)
                return svg;
            String stops = svg.substring(tag.end(), end)
                    .replaceAll("stop-color=\"[^\"]*\"", "stop-color=\"" + colour + "\"")
                    .replaceAll("stop-color\\s*:\\s*[^;\"]+", "stop-color:" + colour);
            return svg.substring(0, tag.end()) + stops + svg.substring(end);
        }
        // For shapes, any fill attribute or fill style is removed and one fill is appended. For
        // example, <path id="play" fill="#fff" d="…"/> becomes <path id="play" d="…"
        // fill="#123456"/>.
        String attrs = tag.group(2).replaceAll("\\sfill=\"[^\"]*\"", "").replaceAll("fill\\s*:\\s*[^;\"]+;?", "");
        return svg.substring(0, tag.start()) + "<" + name + attrs + " fill=\"" + colour + "\"" + tag.group(3) + ">"
                + svg.substring(tag.end());
    }

    private static String themeTint(Context context, boolean tint) {
        // The theme colour is passed as a decimal string, which colorFromString reads back through
        // Long.parseLong.
        return tint ? String.valueOf(getThemeColor(context)) : null;
    }

    public static Bitmap loadSvgBitmap(Context context, String asset, String id, int width, int height, boolean tint) {
        return renderAsset(context, asset, id, width, height, themeTint(context, tint));
    }

    /** As above; with height 0 the bitmap is targetHeight tall. */
    public static Bitmap loadSvgBitmap(Context context, String asset, String id, int width, int height, int targetHeight, boolean tint) {
        // A height of 0 is replaced by targetHeight before rendering, so width 300, height 0 and
        // targetHeight 120 renders a stretched 300 x 120.
        return renderAsset(context, asset, id, width, height > 0 ? height : targetHeight, themeTint(context, tint));
    }

    public static Bitmap renderSvgFitted(Context context, String asset, String id, boolean tint, int width, int height) {
        return loadSvgBitmap(context, asset, id, width, height, tint);
    }

    public static Bitmap renderSvgSized(Context context, String asset, String id, int width, int height) {
        return renderAsset(context, asset, id, width, height, null);
    }

    /** Renders with the element tinted in the given colour ("#rrggbb" or an int); "" or null keeps it. */
    public static Bitmap loadSvgCoverBitmap(Context context, String asset, String id, int width, int height, String tint) {
        return renderAsset(context, asset, id, width, height, tint);
    }

    public static Bitmap renderSvgBitmap(Context context, String asset, String id, int width, int height, String tint) {
        return renderAsset(context, asset, id, width, height, tint);
    }

    public static Bitmap loadButtonBitmap(Context context, String asset, String id, float width, float height, String tint) {
        return renderAsset(context, asset, id, Math.round(width), Math.round(height), tint);
    }

    /**
     * The disc art: the disc SVG (unless switched off) with the album art drawn into its circle
     * and, for disc type 0, the centre hole cut out. Without art, or with useDefaultArt, only the
     * disc is drawn. A width of 0 (view not laid out yet) uses half the screen width.
     */
    public static Bitmap renderSvgBitmap(Context context, String asset, String id, int width, int height, boolean tint,
                                         boolean useDefaultArt, boolean unused, Bitmap art, String s1, String s2) {
        // A view that is not laid out reports width 0, so a 1080-pixel screen gives 540. Height 0
        // then makes the bitmap square.
        if (width <= 0)
            width = context.getResources().getDisplayMetrics().widthPixels / 2;
        if (height <= 0)
            height = width;
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // Disc art is skipped when either switch says so. A failed render also leaves the canvas
        // transparent, and the album art is still drawn.
        Bitmap disc = cdSvgEnabled && !disableCDSvg ? loadSvgBitmap(context, asset, id, width, height, tint) : null;
        if (disc != null)
            canvas.drawBitmap(disc, 0, 0, null);
        if (art != null && !art.isRecycled() && !useDefaultArt) {
            // The art fills the circle's bounding square but is clipped to 96% of the radius,
            // leaving the disc's rim visible. For example, width 540 gives radius 270 and a clip
            // of 259.2.
            float radius = Math.min(width, height) / 2f;
            Path circle = new Path();
            circle.addCircle(width / 2f, height / 2f, radius * 0.96f, Path.Direction.CW);
            // save and restore limit the clip to the art, so later drawing is not confined to the
            // circle.
            canvas.save();
            canvas.clipPath(circle);
            canvas.drawBitmap(art, null, new RectF(width / 2f - radius, height / 2f - radius,
                    width / 2f + radius, height / 2f + radius), new Paint(Paint.FILTER_BITMAP_FLAG));
            canvas.restore();
            // The hole is cut only in this branch, so a disc drawn without art keeps its centre.
            if (Math.max(cdIndex, USE_CD_TYPE) == 0) {
                Paint hole = new Paint(Paint.ANTI_ALIAS_FLAG);
                // CLEAR sets pixels to transparent instead of painting over them, so whatever is
                // behind the view shows through a hole of 12% radius (32.4 px at radius 270).
                hole.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                canvas.drawCircle(width / 2f, height / 2f, radius * 0.12f, hole);
            }
        }
        return result;
    }

    // ---- glyph icons ----

    /**
     * Draws a glyph string (an icon font character or a short text) centred in a size x size
     * bitmap, at textSize or smaller so it fits. square=false makes the bitmap as wide as the
     * text. tint uses the theme colour, otherwise the text colour; shadow adds a drop shadow;
     * cache keeps the bitmap under its name.
     */
    public static Bitmap createIconBitmap(Context context, String glyph, String name, BitmapFactory.Options options,
                                          boolean shadow, boolean square, float textSize, int size, boolean tint,
                                          boolean cache) {
        // The colour is resolved before the cache lookup because it is part of the key.
        int colour = tint ? getThemeColor(context) : getTextColor(context);
        String key = name + ":" + size + ":" + textSize + ":" + colour + ":" + square;
        // A recycled cached bitmap counts as a miss and is replaced below.
        if (cache) {
            Bitmap cached = iconCache.get(key);
            if (cached != null && !cached.isRecycled())
                return cached;
        }
        // A size of 0 or less is taken from textSize; the cache key keeps the size as it was
        // passed.
        if (size <= 0)
            size = Math.max(1, Math.round(textSize));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(colour);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(textSize > 0 ? textSize : size);
        // Shadow blur and offset scale with the icon: at size 96 the blur radius is 6 and the drop
        // is 3 px, in black at alpha 160.
        if (shadow)
            paint.setShadowLayer(size / 16f, 0, size / 32f, Color.argb(160, 0, 0, 0));
        Rect bounds = new Rect();
        paint.getTextBounds(glyph, 0, glyph.length(), bounds);
        float textWidth = paint.measureText(glyph);
        // A non-square bitmap grows to the text width plus a quarter of size as margin, but is
        // never narrower than size.
        int width = square ? size : Math.max(size, (int) Math.ceil(textWidth) + size / 4);
        // Shrinks the text to at most 90% of both the width and the height; the text is never
        // enlarged. For example, a square 100 px icon with text 120 px wide and at most 120 px
        // tall gives fit 0.75, and the text size is multiplied by it.
        float fit = Math.min((width * 0.9f) / Math.max(1f, textWidth), (size * 0.9f) / Math.max(1, bounds.height()));
        if (fit < 1f) {
            paint.setTextSize(paint.getTextSize() * fit);
            paint.getTextBounds(glyph, 0, glyph.length(), bounds);
        }
        // options only sets the pixel config. Without it, ARGB_8888 keeps transparency.
        Bitmap.Config config = options != null && options.inPreferredConfig != null ? options.inPreferredConfig
                : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, size, config);
        // Text bounds are relative to the baseline, so subtracting exactCenterY puts the glyph's
        // visual centre on the bitmap's middle line.
        new Canvas(bitmap).drawText(glyph, width / 2f, size / 2f - bounds.exactCenterY(), paint);
        if (cache)
            iconCache.put(key, bitmap);
        return bitmap;
    }

    /** Makes the media button bitmaps per size class (and the default art) if they are missing. */
    public static void ensureIcons() {
        // Without the service context nothing is made. Fields already set are kept, so each set is
        // built at most once until a screen clears it.
        Context context = BoomService.globalContext;
        if (context == null)
            return;
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp times density: at density 3.0 the extra set is 288 px and the smallest set
        // is 60 px.
        if (iconsExtra == null) iconsExtra = buttonSet(context, 96 * density);
        if (iconsLarge == null) iconsLarge = buttonSet(context, 72 * density);
        if (iconsMedium == null) iconsMedium = buttonSet(context, 56 * density);
        if (iconsSmall == null) iconsSmall = buttonSet(context, 48 * density);
        if (iconsTiny == null) iconsTiny = buttonSet(context, 36 * density);
        if (iconsXs == null) iconsXs = buttonSet(context, 28 * density);
        if (iconsXxs == null) iconsXxs = buttonSet(context, 20 * density);
        // Height 0 lets the default art follow the SVG's aspect ratio at 160 dp wide.
        if (defaultArt == null)
            defaultArt = loadSvgBitmap(context, "drawables/blank_art_large.svg", "radial", (int) (160 * density), 0, false);
        // defaultBitmap is the same object as defaultArt, so recycling one recycles both.
        if (defaultBitmap == null)
            defaultBitmap = defaultArt;
    }

    private static Bitmap[] buttonSet(Context context, float size) {
        // Each set holds play, pause, next and previous in that order, all tinted with the theme
        // colour of the moment. Any entry is null when its render fails.
        String tint = String.valueOf(getThemeColor(context));
        return new Bitmap[]{
                loadButtonBitmap(context, "drawables/media_button_generic_default.svg", "play", size, size, tint),
                loadButtonBitmap(context, "drawables/media_button_generic_default.svg", "pause", size, size, tint),
                loadButtonBitmap(context, "drawables/media_button_next_default.svg", "SVGID_1_", size, size, tint),
                loadButtonBitmap(context, "drawables/media_button_prev_default.svg", "SVGID_1_", size, size, tint)};
    }

    /** ensureIcons plus the surface textures (ripple and zones) from the background texture SVG. */
    public static void prepare() {
        ensureIcons();
        Context context = BoomService.globalContext;
        // rippleBitmap also serves as the done flag: once it is set, the textures are not rendered
        // again.
        if (context == null || rippleBitmap != null)
            return;
        int width = context.getResources().getDisplayMetrics().widthPixels;
        String element = backgroundKey != null ? backgroundKey : backgroundName != null ? backgroundName : surfaceTextureId;
        // The texture is rendered at screen width and half that height, for example 1080 x 540,
        // stretched to fit.
        rippleBitmap = loadSvgBitmap(context, "drawables/background_gradients.svg", element, width, width / 2,
                backgroundFlag || testIt);
        // zonesBitmap is the same bitmap object as rippleBitmap.
        zonesBitmap = rippleBitmap;
    }

    // ---- bitmap effects ----

    /**
     * Turns by degrees (mirrored first when mirror is set) and draws the result at the given
     * alpha (0-255), for the translucent glass panels.
     */
    public static Bitmap rotateBitmap(Bitmap source, boolean mirror, float degrees, float alpha) {
        Matrix matrix = new Matrix();
        // The flip comes before the rotation, so the mirrored image is what gets turned.
        if (mirror)
            matrix.postScale(-1, 1);
        matrix.postRotate(degrees);
        // For angles that are not multiples of 90, the result is the bounding box of the turned
        // image: larger than the source, with transparent corners.
        Bitmap turned = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        Bitmap result = Bitmap.createBitmap(turned.getWidth(), turned.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        // Alpha is rounded and clamped to 0..255, so 300 gives 255 and -5 gives 0.
        paint.setAlpha(Math.max(0, Math.min(255, Math.round(alpha))));
        new Canvas(result).drawBitmap(turned, 0, 0, paint);
        return result;
    }

    /** Scales by the two factors. */
    public static Bitmap scaleBitmap(Bitmap source, float scaleX, float scaleY) {
        // Each side is rounded and kept at least 1 pixel: 100 x 50 at 0.5 gives 50 x 25, and 0.001
        // still gives 1 x 1.
        return scaleBitmap(source, Math.max(1, Math.round(source.getWidth() * scaleX)),
                Math.max(1, Math.round(source.getHeight() * scaleY)));
    }

    /** Scales to width x height. */
    public static Bitmap scaleBitmap(Bitmap source, int width, int height) {
        return Bitmap.createScaledBitmap(source, width, height, true);
    }

    /** Scales to the given percentage of its size. */
    public static Bitmap scaleBitmap(Bitmap source, int percent) {
        // Integer percent: 50 halves both sides.
        return scaleBitmap(source, percent / 100f, percent / 100f);
    }

    /** Blurs by shrinking and re-enlarging with filtering; the radius sets the shrink factor. */
    public static Bitmap blurBitmap(Bitmap source, int radius) {
        // The shrink factor is at least 2 and grows by one per 10 of radius. Radius 100 gives 11,
        // so a 1100 px wide image shrinks to 100, then to 50, and is filtered back up to 1100.
        int factor = Math.max(2, 1 + radius / 10);
        Bitmap small = Bitmap.createScaledBitmap(source, Math.max(1, source.getWidth() / factor),
                Math.max(1, source.getHeight() / factor), true);
        // This extra halving blurs more for the same radius.
        small = Bitmap.createScaledBitmap(small, Math.max(1, small.getWidth() / 2), Math.max(1, small.getHeight() / 2), true);
        return Bitmap.createScaledBitmap(small, source.getWidth(), source.getHeight(), true);
    }

    /** Blurs and then covers with the colour at 40%, for darkened backgrounds. */
    public static Bitmap blurWithColor(Bitmap source, float radius, int color) {
        // The radius is multiplied by 10, so 2.5 becomes 25 and a factor of 3. The copy gives a
        // mutable bitmap of its own, which Canvas needs to draw on.
        Bitmap blurred = blurBitmap(source, Math.round(radius * 10)).copy(Bitmap.Config.ARGB_8888, true);
        // The colour is made opaque first, then set to 40% alpha (102 of 255) and drawn over the
        // blur.
        new Canvas(blurred).drawColor(adjustAlpha(color | 0xFF000000, 0.4f));
        return blurred;
    }

    /** A strong blur of the art drawn at the given alpha. */
    public static Bitmap applyBlur(Context context, Bitmap source, boolean mirror, boolean tint, int alpha, boolean unused) {
        // A fixed strong blur: radius 100 means a factor of 11 plus the extra halving.
        Bitmap blurred = blurBitmap(source, 100);
        // Mirroring reuses rotateBitmap at 0 degrees and full alpha.
        if (mirror)
            blurred = rotateBitmap(blurred, true, 0, 255);
        Bitmap result = Bitmap.createBitmap(blurred.getWidth(), blurred.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        paint.setAlpha(alpha);
        canvas.drawBitmap(blurred, 0, 0, paint);
        // The theme colour at 30% alpha covers the result, so an opaque colour gets alpha 77.
        if (tint)
            canvas.drawColor(adjustAlpha(getThemeColor(context), 0.3f));
        return result;
    }

    /** The part of the bitmap inside the arc from startAngle over sweepAngle (a pie wedge when wedge is set). */
    public static Bitmap createArcBitmap(Bitmap source, boolean wedge, float startAngle, float sweepAngle) {
        // A null source returns null instead of throwing.
        if (source == null)
            return null;
        int w = source.getWidth(), h = source.getHeight();
        Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Path arc = new Path();
        RectF oval = new RectF(0, 0, w, h);
        // With wedge, the path runs from the centre along the arc and back, giving a pie slice.
        // Otherwise the open arc is closed by its chord when clipping, leaving the segment between
        // chord and arc. Angles are in degrees, 0 at three o'clock and positive clockwise, so
        // start -90 with sweep 90 covers the top-right quarter.
        if (wedge) {
            arc.moveTo(w / 2f, h / 2f);
            arc.arcTo(oval, startAngle, sweepAngle);
            arc.close();
        } else {
            arc.addArc(oval, startAngle, sweepAngle);
        }
        canvas.clipPath(arc);
        // Pixels outside the clip stay transparent.
        canvas.drawBitmap(source, 0, 0, null);
        return result;
    }
}
