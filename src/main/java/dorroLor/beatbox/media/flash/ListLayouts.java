package dorroLor.beatbox.media.flash;

import android.view.ViewGroup;

/** Layouts of the video screen's cover list (AppLogger2). */
public final class ListLayouts {

	/** Size of one cover in the list. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public LayoutParams(int width, int height) {
			super(width, height);
		}
	}
}
