/*
 * Checks that an install-referrer broadcast adds a partner app's points in BoomService only when
 * that app is installed, and only once per referrer. It covers both the Play Store action and the
 * app's own action, and checks that a utm_source sent after a cold start reaches the preferences.
 * Each test starts a new Host, installs packages into Robolectric's package manager, sends the
 * broadcast, runs briefly and reads the total from BoomService.mObsPreferences.
 */
package dorroLor.beatbox.media.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;

import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(PlayerTestRunner.class)
public class InstallReferrerTest {

    private Host host;

    private void startService() {
        host = new Host();
        // AppConstants.preferences is static and would outlive the previous test, so it is cleared
        // before initialize runs.
        AppConstants.preferences = null;
        ((BoomApplication) host.app).initialize();
        host.app.startService(new Intent(host.app, BoomService.class));
        // The service counts as ready once BoomService.globalContext is set; if that takes over
        // 5000 ms the test fails here.
        assertTrue(host.runUntil(() -> BoomService.globalContext != null, 5000));
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Without an installed package the same referrer adds nothing, as
        // aPartnerAppThatIsNotInstalledGivesNoPoints checks.
        shadowOf(host.app.getPackageManager()).installPackage(info);
    }

    private int points() {
        return BoomService.getPoint(BoomService.mObsPreferences);
    }

    private void broadcast(String action, String referrer) {
        host.app.sendBroadcast(new Intent(action).putExtra("referrer", referrer));
        // The 300 ms run lets the receivers finish before the caller reads points or flags.
        host.run(300);
    }

    @Test
    public void thePlayStoreReferrerOfAnInstalledPartnerAppAddsItsPointsOnce() {
        startService();
        int before = points();
        install("com.dorroLor.wallpaper.speaker.box");
        broadcast("com.android.vending.INSTALL_REFERRER", "Action_App_SpeakerBox");
        assertEquals(before + 300, points());
        assertTrue(BoomService.mObsPreferences.getBoolean("Action_App_SpeakerBox", false));

        // A repeat of the same referrer must leave the total at before + 300.
        broadcast("com.android.vending.INSTALL_REFERRER", "Action_App_SpeakerBox");
        assertEquals(before + 300, points());
    }

    @Test
    public void theAppsOwnReferrerActionAddsPointsToo() {
        startService();
        int before = points();
        install("com.dorrolor.combination.lock");
        broadcast("dorroLor.beatbox.media.flash.INSTALL_REFERRER", "Action_App_ComboLock");
        // ComboLock pays 600 where SpeakerBox pays 300.
        assertEquals(before + 600, points());
    }

    @Test
    public void aPartnerAppThatIsNotInstalledGivesNoPoints() {
        startService();
        int before = points();
        broadcast("com.android.vending.INSTALL_REFERRER", "Action_App_RadioPlex");
        assertEquals(before, points());
        assertEquals(false, BoomService.mObsPreferences.getBoolean("Action_App_RadioPlex", false));
    }

    @Test
    public void aColdAffiliateReferrerIsSavedAsSoonAsTheServiceItStartsIsReady() {
        host = new Host();
        host.coldStart();
        broadcast("com.android.vending.INSTALL_REFERRER", "utm_source=aff77&utm_medium=&utm_campaign=affiliate");
        // Of the utm fields only the utm_source value, aff77, must appear under the referrer key;
        // this test never calls startService, so it waits up to 10 s.
        assertTrue(host.runUntil(() -> "aff77".equals(AppConstants.preferences.getString("referrer", null)), 10_000));
    }
}
