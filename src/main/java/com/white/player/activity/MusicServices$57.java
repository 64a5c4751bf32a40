/*
 * Loads the media feed on a background thread, either from the JSON array cached in shared
 * preferences under "initialMediaListings" or from the server, and turns each entry into a
 * MediaArtHelper.MediaItem. Each item is sorted into the caller's category lists, and into the
 * static MediaArtHelper.mediaItems or playlistItems, by its MusicType and genre. The listing is
 * written back to the same preference once every entry has been processed. The handler runnables
 * are posted in a fixed order: two when the load starts, and two from the finally block, which
 * runs whatever happens during the load.
 */
package com.white.player.activity;

import android.os.Build;

import java.util.ArrayList;

import network.HttpResponseReader;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

// Loads the media feed listing, from the cached preference or from the server,
// and sorts its entries into the category lists.
class MusicServices$57
  extends Thread
{
  final MusicServices this$0;
  /**
   * Caller-owned lists that run() fills in place; they are never cleared here, so a repeated load
   * appends to whatever the caller passed in.
   */
  final ArrayList typeZeroList;
  final ArrayList typeThreeList;
  final ArrayList popList;
  final ArrayList hipHopList;
  final ArrayList danceList;
  final ArrayList playlistList;
  final String searchString;
  final String pageToken;
  final ArrayList searchResults;
  final boolean shouldRestore;
  
  MusicServices$57(MusicServices parent, ArrayList typeZeroList, ArrayList typeThreeList, ArrayList popList, ArrayList hipHopList, ArrayList danceList, ArrayList playlistList, String searchString, String pageToken, ArrayList searchResults, boolean shouldRestore)
  {
    super();
    this.this$0 = parent;
    this.typeZeroList = typeZeroList;
    this.typeThreeList = typeThreeList;
    this.popList = popList;
    this.hipHopList = hipHopList;
    this.danceList = danceList;
    this.playlistList = playlistList;
    this.searchString = searchString;
    this.pageToken = pageToken;
    this.searchResults = searchResults;
    this.shouldRestore = shouldRestore;
  }
  
  @Override
  public void run()
  {
    // The outer try covers the setup calls; the inner try below covers parsing and networking, so
    // a failure in either still reaches the finally block.
    try    	
    {
      // Posted to the UI handler right away, while the second runnable waits 50 seconds; both
      // receive this thread so they can reach its fields.
      this$0.mHandler.post(new MusicServices$57$1(this));

      this$0.mHandler.postDelayed(new MusicServices$57$2(this), 50000L);
      
      this$0.checkAdLoader();
      
      // The shared static lists are replaced on every run, so after the load they hold only this
      // run's entries, whichever category lists the caller supplied.
      MediaArtHelper.mediaItems = new ArrayList();
        MediaArtHelper.playlistItems = new ArrayList();
        
       try 
       { 
             // pageNumTracker is cast to int and clamped to at least 1, so zero or negative values
             // behave like page one.
             int currentPage = (int) MusicServices.pageNumTracker;
             if (currentPage < 1) currentPage = 1;
             UiHelper.setCurrentTask("Music Feed Refresher");
        
          
             // On page one, clearCachedFeed is called for the same key before the preference is
             // read back below.
             if (currentPage <= 1) UiHelper.clearCachedFeed(false,false,"initialMediaListings");
             String jsonString = BoomService.sharedMediaPrefs.getString("initialMediaListings","");
             JSONArray jsonArray = null;
            
             try {
               // If the stored string does not parse as a JSON array, jsonArray stays null; that
               // forces a server refresh and, further down, image prefetching.
               jsonArray = new JSONArray(jsonString);
             } catch(JSONException e) {             	
                 BoomService.AppLogger.info("Music Feed Refresher","jsonString: " + jsonString, false, true);
                 e.printStackTrace();
             }           

             // refresh from the server when there is no cache or it holds fewer entries than the current page needs
             boolean refreshFeed = false;
             if (jsonArray == null) {
                 refreshFeed = true;
             } else {
                 if (jsonArray != null) {
                     // Each page needs 20 entries in the cache. On page 3, for example, a cache of
                     // 45 entries is below 3 * 20 = 60, so the feed is refreshed; a cache of 60 or
                     // more is used as it stands.
                     if ((jsonArray.length() < (currentPage * 20))) {
                         refreshFeed = true;
                     } else {
                         refreshFeed = false;
                    }
                }

             }
          
             if (jsonArray != null)
             BoomService.AppLogger.debug("Music Feed Refresher","jsonArray Size: " + jsonArray.length(), false, true);
             BoomService.AppLogger.debug("Music Feed Refresher","currentPage: " + currentPage, false, true);
             BoomService.AppLogger.debug("Music Feed Refresher","refreshFeed: " + refreshFeed, false, true);

                     
             HttpResponse httpResponse = null;
             if (refreshFeed == true) {
                  String ServerAddress = "https://media-feed.example/Code/FeedService.svc/InitialMediaList?pageNum=1&skipPage=False";
                  BoomService.AppLogger.info("initialMediaListings","ServerAddress: " + ServerAddress,true, true);                   
                  HttpClient httpclient = new DefaultHttpClient();   
          	   	
          	      HttpGet httpGet = null;
          	      // Spaces in the address are escaped as %20 before the request is built; a
          	      // malformed address leaves httpGet null and only prints the trace when logging
          	      // is enabled.
          	      try { httpGet = new HttpGet(ServerAddress.toString().replaceAll("( )", "%20")); } catch (IllegalArgumentException ie) {if (BoomService.isLoggable) ie.printStackTrace();}
          	   	             	      
                  httpResponse = httpclient.execute(httpGet);
             }

             String resultString = null;
             // Processing goes ahead only for a 200 response or when the cache is used; any other
             // status goes to the else branch, which logs the error body and leaves the preference
             // unchanged.
             if ((httpResponse != null && (httpResponse.getStatusLine().getStatusCode() == 200)) || (refreshFeed == false)) {
                  JSONArray jsonArrayResponse = null;
                  if (refreshFeed == true) {
                      // parse the response into a String
                      resultString = HttpResponseReader.readString(HttpResponseReader.getContent(httpResponse));
                     
                      // Downloaded entries are appended to the cached array, so the array saved
                      // later is the old cache plus this response. The loop below, however, walks
                      // only the downloaded entries in jsonArrayResponse.
                      jsonArrayResponse = new JSONArray(resultString);
                      // append the downloaded entries to the cached listing
                      if (jsonArray != null) {
                          for (int cnt = 0; cnt < jsonArrayResponse.length(); cnt++) {
                              jsonArray.put(jsonArrayResponse.getJSONObject(cnt));
                       }
                     }		
                                            
                  } else {
                	  
                	  if (AppResourceUtils.isDebugAccount()) UiHelper.showMessage(this$0.mHandler, "Cache Music Feed Loaded.", false, 2000, false);                	  
                      BoomService.AppLogger.debug("Music Feed Refresher","Cache Music Feed Loaded.", false,true); 
                      // When the cache is enough, the whole cached array is walked, so every
                      // stored entry is rebuilt, not just the current page.
                      jsonArrayResponse = jsonArray;
                  }
                   
                  int totalToLoadPerRequest = jsonArrayResponse.length();

                  for (int cnt = 0; cnt < totalToLoadPerRequest; cnt++) {

                      // build a media item from the json object
                      MediaArtHelper.MediaItem singleItem = new MediaArtHelper.MediaItem();
                    
                      // A missing or non-integer MusicType throws a JSONException that ends the
                      // whole loop at the outer catch, so later entries are skipped and the
                      // preference is not saved.
                      int MusicType = jsonArrayResponse.getJSONObject(cnt).getInt("MusicType");
                      
                      
                      
                      // Type 5 entries are playlists: the same ID fills both id and mediaId, and,
                      // as the rating line shows, the Duration field carries the track count.
                      if (MusicType == 5) {
                    		singleItem.setPlayable(false);
                            singleItem.setId(jsonArrayResponse.getJSONObject(cnt).getString("ID"));
                            singleItem.setMediaId(jsonArrayResponse.getJSONObject(cnt).getString("ID"));
                            singleItem.setArtist(MusicServices.properCase(jsonArrayResponse.getJSONObject(cnt).getString("Artist").toString()));
                            singleItem.setTitle(MusicServices.properCase(jsonArrayResponse.getJSONObject(cnt).getString("Title").toString()));
                            singleItem.setArtUrl(jsonArrayResponse.getJSONObject(cnt).getString("MediaArt").toString());
                            singleItem.setThumbnail(jsonArrayResponse.getJSONObject(cnt).getString("MediaArt").toString());
                            
                            
                            String myRating = jsonArrayResponse.getJSONObject(cnt).getString("Rating").toString();
                            
                            try {
                                // Ratings become star strings. "3.6" has a dot, so it is parsed as
                                // a float and rounded to 4, giving four stars; "2" is parsed as an
                                // int and gives two stars; 0 or below gives "Unrated"; above 5
                                // keeps the raw text; text that does not parse falls into the
                                // catch and becomes "Unrated".
                                if (myRating.contains(".") == true) {
                                    int ratingAsInt = Math.round(Float.parseFloat(myRating));
                                    if (ratingAsInt == 1)
                                        myRating = "\u2605";
                                    else if (ratingAsInt == 2)
                                        myRating = "\u2605\u2605";
                                    else if (ratingAsInt == 3)
                                       myRating = "\u2605\u2605\u2605";
                                    else if (ratingAsInt == 4)
                                    	myRating = "\u2605\u2605\u2605\u2605";
                                   else if (ratingAsInt == 5)
                                    	myRating = "\u2605\u2605\u2605\u2605\u2605";
                                   else if (ratingAsInt < 1)
                                        myRating = "Unrated";
                                } else {
                                    int ratingAsInt = Integer.parseInt(myRating);
                                    if (ratingAsInt == 1)
                                        myRating = "\u2605";
                                    else if (ratingAsInt == 2)
                                        myRating = "\u2605\u2605";
                                    else if (ratingAsInt == 3)
                                       myRating = "\u2605\u2605\u2605";
                                    else if (ratingAsInt == 4)
                                    	myRating = "\u2605\u2605\u2605\u2605";
                                    else if (ratingAsInt == 5)
                                    	myRating = "\u2605\u2605\u2605\u2605\u2605";
                                   else if (ratingAsInt < 1)
                                        myRating = "Unrated";
                                }
                            } catch(Exception ce) {
                                ce.printStackTrace();
                                myRating = "Unrated";
                            }

                            singleItem.setPlaylist(true);
                            singleItem.setRating(myRating + "\nNum of Tracks: " + jsonArrayResponse.getJSONObject(cnt).getString("Duration"));
                            
                             
                            // Playlists are kept only when BoomService.applicationTotalMemorySize
                            // is above 60; otherwise the item is built but added nowhere.
                            if (BoomService.applicationTotalMemorySize > 60L) {
                            
                            	playlistList.add(singleItem);                                
                            
                                MediaArtHelper.playlistItems.add(singleItem);
                            }
                            
                            
                      } else {
                          // Only the text "false", in any case, marks an audio item, which is
                          // flagged as selected; any other value, including an empty one, marks it
                          // as a video.
                          String IsVideo = jsonArrayResponse.getJSONObject(cnt).getString("IsVideo").toString();
                          singleItem.setMediaId(jsonArrayResponse.getJSONObject(cnt).getString("MediaID"));
                          singleItem.setId(jsonArrayResponse.getJSONObject(cnt).getString("ID"));
                          singleItem.playCount = (jsonArrayResponse.getJSONObject(cnt).getInt("Plays"));
                          
                          if (IsVideo.equalsIgnoreCase("false"))
                        	  singleItem.setSelected(true);
                          else                        	  
                              singleItem.setVideo(true);
                          
                          // The genre first takes the numeric MusicType, but the Genre field
                          // overwrites it further down, and the category checks test that field.
                          String SongType = String.valueOf(MusicType);
                          singleItem.setGenre(SongType);
                          String myRating = jsonArrayResponse.getJSONObject(cnt).getString("Rating").toString();
                          
                          try {
                              if (myRating.contains(".") == true) {
                                  int ratingAsInt = Math.round(Float.parseFloat(myRating));
                                  if (ratingAsInt == 1)
                                      myRating = "\u2605";
                                  else if (ratingAsInt == 2)
                                      myRating = "\u2605\u2605";
                                  else if (ratingAsInt == 3)
                                     myRating = "\u2605\u2605\u2605";
                                  else if (ratingAsInt == 4)
                                  	myRating = "\u2605\u2605\u2605\u2605";
                                 else if (ratingAsInt == 5)
                                  	myRating = "\u2605\u2605\u2605\u2605\u2605";
                                 else if (ratingAsInt < 1)
                                      myRating = "Unrated";
                              } else {
                                  int ratingAsInt = Integer.parseInt(myRating);
                                  if (ratingAsInt == 1)
                                      myRating = "\u2605";
                                  else if (ratingAsInt == 2)
                                      myRating = "\u2605\u2605";
                                  else if (ratingAsInt == 3)
                                     myRating = "\u2605\u2605\u2605";
                                  else if (ratingAsInt == 4)
                                  	myRating = "\u2605\u2605\u2605\u2605";
                                  else if (ratingAsInt == 5)
                                  	myRating = "\u2605\u2605\u2605\u2605\u2605";
                                 else if (ratingAsInt < 1)
                                      myRating = "Unrated";
                              }
                          } catch(Exception ce) {
                              ce.printStackTrace();
                              myRating = "Unrated";
                          }
                          
                            String GenreSelected = "0";
                            singleItem.setRating(myRating);                        
                            singleItem.setArtist(MusicServices.properCase(jsonArrayResponse.getJSONObject(cnt).getString("Artist").toString()));
                            singleItem.setTitle(MusicServices.properCase(jsonArrayResponse.getJSONObject(cnt).getString("Title").toString()));
                            singleItem.setTrackNumber(GenreSelected);
                            
                            // Duration arrives in milliseconds and is stored as whole seconds, so
                            // 215900 becomes "215". A non-numeric value throws here, outside the
                            // rating try, and ends the whole load without saving.
                            int durationAsInt = Integer.parseInt(jsonArrayResponse.getJSONObject(cnt).getString("Duration"));
                            singleItem.setDurationSeconds(String.valueOf(durationAsInt / 1000));
                            singleItem.setArtUrl(jsonArrayResponse.getJSONObject(cnt).getString("MediaArt").toString());
                            singleItem.setGenre(jsonArrayResponse.getJSONObject(cnt).getString("Genre").toString());
                            BoomService.AppLogger.debug("MusicServices","initialMediaListings Media Genre & Type: " + singleItem.getGenre() + " - " + MusicType,true, true);
                          
                         // Routing: type 4 counts only when it is a video whose artist differs
                         // from its title, ignoring case, and it goes only into mediaItems. Types
                         // 0 and 3 go to their own lists. Type 6 is split by genre, and the order
                         // of checks matters: "Pop Hip Hop" goes to popList, and any genre
                         // starting with "R" joins hipHopList. Dance needs the same memory
                         // threshold as playlists. Other types, and type-6 genres that match
                         // nothing, are dropped.
                         if (singleItem.isVideo() == true && MusicType == 4) {
                             if (singleItem.getArtist().equalsIgnoreCase(singleItem.getTitle()))
                                 ;
                             else
                                 MediaArtHelper.mediaItems.add(singleItem);
                         } else if (MusicType == 0) {
                             typeZeroList.add(singleItem);
                             MediaArtHelper.mediaItems.add(singleItem);
                         } else if (MusicType == 3) {
                             typeThreeList.add(singleItem);
                             MediaArtHelper.mediaItems.add(singleItem);
                         } else if (MusicType == 6) {
                             if (singleItem.getGenre().contains("Pop")) {
                                 popList.add(singleItem);
                                 MediaArtHelper.mediaItems.add(singleItem);
                             } else if (singleItem.getGenre().contains("Hip")) {
                                 hipHopList.add(singleItem);
                                 MediaArtHelper.mediaItems.add(singleItem);
                             } else if (singleItem.getGenre().startsWith("R")) {
                                 hipHopList.add(singleItem);
                                 MediaArtHelper.mediaItems.add(singleItem);
                             } else if (singleItem.getGenre().contains("Dance")) {
                            	 if (BoomService.applicationTotalMemorySize > 60L) {
                                  danceList.add(singleItem);
                                   MediaArtHelper.mediaItems.add(singleItem);
                            	 }
                             }
                         }
                         
                          
                      }
                      
                      // without a cached listing, prefetch the art of non-video items
                      if (singleItem.isVideo() == false &&
                              jsonArray == null) {
                          final String artistName = singleItem.getArtist();
                          final String itemTitle = singleItem.getTitle();
                          final String albumTitle = singleItem.getAlbum();
                          final String currentGraphUrl = singleItem.getArtUrl();
                          final int currentPosition = cnt;
                          this$0.prefetchImageViaPicasso(currentGraphUrl, -1L, null, currentPosition, artistName, itemTitle, albumTitle, false);
                      }
                    


                 }
                  
                  // With no prior cache, the downloaded array itself becomes what is stored.
                  // Otherwise the merged array is stored, so the cached listing grows with each
                  // refresh.
                  if (jsonArray == null)
                      jsonArray = jsonArrayResponse;
                  BoomService.sharedMediaPrefs.edit().putString("initialMediaListings",jsonArray.toString()).apply();
             } else {
                  BoomService.AppLogger.error("initialMediaListings",HttpResponseReader.readErrorBody(httpResponse).toString(), false, true);
             }
             
                     
         } catch (Exception e) 
         {
	          e.printStackTrace();
	     }        
                  
      } catch(Exception e) {
          e.printStackTrace();
      } finally {

          // The scroll position is read once here and handed to the last runnable, so the value
          // restored is the one current when loading ended.
          final int scrollPosition = MusicServices.lastScrollPosition;

          // Clearing isStartLoad in finally means a failed load also allows the next load to
          // begin.
          this$0.isStartLoad = false;
          
          int sleep = 3000;

          // Devices whose CPU_ABI contains "armeabi-v6" or equals "armeabi" wait 8000 ms instead
          // of 3000 ms before the third runnable runs.
          if (Build.CPU_ABI.contains("armeabi-v6") || Build.CPU_ABI.equalsIgnoreCase("armeabi"))
              sleep = 8000;
          
          final int sleepTime = sleep;
          
          this$0.mHandler.postDelayed(new MusicServices$57$3(this), sleepTime);

          // Posted without delay, so this runnable runs before the delayed third one.
          this$0.mHandler.post(new MusicServices$57$4(this, scrollPosition));

      }//final

  }
}
