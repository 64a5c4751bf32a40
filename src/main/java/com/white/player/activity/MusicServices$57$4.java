/*
 * Builds the discover screen. It saves the search state, clears the old lists, loads the ad and
 * sets the title and empty text, then stops with the empty text shown if MediaArtHelper.mediaItems
 * is null or empty. Otherwise it walks the children of the relLists layout in order. Each
 * RelativeLayout header gets a background, colours, a title and an icon, and is hidden when its
 * list is empty. Each RecyclerView gets a new horizontal layout manager, an adapter picked by a
 * running counter, and click and scroll listeners. The finally block runs on every exit, including
 * the early return.
 */
package com.white.player.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;

import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.white.player.R;

import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.GridLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.ItemClickSupport;
import dorroLor.beatbox.media.flash.LinearLayoutManagerWrapper;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Fills the discover screen with its headers and horizontal lists.
 */
class MusicServices$57$4 implements Runnable {
	/**
	 * Outer object that holds the result lists, the search string, the page token and the restore
	 * flag.
	 */
	final MusicServices$57 this$1;
	/**
	 * Passed on unchanged to finalizeListViewFunctions.
	 */
	final int val$position;

	MusicServices$57$4(MusicServices$57 outer, int position) {
		this$1 = outer;
		val$position = position;
	}

	@Override
	public void run() {
		try {
			// Process.setThreadPriority changes the priority of whichever thread runs this.
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);

			// The saved state holds the search string, the page token and the marker "restore",
			// stored under the key "initialMediaListings".
			final Object[] __objarr__ = {this$1.searchString, this$1.pageToken, "restore"};

			this$1.this$0.saveActivityState(false, "initialMediaListings", __objarr__, 0);

			this$1.this$0.listViewCleanUps();

			// The ad loads only when an ad view exists.
			if (this$1.this$0.adView != null)
				this$1.this$0.adView.loadAd();

			this$1.this$0.txtActionBarTitle.setText(this$1.this$0.getString(R.string.music_services__titlebar___discover_music));
			this$1.this$0.txtEmpty.setText(this$1.this$0.getString(R.string.music_services__emptytext___no_videos_found_please_check_your_data_connection_and_try_again));

			if (this$1.this$0.lstYouTubeSongs != null)
				this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);

			this$1.this$0.customActionBarLogo.setOnClickListener(null);

			// Logo clicks are handled by MusicServices$57$4$1.
			this$1.this$0.customActionBarLogo.setOnClickListener(new MusicServices$57$4$1(this));

			// An empty or null media list shows the empty text and returns, but the finally block
			// still finalizes the list views and clears loadingMore.
			if (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() <= 0) {

				this$1.this$0.lstYouTubeSongs.setVisibility(View.GONE);

				this$1.this$0.txtEmpty.setVisibility(View.VISIBLE);

				return;
			}

			// len counts only the RecyclerView children seen so far and selects which list feeds
			// the next RecyclerView.
			int len = 0;

			// The container is found by resource name at runtime through getIdentifier with
			// AppConstants.packageName, on the current activity cast to MusicServices.
			LinearLayout linearLayout = (LinearLayout) ((MusicServices) UiHelper.getCurrentActivity())
					.findViewById(UiHelper.getContext().getResources().getIdentifier("relLists", "id", AppConstants.packageName));

			((ScrollView) linearLayout.getParent()).setVisibility(View.VISIBLE);

			// The genre may be null; each genre test below checks for null first, so a null genre
			// leaves every header and list as it is.
			String preferredGenre = AppConstants.preferences.getString("preferredUserGenre", null);

			try {

				// Headers are matched by view id, lists by their order among RecyclerView
				// children, so reordering the layout's RecyclerViews changes which data each one
				// shows.
				for (int i = 0; i < linearLayout.getChildCount(); i++) {

					if (linearLayout.getChildAt(i) instanceof RelativeLayout) {
						RelativeLayout rel = (RelativeLayout) linearLayout.getChildAt(i);

						// Hide the headers of empty lists
						try {
							if (rel.getId() == R.id.lstHeader_1) {
								if (this$1.searchResults.size() <= 0)
									rel.setVisibility(View.GONE);

								rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_2) {
								if (this$1.typeZeroList.size() <= 0)
									rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_3) {
								if (this$1.typeThreeList.size() <= 0)
									rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_4) {
								if (this$1.popList.size() <= 0)
									rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_5) {
								if (this$1.hipHopList.size() <= 0)
									rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_6) {
								if (this$1.danceList.size() <= 0)
									rel.setVisibility(View.GONE);
							} else if (rel.getId() == R.id.lstHeader_7) {
								if (this$1.playlistList.size() <= 0)
									rel.setVisibility(View.GONE);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

						try {

							// The shared default bitmap becomes a translucent background; alpha
							// 100 out of 255 is about 39% opacity.
							BitmapDrawable imgBitmap = new BitmapDrawable(BitmapUtils.defaultBitmap);
							imgBitmap.setAlpha(100);

							rel.setBackground(imgBitmap);
						} catch (Exception e) {
							e.printStackTrace();
						}

						TextView txtTitle = (TextView) rel.findViewById(UiHelper.getContext().getResources()
								.getIdentifier("txtHeaderTitle", "id", AppConstants.packageName));

						TextView txtViewMore = (TextView) rel.findViewById(UiHelper.getContext().getResources()
								.getIdentifier("txtViewMore", "id", AppConstants.packageName));

						ImageView imgIcon = (ImageView) rel.findViewById(UiHelper.getContext().getResources()
								.getIdentifier("imgHeaderIcon", "id", AppConstants.packageName));

						txtViewMore.setOnClickListener(new MusicServices$57$4$2(this));

						Context context = UiHelper.getCurrentActivity();

						// Title and "view more" text use the theme colour at 70% alpha.
						txtTitle.setTextColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(context), 0.70f));

						txtViewMore.setTextColor(BitmapUtils.adjustAlpha(BitmapUtils.getThemeColor(context), 0.70f));

						float multiplyFactor = 0.0f;

						// Icon size relative to the action bar height, by screen density
						if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 640) {
							multiplyFactor = 0.56f;
						} else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 480) {
							multiplyFactor = 0.56f;
						} else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 320) {
							multiplyFactor = 0.56f;
						} else if (context != null && context.getResources().getDisplayMetrics().densityDpi >= 240) {
							multiplyFactor = 0.45f;
						} else {
							multiplyFactor = 0.45f;
						}

						// Width and height come out equal; only measuredHeight sizes the icon.
						int measuredWidth = (int) ((context.getResources()
								.getDimensionPixelSize(R.dimen.actionbar_height)) * multiplyFactor);

						int measuredHeight = (int) (multiplyFactor * (context.getResources()
								.getDimensionPixelSize(R.dimen.actionbar_height)));

						// Icons are drawn in black at 60% alpha.
						int color = BitmapUtils.adjustAlpha(Color.BLACK, 0.60f);

						Bitmap icon;

						if (rel.getId() == R.id.lstHeader_1) {

							txtTitle.setText("Videos");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_youtube_play)
									.color(color).sizePx(measuredHeight).toBitmap();

							rel.setVisibility(View.GONE);

						} else if (rel.getId() == R.id.lstHeader_2) {

							txtTitle.setText("New Releases");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_music_circle)
									.color(color).sizePx(measuredHeight).toBitmap();

						} else if (rel.getId() == R.id.lstHeader_3) {

							txtTitle.setText("Trending Music");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_star_circle)
									.color(color).sizePx(measuredHeight).toBitmap();

						} else if (rel.getId() == R.id.lstHeader_4) {

							txtTitle.setText("Latest Pop");

							icon = new IconicsDrawable(context)
									.icon(CommunityMaterial.Icon.cmd_microphone_variant).color(color).sizePx(measuredHeight)
									.toBitmap();

						} else if (rel.getId() == R.id.lstHeader_5) {
							txtTitle.setText("Latest Hip-Hop");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_boombox)
									.color(color).sizePx(measuredHeight).toBitmap();

							// The match is a case-insensitive substring test, so a genre such as
							// "Pop Rock" also renames this header.
							if (preferredGenre != null && preferredGenre.toLowerCase().contains("pop")
									|| preferredGenre != null && preferredGenre.toLowerCase().contains("country"))
								txtTitle.setText("Latest Urban");

						} else if (rel.getId() == R.id.lstHeader_6) {
							txtTitle.setText("Latest DanceHall");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_fire)
									.color(color).sizePx(measuredHeight).toBitmap();

							// For pop or country genres this header is hidden; the matching list
							// is hidden in the len == 5 branch below.
							if (preferredGenre != null && preferredGenre.toLowerCase().contains("pop")
									|| preferredGenre != null && preferredGenre.toLowerCase().contains("country"))
								rel.setVisibility(View.GONE);

						} else if (rel.getId() == R.id.lstHeader_7) {
							txtTitle.setText("Latest Mixtapes");

							icon = new IconicsDrawable(context).icon(CommunityMaterial.Icon.cmd_album)
									.color(color).sizePx(measuredHeight).toBitmap();

							if (preferredGenre != null && preferredGenre.toLowerCase().contains("pop")
									|| preferredGenre != null && preferredGenre.toLowerCase().contains("country"))
								rel.setVisibility(View.GONE);
						} else {
							// An unrecognised header id gets a null icon, which clears its image.
							icon = null;
						}

						imgIcon.setImageBitmap(icon);

					} else if (linearLayout.getChildAt(i) instanceof RecyclerView) {

						final RecyclerView recycle = (RecyclerView) linearLayout.getChildAt(i);

						// Each list gets a new horizontal, non-reversed LinearLayoutManagerWrapper
						// stored in the shared mRecyclerLayoutManager, so after the loop that
						// field holds the last list's manager, which the scroll listener reads.
						if (this$1.this$0.mRecyclerLayoutManager != null
								&& !(this$1.this$0.mRecyclerLayoutManager instanceof GridLayoutManagerWrapper)) {
							this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false);
						} else {
							this$1.this$0.mRecyclerLayoutManager = new LinearLayoutManagerWrapper(UiHelper.getCurrentActivity(), LinearLayoutManager.HORIZONTAL, false);
						}

						recycle.setLayoutManager(this$1.this$0.mRecyclerLayoutManager);

						// Adapter content changes will not resize the RecyclerView, so no full
						// relayout is needed.
						recycle.setHasFixedSize(true);

						// The lists follow each other in the layout in this order
						if (len == 0) {

							if (this$1.searchResults.size() > 0) {
								final MusicServices.SongListAdapter2 videoListAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.searchResults);

								recycle.setAdapter(videoListAdapter);

								recycle.setVisibility(View.VISIBLE);
								recycle.setVisibility(View.GONE);
							} else {
								recycle.setVisibility(View.GONE);
							}
						} else if (len == 1) {
							// The second RecyclerView (len 1) shows typeZeroList, whose header is
							// lstHeader_2.
							if (this$1.typeZeroList.size() > 0) {
								final MusicServices.SongListAdapter2 newReleasesAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.typeZeroList);

								recycle.setAdapter(newReleasesAdapter);

								recycle.setVisibility(View.VISIBLE);
							} else {
								recycle.setVisibility(View.GONE);
							}

						} else if (len == 2) {
							if (this$1.typeThreeList.size() > 0) {
								final MusicServices.SongListAdapter2 trendingAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.typeThreeList);

								recycle.setAdapter(trendingAdapter);

								recycle.setVisibility(View.VISIBLE);
							} else {
								recycle.setVisibility(View.GONE);
							}
						} else if (len == 3) {
							if (this$1.popList.size() > 0) {
								final MusicServices.SongListAdapter2 latestPopAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.popList);

								recycle.setAdapter(latestPopAdapter);

								recycle.setVisibility(View.VISIBLE);
							} else {
								recycle.setVisibility(View.GONE);
							}
						} else if (len == 4) {
							if (this$1.hipHopList.size() > 0) {
								final MusicServices.SongListAdapter2 hipHopAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.hipHopList);

								recycle.setAdapter(hipHopAdapter);

								recycle.setVisibility(View.VISIBLE);
							} else {
								recycle.setVisibility(View.GONE);
							}
						} else if (len == 5) {
							if (this$1.danceList.size() > 0) {
								final MusicServices.SongListAdapter2 danceHallAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.danceList);

								recycle.setAdapter(danceHallAdapter);

								recycle.setVisibility(View.VISIBLE);

								// The dance list is first shown, then hidden again for pop or
								// country genres, in line with its header.
								if (preferredGenre != null && preferredGenre.toLowerCase().contains("pop")
										|| preferredGenre != null && preferredGenre.toLowerCase().contains("country"))
									recycle.setVisibility(View.GONE);

							} else {
								recycle.setVisibility(View.GONE);
							}
						} else if (len == 6) {
							if (this$1.playlistList.size() > 0) {
								final MusicServices.SongListAdapter2 mixtapesAdapter = this$1.this$0.new SongListAdapter2(
										this$1.this$0.globalContext.getApplicationContext(), this$1.playlistList);

								recycle.setAdapter(mixtapesAdapter);

								recycle.setVisibility(View.VISIBLE);

								if (preferredGenre != null && preferredGenre.toLowerCase().contains("pop")
										|| preferredGenre != null && preferredGenre.toLowerCase().contains("country"))
									recycle.setVisibility(View.GONE);
							} else {

								recycle.setVisibility(View.GONE);
							}
						}

						// len grows even when a list is empty, so each later RecyclerView still
						// gets the list for its position.
						len++;

						// Item taps go to MusicServices$57$4$3; long presses go to
						// MusicServices$57$4$4, which also receives this RecyclerView.
						final ItemClickSupport clickSupport = ItemClickSupport.addTo(recycle);
						clickSupport.setOnItemClickListener(new MusicServices$57$4$3(this));
						clickSupport.setOnItemLongClickListener(new MusicServices$57$4$4(this, recycle));

						// Each list gets its own scroll listener, and setOnScrollListener replaces
						// any listener set before.
						recycle.setOnScrollListener(new MusicServices$57$4$5(this));
					}
				}

				// The empty text is hidden only once every child has been processed without an
				// IllegalArgumentException.
				this$1.this$0.txtEmpty.setVisibility(View.GONE);

			} catch (IllegalArgumentException e) {
				// An IllegalArgumentException from the loop is handled here, so the empty text
				// keeps its visibility; other exceptions reach the outer catch.
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			// This runs on every exit path, so the list views are finalized with the restore flag
			// and position.
			this$1.this$0.finalizeListViewFunctions(this$1.shouldRestore, val$position);

			// loadingMore is cleared even when building failed or returned early.
			MusicServices.loadingMore = false;

			// Both calls only ask the runtime to collect garbage; the collection itself is not
			// guaranteed.
			Runtime.getRuntime().gc();
			System.gc();
		}
	}
}
