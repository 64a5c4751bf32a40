/*
 * Checks that one factory's web and native-video trackers keep the view and partner code they were
 * given and share a single switch object. It then flips that switch off and shows that a second
 * factory now returns no-op trackers, so the switch's state outlives the factory that made it.
 */
package com.ixdenor.analytics.mobile.aol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.webkit.WebView;

import com.white.player.PlayerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

@RunWith(PlayerTestRunner.class)
@Config(application = Application.class)
public class AdTrackerFactoryTest {

    @Test
    public void buildsTrackersOverOneSharedSwitch() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        WebView webView = new WebView(activity);
        TrackerFactoryBase factory = new AdTrackerFactory(activity);
        WebAdTracker web = factory.createWebTracker(webView);
        NativeVideoTracker video = factory.createNativeVideoTracker("partner");
        assertSame(webView, ((WebAdTrackerImpl) web).view);
        assertEquals("partner", ((NativeVideoTrackerImpl) video).partnerCode);
        // The switch is read from the web tracker's field. Finding the same instance on the video
        // tracker shows that both trackers draw on one shared source.
        OnOffSwitch sw = ((WebAdTrackerImpl) web).sw;
        assertSame(sw, ((NativeVideoTrackerImpl) video).sw);

        // Switched off, the shared switch turns every later tracker into a no-op, from any factory.
        ((SwitchProvider) sw).switchOff();
        TrackerFactoryBase other = new AdTrackerFactory(activity);
        assertTrue(other.createWebTracker(webView) instanceof NoOps.NoOpWebTracker);
        assertTrue(other.createNativeVideoTracker("partner") instanceof NoOps.NoOpNativeTracker);
    }

    @Test
    public void nullWebViewGivesNoOpTracker() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A null view gets the no-op web tracker back, not an exception.
        assertTrue(new AdTrackerFactory(activity).createWebTracker(null) instanceof NoOps.NoOpWebTracker);
    }
}
