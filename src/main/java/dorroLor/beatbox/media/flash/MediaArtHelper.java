/*
 * Holds app-wide static state for playback and artwork (item lists, bitmaps, flags), the
 * now-playing list adapter with the MediaItem record it shows, and helpers that find, decode and
 * shadow album art. Items flow from the adapter's list into bindItemView, which fills each row
 * and, when the "playlist_art" preference is on, hands art loading to loadImageViaPicasso. That
 * method resolves a local art file through getMediaArtFile and posts a Picasso load to
 * BoomService.mHandler. getMediaArt and getMediaArtFile share the static retriever and
 * tempStorage, are synchronized on the class, and take BoomService.metadataRetrieverObject around
 * each extraction. Reordering or removing rows saves the queue as JSON from a background thread
 * two seconds later.
 */
package dorroLor.beatbox.media.flash;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.DisplayMetrics;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.community_material_typeface_library.CommunityMaterial;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.white.player.R;
import com.white.player.activity.MediaLibraryUI;
import com.white.player.activity.MediaPlayerUI;
import com.white.player.activity.MediaPlayerUI_LockScreen;
import com.white.player.activity.MusicServices;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;

public class MediaArtHelper {
	/**
	 * A fair lock: when contended, waiting threads acquire it roughly in the order they asked.
	 */
	public static ReentrantLock lock = new ReentrantLock(true);

	public static Thread thread = null;
	public static DataCleaner cleaner = null;
	public static BoomService service;
	static String referenceValue = "f162c8690fb1130ddf6acde408fc8f38";

	public static Bitmap blurBitmapB;
	public static Bitmap bitmapC;
	public static Bitmap bitmapD;
	public static Bitmap bitmapE;
	public static Bitmap bitmapF;
	public static Bitmap bitmapG;

	public static ArrayList<MediaItem> nowPlayingList = null;
	public static ArrayList<MediaItem> shuffledList = null;
	public static ArrayList<MediaItem> originalList = null;
	public static ArrayList<MediaItem> recentList = null;
	public static ArrayList<MediaItem> favoriteList = null;
	public static MediaItem currentItem = null;

	public static ArrayList<MediaItem> mediaList;

	public static ArrayList<Object[]> objectQueue = new ArrayList<>();

	public static Context appContext;

	/**
	 * Shared art extractor, created lazily by getMediaArt and getMediaArtFile; every call on it in
	 * this class is made while holding BoomService.metadataRetrieverObject.
	 */
	public static MediaMetadataRetriever retriever;
	/**
	 * 16 KiB scratch buffer given to BitmapFactory as inTempStorage. Here it is read only inside
	 * getMediaArt, which is synchronized on the class, so two decodes started by that method never
	 * use it at the same moment.
	 */
	public static byte[] tempStorage = new byte[16384];
	public static int[] intValuesPrimary = null;
	public static int[] intValuesSecondary = null;

	public static boolean enabled = true;
	public static boolean paused = false;
	public static boolean visible = true;

    public static DisplayMetrics displayMetrics;
    
    public static boolean busy = false;
    public static boolean dirty = false;
    public static LinkedList<Intent> intentQueue = null;
    
    public static ListIterator<MediaArtHelper.MediaItem> queueIterator;
    public static ListIterator<MediaArtHelper.MediaItem> shuffleIterator;
	/**
	 * The drag helper the row swipe handlers call startDrag on; it must be set before a horizontal
	 * swipe, or the resulting NullPointerException is only logged.
	 */
	public static ItemTouchHelper touchAttacher;
	
	/**
	 * The shared now-playing adapter instance.
	 */
	public static NowPlayingAdapter adapter;

	/** The list of the music feed on show (MusicServices), and the playlists of the discover page. */
	public static ArrayList<MediaItem> mediaItems;
	public static ArrayList<MediaItem> playlistItems;
	public static MediaItem selectedMixTape;
	public static boolean useDefaultArt = false;
	public static boolean isScrolling = false;
	public static Bitmap blankArtBitmap, blankArtRadial, blankArtUnknown, blankArtDefault, albumArt, currentArt, artCache;
	public static Bitmap skinBackground, skinOverlay, skinArtwork, largeArtwork, cachedArtwork, mediumArtwork;
	
	/**
	 * Record for one playable entry: a local file, an online track, a video or a playlist. The
	 * title, artist, album and sort-album setters replace too-short or "unknown" text with a fixed
	 * placeholder, while the URL and path setters store an empty argument as an empty string.
	 * clone relies on Object.clone, so it copies field values only: strings and the tag object end
	 * up shared between the original and the copy.
	 */
	public static class MediaItem implements Cloneable {
		private String mediaId;
		private String albumId;
		private String path;
		private String folder;
		private String source;
		private String trackNumber;
		private String title;
		private String artist;
		private String album;
		private String sortAlbum;
		private String albumArtist;
		private String year;
		private String durationSeconds;
		private String codec;
		private String bitrate;
		private String genre;
		private String comment;
		private String streamUrl;
		private String artUrl;
		private String lyricsUrl;
		private String cachePath;
		private String thumbnail;
		public int rank = 0;
		public int sortOrder = 0;
		public int playCount = 0;
		private boolean skipped = false;
		/**
		 * bindItemView stores the row's text colour here as a boxed int each time the row is
		 * bound.
		 */
		private Object tag;
		private boolean favorite = false;
		private boolean offline = false;
		private boolean selected = false;
		private boolean playing = false;
		private boolean pinned = false;
		private boolean explicit = false;
		private boolean hidden = false;

		/**
		 * Returns null instead of throwing; because the class implements Cloneable, Object.clone
		 * does not raise CloneNotSupportedException for it.
		 */
		@Override
		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
			}
			return null;
		}

		public boolean isSelected() {
			return selected;
		}

		public void setSelected(boolean selected) {
			this.selected = selected;
		}

		public boolean isPlaying() {
			return playing;
		}

		public void setPlaying(boolean playing) {
			this.playing = playing;
		}

		public boolean isFavorite() {
			return favorite;
		}

		public void setFavorite(boolean favorite) {
			this.favorite = favorite;
		}

		public boolean isOffline() {
			return offline;
		}

		public void setOffline(boolean offline) {
			this.offline = offline;
		}

		public boolean isPinned() {
			return pinned;
		}

		public void setPinned(boolean pinned) {
			this.pinned = pinned;
		}

		public boolean isSkipped() {
			return skipped;
		}

		public void setSkipped(boolean skipped) {
			this.skipped = skipped;
		}

		public boolean isExplicit() {
			return explicit;
		}

		public void setExplicit(boolean explicit) {
			this.explicit = explicit;
		}

		public boolean isHidden() {
			return hidden;
		}

		public void setHidden(boolean hidden) {
			this.hidden = hidden;
		}

		/**
		 * length() is called first, so a null argument throws NullPointerException and the field
		 * keeps its old value.
		 */
		public void setStreamUrl(String streamUrl) {
			if (streamUrl.length() <= 0) {
				this.streamUrl = "";
			} else {
				this.streamUrl = streamUrl;
			}
		}

		public String getArtUrl() {
			return artUrl;
		}

		/**
		 * Same contract as setStreamUrl: null throws, anything else is stored. Elsewhere a
		 * non-null art URL marks an online item, so an empty string here still counts as "online".
		 */
		public void setArtUrl(String artUrl) {
			if (artUrl.length() <= 0) {
				this.artUrl = "";
			} else {
				this.artUrl = artUrl;
			}
		}

		public String getLyricsUrl() {
			return lyricsUrl;
		}

		/**
		 * Null throws NullPointerException before anything is stored.
		 */
		public void setLyricsUrl(String lyricsUrl) {
			if (lyricsUrl.length() <= 0) {
				this.lyricsUrl = "";
			} else {
				this.lyricsUrl = lyricsUrl;
			}
		}

		public String getCachePath() {
			return cachePath;
		}

		/**
		 * Null throws NullPointerException before anything is stored.
		 */
		public void setCachePath(String cachePath) {
			if (cachePath.length() <= 0) {
				this.cachePath = "";
			} else {
				this.cachePath = cachePath;
			}
		}

		/**
		 * Unlike the other URL setters, a null argument is caught and printed here, so the
		 * previous thumbnail stays in place and the caller sees no exception.
		 */
		public void setThumbnail(String thumbnail) {
			try {
				if (thumbnail.length() <= 0) {
					this.thumbnail = "";
				} else {
					this.thumbnail = thumbnail;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public String getThumbnail() {
			return this.thumbnail;
		}

		/**
		 * Never returns null; since setTitle stores only two-plus-character text or the
		 * placeholder, the result is never empty either, which lets callers call length(), trim()
		 * and substring(0, 1) on it.
		 */
		public String getTitle() {
			if (title != null) {
				return title;
			} else {
				return "Unknown Track";
			}
		}

		/**
		 * Keeps only titles of at least two characters that contain neither "Unknown" nor
		 * "unknown"; "A" and "Unknown Track 3" both become "Unknown Track", while "UNKNOWN" passes
		 * because the check is case-sensitive. A null title throws NullPointerException.
		 */
		public void setTitle(String title) {
			if (title.length() > 1 && !(title.contains("Unknown"))
					&& !(title.contains("unknown"))) {
				this.title = title;
			} else {
				this.title = "Unknown Track";
			}
		}

		/**
		 * Never returns null: an artist never set reads as "Unknown Artist".
		 */
		public String getArtist() {
			if (artist != null) {
				return artist;
			} else {
				return "Unknown Artist";
			}
		}

		/**
		 * Same rule as setTitle: fewer than two characters or any "Unknown"/"unknown" substring
		 * stores "Unknown Artist"; null throws.
		 */
		public void setArtist(String artist) {
			if (artist.length() > 1 && !(artist.contains("Unknown"))
					&& !(artist.contains("unknown"))) {
				this.artist = artist;
			} else {
				this.artist = "Unknown Artist";
			}
		}

		public void setAlbumArtist(String albumArtist) {
			this.albumArtist = albumArtist;
		}

		public String getAlbumArtist() {
			return this.albumArtist;
		}

		public void setDurationSeconds(String durationSeconds) {
			this.durationSeconds = durationSeconds;
		}

		public String getDurationSeconds() {
			return this.durationSeconds;
		}

		public void setCodec(String codec) {
			this.codec = codec;
		}

		public void setGenre(String genre) {
			this.genre = genre;
		}

		public String getGenre() {
			return this.genre;
		}

		public void setYear(String year) {
			this.year = year;
		}

		public String getYear() {
			return this.year;
		}

		public void setComment(String comment) {
			this.comment = comment;
		}

		public void setBitrate(String bitrate) {
			this.bitrate = bitrate;
		}

		/**
		 * Unlike getTitle and getArtist, there is no fallback here: an album never set reads as
		 * null.
		 */
		public String getAlbum() {
			return album;
		}

		/**
		 * A single character is enough here (length >= 1), while title, artist and sort album need
		 * two, so "X" is kept as an album but becomes "Unknown Album" as a sort album.
		 */
		public void setAlbum(String album) {
			if (album.length() >= 1 && !(album.contains("Unknown"))
					&& !(album.contains("unknown"))) {
				this.album = album;
			} else {
				this.album = "Unknown Album";
			}
		}

		public String getSortAlbum() {
			return sortAlbum;
		}

		/**
		 * Needs at least two characters; bindItemView shows this value in place of the artist for
		 * hidden items, so a sort album never set makes that row drop its suffix.
		 */
		public void setSortAlbum(String sortAlbum) {
			if (sortAlbum.length() > 1 && !(sortAlbum.contains("Unknown"))
					&& !(sortAlbum.contains("unknown"))) {
				this.sortAlbum = sortAlbum;
			} else {
				this.sortAlbum = "Unknown Album";
			}
		}

		public String getMediaId() {
			return mediaId;
		}

		public void setMediaId(String mediaId) {
			this.mediaId = mediaId;
		}

		/** Online items have no file: they are known by their media id, a mixtape by its album id. */
		public String getPath2() {
			// Falls back in order from path to mediaId to albumId, reading the raw albumId field
			// rather than getAlbumId's playlist fallback; it is null only when all three are null.
			// The adapter uses this as each item's key when saving the queue.
			return path != null ? path : mediaId != null ? mediaId : albumId;
		}

		public void setPath(String path) {
			this.path = path;
		}

		public String getFolder() {
			return folder;
		}

		public void setFolder(String folder) {
			this.folder = folder;
		}

		public String getTrackNumber() {
			return trackNumber;
		}

		public void setTrackNumber(String trackNumber) {
			this.trackNumber = trackNumber;
		}

		/** A playlist's id is its album id. */
		public String getAlbumId() {
			// When only the playlist id is set, for example albumId null and playlistId "p1", this
			// returns "p1".
			return albumId != null ? albumId : playlistId;
		}

		public void setAlbumId(String albumId) {
			this.albumId = albumId;
		}

		public String getSource() {
			return source;
		}

		/**
		 * The source is stored first, so a null source is kept and simply skips the marker check.
		 * A source containing the fixed marker string also records "setFilePath" as the current UI
		 * task.
		 */
		public void setSource(String source) {
			this.source = source;

			if (null != source && source.contains("2cfcd80219a18feaf09eb24be7c23587")) {
				UiHelper.setCurrentTask("setFilePath");
			}
		}

		public void setTag(Object tag) {
			this.tag = tag;
		}

		// Feed, playlist and tag details. "selected" marks audio (not video) playback. The video
		// feeds mark their items playable and give their YouTube id as the media id; a feed item's
		// song id is its id; the discover home marks its mixtapes as playlists.
		public String itemType;
		private String id, rating, videoId, songId, playlistId, playlistItemId, playlistName;
		private String sampleRate, bitsPerSample, channels, fileSize, mimeType, sourceType, sourceProvider;
		private String domesticOriginName, path3;
		private boolean video, local, mixTape, playable, playlist, inPlaylist, datMusic, promotional;

		public String getId() { return id; }
		public void setId(String id) { this.id = id; }
		public String getRating() { return rating; }
		public void setRating(String rating) { this.rating = rating; }
		/**
		 * Returns videoId when set; otherwise a playable item answers with its media id, and a
		 * non-playable one answers null.
		 */
		public String getVideoId() { return videoId != null || !playable ? videoId : mediaId; }
		public void setVideoId(String videoId) { this.videoId = videoId; }
		/**
		 * Falls back to the item's own id when no separate song id was set.
		 */
		public String getSongId() { return songId != null ? songId : id; }
		public void setSongId(String songId) { this.songId = songId; }
		public String getPlaylistId() { return playlistId; }
		public void setPlaylistId(String playlistId) { this.playlistId = playlistId; }
		public String getPlaylistItemId() { return playlistItemId; }
		public void setPlaylistItemId(String playlistItemId) { this.playlistItemId = playlistItemId; }
		public void setPlaylistName(String playlistName) { this.playlistName = playlistName; }
		public String getSampleRate() { return sampleRate; }
		public void setSampleRate(String sampleRate) { this.sampleRate = sampleRate; }
		public void setBitsPerSample(String bitsPerSample) { this.bitsPerSample = bitsPerSample; }
		public String getChannels() { return channels; }
		public void setFileSize(String fileSize) { this.fileSize = fileSize; }
		public void setMimeType(String mimeType) { this.mimeType = mimeType; }
		public String getCodec() { return codec; }
		public String getSourceType() { return sourceType; }
		public String getSourceProvider() { return sourceProvider; }
		public String getDomesticOriginName() { return domesticOriginName; }
		public String getPath3() { return path3; }
		public String getStreamUrl() { return streamUrl; }
		public boolean isVideo() { return video; }
		public void setVideo(boolean video) { this.video = video; }
		public boolean isLocal() { return local; }
		public void setLocal(boolean local) { this.local = local; }
		/**
		 * True if the item is flagged either as a mixtape or as a playlist, so setPlaylist(true)
		 * alone is enough.
		 */
		public boolean isMixTape() { return mixTape || playlist; }
		public void setMixTape(boolean mixTape) { this.mixTape = mixTape; }
		public void setPlayable(boolean playable) { this.playable = playable; }
		public void setPlaylist(boolean playlist) { this.playlist = playlist; }
		public void setInPlaylist(boolean inPlaylist) { this.inPlaylist = inPlaylist; }
		public void setIsDatMusic(boolean datMusic) { this.datMusic = datMusic; }
		public void setPromotional(boolean promotional) { this.promotional = promotional; }
	}

	/**
	 * RecyclerView adapter over a list of MediaItem. The list is kept by reference, so the moves,
	 * removals and clears made here change the caller's list too. Besides binding rows, it builds
	 * an alphabetical section index for fast scrolling and answers the drag and swipe callbacks.
	 */
	public static class NowPlayingAdapter extends RecyclerView.Adapter
			implements SectionIndexer, ItemTouchSupport.AdapterCallback {

		/**
		 * May be null at construction; createItemView then fills it from the current activity or
		 * the app context.
		 */
		Context context;
		/**
		 * Maps the first character of a title to the lowest index whose title starts with that
		 * character.
		 */
		HashMap<String, Integer> sectionMap;
		/**
		 * The keys of sectionMap in sorted order; stays null if the constructor's index build
		 * fails.
		 */
		String[] sectionLetters;
		public ArrayList<MediaItem> items;

		PopupMenu popupMenu = null;
		/**
		 * Shared by all rows; each new view holder replaces these two with drawables built from
		 * the cached ThemeIcons bitmaps.
		 */
		BitmapDrawable albumIcon = null;
		BitmapDrawable playIcon = null;
        /**
         * Overlay found once from the current activity's layout; it is dimmed and shown while a
         * row's action menu is open and hidden again by the next bind.
         */
        View listBackground = null;

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItemView((NowPlayingViewHolder) holder, position);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			return createItemView(parent, viewType);
		}

		/**
		 * The section index is built once here, so titles added or changed later are not reflected
		 * in it.
		 */
		public NowPlayingAdapter(Context context, ArrayList<MediaItem> items) {
			this.context = context;
			this.items = items;

			try {
				this.sectionMap = new HashMap<String, Integer>();

				// If items is null, size() throws, the catch logs it, and sectionLetters stays
				// null, so getSections returns null.
				int position = items.size() - 1;

				// Walks from the last item to the first so each put overwrites with a smaller
				// index; for titles Beta, Alpha, Bravo the map ends as A to 1 and B to 0.
				for (int index = position; index >= 0; index--) {
					String artistSortText = items.get(index).getTitle();
					// getTitle never returns an empty string, so substring(0, 1) always has a
					// character to take.
					String firstLetter = artistSortText.substring(0, 1);
					sectionMap.put(firstLetter, index);
				}

				Iterator<String> letterIterator = sectionMap.keySet().iterator();

				ArrayList<String> sections = new ArrayList<String>();

				while (letterIterator.hasNext()) {
					String letter = letterIterator.next();
					sections.add(letter);
				}

				// String order compares character codes, so all upper-case letters sort before
				// lower-case ones: "Z" comes before "a".
				Collections.sort(sections);

				sectionLetters = new String[sections.size()];

				// The array is sized exactly, so toArray fills it in place instead of allocating a
				// new one.
				sections.toArray(sectionLetters);
			} catch (Exception e) {
			    if (BoomService.isLoggable) {
				    e.printStackTrace();
			    }
			}
		}

		/**
		 * Moves one item by swapping it step by step, shifting each item in between by one place;
		 * moving 0 to 3 on [a, b, c, d] gives [b, c, d, a], and moving 3 to 0 gives [d, a, b, c].
		 */
		@Override
		public void onItemMove(final int fromPosition, final int toPosition) {
			if (fromPosition < toPosition) {
				for (int i = fromPosition; i < toPosition; i++) {
					Collections.swap(items, i, i + 1);
				}
			} else {
				for (int i = fromPosition; i > toPosition; i--) {
					Collections.swap(items, i, i - 1);
				}
			}

			// Tells RecyclerView that a single row moved, so it animates that row rather than
			// rebinding the whole list.
			notifyItemMoved(fromPosition, toPosition);

			// Persist the reordered queue after a short delay
			new Thread() {
				@Override
				public void run() {
					try {
						try {
							// Each move starts its own thread, and the list is read only after the
							// two-second sleep, so what is saved is the list as it stands then.
							// Several quick moves each save, and the thread that finishes last
							// decides the stored value.
							Thread.sleep(2000L);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						// Every item is passed to enqueueJson together with this array, and the
						// whole array is stored once the loop ends.
						JSONArray jsonArrayA = new JSONArray();

						for (int index = 0; index < items.size(); index++) {
							// A failure on one item is logged and skipped, so the rest of the
							// queue is still saved.
							try {
								UiHelper
										.enqueueJson(
												BoomService.globalContext,
												items.get(index).getPath2(),
												items.get(index).getArtUrl(),
												items.get(index).getArtist(),
												items.get(index).getTitle(),
												items.get(index).getAlbum(),
												items.get(index).isSkipped(),
												items.get(index)
														.getThumbnail(), items
														.get(index).getSource(),
												items.get(index).getCachePath(),
												"",
												items.get(index).isPlaying(),
												false,
												true,
												items.get(index)
														.getDurationSeconds(),
												jsonArrayA);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}

						// Saved under "last_played_jsonqueue"; apply() commits to memory at once
						// and writes to disk in the background.
						BoomService.sharedMediaPrefs.edit().putString("last_played_jsonqueue",
								jsonArrayA.toString()).apply();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}.start();
		}

		/**
		 * Removes the row at once, then saves the shorter queue in the same delayed way as
		 * onItemMove.
		 */
		@Override
		public void onItemDismiss(int position) {
			// An out-of-range position throws here, before any notification is sent or any save is
			// started.
			items.remove(position);
			notifyItemRemoved(position);

			try {
				new Thread() {
					@Override
					public void run() {
						try {
							try {
								Thread.sleep(2000L);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}

							JSONArray jsonArrayA = new JSONArray();

							for (int index = 0; index < items.size(); index++) {
								try {
									UiHelper
											.enqueueJson(
													BoomService.globalContext,
													items.get(index).getPath2(),
													items.get(index).getArtUrl(),
													items.get(index).getArtist(),
													items.get(index).getTitle(),
													items.get(index).getAlbum(),
													items.get(index).isSkipped(),
													items.get(index)
															.getThumbnail(),
													items.get(index).getSource(),
													items.get(index).getCachePath(),
													"",
													items.get(index).isPlaying(),
													false,
													true,
													items.get(index)
															.getDurationSeconds(),
													jsonArrayA);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							BoomService.sharedMediaPrefs.edit().putString("last_played_jsonqueue",
									jsonArrayA.toString()).apply();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}.start();
			} catch (Exception e) {
				if (!BoomService.isLoggable) {
					e.printStackTrace();
				}
			}
		}

		/**
		 * Resolves a context, inflates the row layout looked up by name, applies the app font and
		 * row background, and captures listBackground on first use. A failure anywhere outside the
		 * inner try blocks returns null instead of a holder.
		 */
		public NowPlayingViewHolder createItemView(ViewGroup parent, final int viewType) {

			NowPlayingViewHolder viewHolder = null;

			try {
				// The fallback order is the adapter's own context, then the current activity, then
				// UiHelper.appContext.
				if (this.context == null) {
					this.context = UiHelper.getCurrentActivity();
				}

				if (this.context == null) {
					this.context = UiHelper.appContext;
				}

				LayoutInflater inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				String layoutName = "now_playing_list";
				String packageName = this.context.getPackageName();
				// getIdentifier returns 0 when no layout has that name; inflating id 0 then
				// throws, and the outer catch makes the method return null.
				int layoutId = this.context.getResources().getIdentifier(
						layoutName, "layout", packageName);
				View view = inflater.inflate(layoutId, null);

				try {
					AppResourceUtils.applyTypefaceToViews((ViewGroup) view, AppResourceUtils.loadFont(
				            UiHelper.getCurrentActivity(), 0));
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					view.setFocusable(true);
					view.setBackgroundResource(R.drawable.white_color_states);
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					// Looked up only once: in whichever of the three activities is current, from
					// the grandparent of its now-playing list. Any other activity leaves the field
					// null, and the next created row tries again.
					if (this.listBackground == null) {
						if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI) {
                            this.listBackground = ((ViewGroup) ((MediaPlayerUI) UiHelper.getCurrentActivity()).lstNowPlaying.getParent().getParent()).findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("nowListBackground", "id", AppConstants.packageName));
                        } else if (UiHelper.getCurrentActivity() instanceof MusicServices) {
                            this.listBackground = ((ViewGroup) ((MusicServices) UiHelper.getCurrentActivity()).lstNowPlaying.getParent().getParent()).findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("nowListBackground", "id", AppConstants.packageName));
                        } else if (UiHelper.getCurrentActivity() instanceof MediaLibraryUI) {
                            this.listBackground = ((ViewGroup) ((MediaLibraryUI) UiHelper.getCurrentActivity()).lstNowPlaying.getParent().getParent()).findViewById(UiHelper.getCurrentActivity().getResources().getIdentifier("nowListBackground", "id", AppConstants.packageName));
                        }
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				viewHolder = new NowPlayingViewHolder(view);
			} catch (Exception exception) {
				exception.printStackTrace();
				viewHolder = null;
			}

			return viewHolder;
		}

		/**
		 * Fills one row: text and colours chosen by whether the item is the playing one, a tip
		 * dialog on the first row, a touch listener that opens the item's action menu, and
		 * optional art loading. Whatever fails, the finally block hides the empty-list text.
		 */
		public void bindItemView(final NowPlayingViewHolder holder, final int position) {
			try {
				// setThreadPriority changes the calling thread, here the one binding rows, and
				// nothing in this method lowers it again.
				if (BoomService.mIsUserInteracting) {
					android.os.Process
							.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
				}

				if (BoomService.isLoggable) {
					BoomService.AppLogger.debug("Engine", "Getting list view content.",
							false, true);
				}

				// Hides the overlay left visible by an action menu; when listBackground was never
				// found, the NullPointerException is caught and binding goes on.
				try {
					if (this.listBackground.getVisibility() == View.VISIBLE) {
						this.listBackground.setVisibility(View.GONE);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				// Only the first row can trigger the tip, and only when the current activity's
				// sliding panel is expanded; panelState starts as COLLAPSED, so an unknown
				// activity or a lookup failure shows nothing.
				if (position == 0) {
					try {
						SlidingUpPanelLayout.PanelState panelState = SlidingUpPanelLayout.PanelState.COLLAPSED;

						try {
							if (UiHelper.getCurrentActivity() instanceof MediaPlayerUI) {
								panelState = ((MediaPlayerUI) UiHelper
										.getCurrentActivity()).sothreeSlideUpMenu
										.getPanelState();
							} else if (UiHelper.getCurrentActivity() instanceof MusicServices) {
								panelState = ((MusicServices) UiHelper
										.getCurrentActivity()).sothreeSlideUpMenu
										.getPanelState();
							} else if (UiHelper.getCurrentActivity() instanceof MediaLibraryUI) {
								panelState = ((MediaLibraryUI) UiHelper
										.getCurrentActivity()).sothreeSlideUpMenu
										.getPanelState();
							}
						} catch (Exception ex) {
						}

						if ((panelState == SlidingUpPanelLayout.PanelState.EXPANDED)) {
							Context currentActivity = UiHelper.getCurrentActivity();
							String localeInfo = currentActivity
									.getResources()
									.getConfiguration().locale
									.getLanguage()
									.toLowerCase();

							BoomService.AppLogger.error("Locale",
									"currentLocale Language Code: " + localeInfo,
									false, true);

                            // Any language code containing "en" gets the built-in English text,
                            // and every other code gets the localized string resource; both calls
                            // pass the same key, "hide_now_list_menu_tips".
                            if (localeInfo.contains("en")) {
                                UiHelper
                                    .showTipDialog(
                                        "Context Menu",
                                        "Access context menu for each media item by touching the album art. Actions including 'Share', 'Change Track Source' etc.",
                                        "hide_now_list_menu_tips",
                                        UiHelper.getCurrentActivity(),
                                        BoomService.sharedMediaPrefs,
                                        false,
                                        true,
                                        true,
                                        false,
                                        holder.iconView);
                            } else {
                                UiHelper
                                    .showTipDialog(
                                        "Accessing Screen Elements",
                                        context.getString(R.string.activity__dialog__context_menu_),
                                        "hide_now_list_menu_tips",
                                        UiHelper.getCurrentActivity(),
                                        BoomService.sharedMediaPrefs,
                                        false,
                                        true,
                                        true,
                                        false,
                                        holder.iconView);
                            }
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// An out-of-range position throws IndexOutOfBoundsException, which the outer
				// RuntimeException catch logs, leaving the row unfilled.
				final MediaItem item = items.get(position);

				if (holder != null) {
					try {
						holder.titleText.clearFocus();
						holder.durationText.clearFocus();
						holder.iconView.clearFocus();
						// A fresh listener is set on every bind and holds this position's item and
						// holder, so a recycled row acts on the item it was last bound to.
						holder.iconView.setOnTouchListener(new SwipeTouchListener() {
							// On tap, builds an action menu with ids 1 to 4 (share, view tags,
							// change source, offline access), dims the list behind it, and shows
							// it anchored on the tapped view.
							@Override
							public void onSingleTap(final View view) {
								try {
									final
									MediaItem current = item;

									String currentLocaleInfo = context.getResources()
											.getConfiguration().locale
											.getLanguage()
											.toLowerCase();

									BoomService.AppLogger.error("Locale",
											"currentLocale Language Code: " + currentLocaleInfo,
											false, true);

									BitmapFactory.Options options = new BitmapFactory.Options();
									final int actionBarIconSize = context.getResources()
											.getDimensionPixelSize(R.dimen.media_actionbar_icon_size);
									final float value = context.getResources()
											.getDimensionPixelSize(R.dimen.media_actionbar_icon_size) * 1.5f;
									// Each menu icon bitmap is made once and kept in a ThemeIcons
									// static. value is the icon dimension times 1.5, so a 24 px
									// dimension passes 36.0 next to 24.
									if (ThemeIcons.shareIconBitmap == null) {
										ThemeIcons.shareIconBitmap = ThemeIcons
												.createIconBitmap(
														UiHelper.appContext,
														context.getString(R.string.fa_rss),
														"fa_rss",
														options,
														false,
														true, value, actionBarIconSize,
														false, false);
									}

									if (ThemeIcons.tagIconBitmap == null) {
										ThemeIcons.tagIconBitmap = ThemeIcons
												.createIconBitmap(
														UiHelper.appContext,
														context.getString(R.string.ftel_icon_tag),
														"ftel_icon_tag",
														options,
														false,
														true, value, actionBarIconSize,
														false, false);
									}

									if (ThemeIcons.exchangeIconBitmap == null) {
										ThemeIcons.exchangeIconBitmap = ThemeIcons
												.createIconBitmap(
														UiHelper.appContext,
														context.getString(R.string.ftel_icon_exchange),
														"ftel_icon_exchange",
														options,
														false,
														true, value, actionBarIconSize,
														false, false);
									}

									if (ThemeIcons.downloadIconBitmap == null) {
										ThemeIcons.downloadIconBitmap = ThemeIcons
												.createIconBitmap(
														UiHelper.appContext,
														context.getString(R.string.ftel_icon_download),
														"ftel_icon_download",
														options,
														false,
														true, value, actionBarIconSize,
														false, false);
									}

									final
									PopupActions.ActionMenu actionMenu = new PopupActions.ActionMenu(context);

									final
									PopupActions.ActionMenu shareMenu = new PopupActions.ActionMenu(context);
									actionMenu.addActionItem(new PopupActions.ActionItem(1, context
											.getString(R.string.music_services__context_menu___share), new BitmapDrawable(
											ThemeIcons.shareIconBitmap)));

									// Tag viewing is offered only for items without an art URL and
									// source change only for items with one, so exactly one of ids
									// 2 and 3 is added.
									if (current.getArtUrl() == null) {
										actionMenu.addActionItem(new PopupActions.ActionItem(2, context
												.getString(R.string.media_library__context_menu___view_tags), new BitmapDrawable(
												ThemeIcons.tagIconBitmap)));
									}

									if (current.getArtUrl() != null) {
										actionMenu.addActionItem(new PopupActions.ActionItem(3, context
												.getString(R.string.music_services__context_menu___change_source),
												new BitmapDrawable(ThemeIcons.exchangeIconBitmap)));
									}

									// Offline access (id 4) is listed for every item in the
									// "Professional" edition; otherwise only when offline access
									// is available and the item has an art URL.
									if (AppConstants
											.getEdition(
												appContext,
												BoomService.sharedMediaPrefs).equalsIgnoreCase(
												"Professional") || (AppResourceUtils.isOfflineAccessAvailable() && current.getArtUrl() != null)) {
										actionMenu.addActionItem(new PopupActions.ActionItem(4, context
												.getString(R.string.music_services__context_menu___toggle_offline_access),
												new BitmapDrawable(ThemeIcons.downloadIconBitmap)));
									}

									if (popupMenu == null || popupMenu != null) {
										final
										ImageView artView = (ImageView) view
												.findViewById(UiHelper.getCurrentActivity()
																.getResources()
																.getIdentifier(
																		"nowListBackground",
																		"id",
																		AppConstants.packageName));

										Context localThemeContext = new ContextThemeWrapper(
												UiHelper.getCurrentActivity(),
												R.style.MyPopupMenuListContext);

										if (ThemeIcons.getThemeMode(UiHelper.getCurrentActivity()) == -1) {
											localThemeContext
													.setTheme(R.style.MyPopupMenuListContext);
										} else {
											localThemeContext
													.setTheme(R.style.MyPopupMenuListContext);
										}

										// A new popup menu is built on every tap and kept in the
										// adapter field.
										popupMenu = new PopupMenu(
												localThemeContext, view);

										String contextMenuTitle = current
												.getTitle();

										// A 20-character title becomes its first 16 characters
										// followed by "...", 19 characters in all.
										if (contextMenuTitle.length() > 16) {
											contextMenuTitle = contextMenuTitle
													.substring(0, 16)
													+ "...";
										}

										// The share menu lists three named targets, each with a
										// two-entry submenu (animated or classic), and an "Other"
										// entry.
										shareMenu.addActionItem(new PopupActions.ActionItem(0,
												"Instagram"));
										final
										PopupActions.ActionMenu instagramMenu = new PopupActions.ActionMenu(context);
										instagramMenu
												.addActionItem(new PopupActions.ActionItem(
														1,
														context.getString(R.string.media_player_ui__actionbar__menu___use_animation)));
										instagramMenu.addActionItem(new PopupActions.ActionItem(2,
												context.getString(R.string.media_player_ui__actionbar__menu___classic)));
										// Choice 0 stores true under
										// "media_export_use_cd_animation" before sharing and every
										// other choice stores false; the share call is the same in
										// both branches, so the stored flag is the only
										// difference.
										instagramMenu
												.setOnItemClickListener(new PopupActions.ActionMenu.OnItemClickListener() {
													@Override
													public void onItemClick(
															PopupActions.ActionMenu insMenu,
															int choiceId,
															int choicePos) {
														if (choiceId == 0) {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				true)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"Instagram",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				false)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"Instagram",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}
												});

										// Same pattern as the submenu above, sharing under the
										// lowercase target name "youtube".
										shareMenu.addActionItem(new PopupActions.ActionItem(0,
												"YouTube"));
										final
										PopupActions.ActionMenu youtubeMenu = new PopupActions.ActionMenu(context);
										youtubeMenu
												.addActionItem(new PopupActions.ActionItem(
														1,
														context.getString(R.string.media_player_ui__actionbar__menu___use_animation)));
										youtubeMenu.addActionItem(new PopupActions.ActionItem(2,
												context.getString(R.string.media_player_ui__actionbar__menu___classic)));
										youtubeMenu
												.setOnItemClickListener(new PopupActions.ActionMenu.OnItemClickListener() {
													@Override
													public void onItemClick(
															PopupActions.ActionMenu youMenu,
															int choiceId,
															int choicePos) {
														if (choiceId == 0) {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				true)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"youtube",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				false)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"youtube",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}
												});

										// Same pattern again, sharing under the target name
										// "WhatsApp".
										shareMenu.addActionItem(new PopupActions.ActionItem(0,
												"WhatsApp"));
										final
										PopupActions.ActionMenu whatsAppMenu = new PopupActions.ActionMenu(context);
										whatsAppMenu.addActionItem(new PopupActions.ActionItem(1,
												context.getString(R.string.media_player_ui__actionbar__menu___use_animation)));
										whatsAppMenu.addActionItem(new PopupActions.ActionItem(2,
												context.getString(R.string.media_player_ui__actionbar__menu___classic)));
										whatsAppMenu
												.setOnItemClickListener(new PopupActions.ActionMenu.OnItemClickListener() {
													@Override
													public void onItemClick(
															PopupActions.ActionMenu whatsMenu,
															int choiceId,
															int choicePos) {
														if (choiceId == 0) {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				true)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"WhatsApp",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														} else {
															try {
																BoomService.sharedMediaPrefs
																		.edit()
																		.putBoolean(
																				"media_export_use_cd_animation",
																				false)
																		.apply();

																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"WhatsApp",
																				current,
																				artView,
																				false);
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													}
												});
										// The last share entry goes straight to the generic share
										// path, without a submenu.
										shareMenu.addActionItem(new PopupActions.ActionItem(0,
												context.getString(R.string.media_player_ui__actionbar__menu___other)));

										// Choices 0, 1 and 2 open the three submenus in the order
										// they were added; any other choice shares under "Other"
										// with no art view.
										shareMenu
												.setOnItemClickListener(new PopupActions.ActionMenu.OnItemClickListener() {
													@Override
													public void onItemClick(
															PopupActions.ActionMenu submenu,
															final int choiceId,
															int choicePos) {
														try {
															if (choiceId == 0) {
																instagramMenu
																		.show(view);
															} else if (choiceId == 1) {
																youtubeMenu
																		.show(view);
															} else if (choiceId == 2) {
																whatsAppMenu
																		.show(view);
															} else {
																AppResourceUtils
																		.startShareTask(
																				UiHelper.getCurrentActivity(),
																				"Other",
																				current,
																				null,
																				false);
															}
														} catch (Exception ex) {
															ex.printStackTrace();
														}
													}
												});
									}

									final
									PopupMenu dataMenu = popupMenu;

									actionMenu
											.setOnItemClickListener(new PopupActions.ActionMenu.OnItemClickListener() {
												@Override
												public void onItemClick(
														PopupActions.ActionMenu submenu,
														final int choiceId,
														int choicePos) {
													try {
														submenu
																.getActionItem(choiceId);

														// Dispatch uses choicePos, which carries the item id,
														// not the position in the menu.
														if (choicePos == 1) {
															shareMenu.show(view);
														} else if (choicePos == 2) {
															// The media query runs on a new thread, and the
															// cursor is then handled on UiHelper.uiHandler's
															// thread.
															new Thread(
																	new Runnable() {
																		@Override
																		public void run() {
																			try {
																				android.os.Process
																						.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

																				// Single quotes in the source are doubled, as SQL
																				// needs inside a string literal: Rock 'n' Roll
																				// becomes Rock ''n'' Roll. A null source throws
																				// here, and the catch below logs it.
																				final Cursor mCursor = UiHelper
																						.queryMedia(
																								UiHelper.getCurrentActivity(),
																								"Specific",
																								current.getSource().replaceAll("'", "''"),
																								"",
																								"",
																								"",
																								false);

																				UiHelper.uiHandler.post(new Runnable() {
																					@Override
																					public void run() {
																						try {
																							android.os.Process
																									.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO);

																							// Only the first matching row is used, and its
																							// "_data" column is passed to the tag editor as the
																							// file path.
																							if (mCursor != null && mCursor
																									.getCount() > 0) {
																								mCursor.moveToFirst();

																								String filePath = UiHelper
																										.getCursorString(
																												mCursor,
																												"_data");

																								UiHelper
																										.openTagEditor(
																												UiHelper.getCurrentActivity(),
																												mCursor,
																												filePath);
																							} else {
																								// The message goes through MediaPlayerUI's handler;
																								// from any other activity the cast throws and the
																								// error is only logged.
																								try {
																									UiHelper
																										.showMessage(
																											((MediaPlayerUI) UiHelper.getCurrentActivity()).mHandler,
																											context.getString(R.string.activity__dialog__not_available_for_this_media_format__),
																											false);
																								} catch (Exception e) {
																									e.printStackTrace();
																								}
																							}
																						} catch (Exception e) {
																							if (!BoomService.isLoggable) {
																								e.printStackTrace();
																							}
																						}
																					}
																				});
																			} catch (RuntimeException e) {
																				e.printStackTrace();
																			} catch (OutOfMemoryError e) {
																				if (!BoomService.isLoggable) {
																					e.printStackTrace();
																				}
																			}
																		}
																	}).start();
														} else if (choicePos == 3) {
															((BoomService) BoomService.globalContext)
																	.changeTrackSource(
																			current,
																			false);
														} else if (choicePos == 4) {
															// Toggles only the in-memory flag on this item, then
															// shows the message matching the new state.
															if (!current
																	.isOffline()) {
																current
																		.setOffline(true);
																UiHelper
																		.showMessage(
																				UiHelper.uiHandler,
																				context.getString(R.string.activity__dialog__you_can_access_this_item_for_offline_playback_in_the_offline_playlist_section_after_you_have_played_it_atleast_once__),
																				false);
															} else {
																current
																		.setOffline(false);
																UiHelper
																		.showMessage(
																				UiHelper.uiHandler,
																				context.getString(R.string.activity__dialog__this_track_will_not_be_cached__),
																				false);
															}
														}
													} catch (Exception ex) {
														ex.printStackTrace();
													}
												}
											});

									// The menu is shown first, then the list behind it is dimmed
									// to 40% opacity; the next bind of any row hides the overlay
									// again.
									actionMenu.show(view);

									listBackground
											.setAlpha(0.4f);
									listBackground
											.setVisibility(View.VISIBLE);
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}

							// A horizontal swipe either way starts a drag through the shared touch
							// helper; an upward swipe does nothing.
							@Override
							public void onSwipeLeft(float arg0) {
								try {
									MediaArtHelper.touchAttacher.startDrag(holder);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onSwipeRight(float arg0) {
								try {
									MediaArtHelper.touchAttacher.startDrag(holder);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}

							@Override
							public void onSwipeUp(float arg0) {
							}

							// A downward swipe tells the touch helper that this row's view has
							// detached from the window.
							@Override
							public void onSwipeDown(float arg0) {
								try {
									MediaArtHelper.touchAttacher.onChildViewDetachedFromWindow(holder.itemView);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				// The title set here is replaced below, in every colour branch, by the title
				// followed by the artist suffix.
				if (item.getTitle().length() > 0) {
					holder.titleText.setText(item.getTitle());
				}

				// The stored duration is parsed as whole seconds: "185" shows as 03:05. A
				// non-numeric value throws NumberFormatException, which skips the rest of the
				// bind.
				if (item.getDurationSeconds() != null) {
					holder.durationText.setText("" + formatDuration(Integer
							.valueOf(item.getDurationSeconds())));
				} else {
					holder.durationText.setVisibility(View.GONE);
				}

				String songTitle = item.getTitle();
				String artistText = "";

				// Hidden items show the sort album instead of the artist, as " - (Album)". A null
				// sort album throws inside this try and leaves the suffix empty.
				try {
					songTitle = songTitle.trim();

					if (item.isHidden()) {
						artistText = " - (" + item.getSortAlbum().trim() + ")";
					} else {
						artistText = " - (" + item.getArtist().trim() + ")";
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					artistText = "";
				}

				// The lock-screen branch and the other branch apply the same styling: the playing
				// item gets theme text at 30% alpha and the play icon, every other item 70% alpha
				// and the album icon.
				if ((UiHelper.getCurrentActivity() instanceof MediaPlayerUI_LockScreen)) {
					if (BoomService.CurrentMediaObject == item) {
						// The playing item is found by reference, so a clone of the current item
						// is drawn as not playing.
						int textColor = UiHelper.getTextColor(false);
						item.setTag(textColor);

						if (BoomService.CurrentMediaObject != null) {
							BoomService.CurrentMediaObject.setTag(textColor);
						}

						holder.titleText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.3f));
						holder.titleText.setText(songTitle + artistText);
						holder.durationText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.3f));
						holder.iconView.setImageDrawable(playIcon);
					} else {
						holder.titleText.setText(songTitle + artistText);

						int textColor = UiHelper.getTextColor(false);
						item.setTag(textColor);

						if (BoomService.CurrentMediaObject != null) {
							BoomService.CurrentMediaObject.setTag(textColor);
						}

						holder.titleText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.7f));
						holder.durationText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.7f));
						holder.iconView.setImageDrawable(albumIcon);
					}
				} else {
					if (BoomService.CurrentMediaObject == item) {
						int textColor = UiHelper.getTextColor(false);
						item.setTag(textColor);

						if (BoomService.CurrentMediaObject != null) {
							BoomService.CurrentMediaObject.setTag(textColor);
						}

						holder.titleText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.3f));
						holder.titleText.setText(songTitle + artistText);
						holder.durationText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.3f));

						holder.iconView.setImageDrawable(playIcon);
					} else {
						int textColor = UiHelper.getTextColor(false);
						item.setTag(textColor);

						if (BoomService.CurrentMediaObject != null) {
							BoomService.CurrentMediaObject.setTag(textColor);
						}

						holder.titleText.setText(songTitle + artistText);
						holder.titleText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.7f));

						holder.durationText.setTextColor(ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(context), 0.7f));

						holder.iconView.setImageDrawable(albumIcon);
					}
				}
				// a light theme gives the rows dark text, which reads on a light row
				holder.itemView.setBackgroundResource(ThemeIcons.getThemeMode(context) == 1 ? R.drawable.light_color_states : R.drawable.white_color_states);

				// Test mode replaces every title with its 1-based position, so position 0 shows
				// "Track 1".
				if (UiHelper.testMode == 1) {
					if (BoomService.CurrentMediaObject == item) {
						holder.titleText.setText("Track " + (position + 1));
					} else {
						holder.titleText.setText("Track " + (position + 1));
					}
				}

				try {
					if (holder.iconView != null) {
						if (holder.iconView.getVisibility() == View.VISIBLE) {
							// Art loads only when the "playlist_art" preference is on and the icon
							// is visible, and never for the playing row, which keeps the play
							// icon.
							if (BoomService.sharedMediaPrefs.getBoolean("playlist_art",
									false)) {
								if (BoomService.CurrentMediaObject != item) {
									// Online items pass 9999L as the song id, which makes
									// loadImageViaPicasso treat the last argument, the thumbnail,
									// as the image path itself.
									if (item.getArtUrl() != null) {
										String localArtPath = item
												.getThumbnail();

										loadImageViaPicasso(
												item.getArtUrl(),
												9999L,
												holder.iconView,
												position, "", "",
												localArtPath, false);
									} else {
										// Local items need a numeric media id; anything else
										// throws NumberFormatException, which is caught, and the
										// row keeps its current icon.
										long mediaId = Long.parseLong(item.getMediaId());
			                            String mediaPath = item.getPath2();
			                            String mediaRef = item.getSource();
										loadImageViaPicasso(
												mediaPath,
												mediaId,
												holder.iconView,
												position, "", "", mediaRef, false);
									}
								}
							}
						}
					}
				} catch (RuntimeException e) {
					e.printStackTrace();
				} catch (Exception e) {
	                if (BoomService.isLoggable) {
	                    e.printStackTrace();
	                }
				}
	        } catch (RuntimeException e) {
				e.printStackTrace();
	        } catch (Exception e) {
				BoomService.displayStackTraceInformation();
	            e.printStackTrace();
	        } finally {
				// Runs even when binding failed: once any row is bound, the "empty list" text of
				// the current activity is hidden.
				try {
					if ((UiHelper.getCurrentActivity() instanceof MediaPlayerUI)) {
						if (((MediaPlayerUI) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
								.getVisibility() == View.VISIBLE) {
							((MediaPlayerUI) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
									.setVisibility(View.GONE);
						}
					} else if ((UiHelper.getCurrentActivity() instanceof MediaLibraryUI)) {
						if (((MediaLibraryUI) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
								.getVisibility() == View.VISIBLE) {
							((MediaLibraryUI) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
									.setVisibility(View.GONE);
						}
					} else if ((UiHelper.getCurrentActivity() instanceof MusicServices)) {
						if (((MusicServices) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
								.getVisibility() == View.VISIBLE) {
							((MusicServices) UiHelper.getCurrentActivity()).txtEmptyNowPlaying
									.setVisibility(View.GONE);
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
	        }
		}

		/**
		 * Returns null only when there is no list; an out-of-range position throws.
		 */
		public MediaItem getItem(int position)
		{
			if (items != null)
				return items.get(position);
			else
				return null;
		}

		/**
		 * Gives the same count as getItemCount: 0 for a missing list.
		 */
		public int getItemCountInternal()
		{
			if (items != null)
				return items.size();
			else
				return 0;
		}

		@Override
		public int getItemCount() {
			if (items != null)
				return items.size();
			else
				return 0;
		}

		/**
		 * Maps a section to the first row of its letter, using the index built in the constructor.
		 * With sections [A, B] and the map A to 1, B to 0, section 1 gives row 0.
		 */
		@Override
		public int getPositionForSection(int section) {
			String letter = "A";

			try {
				// An out-of-range section, or a missing array, is logged and the lookup falls back
				// to "A".
				letter = this.sectionLetters[section];
			} catch (Exception e) {
				e.printStackTrace();
			}

			int pos = 0;

			try {
				// A letter missing from the map gives null, whose intValue() throws; the catch
				// leaves the result at 0.
				pos = sectionMap.get(letter).intValue();
			} catch (Exception e) {
				e.printStackTrace();
			}

			return pos;
		}

		/**
		 * Always answers section 0, whatever the position.
		 */
		@Override
		public int getSectionForPosition(int position) {
			return 0;
		}

		@Override
		public Object[] getSections() {
			return sectionLetters;
		}

		/**
		 * Clears the shared list in place and sends no change notification, so the caller has to
		 * refresh the view.
		 */
		public void clearItems() {
			try {
				if (this.items != null) {
					this.items.clear();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		/**
		 * Looks up the row's views by resource name and sizes the row icons from the screen size
		 * class and density.
		 */
		public class NowPlayingViewHolder extends RecyclerView.ViewHolder
				implements
				ItemTouchSupport.ViewHolderCallback {

			String defaultTitle = "Unknown Song";
			public TextView titleText;
			public TextView durationText;
			public ImageView iconView;

			/**
			 * Needs the adapter's context set, as createItemView makes sure; the three lookups go
			 * through it.
			 */
			public NowPlayingViewHolder(View view)
			{
	            super(view);

				titleText = (TextView) view
						.findViewById(context
								.getResources()
								.getIdentifier(
										"txtNowPlayingTitle",
								"id", AppConstants.packageName));

	            durationText = (TextView) view
						.findViewById(context
							.getResources()
							.getIdentifier(
									"txtNowPlayingDuration",
									"id", AppConstants.packageName));

	            iconView = (ImageView) view
						.findViewById(context
								.getResources()
								.getIdentifier(
										"nowplaying_row_icon",
										"id", AppConstants.packageName));

				try {
					float screenScale;

					// Large and extra-large screens use scale 0.4. Small, normal and undefined
					// sizes go by density: 1.0 at xxxhigh, 0.9 at xxhigh, 0.8 at xhigh, 0.65 at
					// high, and 0.6 below. For example, a 48 px icon dimension at xxhigh gives
					// (int) 43.2 = 43 px.
					if (getScreenSizeClass(BoomService.globalContext) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
						if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_MEDIUM)) {
							screenScale = 0.4f;
						} else {
							screenScale = 0.4f;
						}
					} else if (getScreenSizeClass(BoomService.globalContext) < Configuration.SCREENLAYOUT_SIZE_LARGE) {
						if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXXHIGH)) {
							screenScale = 1.0f;
						} else if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XXHIGH)) {
							screenScale = 0.9f;
						} else if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_XHIGH)) {
							screenScale = 0.8f;
						} else if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_HIGH)) {
							screenScale = 0.65f;
						} else {
							screenScale = 0.6f;
						}

					} else {
						if (context != null
								&& (context.getResources()
								.getDisplayMetrics().densityDpi >= DisplayMetrics.DENSITY_MEDIUM)) {
							screenScale = 0.4f;
						} else {
							screenScale = 0.4f;
						}
					}

					final int largeActionBarIconSize = (int) (context.getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size) * screenScale);
					final int actionBarIconSize = (int) (screenScale * context.getResources().getDimensionPixelSize(R.dimen.actionbar_icon_size));
					// Theme colour at 70% alpha, the same value used for the text of rows that are
					// not playing.
					final int foregroundColor = ThemeIcons.adjustAlpha(ThemeIcons.getThemeColor(BoomService.globalContext), 0.7f);

					// The two icon bitmaps are made once, with the first holder's size and colour,
					// and every later holder reuses them as they are.
					if (ThemeIcons.albumIconBitmap == null) {
						ThemeIcons.albumIconBitmap = new
								IconicsDrawable(context)
								.icon(CommunityMaterial.Icon.cmd_album)
								.color(foregroundColor)
								.sizePx(actionBarIconSize).toBitmap();
					}

					if (ThemeIcons.playIconBitmap == null) {
						ThemeIcons.playIconBitmap = new
								IconicsDrawable(context)
								.icon(CommunityMaterial.Icon.cmd_play)
								.color(foregroundColor)
								.sizePx(actionBarIconSize).toBitmap();
					}

					// Every holder builds new drawables and writes them into the adapter's fields,
					// so bindItemView uses the ones from the most recently created holder.
					albumIcon = new BitmapDrawable(ThemeIcons.albumIconBitmap);
					playIcon = new BitmapDrawable(ThemeIcons.playIconBitmap);

					iconView.setImageDrawable(albumIcon);
					iconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			/**
			 * Sets a static flag shared by all rows; onItemClear does not reset it.
			 */
			@Override
			public void onItemSelected() {
				ItemTouchSupport.TouchCallback.selectionActive = true;
			}

			@Override
			public void onItemClear() {
			}
		}
	}

	/**
	 * Loads row art asynchronously: the background part resolves a local art file and builds the
	 * shared Picasso instance once, then posts the actual load to BoomService.mHandler. A songId
	 * of 9999L means dataPath is itself the image file; any other id names a cached "<id>.png".
	 * With a null iconView nothing runs beyond a log line.
	 */
	public static void loadImageViaPicasso(final String appBeatArt, final long songId,
			final ImageView iconView, final int position, final String dummyString,
			final String appBeatArtArtist, final String dataPath, final boolean skipLocal) {
		if (iconView != null) {
			new AsyncTask<Void, Void, Boolean>() {
				@Override
				protected Boolean doInBackground(Void... params) {
					try {
						android.os.Process.setThreadPriority(
								android.os.Process.THREAD_PRIORITY_LESS_FAVORABLE);

						BoomService.AppLogger.debug("RecycleView\u00a0Adapter",
								"getImageViaPicasso executed position: " + position,
								false, true);

	                    File tagImagesDir = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");
	                    File directFile = null;

						// A local path first asks getMediaArtFile, in the "Widget" context, for an
						// existing or extracted cover file.
						if (!skipLocal && !dataPath.toLowerCase().contains("http")) {
	                        directFile = MediaArtHelper.getMediaArtFile(dataPath, songId, "Widget", "Widget", false);
						}

	                    File bottomReferenceFile;

	                    // && binds tighter than ||, so the fallback applies when a local path
	                    // found no file, or when dataPath is null, and either way only if
	                    // skipLocal is false. With songId 42 the fallback is "42.png" in the
	                    // "BoomCap Images" directory.
	                    if ((directFile == null && dataPath != null
								&& !dataPath.toLowerCase().contains("http")
								|| dataPath == null) && !skipLocal) {
	                        if (songId == 9999L) {
	                            bottomReferenceFile = new File(
	                                            dataPath);
	                        } else {
	                            bottomReferenceFile = new File(
	                                            tagImagesDir + File.separator
	                                                    + songId + ".png");
	                        }
	                    } else {
							bottomReferenceFile = directFile;
	                    }

						// The Picasso instance is built once and kept in UiHelper.picasso for all
						// later loads.
						if (UiHelper.picasso == null) {
							Picasso.Builder builder = new Picasso.Builder(
									UiHelper.getCurrentActivity().getApplicationContext());

							// RGB_565 uses 2 bytes per pixel instead of 4, halving bitmap memory
							// at the cost of transparency.
							builder.defaultBitmapConfig(Bitmap.Config.RGB_565);

							// Size the image cache as a fraction of the memory
							// dedicated to the application heap.
							ActivityManager activityManager = (ActivityManager) UiHelper
									.getCurrentActivity().getSystemService(
											Context.ACTIVITY_SERVICE);

							// Apps that ask for a large heap are given the large memory class
							// instead of the normal one.
							boolean largeHeap = ((UiHelper.getCurrentActivity()
									.getApplicationInfo().flags
									& ApplicationInfo.FLAG_LARGE_HEAP) != 0);

							int memoryClass = activityManager
									.getMemoryClass();

							if (largeHeap
									&& Build.VERSION.SDK_INT >= 11) {
								memoryClass = activityManager
										.getLargeMemoryClass();
							}

							// Logs one seventh of the memory class in KiB; a 64 MB class logs
							// 67108864 / 7 / 1024 = 9362.
							BoomService.AppLogger.info(
									"RecycleView\u00a0Adapter",
									"prefetchImageViaPicasso memory size: "
											+ 1024
											* 1024
											* memoryClass
											/ 7
											/ 1024,
									true, true);

							// The memory cache gets 20% of the memory class in bytes; a 64 MB
							// class gives (int) 13421772.8 = 13421772 bytes.
							int seekCacheSize = (int) (1024 * 1024
									* memoryClass * 0.2f);

							BoomService.AppLogger.debug(
									"RecycleView\u00a0Adapter",
									"prefetchImageViaPicasso final memory size: "
											+ seekCacheSize / 1024,
									true, true);

							builder.indicatorsEnabled(false)
									.loggingEnabled(false)
									.memoryCache(new LruCache(seekCacheSize));

							UiHelper.picasso = builder.build();
						}

						String seekAudioKey = "";

						if (appBeatArt == null || appBeatArt.length() <= 0) {
							seekAudioKey = String.valueOf(songId);
						} else {
							seekAudioKey = appBeatArt;
						}

						if (BoomService.applicationHeapSize >= 60
								&& BoomService.sharedMediaPrefs.getBoolean(
										"enable_cd_albumart",
										false)) {
							seekAudioKey += "_1";
						}

						final
						File finalImageFile = bottomReferenceFile;
						// Picasso's into() has to be called on the main thread, so the request is
						// posted to BoomService.mHandler rather than made from this background
						// method.
						BoomService.mHandler.post(new Runnable() {
							@Override
							public void run() {
								try {
									// Local or missing paths load the file resolved above, and
									// http paths load the URL directly; fit() waits for the view's
									// size and scales the image to it.
									if ((dataPath != null && !dataPath.toLowerCase()
											.contains("http")) || dataPath == null) {
										UiHelper.picasso.load(finalImageFile)
												.fit().into(iconView);
									} else {
										UiHelper.picasso
												.load(dataPath)
												.fit().into(iconView);
									}
								} catch (Exception ex) {
									ex.printStackTrace();
								}
							}
						});
	                } catch (Exception e) {
					    e.printStackTrace();
	                }

	                return false;
				}
			}.execute();
	    } else {
	        BoomService.AppLogger.info("RecycleView\u00a0Adapter",
	                "getImageViaPicasso not executed position: " + position,
	                false, true);
		}
	}

	/**
	 * Downloads an image and returns an ARGB_8888 copy with a black blurred shadow, radius 10,
	 * built from its alpha mask and drawn beneath it. It returns null if the download fails or
	 * memory runs out. It changes the calling thread's priority and downloads synchronously, so
	 * the calling thread blocks until the image arrives.
	 */
	public static Bitmap loadBlurredImageFromUrl(String imageURL) {
		try {
			BoomService.AppLogger.verbose("BoomEngine", "GetImageFromURLTask: ", false, true);
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
			Bitmap originalImage = MediaImageFetchingService.loadImageFromUrl(imageURL);

			// extractAlpha yields an alpha-only bitmap, which the blur paint draws as the black
			// shadow layer.
			Bitmap bitmapB = originalImage.extractAlpha(); // take alpha

			final
	        float blurRadius = 10;
			BlurMaskFilter blurFilter = new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL);
			Paint p2 = new Paint();
			p2.setMaskFilter(blurFilter);
			p2.setColor(Color.BLACK); // paint blur

			Bitmap bitmapC = Bitmap.createBitmap(originalImage.getWidth(),
					originalImage.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas c2 = new Canvas(bitmapC);
			c2.drawBitmap(bitmapB, 0, 0, p2);
			c2.drawBitmap(originalImage, 0, 0, p2);

			return bitmapC;
	    } catch (OutOfMemoryError e) {
			e.printStackTrace();
	    } catch (RuntimeException e) {
			e.printStackTrace();
	    }

		return null;
	}

	/**
	 * Returns artwork for a song. Outside album view it looks for "<songId>.png" in the cache,
	 * extracting the file's embedded picture there first if it is missing, then for a ".png"
	 * beside the media file, then for the cache file again. Album view reads only the cache file.
	 * The context string picks the form: "MediaPlayerUI" gets full size, any other value except
	 * "Widget" is scaled down when over 500 px, and "Widget" is scaled and shadowed.
	 */
	public static synchronized Bitmap getMediaArt(String mediaPath, long songId,
			String context, String localeInfo, boolean skipLocal) {
		try {
			android.os.Process.setThreadPriority(
					android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			String extState = Environment.getExternalStorageState();

			// The album-view path is chosen when the library's song view is "Album" or when
			// localeInfo reads "Album"; localeInfo is used here only as that view name.
			if (!MediaLibraryUI.songsView.equalsIgnoreCase("Album")
					&& (localeInfo == null || !localeInfo.equalsIgnoreCase("Album"))) {
				Bitmap imageBitmap;

				try {
					// skipLocal applies only to this non-album path; the album path below ignores
					// it.
					if (skipLocal || !extState.contentEquals(Environment.MEDIA_MOUNTED)) {
						return null;
					}

					File cacheDirectoryFile = AppResourceUtils.getAppDirectory(
							UiHelper.getCurrentActivity(), "BoomCap Images");

					// The shared wrapper is created lazily; it stays reusable because
					// setDataSource builds a fresh platform retriever on each call.
					if (retriever == null) {
						retriever = new MediaMetadataRetriever();
					}

					File fileCover = null;

					if ((UiHelper.getCurrentActivity() != null)) {
						File cacheDirFile = AppResourceUtils
								.getAppDirectory(
										UiHelper.getCurrentActivity(),
										"BoomCap Images");

						// This path is the same "<songId>.png" in the same directory as imageFile
						// below.
						if (cacheDirFile != null) {
							File mediaFile = new File(songId
									+ ".png");
							String coverImagePath = cacheDirFile
									.getAbsolutePath()
									+ "/"
									+ mediaFile.getName();
							fileCover = new File(coverImagePath);
						}
					}

					// Extract the embedded picture into the cache once
					if (fileCover != null && !fileCover.exists()) {
						// Extraction runs only when the cover is missing and a media path is
						// given; the retriever is released at once, so no file stays open between
						// calls.
						synchronized (BoomService.metadataRetrieverObject) {
							if (mediaPath != null) {
								retriever.setDataSource(mediaPath);

								retriever.getEmbeddedPicture(fileCover
										.getAbsolutePath());

								retriever.release();
							}
						}
					}

					// Falls back to a ".png" beside the media file: "/music/a/song.mp3" becomes
					// "/music/a/song.png". A null mediaPath throws in stripExtension and the catch
					// below returns null.
					if (fileCover == null
							|| (fileCover != null && !fileCover.exists())) {
						fileCover = new File(stripExtension(mediaPath)
								+ ".png");

						BoomService.AppLogger
								.debug("UIEngine",
										"getMediaArt: artFile does not exist...search media directory " + fileCover.getAbsolutePath(),
										false, true);
					}

					// Reached when neither cover file exists; the cache path is checked again in
					// case the file has appeared since the first check.
					if (fileCover == null || !fileCover.exists()) {
						BoomService.AppLogger
								.debug("UIEngine",
										"getMediaArt: FFMPEG Album Art not available",
										false, true);

						File imageFile = new File(cacheDirectoryFile
								+ File.separator + songId + ".png");

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inTempStorage = tempStorage;

						if (!imageFile.exists()) {
							return null;
						}

						BoomService.AppLogger
								.debug("UIEngine",
										"getMediaArt: Boom Album Art available: "
												+ imageFile.getAbsolutePath(),
										false, true);

						// The player screen gets the decoded image at full size, or null if
						// decoding fails.
						if (context.equalsIgnoreCase("MediaPlayerUI")) {
							return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
						}

						// Other views, except the widget, get images larger than 500 px on either
						// side shrunk to about 30%: 1000x800 becomes 1000-700 by 800-560, that is
						// 300x240. A 600x400 image is shrunk as well, to 180x120, because one side
						// is over 500.
						if (!context.equalsIgnoreCase("Widget")) {
							Bitmap decodedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

							if (decodedBitmap == null) {
								return null;
							}

							int artImageWidth = decodedBitmap.getWidth();
							int artImageHeight = decodedBitmap.getHeight();

							if (artImageWidth <= 500 && artImageHeight <= 500) {
								return decodedBitmap;
							}

							return Bitmap.createScaledBitmap(decodedBitmap,
									artImageWidth - (int) (artImageWidth * 0.7),
									artImageHeight - (int) (artImageHeight * 0.7), true);
						}

						imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

						if (imageBitmap == null) {
							return null;
						}

						int artImageWidth = imageBitmap.getWidth();
						int artImageHeight = imageBitmap.getHeight();

						// Widget art is scaled the same way and falls through to the shadow step
						// below.
						if (artImageWidth > 500 || artImageHeight > 500) {
							imageBitmap = Bitmap.createScaledBitmap(imageBitmap,
									artImageWidth - (int) (artImageWidth * 0.7),
									artImageHeight - (int) (artImageHeight * 0.7), true);
						}
					} else {
						// The cover found is decoded with the same rules as the cache-file branch
						// above.
						BoomService.AppLogger
								.debug("UIEngine",
										"getMediaArt: FFMPEG Album Art available: "
												+ fileCover.getAbsolutePath(),
										false, true);

						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inTempStorage = tempStorage;

						if (context.equalsIgnoreCase("MediaPlayerUI")) {
							return BitmapFactory.decodeFile(fileCover.getAbsolutePath(), options);
						}

						if (!context.equalsIgnoreCase("Widget")) {
							Bitmap decodedBitmap = BitmapFactory.decodeFile(fileCover.getAbsolutePath(), options);

							if (decodedBitmap == null) {
								return null;
							}

							int artImageWidth = decodedBitmap.getWidth();
							int artImageHeight = decodedBitmap.getHeight();

							if (artImageWidth <= 500 && artImageHeight <= 500) {
								return decodedBitmap;
							}

							return Bitmap.createScaledBitmap(decodedBitmap,
									artImageWidth - (int) (artImageWidth * 0.7),
									artImageHeight - (int) (artImageHeight * 0.7), true);
						}

						imageBitmap = BitmapFactory.decodeFile(fileCover.getAbsolutePath(), options);

						if (imageBitmap == null) {
							return null;
						}

						int artImageWidth = imageBitmap.getWidth();
						int artImageHeight = imageBitmap.getHeight();

						if (artImageWidth > 500 || artImageHeight > 500) {
							imageBitmap = Bitmap.createScaledBitmap(imageBitmap,
									artImageWidth - (int) (artImageWidth * 0.7),
									artImageHeight - (int) (artImageHeight * 0.7), true);
						}
					}
				} catch (OutOfMemoryError e) {
					if (BoomService.isLoggable) {
						e.printStackTrace();
					}
					// Running out of memory while decoding gives null, not a partial image.
					return null;
				} catch (RuntimeException e) {
					e.printStackTrace();
					return null;
				}

				// Widget art gets a blurred drop shadow; on failure the plain image is returned
				try {
					// Only the "Widget" context, in any letter case, reaches this step; the other
					// contexts have already returned.
					Bitmap alphaBitmap = imageBitmap.extractAlpha();
					BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
					Paint shadowPaint = new Paint();
					shadowPaint.setMaskFilter(blurFilter);
					shadowPaint.setColor(Color.BLACK);
					Bitmap shadowedBitmap = Bitmap.createBitmap(imageBitmap.getWidth(),
							imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
					Canvas canvas = new Canvas(shadowedBitmap);
					canvas.drawBitmap(alphaBitmap, 0, 0, shadowPaint);
					canvas.drawBitmap(imageBitmap, 0, 0, shadowPaint);
					return shadowedBitmap;
				} catch (OutOfMemoryError e) {
					if (BoomService.isLoggable) {
						e.printStackTrace();
					}
					return imageBitmap;
				} catch (RuntimeException e) {
					e.printStackTrace();
					return imageBitmap;
				}
			}

			// Album view: only the cached art file is used
			Bitmap imageBitmap;

			try {
				// skipLocal is ignored here: album view always reads the cache file.
				if (!extState.contentEquals(Environment.MEDIA_MOUNTED)) {
					return null;
				}

				File cacheDirectoryFile = AppResourceUtils.getAppDirectory(
						UiHelper.getCurrentActivity(), "BoomCap Images");
				File imageFile = new File(cacheDirectoryFile
						+ File.separator + songId + ".png");

				if (!imageFile.exists()) {
					return null;
				}

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inTempStorage = tempStorage;

				if (context.equalsIgnoreCase("MediaPlayerUI")) {
					return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
				}

				if (!context.equalsIgnoreCase("Widget")) {
					Bitmap decodedBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

					// Unlike the non-album path, a failed decode here falls through and returns
					// null from the final return.
					if (decodedBitmap != null) {
						int artImageWidth = decodedBitmap.getWidth();
						int artImageHeight = decodedBitmap.getHeight();

						if (artImageWidth > 500 || artImageHeight > 500) {
							decodedBitmap = Bitmap.createScaledBitmap(decodedBitmap,
									artImageWidth - (int) (artImageWidth * 0.7),
									artImageHeight - (int) (artImageHeight * 0.7), true);
						}
					}

					return decodedBitmap;
				}

				imageBitmap = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);

				if (imageBitmap == null) {
					return null;
				}

				int artImageWidth = imageBitmap.getWidth();
				int artImageHeight = imageBitmap.getHeight();

				if (artImageWidth > 500 || artImageHeight > 500) {
					imageBitmap = Bitmap.createScaledBitmap(imageBitmap,
							artImageWidth - (int) (artImageWidth * 0.7),
							artImageHeight - (int) (artImageHeight * 0.7), true);
				}
			} catch (OutOfMemoryError e) {
				if (BoomService.isLoggable) {
					e.printStackTrace();
				}
				return null;
			} catch (RuntimeException e) {
				e.printStackTrace();
				return null;
			}

			// Widget art in album view gets the same shadow as above, falling back to the plain
			// image if memory runs out.
			try {
				Bitmap alphaBitmap = imageBitmap.extractAlpha();
				BlurMaskFilter blurFilter = new BlurMaskFilter(10.0f, BlurMaskFilter.Blur.NORMAL);
				Paint shadowPaint = new Paint();
				shadowPaint.setMaskFilter(blurFilter);
				shadowPaint.setColor(Color.BLACK);
				Bitmap shadowedBitmap = Bitmap.createBitmap(imageBitmap.getWidth(),
						imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
				Canvas canvas = new Canvas(shadowedBitmap);
				canvas.drawBitmap(alphaBitmap, 0, 0, shadowPaint);
				canvas.drawBitmap(imageBitmap, 0, 0, shadowPaint);
				return shadowedBitmap;
			} catch (OutOfMemoryError e) {
				if (BoomService.isLoggable) {
					e.printStackTrace();
				}
				return imageBitmap;
			} catch (RuntimeException e) {
				e.printStackTrace();
				return imageBitmap;
			}
		} catch (Exception e1) {
			// Any other exception, such as a null songsView or a missing activity, is logged and
			// the method returns null.
			e1.printStackTrace();
		}

		return null;
	}

	/**
	 * Finds the same cover files as getMediaArt but returns the File instead of decoding it.
	 * Outside album view, skipLocal returns null at once; album view ignores skipLocal and returns
	 * the cache file only if it exists.
	 */
	public static synchronized File getMediaArtFile(String mediaPath, long songId,
			String context, String localeInfo, boolean skipLocal) {
		String extState;
		boolean albumView;

		try {
			android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);

			extState = Environment.getExternalStorageState();

			// A null songsView throws here, and the catch returns null.
			albumView = MediaLibraryUI.songsView.equalsIgnoreCase("Album")
					|| (localeInfo != null && localeInfo.equalsIgnoreCase("Album"));

			if (!albumView && skipLocal) {
				return null;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
			return null;
		}

		if (!albumView) {
			File imageFile;

			try {
				if (!extState.contentEquals(Environment.MEDIA_MOUNTED)) {
					return null;
				}

				File cacheDirectoryFile = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");

				// The retriever is created lazily and shared with getMediaArt; both methods are
				// synchronized on the class.
				if (retriever == null) {
					retriever = new MediaMetadataRetriever();
				}

				File fileCover = null;

				if ((UiHelper.getCurrentActivity() != null)) {
					File cacheDirFile = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");

					if (cacheDirFile != null) {
						File mediaFile = new File(songId
								+ ".png");
						String coverImagePath = cacheDirFile
								.getAbsolutePath()
								+ "/"
								+ mediaFile.getName();
						fileCover = new File(coverImagePath);
					}
				}

				if (fileCover != null && !fileCover.exists()) {
					synchronized (BoomService.metadataRetrieverObject) {
						if (mediaPath != null) {
							retriever.setDataSource(mediaPath);

							retriever.getEmbeddedPicture(fileCover.getAbsolutePath());

							retriever.release();
						}
					}
				}

				// A null mediaPath throws in stripExtension, and the catch below returns null
				// without logging.
				if (fileCover == null || (fileCover != null && !fileCover.exists())) {
					fileCover = new File(stripExtension(mediaPath) + ".png");

					BoomService.AppLogger.debug("UIEngine",
							"getMediaArt: artFile does not exist...search media directory "
	                                + fileCover.getAbsolutePath(),
							false, true);
	            }

				// The first existing cover wins: the cache file, which may just have been
				// extracted, and otherwise the ".png" beside the media file.
				if (fileCover != null && fileCover.exists()) {
					return fileCover;
				}

				BoomService.AppLogger.debug(
						"UIEngine",
						"getMediaArt: FFMPEG Album Art not available", false,
						true);

				imageFile = new File(cacheDirectoryFile + File.separator + songId + ".png");
			} catch (Exception e) {
				return null;
			}

			try {
	            if (imageFile.exists()) {
	            	return imageFile;
	            }
			} catch (Exception e) {
				return imageFile;
			}

			// When no cover was found, the cache path is returned even though no file is there, so
			// callers must check exists() before reading it.
			return imageFile;
		}

		File imageFile = null;

		try {
			if (!extState.contentEquals(Environment.MEDIA_MOUNTED)) {
				return null;
			}

			File cacheDirectoryFile = AppResourceUtils.getAppDirectory(UiHelper.getCurrentActivity(), "BoomCap Images");
			// In album view a missing cache file gives null; an exception after the path was built
			// returns that path instead.
			imageFile = new File(cacheDirectoryFile + File.separator + songId + ".png");

	        if (imageFile.exists()) {
	            return imageFile;
	        }

			return null;
		} catch (Exception e1) {
			e1.printStackTrace();
			return imageFile;
		}
	}

	/**
	 * Removes the last extension from the file name and keeps the directory: "/a/b.tar.gz" becomes
	 * "/a/b.tar". A name starting with its only dot, such as ".hidden", and any path naming an
	 * existing directory are returned unchanged. A bare "song.mp3" has a null parent, and new
	 * File(null, "song") gives "song".
	 */
	public static String stripExtension(String str) {
		File f = new File(str); // Create this File object on str filename
		if (!f.isDirectory()) { // Don't strip extension of directory names.
			String name = f.getName(); // Retrieve the file name (not path or extension)
			int pos = name.lastIndexOf('.'); // Find the extension starting location
			if (pos > 0) { // Was an extension found?
				// Construct a new file with all the rest file and path information
				// and then strip the old extension.
				str = new File(f.getParent(), name.substring(0, pos)).getPath();
			}
		}
		return str;
	}

	/**
	 * Formats whole seconds as [h:]mm:ss. Hours are printed only when non-zero and are not padded,
	 * while minutes and seconds always take two digits: 3725 gives "1:02:05" and 59 gives "00:59".
	 */
	static String formatDuration(int sec) {
		int hours = sec / 3600, remainder = sec % 3600, minutes = remainder / 60, seconds = remainder % 60;
		return ((hours > 0) ? hours + ":" : "")
				+ ((minutes < 10) ? "0" : "")
				+ minutes
				+ ":" + ((seconds < 10) ? "0" : "") + seconds;
	}

	/**
	 * The context must be an Activity; any other context throws ClassCastException, which this
	 * method does not catch.
	 */
	public static boolean hasEnoughMemory(Context context) {
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);

		// Large and extra-large screens always face the memory check; smaller ones face it only at
		// DENSITY_HIGH (240 dpi).
		if (getScreenSizeClass(context) == Configuration.SCREENLAYOUT_SIZE_LARGE
				|| getScreenSizeClass(context) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
			// The heap limit is read in decimal megabytes: a 16 MiB limit is 16777216 bytes, which
			// gives 16, below 18, so the method answers false.
			if (Runtime.getRuntime().maxMemory() / 1000 / 1000 < 18) {
				BoomService.AppLogger.debug("UIEngine", "Not enough memory on this device", false, true);
				return false;
			}
		} else {
			if (getDensityDpi(context) == DisplayMetrics.DENSITY_HIGH) {
				if (Runtime.getRuntime().maxMemory() / 1000 / 1000 < 18) {
					BoomService.AppLogger.debug("UIEngine", "Not enough memory on this device", false, true);
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the display's density in dpi, or 0 if it cannot be read, for example when the
	 * context is not an Activity.
	 */
	public static int getDensityDpi(Context context) {
		try {
			DisplayMetrics metrics = new DisplayMetrics();
			((Activity) context).getWindowManager().getDefaultDisplay()
					.getMetrics(metrics);

			String densityDpiAsString = Integer.toString(metrics.densityDpi);
			String densityInfo = Float.toString(metrics.density);

			return metrics.densityDpi;
		} catch (Exception ex) {
	        if (BoomService.isLoggable) {
	            ex.printStackTrace();
	        }
		}

		return 0;
	}

	/**
	 * Returns the screen size bits of the configuration, from SCREENLAYOUT_SIZE_UNDEFINED (0) to
	 * SCREENLAYOUT_SIZE_XLARGE (4). A null context or any failure gives UNDEFINED.
	 */
	public static int getScreenSizeClass(Context context) {
		int screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;

		try {
			Configuration config = new Configuration();
			config.setToDefaults();

			// Masking keeps only the size bits of screenLayout and drops the other layout flags
			// packed into the same int.
			screenLayoutDimension = context.getResources().getConfiguration().screenLayout
					& Configuration.SCREENLAYOUT_SIZE_MASK;
			switch (screenLayoutDimension) {
				case Configuration.SCREENLAYOUT_SIZE_UNDEFINED:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
					break;
				case Configuration.SCREENLAYOUT_SIZE_SMALL:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_SMALL;
					break;
				case Configuration.SCREENLAYOUT_SIZE_NORMAL:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_NORMAL;
					break;
				case Configuration.SCREENLAYOUT_SIZE_LARGE:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_LARGE;
					break;
				case Configuration.SCREENLAYOUT_SIZE_XLARGE:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_XLARGE;
					break;
				// A size value outside the five known constants is reported as undefined.
				default:
					screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
			}
		} catch (Exception ex) {
	        if (BoomService.isLoggable) {
	            ex.printStackTrace();
	        }
			screenLayoutDimension = Configuration.SCREENLAYOUT_SIZE_UNDEFINED;
		}

		return screenLayoutDimension;
	}

	static byte[] decodeBuffer;

	/**
	 * Writes the picture embedded in a media file to an image file. Unlike the platform class it
	 * can be used again after release(): each setDataSource opens the file afresh.
	 */
	public static class MediaMetadataRetriever {
		private android.media.MediaMetadataRetriever retriever;

		/**
		 * Releases any earlier retriever before opening the new path. The platform retriever
		 * throws IllegalArgumentException for a path it cannot open, and that exception reaches
		 * the caller.
		 */
		public void setDataSource(String path) {
			release();
			retriever = new android.media.MediaMetadataRetriever();
			retriever.setDataSource(path);
		}

		/** Returns false when the file has no picture or it cannot be written. */
		public boolean getEmbeddedPicture(String outputPath) {
			// Must follow setDataSource; after release() the inner field is null and this call
			// throws NullPointerException.
			byte[] picture = retriever.getEmbeddedPicture();
			if (picture == null)
				return false;
			// try-with-resources closes the stream whether or not the write succeeds.
			try (java.io.FileOutputStream out = new java.io.FileOutputStream(outputPath)) {
				out.write(picture);
				return true;
			} catch (java.io.IOException e) {
				// A failed write deletes the partial file, so a later exists() check does not take
				// it for a valid cover.
				new File(outputPath).delete();
				return false;
			}
		}

		/**
		 * Can be called any number of times: a missing inner retriever is skipped, and errors from
		 * the platform release are swallowed.
		 */
		public void release() {
			try {
				if (retriever != null)
					retriever.release();
			} catch (Exception e) {
			}
			retriever = null;
		}
	}
}
