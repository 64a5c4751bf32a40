package dorroLor.beatbox.media.flash;

/**
 * The small home-screen widget: the same player controls as MediaWidgetProvider, used when the
 * widget_size preference is "small" (the layout media_widget_ui_small).
 */
public class MediaWidgetProvider_Small extends MediaWidgetProvider {
}
