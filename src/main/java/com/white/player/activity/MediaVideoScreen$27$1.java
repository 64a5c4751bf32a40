/*
 * UI-thread step that follows the queue wait. It reads the saved JSON queue for logging and to
 * spot the empty-queue placeholder, and replaces an empty or placeholder queue with a single
 * "Playback Queue Empty" item. It then attaches the adapter to the cover flow, adds the cover flow
 * and a new title view to the container, and installs the selection and click listeners. The
 * finally block tries to select the current media in the cover flow and, three seconds later on
 * the main looper, hides the progress bar and dismisses UiHelper's progress dialog.
 */
package com.white.player.activity;

import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.white.player.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppResourceUtils;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.UiHelper;

class MediaVideoScreen$27$1
  implements Runnable
{
  /**
   * Owner supplying the screen, cover flow, context and container used throughout this runnable
   * and its listeners.
   */
  final MediaVideoScreen$27 outer;
  
  MediaVideoScreen$27$1(MediaVideoScreen$27 outer)
  {
    this.outer = outer;
  }
  
  @Override
  public void run()
  {
    try
    {
      String lastQueue = BoomService.sharedMediaPrefs.getString("last_played_jsonqueue", "");
      JSONArray queueArray = null;
      try
      {
        // If the stored text does not parse, the exception is printed and queueArray stays null,
        // which the placeholder test below treats as "not a placeholder".
        queueArray = new JSONArray(lastQueue);
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
      try
      {
        if (queueArray != null)
        {
          BoomService.AppLogger.logInfo("MediaVideoScreen", "last_played_jsonqueue length: " + queueArray.length(), false, true);
        }
        else
        {
          BoomService.AppLogger.logInfo("MediaVideoScreen", "last_played_jsonqueue null", false, true);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      try
      {
        if (MediaArtHelper.nowPlayingList != null)
        {
          BoomService.AppLogger.logInfo("MediaVideoScreen", "AudioController.Arr_Now_Playing_List length: " + MediaArtHelper.nowPlayingList.size(), false, true);
        }
        else
        {
          BoomService.AppLogger.logInfo("MediaVideoScreen", "AudioController.Arr_Now_Playing_List null", false, true);
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // A queue that exists and is non-empty takes this branch and is only rebuilt if it is the
      // placeholder; a null or empty queue goes to the else branch, which always builds the
      // placeholder list.
      if ((MediaArtHelper.nowPlayingList != null) && ((MediaArtHelper.nowPlayingList == null) || (MediaArtHelper.nowPlayingList.size() > 0)))
      {
        // A single placeholder entry means the saved queue holds no real track
        if ((MediaArtHelper.nowPlayingList != null) && (MediaArtHelper.nowPlayingList.size() == 1) && (queueArray != null) && (queueArray.getJSONObject(0).getString("Title").toLowerCase().contains("playback queue empty")))
        {
          // Example: a one-item queue whose stored first entry has the title "Playback Queue
          // Empty" lowercases to a string containing the marker, so it is replaced with a fresh
          // one-item list; a queue of two or more tracks skips this.
          BoomService.AppLogger.logInfo("MediaVideoScreen", "last_played_jsonqueue doesn't contain a real track, so reinitialize playlist array", false, true);
          try
          {
            this.outer.screen.titleText.setText("Playback Queue is empty. Please add songs from the Music Library to get started.");
            this.outer.screen.titleText.setSelected(true);
            this.outer.screen.titleText.requestFocus();
            MediaArtHelper.MediaItem placeholder = new MediaArtHelper.MediaItem();
            placeholder.setSource("Blank");
            placeholder.setTitle("Playback Queue Empty");
            ArrayList<MediaArtHelper.MediaItem> list = new ArrayList<>();
            list.add(placeholder);
            MediaArtHelper.nowPlayingList = new ArrayList<>(list);
          }
          catch (Exception e)
          {
            if (!BoomService.isLoggable) {
              e.printStackTrace();
            }
          }
        }
      }
      else
      {
        try
        {
          this.outer.screen.titleText.setText("Playback Queue is empty. Please add songs from the Music Library to get started.");
          this.outer.screen.titleText.setSelected(true);
          this.outer.screen.titleText.requestFocus();
          MediaArtHelper.MediaItem placeholder = new MediaArtHelper.MediaItem();
          placeholder.setSource("Blank");
          placeholder.setTitle("Playback Queue Empty");
          ArrayList<MediaArtHelper.MediaItem> list = new ArrayList<>();
          list.add(placeholder);
          MediaArtHelper.nowPlayingList = new ArrayList<>(list);
        }
        catch (Exception e)
        {
          if (!BoomService.isLoggable) {
            e.printStackTrace();
          }
        }
      }
      // The adapter was built by the owner's run on its background thread before this runnable was
      // posted; ignoreSelection starts true until the first selection event clears it.
      this.outer.coverFlow.setAdapter(this.outer.screen.adapter);
      this.outer.coverFlow.ignoreSelection = true;
      this.outer.coverFlow.setAnimationDuration(1400);
      this.outer.coverFlow.setGravity(16);
      RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, -1);
      params.addRule(14);
      
      int spacing = (int)this.outer.context.getResources().getDimension(R.dimen.media_coverflow_spacing);
      
      // The cover flow's bottom margin is the controller layout's measured height minus this
      // converted value plus 10. For example, a measured height of 200 and a conversion result of
      // 50 give 200 - 60 = 140.
      int offset = (int)TypedValue.applyDimension(1, 25.0F, this.outer.screen.getResources().getDisplayMetrics());
      params.setMargins(0, 0, 0, this.outer.screen.controllerLayout.getMeasuredHeight() - (offset + 10));
      this.outer.coverFlow.setSpacing(spacing);
      this.outer.coverFlow.setId(UiHelper.generateViewId(false));
      this.outer.container.addView(this.outer.coverFlow, params);
      this.outer.coverFlow.requestLayout();
      // A new title view is created on each run and stored on the screen, so the selection
      // listener and the delayed playback runnable can update or hide it.
      this.outer.screen.titleView = new TextView(this.outer.context);
      this.outer.screen.titleView.setId(UiHelper.generateViewId(false));
      this.outer.screen.titleView.setSingleLine(true);
      try
      {
        UiHelper.applyTextStyle(this.outer.screen.titleView, 3, "general");
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      this.outer.screen.titleView.setHorizontalFadingEdgeEnabled(true);
      this.outer.screen.titleView.setFadingEdgeLength(50);
      this.outer.screen.titleView.setTypeface(Typeface.DEFAULT, 1);
      this.outer.screen.titleView.setTextSize(0, (int)this.outer.context.getResources().getDimension(R.dimen.media_mini_font_size));
      
      this.outer.screen.titleView.setFocusable(true);
      this.outer.screen.titleView.setGravity(1);
      this.outer.screen.titleView.setTypeface(AppResourceUtils.loadFont(UiHelper.getContext(), 1));
      // Fixed width of 420 with side margins of 120; the bottom margin puts the title 10 pixels
      // above the controller layout's measured height.
      RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(420, -2);
      titleParams.setMargins(120, 10, 120, this.outer.screen.controllerLayout.getMeasuredHeight() + 10);
      
      titleParams.addRule(14);
      titleParams.addRule(12);
      this.outer.container.addView(this.outer.screen.titleView, titleParams);
      this.outer.screen.titleView.setSelected(true);
      if (BoomService.CurrentMediaObject != null) {
        this.outer.screen.titleView.setText(BoomService.CurrentMediaObject.getTitle());
      }
      // Hides the title for a video when "enable_video" is on, as the delayed playback runnable
      // does after a tap.
      if ((BoomService.CurrentMediaObject != null) && (BoomService.CurrentMediaObject.isVideo()) && (AppConstants.preferences.getBoolean("enable_video", true))) {
        this.outer.screen.titleView.setVisibility(View.INVISIBLE);
      }
      // The selection listener keeps ignoreSelection false for four seconds after each selection;
      // the click listener starts playback on its own thread.
      this.outer.coverFlow.setOnItemSelectedListener(new MediaVideoScreen$27$1$1(this));
      
      this.outer.coverFlow.setOnItemClickListener(new MediaVideoScreen$27$1$2(this));
    }
    catch (Exception e)
    {
      if (!BoomService.isLoggable) {
        e.printStackTrace();
      }
    }
    finally
    {
      try
      {
        // indexOf returns -1 when the current media object is not in the list, for example after
        // the placeholder replacement; a null queue throws here, and that exception is only
        // printed.
        this.outer.coverFlow.selectPosition(MediaArtHelper.nowPlayingList.indexOf(BoomService.CurrentMediaObject), true);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
      // Captured as a final local so the anonymous delayed runnable can reach the screen.
      final MediaVideoScreen$27 owner = this.outer;
      // The spinner and dialog are dismissed three seconds later without blocking the UI thread.
      new Handler(Looper.getMainLooper()).postDelayed(new Runnable()
      {
        @Override
        public void run()
        {
          try
          {
            // Each dismissal has its own try, so a failure while hiding the progress bar still
            // lets the dialog close.
            if (owner.screen.listAdapter.progressBar != null) {
              owner.screen.listAdapter.progressBar.setVisibility(View.INVISIBLE);
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
          try
          {
            if ((UiHelper.progressDialog != null) && (UiHelper.progressDialog.isShowing())) {
              UiHelper.progressDialog.dismiss();
            }
          }
          catch (Exception e)
          {
            e.printStackTrace();
          }
        }
      }, 3000L);
    }
  }
}
