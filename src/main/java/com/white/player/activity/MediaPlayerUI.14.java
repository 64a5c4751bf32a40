package com.white.player.activity;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.amazon.device.associates.NotInitializedException;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.AppContextHolder;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.IconCache;
import dorroLor.beatbox.media.flash.MediaArtHelper;
import dorroLor.beatbox.media.flash.MediaFileUtils;
import dorroLor.beatbox.media.flash.RotaryKnobView;

public class MediaPlayerUI extends AppCompatActivity implements GestureDetector.OnDoubleTapListener,
        GestureDetector.OnGestureListener, SurfaceHolder.Callback {

    public static Cursor globalCursor;
    public static SharedPreferences sharedMediaPrefs;

    public Handler mHandler = null;

    //UI Components
    public RotaryKnobView imgAlbumArt = null;

    boolean isThemeingMode = false;

    public String[] contextPlaylistSaving = new String[] { "Add Queue to Online Playlist", "Add Queue to Local Playlist",
            "Add Song to Local Playlist" };

    public String[] contextHelp = new String[] { "Editing Media Tags (Video)",
            "Sharing To Instagram (Video)", "How To Buy Songs (Video)","View Help Page" };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try{
            // The whole menu is built only while the action bar of the activity held by
            // AppContextHolder is showing. Any failure here, including a context that is not a
            // MediaPlayerUI, is logged and falls through to the default menu.
            if(((MediaPlayerUI) AppContextHolder.getContext()).getSupportActionBar().isShowing()){

                // In theming mode the theme menu replaces the whole normal menu, and nothing below
                // is built.
                if(isThemeingMode){
                    onCreateThemeModeMenu(menu);
                    return super.onCreateOptionsMenu(menu);
                }

                final String[] rewardMenuIconDefinitions = new String[]{"ftel_icon_basket","fa_gift"};
                final String[] sharingMenuIconDefinions = new String[]{"ftel_icon_share","fa_youtube_play","fa_whatsapp","fa_facebook","fa_rss"};
                final String[] submenuIconDefinitions = new String[] { "ftel_icon_picture_1","ftel_icon_music","fa_sliders","ftel_icon_menu_open_store","ftel_icon_doc_text","fa_cog","fa_power_off" };

                final BitmapFactory.Options builderOps = new BitmapFactory.Options();
                final int iconSizeActionbar = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size);
                // Despite its name, this is the action-bar icon size scaled by 1.5. For example, a
                // 32 px dimension gives 48.0.
                final float density = getResources().getDimensionPixelSize(R.dimen.media_actionbar_icon_size) * 1.5f;

                // The three top-level submenus start with empty titles. Their titles and icons are
                // filled in later on the UI thread by the icon-loading thread.
                final SubMenu rewardMenu = menu.addSubMenu("");
                final SubMenu sharingMenu = menu.addSubMenu("");
                final SubMenu optionsSubMenu = menu.addSubMenu("");

                //Seting up Reward Menu
                MenuItem rewardSubMenuDummyItem = rewardMenu.getItem();
                // The value 2 is MenuItem.SHOW_AS_ACTION_ALWAYS. Hiding the reward header right
                // after keeps it out of the action bar even though it is marked to show.
                MenuItemCompat.setShowAsAction(rewardSubMenuDummyItem,2);
                rewardSubMenuDummyItem.setVisible(false);

                // Only the options header is left visible as a permanent action-bar button. The
                // share header below is hidden like the reward header.
                MenuItemCompat.setShowAsAction(optionsSubMenu.getItem(), 2);

                //Setting Up Share Menu
                MenuItem shareSubMenuDummyItem = sharingMenu.getItem();
                MenuItemCompat.setShowAsAction(shareSubMenuDummyItem,2);
                shareSubMenuDummyItem.setVisible(false);

                //Add Buy This Track Option
                MenuItem.OnMenuItemClickListener menuBuyToLowerCase = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean isSuccess = false;
                        try{
                            String amazonSearchTerm = "";
                            // When the artist contains "unknown" in any case, only the title is
                            // searched. For example, the artist "Unknown Artist" with the title
                            // "Song" gives "Song", while the artist "A" with "Song" gives "A
                            // Song". A null current item or artist throws, and the catch leaves
                            // isSuccess false.
                            if(BoomService.CurrentMediaObject.getArtist().toLowerCase().contains("unknown")){
                                amazonSearchTerm = BoomService.CurrentMediaObject.getTitle();
                            }else{
                                amazonSearchTerm = BoomService.CurrentMediaObject.getArtist() + " " + BoomService.CurrentMediaObject.getTitle();
                            }
                            final com.amazon.device.associates.e_2 ad = new com.amazon.device.associates.e_2("Digital Music",  amazonSearchTerm);
                            try {
                                // NotInitializedException is caught on its own, so isSuccess is
                                // still set to true even though nothing was opened.
                                com.amazon.device.associates.a_2.a().a (ad);
                            } catch (NotInitializedException e) {
                                e.printStackTrace();
                            }
                            isSuccess = true;
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        return isSuccess;
                    }
                };

                // The reward menu has ids 0 and 1. These ids are local to that submenu and do not
                // collide with the option ids handled further down.
                rewardMenu.add(0, 0, 0, getString(R.string.media_player_ui__actionbar__menu___buy_this_track)).setOnMenuItemClickListener(menuBuyToLowerCase);

                MenuItem.OnMenuItemClickListener mainBoomShareSongLowerCaseMenu = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        try{
                            // Loyalty rewards are shown on the first click only, and the flag is
                            // saved as false so later clicks run the rewards scanner instead. When
                            // BoomService.sharedMediaPrefs is null, the scanner path is always
                            // taken.
                            if(BoomService.sharedMediaPrefs!=null && BoomService.mObsPreferences.getBoolean("isLoyaltyRewardFirstClick", true)){
                                BoomService.mObsPreferences.putBoolean("isLoyaltyRewardFirstClick", false);
                                BoomService.mObsPreferences.apply();
                                AppContextHolder.showLoyaltyRewards(AppContextHolder.getContext(), false);
                            }else{
                                BoomService.executeRewardsScanner(AppContextHolder.getContext(), false);
                            }
                        }catch(Exception e){
                            e.printStackTrace();
                        }

                        return false;
                    }
                };

                rewardMenu.add(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___loyalty_rewards)).setOnMenuItemClickListener(mainBoomShareSongLowerCaseMenu);

                /// INSTAGRAM SHARING OPERATION
                final SubMenu instagramMenu = sharingMenu.addSubMenu(0, 2, 0, "Instagram");
                SubMenu instagramSubMenu1 = instagramMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));
                // The queue-sharing entries (start and cancel) are only added for the debug
                // account. Other accounts see only single-track sharing.
                if(MediaFileUtils.isDebugAccount()){
                    SubMenu instagramSubMenu2 = instagramMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));

                    final SubMenu instagramSubMenu3 = instagramSubMenu2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu instagramSubMenu4 = instagramSubMenu2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));

                    instagramSubMenu4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                // Cancel only acts on a task that is not already finished.
                                // cancel(true) asks the running task to be interrupted, and the
                                // queue loop above sees isCancelled() and stops.
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    instagramSubMenu3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                // This runs the queued export one item at a time off
                                                // the UI thread. Each item's share task is posted to
                                                // the UI handler, so it starts on the UI thread. An
                                                // item that is already converted posts a runnable
                                                // that does nothing.
                                                for(int i=0; i<MediaArtHelper.mediaList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.mediaList.get(i);
                                                    ((MediaPlayerUI) AppContextHolder.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isConverted()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Instagram", a_,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        // The fixed 30 s wait gives the share task time to
                                                        // create exportTask before polling starts. If
                                                        // exportTask is still null after the wait, the while
                                                        // loop is skipped and the next item is posted at
                                                        // once.
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    // After that, exportTask is polled once a second and
                                                    // the wait ends when it is finished, cancelled or
                                                    // null. Each poll while it runs adds another log
                                                    // line.
                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    // A cancelled export stops the whole queue, not only
                                                    // the current item. This is how the Cancel entry
                                                    // ends a running queue.
                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                MenuItem instagramSubMenuUseGIF = instagramSubMenu1.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem instagramSubMenuDontUseGIF = instagramSubMenu1.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                // Icons for the animation and classic choices are only loaded when the heap figure
                // is at least 50. Otherwise these items stay text-only.
                if(BoomService.applicationHeapSize>=50){
                    instagramSubMenuUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    instagramSubMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                instagramSubMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    // The animation choice is saved to preferences before the
                                    // share task starts, so the export uses the setting just
                                    // picked. The classic choice below stores false the same way.
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Instagram", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);


                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                instagramSubMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Instagram", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                /// YOUTUBE SUBMENU
                final SubMenu youTubeMenu = sharingMenu.addSubMenu(0, 6, 0, "YouTube");
                SubMenu youtubeSub1 = youTubeMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));
                if(MediaFileUtils.isDebugAccount()){
                    SubMenu youtubeSub2 = youTubeMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));
                    final SubMenu youtubeSub3 = youtubeSub2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu youtubeSub4 = youtubeSub2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));
                    youtubeSub4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    youtubeSub3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                for(int i=0; i<MediaArtHelper.mediaList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.mediaList.get(i);
                                                    ((MediaPlayerUI) AppContextHolder.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isConverted()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(AppContextHolder.getContext(), "youtube", a_,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                MenuItem youtubeSubMenuUseGIF = youtubeSub1.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem youtubeSubMenuDontUseGIF = youtubeSub1.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                if(BoomService.applicationHeapSize>=50){
                    youtubeSubMenuUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    youtubeSubMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                youtubeSubMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "youtube", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                youtubeSubMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "youtube", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );


                /////////////////////////

                /// WHATSAPP SUBMENU
                final SubMenu whatsAppMenu = sharingMenu.addSubMenu(0, 3, 0, "WhatsApp");

                MenuItem whatsAppMenuUseGIF = whatsAppMenu.add( getString(R.string.media_player_ui__actionbar__menu___use_animation));
                MenuItem whatsAppMenuDontUseGIF = whatsAppMenu.add(getString(R.string.media_player_ui__actionbar__menu___classic));
                if(BoomService.applicationHeapSize>=50){
                    whatsAppMenuUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                    whatsAppMenuDontUseGIF.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                }
                whatsAppMenuUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "WhatsApp", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);


                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                whatsAppMenuDontUseGIF.setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "WhatsApp", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);

                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                ////////////////////////////////

                final SubMenu facebookMenu = sharingMenu.addSubMenu(0, 4, 0, "Facebook");
                SubMenu facebookSub1 = facebookMenu.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___share_track));

                if(MediaFileUtils.isDebugAccount()){
                    SubMenu facebookSub2 = facebookMenu.addSubMenu(0, 2, 1, getString(R.string.media_player_ui__actionbar__menu___share_track_queue));
                    final SubMenu facebookSub3 = facebookSub2.addSubMenu(0, 1, 0, getString(R.string.media_player_ui__actionbar__menu___start));
                    SubMenu facebookSub4 = facebookSub2.addSubMenu(0, 2, 0, getString(R.string.media_player_ui__actionbar__menu___cancel));
                    facebookSub4.getItem().setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            try{
                                if(MediaFileUtils.exportTask!=null){
                                    if(MediaFileUtils.exportTask.getStatus()!= AsyncTask.Status.FINISHED){
                                        MediaFileUtils.exportTask.cancel(true);
                                    }
                                }
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return false;
                        }
                    });

                    facebookSub3.getItem().setOnMenuItemClickListener(
                            new MenuItem.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    new Thread(){
                                        public void run(){
                                            try{
                                                for(int i=0; i<MediaArtHelper.mediaList.size(); i++){
                                                    final MediaArtHelper.MediaItem a_ = MediaArtHelper.mediaList.get(i);
                                                    ((MediaPlayerUI) AppContextHolder.getContext()).mHandler.post(
                                                            new Runnable(){
                                                                public void run(){
                                                                    try{
                                                                        if(!a_.isConverted()){
                                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                                            MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_GraphAPI_Page", a_,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                                                        }

                                                                    }catch(Exception e){
                                                                        e.printStackTrace();
                                                                    }
                                                                }
                                                            }
                                                    );
                                                    try{
                                                        Thread.sleep(30000);
                                                    }catch(InterruptedException e){
                                                        e.printStackTrace();
                                                    }

                                                    while(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.getStatus()== AsyncTask.Status.FINISHED){
                                                            break;
                                                        }else{
                                                            BoomService.AppLogger.log("FFMPEG_Export","Prepare Track for Video Conversion: " + a_.getArtist() + " - " + a_.getTitle(), false,true);
                                                        }

                                                        if(MediaFileUtils.exportTask!=null){
                                                            if(MediaFileUtils.exportTask.isCancelled()){
                                                                break;
                                                            }
                                                        }

                                                        try{
                                                            Thread.sleep(1000);
                                                        }catch(InterruptedException e){
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    if(MediaFileUtils.exportTask!=null){
                                                        if(MediaFileUtils.exportTask.isCancelled()){
                                                            break;
                                                        }
                                                    }
                                                }
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    }.start();

                                    return false;
                                }
                            });

                }

                // This local shadows the debug-only facebookSub2 above. It is the Share Link item
                // at order 2, after the track and queue entries.
                SubMenu facebookSub2 = facebookMenu.addSubMenu(0, 0, 2, "Share Link");

                facebookSub1.addSubMenu(0, 1, 0, "To Wall");
                facebookSub1.addSubMenu(0, 2, 0, "To Friends");
                facebookSub1.addSubMenu(0, 3, 0, "Other");

                facebookSub2.getItem().setOnMenuItemClickListener(
                        new MenuItem.OnMenuItemClickListener() {
                            public boolean onMenuItemClick(MenuItem item) {
                                try{
                                    MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Link", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                }catch(Exception e){
                                    e.printStackTrace();
                                }

                                return false;
                            }
                        }
                );

                // Each Facebook target (1 To Wall, 2 To Friends, 3 Other) gets its own animation
                // and classic children. These children reuse the parent's id, so the captured a
                // picks the share mode: 1 is Graph API, 2 is native, anything else is the intent
                // share.
                for(int i=0; i<facebookSub1.size(); i++){
                    try{
                        final int a = facebookSub1.getItem(i).getItemId();
                        MenuItem facebookMenuUseGIF2 = facebookSub1.getItem(i).getSubMenu().add( 0, a,0,getString(R.string.media_player_ui__actionbar__menu___use_animation));
                        MenuItem facebookMenuDontUseGIF2 = facebookSub1.getItem(i).getSubMenu().add(0, a,0,getString(R.string.media_player_ui__actionbar__menu___classic));
                        if(BoomService.applicationHeapSize>=50){
                            facebookMenuUseGIF2.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                            facebookMenuDontUseGIF2.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.ftel_icon_picture), "ftel_icon_picture",builderOps, false, true , density, iconSizeActionbar, true,false)));
                        }


                        facebookMenuUseGIF2.setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try{
                                            BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", true).apply();
                                            if(a ==1){
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }else if(a==2){
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_Native", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }else{
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_Intent", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        return false;
                                    }
                                }
                        );

                        facebookMenuDontUseGIF2.setOnMenuItemClickListener(
                                new MenuItem.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {

                                        try{
                                            BoomService.sharedMediaPrefs.edit().putBoolean("media_export_use_cd_animation", false).apply();

                                            if(a ==1){
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_GraphAPI", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }else if(a==2){
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_Native", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }else{
                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Facebook_Video_Intent", BoomService.CurrentMediaObject, ((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                            }

                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                        return false;
                                    }
                                }
                        );
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }

                ////////////////////////////////

                sharingMenu.add(0, 5, 0, getString(R.string.media_player_ui__actionbar__menu___other));

                optionsSubMenu.add(0, 6, 0, getString(R.string.media_player_ui__actionbar__menu___look_feel));

                //Library Submenu
                SubMenu librarySubMenu1 = optionsSubMenu.addSubMenu(1, 16, 0, getString(R.string.media_player_ui__actionbar__menu___library));

                MenuItem servicesMenuLowerCase = librarySubMenu1.add(0, 0, 0, getString(R.string.activity__dialog__local_library));
                MenuItem mediaServicesMenuLowerCase = librarySubMenu1.add(1, 1, 1, getString(R.string.activity__dialog__online_library));
                servicesMenuLowerCase.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                mediaServicesMenuLowerCase.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.ftel_icon_cd), "ftel_icon_cd",builderOps, false, true , density, iconSizeActionbar, true,false)));
                //////////////////////

                MenuItem.OnMenuItemClickListener menuLibToLowerCase = new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        boolean isSuccess = false;
                        try{

                            // Id 0 opens the local library and id 1 opens the online library. When
                            // the service context exists, activities are started through it;
                            // otherwise this activity starts them.
                            if(item.getItemId()==0){
                                final Intent activity_intent_browser = new Intent(AppContextHolder.getContext(), MediaLibraryUI.class);
                                activity_intent_browser.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                activity_intent_browser.putExtra("loadPlayerUI", false);

                                if(BoomService.globalContext!=null){
                                    ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,AppContextHolder.getContext());
                                }else{
                                    startActivity(activity_intent_browser);
                                }

                            }else if(item.getItemId()==1){
                                String currentLocale = AppContextHolder.getContext().getResources().getConfiguration().locale.getLanguage().toLowerCase();
                                BoomService.AppLogger.logInfo("Locale", "currentLocale Language Code: " + currentLocale, false,true);
                                // Locales other than English go straight to the music services
                                // screen. English ones first ask for a genre until
                                // preferredUserGenre has been saved.
                                if(!currentLocale.contains("en")){
                                    Intent activity_intent_services = new Intent(AppContextHolder.getContext(), MusicServices.class);
                                    if(BoomService.globalContext!=null){
                                        ((BoomService)BoomService.globalContext).startActivity(activity_intent_services,AppContextHolder.getContext());
                                    }else{
                                        startActivity(activity_intent_services);
                                    }
                                }else{
                                    if(!AppConstants.savedPrefKeys.contains("preferredUserGenre")){
                                        AppContextHolder.showGenrePicker(AppContextHolder.getContext());
                                    }else{
                                        Intent activity_intent_services = new Intent(AppContextHolder.getContext(), MusicServices.class);
                                        if(BoomService.globalContext!=null){
                                            ((BoomService)BoomService.globalContext).startActivity(activity_intent_services,AppContextHolder.getContext());
                                        }else{
                                            startActivity(activity_intent_services);
                                        }
                                    }
                                }
                            }

                            isSuccess = true;
                        }catch(Exception e){
                            e.printStackTrace();

                        }

                        return isSuccess;
                    }
                };

                // One listener is shared by both library items, and it tells them apart by item
                // id.
                for(int i=0; i<librarySubMenu1.size(); i++){
                    librarySubMenu1.getItem(i).setOnMenuItemClickListener(menuLibToLowerCase);
                }
                ///////////////////////////////////

                optionsSubMenu.add(1, 7, 0, getString(R.string.media_player_ui__actionbar__menu___equalizer));
                optionsSubMenu.add(0,8,0,getString(R.string.media_player_ui__actionbar__menu___upgrade_store));
                optionsSubMenu.add(0,10,0,getString(R.string.media_player_ui__actionbar__menu___save_queue));


                /////////////////////
                SubMenu optionSubMenu1 = optionsSubMenu.addSubMenu(0, 17, 0, getString(R.string.media_player_ui__actionbar__menu____options_));

                MenuItem testMenu = null;
                // The test entry exists only for the debug account, so the options submenu may
                // hold two or three items. The shared listener tells them apart by id, not by
                // position.
                if(MediaFileUtils.isDebugAccount()){
                    testMenu = optionSubMenu1.add(0, 0, 0, "Execute Test");
                }

                MenuItem myAccountMenu = optionSubMenu1.add(0, 1, 1, getString(R.string.music_services__sidebar___my_account));
                MenuItem settingsMenu =  optionSubMenu1.add(1, 2, 2, getString(R.string.media_player_ui__actionbar__menu___settings));

                if(testMenu!=null && MediaFileUtils.isDebugAccount()){
                    testMenu.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.ftel_icon_tools), "ftel_icon_tools", builderOps, false, true, density, iconSizeActionbar, true, false)));
                }
                myAccountMenu.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.ftel_icon_user), "ftel_icon_user", builderOps, false, true, density, iconSizeActionbar, true, false)));
                settingsMenu.setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.fa_cog), "fa_cog", builderOps, false, true, density, iconSizeActionbar, true, false)));

                for(int i=0; i<optionSubMenu1.size(); i++){
                    optionSubMenu1.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            boolean isSuccess = false;
                            try{
                                // Id 0 is the debug test, id 1 opens the account page, and
                                // anything else (settings, id 2) opens Preferences.
                                if(item.getItemId()==0){
                                    final Dialog dialog = AppContextHolder.createDialog("Execute A Test", "", AppContextHolder.getContext());
                                    final EditText txtParam = (EditText) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("txtEnterText", "id", AppConstants.packageName));
                                    final Button btnOK = (Button) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                    final Button btnCancel = (Button) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                    txtParam.setHint("Enter A Parameter");
                                    btnOK.setText(AppContextHolder.getContext().getString(R.string.activity__dialog__yes));
                                    btnCancel.setText(AppContextHolder.getContext().getString(R.string.activity__dialog__no));

                                    btnOK.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                new Thread(){
                                                    public void run(){
                                                        try{
                                                            // The test runs on its own thread with whatever text
                                                            // was typed. The dialog is dismissed in finally,
                                                            // even if starting the thread fails.
                                                            runDebugTest(txtParam.getText().toString());
                                                        }catch(Exception e){
                                                            e.printStackTrace();
                                                        }
                                                    }
                                                }.start();

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }finally{
                                                dialog.dismiss();
                                            }
                                        }
                                    });

                                    btnCancel.setOnClickListener(new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            try{
                                                dialog.dismiss();
                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }
                                        }
                                    });

                                    dialog.show();
                                    // The dialog's views are looked up by name in this package
                                    // after show(). A layout without dialogParent would throw
                                    // here, and the outer catch would log it.
                                    LinearLayout dialogParent = (LinearLayout) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                    dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));

                                }else if(item.getItemId()==1){
                                    AppContextHolder.openAccountPage(AppContextHolder.getContext(), MediaFileUtils.googleAccount);
                                }else{

                                    // Preferences opens from a background thread and only through
                                    // the service context. If that context is null, nothing opens.
                                    new Thread(new Runnable(){
                                        public void run(){
                                            try{
                                                Intent activity_intent_browser = new Intent(AppContextHolder.getContext(), Preferences.class);
                                                if(BoomService.globalContext!=null){
                                                    ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,AppContextHolder.getContext());
                                                }

                                            }catch(Exception e){
                                                e.printStackTrace();
                                            }

                                        }
                                    }).start();

                                }

                                isSuccess = true;
                            }catch(Exception e){
                                e.printStackTrace();
                            }

                            return isSuccess;
                        }

                    });
                }
                /////////////////////

                optionsSubMenu.add(0,14,0,getString(R.string.media_player_ui__actionbar__menu___quit));

                // Loads the menu icons off the UI thread, then applies icons, titles and listeners on it
                new Thread(){
                    public void run(){
                        try{
                            final Bitmap rewardsMenuBitmap =  IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.fa_gift), "fa_gift", builderOps, false, true, density, iconSizeActionbar, true, false);
                            final  Bitmap shareMenuBitmap =  IconCache.getIcon(AppContextHolder.getContext(), getString(R.string.ftel_icon_share), "ftel_icon_share", builderOps, false, true, density, iconSizeActionbar, true, false);
                            final Bitmap masterMenuBitmap = IconCache.getIcon(AppContextHolder.getAppContext(), getString(R.string.fa_cog), "fa_cog", builderOps, false, true , density, iconSizeActionbar, true,false);



                            // Per-item submenu icons are only loaded when the heap figure is at
                            // least 50. Below that, each submenu item keeps only its title, and
                            // only the three header icons set further down are applied.
                            if(BoomService.applicationHeapSize>=50){
                                // Each icon array must have one name per item, in menu order. The
                                // reward menu has 2 items and 2 names, the sharing menu has 5 of
                                // each, and the options submenu has 7 of each. Adding an item
                                // without adding a name makes that index throw, and the catch then
                                // skips only that item's icon.
                                for(int i=0; i<rewardMenu.size(); i++){
                                    try {
                                        // The drawable name is looked up as a string resource in
                                        // this package. The text of that resource is then passed
                                        // to the icon cache together with the name, which the
                                        // cache uses as its key.
                                        final int r = AppContextHolder.getAppContext().getResources().getIdentifier(rewardMenuIconDefinitions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        // Menu items may only be changed on the UI thread. The
                                        // resource id and index are copied into final locals so
                                        // the posted runnable sees this iteration's values rather
                                        // than the loop counter.
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                rewardMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(r), rewardMenuIconDefinitions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                for(int i=0; i<sharingMenu.size(); i++){
                                    try {
                                        final int r = AppContextHolder.getAppContext().getResources().getIdentifier(sharingMenuIconDefinions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                sharingMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(r), sharingMenuIconDefinions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }
                                }

                                for(int i=0; i<optionsSubMenu.size(); i++){
                                    try {
                                        final int r = AppContextHolder.getAppContext().getResources().getIdentifier(submenuIconDefinitions[i],"string",AppConstants.packageName);
                                        final int ii=i;
                                        runOnUiThread(new Runnable(){
                                            public void run(){
                                                optionsSubMenu.getItem(ii).setIcon(new BitmapDrawable(IconCache.getIcon(AppContextHolder.getContext(), getString(r), submenuIconDefinitions[ii],builderOps, false, true , density, iconSizeActionbar, true,true)));
                                            }
                                        });

                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }

                                }
                            }

                            // Header icons, titles and the top-level listeners are applied in one
                            // UI-thread pass once the three header bitmaps exist. Until this runs,
                            // the three submenu headers have no icon or title.
                            runOnUiThread(new Runnable(){
                                public void run(){

                                    try{
                                        rewardMenu.getItem().setIcon(new BitmapDrawable(rewardsMenuBitmap));
                                        sharingMenu.getItem().setIcon(new BitmapDrawable(shareMenuBitmap));
                                        optionsSubMenu.getItem().setIcon(new BitmapDrawable(masterMenuBitmap));

                                        rewardMenu.getItem().setTitle("Rewards Menu");
                                        sharingMenu.getItem().setTitle("Sharing Menu");
                                        optionsSubMenu.getItem().setTitle("Master Menu");
                                    }catch(Exception e){
                                        e.printStackTrace();
                                    }


                                    // These listeners replace any that were set earlier on the
                                    // sharing items. Only ids 4 and 5 are acted on; the other
                                    // sharing entries open their own submenus.
                                    for(int i=0; i<sharingMenu.size(); i++){
                                        try{
                                            sharingMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {

                                                    boolean isSuccess = false;
                                                    try{

                                                        // Id 4 is the Facebook entry. It does nothing here
                                                        // because its choices sit in its own submenu.
                                                        if(item.getItemId()==4){
                                                            //FACEBOOK
                                                        }else if(item.getItemId()==5){
                                                            // The result is an int from 1 to 6. A value of 1 or
                                                            // 2 is a 2-in-6 chance, and it only takes the
                                                            // share-task path when the current item is selected.
                                                            int random = (int) (Math.random() * 6 + 1);
                                                            if(BoomService.CurrentMediaObject.isSelected() && random<=2){
                                                                MediaFileUtils.startShareTask(AppContextHolder.getContext(), "Other", BoomService.CurrentMediaObject,((MediaPlayerUI) AppContextHolder.getContext()).imgAlbumArt, false);
                                                            }else if(!BoomService.CurrentMediaObject.isPlaying() && BoomService.CurrentMediaObject.getArtUrl()!=null && random>2){
                                                                actionBarShareAtl(AppContextHolder.getContext(), BoomService.CurrentMediaObject);
                                                            }else if(BoomService.CurrentMediaObject.getArtUrl()!=null){
                                                                actionBarShareAtl(AppContextHolder.getContext(), BoomService.CurrentMediaObject);
                                                            }else{
                                                                AppContextHolder.showToast(((MediaPlayerUI) AppContextHolder.getContext()).mHandler,getString(R.string.activity__dialog__not_available_for_this_media_format__),false);
                                                            }

                                                        }

                                                        isSuccess = true;
                                                    }catch(Exception e){
                                                        e.printStackTrace();

                                                    }

                                                    return isSuccess;

                                                }
                                            });
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }
                                    }

                                    // One listener is put on every options item, including the
                                    // library and options submenu headers (16 and 17). Those two
                                    // ids fall through every branch below and do nothing.
                                    for(int i=0; i<optionsSubMenu.size(); i++){
                                        try{
                                            optionsSubMenu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                                                @Override
                                                public boolean onMenuItemClick(MenuItem item) {

                                                    try{

                                                        // Id 6 turns on theming mode. Invalidating the menu
                                                        // makes the next onCreateOptionsMenu build the
                                                        // theme-mode menu instead of this one. The flag is
                                                        // never cleared in this method.
                                                        if(item.getItemId()==6){

                                                            isThemeingMode = true;
                                                            try{
                                                                ((MediaPlayerUI)AppContextHolder.getContext()).invalidateOptionsMenu();
                                                            }catch(Exception e){
                                                                e.printStackTrace();
                                                            }

                                                            try{
                                                                AppContextHolder.showTip(getString(R.string.activity__dialog__you_have_just_activated_themeing_mode_this_mode_allows_you_to_customize_the_look_and_feel_of_user_interface_elements_to_create_your_very_own_unique_boom_cap_music_player_you_can_access_all_themeing_controls_at_the_top_of_the_screen_in_the_action_bar__)
                                                                        , "hide_themeing_mode_tips", AppContextHolder.getContext(), AppConstants.savedPrefKeys, false, true, true);
                                                            }catch(Exception is){
                                                                is.printStackTrace();
                                                            }
                                                        }else if(item.getGroupId()==1 && item.getItemId()==7){


                                                            try{
                                                                // The visualiser is turned off and the service flags
                                                                // are set before the equalizer screen is opened. The
                                                                // 200 ms delay gives that state time to apply before
                                                                // the new activity starts.
                                                                disableVisual();
                                                                BoomService.surfaceReady = false;
                                                                BoomService.isOpeningEQ = true;
                                                                BoomService.isMediaActivity_Visible = false;
                                                                ((MediaPlayerUI) AppContextHolder.getContext()).mHandler.postDelayed(
                                                                        new Runnable(){
                                                                            public void run(){
                                                                                try{

                                                                                    Intent myIntent = new Intent(AppContextHolder.getContext(), GraphicEQ_Options.class);
                                                                                    myIntent.putExtra("LayoutType","Filters");
                                                                                    if(BoomService.globalContext!=null){
                                                                                        ((BoomService)BoomService.globalContext).startActivity(myIntent,AppContextHolder.getContext());
                                                                                    }


                                                                                }catch(Exception e){
                                                                                    e.printStackTrace();
                                                                                }

                                                                            }
                                                                        },200
                                                                );
                                                            }catch(Exception e){
                                                                e.printStackTrace();
                                                            }



                                                        }else{
                                                            // This branch repeats the debug test dialog. Items
                                                            // are matched by id, so an id reused elsewhere in
                                                            // this menu would open it.
                                                            if(item.getItemId()==7){
                                                                final Dialog dialog = AppContextHolder.createDialog("Execute A Test", "", AppContextHolder.getContext());
                                                                final EditText txtParam = (EditText) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("txtEnterText", "id", AppConstants.packageName));
                                                                final Button btnOK = (Button) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnOK", "id", AppConstants.packageName));
                                                                final Button btnCancel = (Button) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("btnCancel", "id", AppConstants.packageName));
                                                                txtParam.setHint("Enter A Parameter");
                                                                btnOK.setText(AppContextHolder.getContext().getString(R.string.activity__dialog__yes));
                                                                btnCancel.setText(AppContextHolder.getContext().getString(R.string.activity__dialog__no));

                                                                btnOK.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try{
                                                                            new Thread(){
                                                                                public void run(){
                                                                                    try{
                                                                                        runDebugTest(txtParam.getText().toString());
                                                                                    }catch(Exception e){
                                                                                        e.printStackTrace();
                                                                                    }
                                                                                }
                                                                            }.start();

                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }finally{
                                                                            dialog.dismiss();
                                                                        }
                                                                    }
                                                                });

                                                                btnCancel.setOnClickListener(new View.OnClickListener() {

                                                                    @Override
                                                                    public void onClick(View v) {
                                                                        try{
                                                                            dialog.dismiss();
                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }
                                                                    }
                                                                });

                                                                dialog.show();
                                                                LinearLayout dialogParent = (LinearLayout) dialog.findViewById(AppContextHolder.getContext().getResources().getIdentifier("dialogParent", "id", AppConstants.packageName));
                                                                dialogParent.startAnimation(AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.push_in_diag));
                                                            }else if(item.getItemId()==8){
                                                                try{
                                                                    Intent temp = new Intent(AppContextHolder.getContext(),UpgradeStore.class);
                                                                    temp.setAction("store");
                                                                    if(BoomService.globalContext!=null){
                                                                        ((BoomService)BoomService.globalContext).startActivity(temp,AppContextHolder.getContext());
                                                                    }

                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }
                                                            }else if(item.getItemId()==9){
                                                                try{
                                                                    Intent videoIntent = new Intent(AppContextHolder.getContext(),MediaVideoScreen.class);
                                                                    if(BoomService.globalContext!=null){
                                                                        ((BoomService)BoomService.globalContext).startActivity(videoIntent,AppContextHolder.getContext());
                                                                    }


                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }
                                                            }else if(item.getItemId()==10){
                                                                // Id 10, "save queue", shows the playlist-saving
                                                                // choices built from contextPlaylistSaving for the
                                                                // current item.
                                                                getPlaylistOperationContextMenu(contextPlaylistSaving, BoomService.CurrentMediaObject);
                                                            }else if(item.getItemId()==11){

                                                                new Thread(new Runnable(){
                                                                    public void run(){
                                                                        try{
                                                                            // -16 is the platform's audio thread priority. The
                                                                            // same call is made again inside the posted
                                                                            // runnable, so it also applies to the UI thread.
                                                                            android.os.Process.setThreadPriority(-16);

                                                                            // Single quotes in the source are doubled so the
                                                                            // value can sit inside a quoted SQL literal. For
                                                                            // example, Don't becomes Don''t. The result goes
                                                                            // into the static globalCursor, which the posted
                                                                            // runnable reads.
                                                                            globalCursor = AppContextHolder.queryMedia(AppContextHolder.getContext(), "Specific", BoomService.CurrentMediaObject.getSource().replaceAll("'", "''"), "", "", "",false);

                                                                            ((MediaPlayerUI) AppContextHolder.getContext()).mHandler.post(new Runnable(){
                                                                                public void run(){
                                                                                    try{
                                                                                        android.os.Process.setThreadPriority(-16);

                                                                                        // A null or empty cursor shows the "not available"
                                                                                        // toast rather than trying to play. Otherwise the
                                                                                        // first row's DATA column picks the entry to play.
                                                                                        if(globalCursor!=null && globalCursor.getCount()>0){
                                                                                            globalCursor.moveToFirst();
                                                                                            String entry =getStringFromColumn(globalCursor, MediaStore.Audio.Media.DATA);
                                                                                            AppContextHolder.playCursorItem(AppContextHolder.getContext(), globalCursor,entry);
                                                                                        }else{
                                                                                            try{
                                                                                                AppContextHolder.showToast(((MediaPlayerUI) AppContextHolder.getContext()).mHandler,getString(R.string.activity__dialog__not_available_for_this_media_format__),false);
                                                                                            }catch(Exception e){
                                                                                                e.printStackTrace();
                                                                                            }
                                                                                        }

                                                                                    }catch(Exception e){
                                                                                        if(!BoomService.isLoggable){
                                                                                            e.printStackTrace();
                                                                                        }

                                                                                    }
                                                                                }
                                                                            });

                                                                        }catch(RuntimeException e){
                                                                            e.printStackTrace();

                                                                        }catch(OutOfMemoryError e){
                                                                            if(!BoomService.isLoggable){
                                                                                e.printStackTrace();
                                                                            }
                                                                        }
                                                                    }
                                                                }).start();
                                                            }else if(item.getItemId()==12){
                                                                new Thread(new Runnable(){
                                                                    public void run(){
                                                                        try{
                                                                            Intent activity_intent_browser = new Intent(AppContextHolder.getContext(), Preferences.class);
                                                                            if(BoomService.globalContext!=null){
                                                                                ((BoomService)BoomService.globalContext).startActivity(activity_intent_browser,AppContextHolder.getContext());
                                                                            }

                                                                        }catch(Exception e){
                                                                            e.printStackTrace();
                                                                        }

                                                                    }
                                                                }).start();

                                                            }else if(item.getItemId()==13){
                                                                getHelpContextMenu(contextHelp, BoomService.CurrentMediaObject);
                                                            }else if(item.getItemId()==15){
                                                                try{

                                                                    Uri uri = Uri.parse("http://instagram.com/_u/example_profile");
                                                                    Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);


                                                                    // Pinning the intent to the Instagram app package
                                                                    // makes startActivity throw
                                                                    // ActivityNotFoundException when that app is absent.
                                                                    // The catch then opens the plain web address
                                                                    // instead.
                                                                    likeIng.setPackage("com.instagram.android");

                                                                    try {
                                                                        startActivity(likeIng);

                                                                    } catch (ActivityNotFoundException e) {
                                                                        startActivity(new Intent(Intent.ACTION_VIEW,
                                                                                Uri.parse("http://instagram.com/example_profile")));
                                                                        e.printStackTrace();
                                                                    }



                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }

                                                            }else if(item.getItemId()==14){
                                                                // The widget is updated first, in its own try, so
                                                                // quitting still goes ahead if the widget update
                                                                // fails.
                                                                try {
                                                                    BoomService.UpdateAppWidget(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                }

                                                                try{
                                                                    // Lite installs get the Lite restriction screen
                                                                    // instead of stopping the foreground service.
                                                                    if(AppConstants.getStoredValue(AppContextHolder.getContext(), AppConstants.savedPrefKeys).equalsIgnoreCase("Lite")){
                                                                        AppContextHolder.showLiteRestriction(AppContextHolder.getContext(), true);
                                                                    }else{
                                                                        BoomService.stopForegroundCompat(1);
                                                                    }
                                                                }catch(Exception e){
                                                                    e.printStackTrace();
                                                                }


                                                            }
                                                        }

                                                    }catch(Exception e){
                                                        e.printStackTrace();

                                                    }

                                                    // Always returns true, so every option is reported
                                                    // as handled, even when it failed or its id matched
                                                    // no branch.
                                                    return true;

                                                }
                                            });
                                        }catch(Exception e){
                                            e.printStackTrace();
                                        }

                                    }

                                }
                            });



                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                }.start();
            }

        }catch(Exception e){
            e.printStackTrace();
        }

        // Both paths end in the default handling, which returns whether the menu should be shown.
        return super.onCreateOptionsMenu(menu);
    }

}
