/*
 * Loads one page of public playlists on a background thread and hands the result to the UI through
 * mHandler. It reads the cached feed JSON from sharedMediaPrefs and fetches from the playlist
 * service when the cache is too short, appending the fetched entries to the cache. It then turns
 * the entries to be shown into MediaItem objects in the static MediaArtHelper.mediaItems list.
 * Whatever happens, the finally block posts MusicServices$50$4, which reads that list and this
 * thread's fields to rebuild the list view, and also posts a delayed MusicServices$50$3.
 */
package com.white.player.activity;

import android.os.Build;

import com.facebook.login.LoginManager;

import network.HttpResponseReader;

import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

//worker thread of discoverPublicPlaylists
class MusicServices$50 extends Thread {
	final MusicServices services;
	final boolean shouldRestore;
	final String searchString;
	final String pageToken;

MusicServices$50(MusicServices services, boolean shouldRestore,
			String searchString, String pageToken) {
	this.services = services;
	this.shouldRestore = shouldRestore;
	this.searchString = searchString;
	this.pageToken = pageToken;
}

@Override
public void run() {

	try {

	// When restoring while items from an earlier run are still present, nothing is loaded; only
	// the finally block runs, and the list is rebuilt from those items.
	if (shouldRestore == true && MediaArtHelper.mediaItems != null && (MediaArtHelper.mediaItems == null || MediaArtHelper.mediaItems.size() > 0)) {
	
	} else {
		
		services.mHandler.post(new MusicServices$50$1(this));
		// The second runnable fires after 50 000 ms, that is, 50 seconds.
		services.mHandler.postDelayed(new MusicServices$50$2(this), 50000L);	
		services.checkAdLoader();
		// A fresh list is made for each run, so MusicServices$50$4 adds only this page's items.
		MediaArtHelper.mediaItems = new ArrayList<>();
		try {
		// pageNumTracker is a long; any value below 1, such as 0, is treated as page 1.
		int currentPage = (int) MusicServices.pageNumTracker;
		if (currentPage < 1) {
			currentPage = 1;
		}
		UiHelper.setCurrentTask("Music Feed Refresher");
		JSONArray jsonArray = null;
		
		if (currentPage <= 1) {
		UiHelper.clearCachedFeed(false,false,"discoverPublicPlaylists");
		}
		
		String jsonString = BoomService.sharedMediaPrefs.getString("discoverPublicPlaylists","");
		
		try {
		// Stored text that fails to parse leaves jsonArray null, and that forces a network fetch.
		jsonArray = new JSONArray(jsonString);
		} catch (JSONException e) {
		e.printStackTrace();
		}
		
		// The cache is counted as 50 entries per page. For page 3 with 120 cached entries, 120 <
		// 150, so the feed is fetched; with 150 or more entries the cache is used.
		boolean refreshFeed = jsonArray != null && jsonArray.length() < currentPage * 50 || jsonArray == null ;
		// The playlist item click handler reads this to decide whether to clear a playlist's
		// cached members.
		services.refreshMemberFeed = refreshFeed;
		if (jsonArray != null) BoomService.AppLogger.debug("Music Feed Refresher", "jsonArray Size: " + jsonArray.length(), false, true);
		BoomService.AppLogger.debug("Music Feed Refresher", "currentPage: " + currentPage, false, true);
		BoomService.AppLogger.debug("Music Feed Refresher", "refreshFeed: " + refreshFeed, false, true);
		BoomService.AppLogger.debug("Music Feed Refresher", "UserFBAccessTokenString: "
				+ (UiHelper.userFBAccessToken != null && !UiHelper.userFBAccessToken.isEmpty() ? "[set]" : "[empty]"), true, true);
		HttpResponse response = null;
		if (refreshFeed) {
			BoomService.sharedMediaPrefs.edit().putBoolean("getExtraPermissions",true).apply();
			LoginManager.getInstance().logOut();
			
			if ("".equals(UiHelper.userFBAccessToken))
			UiHelper.loadFBAccessToken(UiHelper.getContext());
			
			JSONArray ja = null;
			if (!"".equals(UiHelper.userFBAccessToken))
			ja = UiHelper.fetchFBUserInfo(UiHelper.userFBAccessToken);
			
			String userFBID = "";
			if ("".equals(UiHelper.userFBAccessToken))
			userFBID = AppConstants.preferences.getString("userFBID",UiHelper.userFBAccessToken);
			
			try {
				// userFBID ends as the userID of the last entry returned; when ja is null, the
				// exception lands in the catch and userFBID keeps its earlier value.
				for (int i = 0; i < ja.length(); i++) {
					userFBID = ja.getJSONObject(i).getString("userID");
				}
				
				if (!"".equals(userFBID))
				AppConstants.preferences.edit().putString("userFBID",userFBID).apply();
			
				} catch (Exception e1) {
				e1.printStackTrace();
				}
			String strFeedUrl = "https://playlists.example/Code/PlaylistService.svc/UserPublicPlaylists?userID=" + userFBID + "&pageNum=" + currentPage + "&action=&playlistDetails=";
			HttpClient client = new DefaultHttpClient();
			HttpGet request2 = null;
			try {
				request2 = new HttpGet(strFeedUrl.toString().replaceAll(
						"( )", "%20"));
			} catch (IllegalArgumentException e) {
				if (BoomService.isLoggable)
					e.printStackTrace();
			}
			response = client.execute(request2);
		}
		
		// Entries are handled after an HTTP 200 from a fetch, or whenever no fetch was needed.
		if (response != null && response.getStatusLine().getStatusCode() == 200 || !refreshFeed) {
			JSONArray newJsonArray;
			if (refreshFeed) {
				// Strips the quotes around embedded arrays and removes every backslash, so a
				// quoted "[{...}]" becomes a real JSON array.
				String strJson = HttpResponseReader.cleanResponse(HttpResponseReader.readBody(response).replaceAll("\"\\[","[")
						.replaceAll("\\\\", "").replaceAll("\\]\"", "]"));
				newJsonArray = new JSONArray(strJson);
				// New entries are appended to the cached array; when there is no cache,
				// newJsonArray alone is saved below.
				if (jsonArray != null) {
					for (int i = 0; i < newJsonArray.length(); i++) {
						jsonArray.put(newJsonArray.getJSONObject(i));
					}
				}
			} else {
				// For page 2 or later from cache while the adapter already shows items, this
				// returns at once. The finally block still posts both runnables, and the empty
				// mediaItems adds nothing to the adapter.
				if ((services.lstYouTubeSongs.getAdapter() != null) && services.lstYouTubeSongs.getAdapter() instanceof MusicServices.SongListAdapter2 &&
				((MusicServices.SongListAdapter2)services.lstYouTubeSongs.getAdapter()).items != null &&
				((MusicServices.SongListAdapter2)services.lstYouTubeSongs.getAdapter()).items.size() > 0 && currentPage > 1) {
					BoomService.AppLogger.debug("Music Feed Refresher", "Cached feed already in use do not proceed.", false, true);
					return;
				}
				if (AppResourceUtils.isDebugAccount()) UiHelper.showMessage(services.mHandler, "Cache Music Feed Loaded.", false, 2000, false);
				BoomService.AppLogger.debug("Music Feed Refresher", "Cache Music Feed Loaded.", false, true);
				// On the cache path, every stored entry of every page becomes an item.
				newJsonArray = jsonArray;
			}
			
			// Each entry needs PlaylistID, userName, Name and MediaArt. A missing key throws, the
			// catch ends the loop, and the cache is not rewritten.
			for (int i = 0; i < newJsonArray.length(); i++) {
			MediaArtHelper.MediaItem mi = new MediaArtHelper.MediaItem();
			mi.setPlaylist(true);
			mi.setPlaylistId(newJsonArray.getJSONObject(i).getString(
					"PlaylistID"));
			mi.setRating("Created By: "+newJsonArray.getJSONObject(i).getString(
					"userName"));
			mi.setSource("Source: SoundCrate");
			mi.setTitle(MusicServices.properCase(newJsonArray.getJSONObject(i).getString(
					"Name")));
			mi.setArtUrl(newJsonArray.getJSONObject(i).getString(
					"MediaArt"));
			MediaArtHelper.mediaItems.add(mi);
			}
			JSONArray finalJSONArray = jsonArray != null ? jsonArray : newJsonArray;
			BoomService.sharedMediaPrefs.edit().putString("discoverPublicPlaylists",finalJSONArray.toString()).apply();
		} else {
			BoomService.AppLogger.error("discoverPublicPlaylists",HttpResponseReader.readErrorBody(response).toString(), false, true);
		}
		} catch (Exception e) {e.printStackTrace();}
		// With 5 or more items, searchResponse is cleared and set to null; the finally block sets
		// it to null even if clear throws.
		if (MediaArtHelper.mediaItems.size() >= 5) {
			try {
				services.searchResponse.clear();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				services.searchResponse = null;
			}
		}
	}} catch (Exception ex) {
		ex.printStackTrace();
	} finally {
	
		int n = MusicServices.lastScrollPosition;
		int n1 = 3000;
		// Older ARM ABIs wait 8000 ms instead of 3000 ms.
		if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi")) {
			n1 = 8000;
		}
					
		//longer delay on older ARM CPUs
		services.mHandler.postDelayed(new MusicServices$50$3(this), n1);
		
		//listview cleanups in discoverPublicPlaylists
		services.mHandler.post(new MusicServices$50$4(this, n));
			
			}
		}

}
