/*
 * Checks the discover home against the feed server. It opens the online library's Discover Music
 * screen, waits for its first load, then starts MusicServices$56 by hand with seven empty lists
 * for it to fill. lists collects the RecyclerViews among relLists' children in order, and count
 * reads each one's adapter size. The four row lists are then compared with what the feed thread
 * put in top, best, pop and hipHop. The static loadingMore flag and pageNumTracker are shared with
 * the screen, so the test polls the flag and sets the tracker before its own load.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import dorroLor.beatbox.media.flash.MediaArtHelper;

/** The discover home of MusicServices$56 (the feed's other endpoint): its rows fill from the feed server and keep its own listeners. */
@RunWith(PlayerTestRunner.class)
public class DiscoverHomeTest {

    /**
     * Only RecyclerView children are kept, so headers between them do not shift the indexes. The
     * feed rows are read from index 1 on.
     */
    static List<RecyclerView> lists(MusicServices s) {
        List<RecyclerView> out = new ArrayList<>();
        LinearLayout rel = (LinearLayout) s.findViewById(R.id.relLists);
        for (int i = 0; i < rel.getChildCount(); i++) {
            if (rel.getChildAt(i) instanceof RecyclerView) {
                out.add((RecyclerView) rel.getChildAt(i));
            }
        }
        return out;
    }

    static int count(RecyclerView list) {
        // A list with no adapter yet counts as 0, so the waits can poll before an adapter is set.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void theHomeFillsItsRowsAndItsHeadersOpenTheirFeeds() {
        Host host = OnlineLibraryTest.launch();
        MusicServices s = OnlineLibraryTest.open(host, "Discover Music");
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore, 30_000));
        ArrayList<MediaArtHelper.MediaItem> top = new ArrayList<>(), best = new ArrayList<>(), pop = new ArrayList<>(), hipHop = new ArrayList<>(),
                dance = new ArrayList<>(), mixTapes = new ArrayList<>(), featured = new ArrayList<>();
        MusicServices.pageNumTracker = 1L;
        // The thread fills the seven lists it is handed, and the assertions compare the screen
        // against those same lists.
        new MusicServices$56(s, top, best, pop, hipHop, dance, mixTapes, "", "", featured, false).start();
        List<RecyclerView> lists = lists(s);
        assertTrue(host.runUntil(() -> count(lists.get(1)) > 0 && !MusicServices.loadingMore, 30_000));

        assertEquals(s.getString(R.string.music_services__titlebar___discover_music), s.txtActionBarTitle.getText().toString());
        assertEquals(View.VISIBLE, ((View) s.findViewById(R.id.relLists).getParent()).getVisibility());
        // the feed's latest audio is "New Releases", its best "Trending Music"; an empty row hides with its header
        assertTrue(top.size() > 0 && best.size() > 0);
        int[] headers = {R.id.lstHeader_2, R.id.lstHeader_3, R.id.lstHeader_4, R.id.lstHeader_5};
        List<ArrayList<MediaArtHelper.MediaItem>> rows = java.util.Arrays.asList(top, best, pop, hipHop);
        // Each of the four rows must match its feed list in size. The row list and its header are
        // both GONE when the feed list is empty and VISIBLE otherwise, e.g. an empty pop hides
        // lists.get(3) and lstHeader_4.
        for (int i = 0; i < headers.length; i++) {
            assertEquals(rows.get(i).size(), count(lists.get(i + 1)));
            int shown = rows.get(i).isEmpty() ? View.GONE : View.VISIBLE;
            assertEquals(shown, lists.get(i + 1).getVisibility());
            assertEquals(shown, s.findViewById(headers[i]).getVisibility());
        }
        // The New Releases row must hold audio items only. Each item's title is the assertion
        // message, so a failure names the video.
        for (MediaArtHelper.MediaItem item : ((MusicServices.SongListAdapter2) lists.get(1).getAdapter()).items) {
            assertTrue(item.getTitle(), !item.isVideo());
        }
        View newReleases = s.findViewById(R.id.lstHeader_2);
        assertEquals("New Releases", ((TextView) newReleases.findViewById(R.id.txtHeaderTitle)).getText().toString());

        // "View more" opens the row's own feed (not a keyword search), once the home's delayed close has cleared the handler
        host.run(3500);
        newReleases.findViewById(R.id.txtViewMore).performClick();
        // The wait covers the rows, loadingMore and isStartLoad. musicType "latest" then shows
        // that the row's feed was loaded.
        assertTrue(host.runUntil(() -> OnlineLibraryTest.rows(s) > 0 && !MusicServices.loadingMore && !s.isStartLoad, 30_000));
        assertEquals("latest", MusicServices.musicType);
        assertEquals(s.getString(R.string.music_services__titlebar__latest_tracks), s.txtActionBarTitle.getText().toString());
    }
}
