/*
 * Opens NativeWebView with the "Lock" and "ShowVideo" actions on a WebView that the test stores in
 * the static UiHelper.webView. It checks where the page is attached, the window flags and the
 * action bar. It also checks how the page's WebViewClient handles a close link and an app link.
 * Setup initialises the application and starts BoomService before each test. open() then builds
 * the page from host.app and starts the activity with the chosen action and an optional finish
 * extra.
 */
package com.white.player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.white.player.BoomApplication;
import com.white.player.Host;
import com.white.player.PlayerTestRunner;
import com.white.player.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import dorroLor.beatbox.media.flash.AppConstants;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.UiHelper;

@RunWith(PlayerTestRunner.class)
public class NativeWebViewTest {

    private Host host;

    @Before
    public void startService() {
        host = new Host();
        // Nulled before initialize(), so no preferences object left in the static field by an
        // earlier test in the same JVM remains.
        AppConstants.preferences = null;
        ((BoomApplication) host.app).initialize();
        host.app.startService(new Intent(host.app, BoomService.class));
        // Service start-up completes asynchronously, and the tests rely on globalContext being set
        // within 5 seconds.
        assertTrue(host.runUntil(() -> BoomService.globalContext != null, 5000));
    }

    /** Opens the page the app prepared in the shared web view. */
    private NativeWebView open(String action, boolean finish) {
        // Each call makes a new WebView, so a view attached to an earlier activity is never
        // reused.
        UiHelper.webView = new WebView(host.app);
        UiHelper.webView.loadUrl("http://www.player.example/help.html");
        Intent intent = new Intent(host.app, NativeWebView.class).setAction(action);
        if (finish) {
            // The extra is only added on request, and the close-link test depends on it.
            intent.putExtra("shouldFinishActivity", true);
        }
        return (NativeWebView) host.start(intent);
    }

    @Test
    public void lockShowsThePageOverTheLockScreen() {
        NativeWebView web = open("Lock", false);
        WebView page = UiHelper.webView;
        LinearLayout holder = web.findViewById(R.id.linAboutBoom);
        // The activity must put the prepared WebView object itself, not another view, as the first
        // child of its holder.
        assertSame(page, holder.getChildAt(0));
        // Masks the window flags: a nonzero result means FLAG_SHOW_WHEN_LOCKED is set.
        assertNotEquals(0, web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        assertFalse(web.getSupportActionBar().isShowing());
    }

    @Test
    public void showVideoOpensTheLayoutWithoutThePage() {
        NativeWebView web = open("ShowVideo", false);
        assertEquals(0, ((LinearLayout) web.findViewById(R.id.linAboutBoom)).getChildCount());
        // With ShowVideo the page is never attached: the holder stays empty and the WebView has no
        // parent.
        assertNull(UiHelper.webView.getParent());
    }

    @Test
    public void aCloseLinkFinishesWhenTheIntentAsksForIt() {
        NativeWebView web = open("Lock", true);
        WebView page = UiHelper.webView;
        // Calls the client that the activity installed on the page directly, with a URL whose
        // query has close=true.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.player.example/ad?close=true");
        assertTrue(web.isFinishing());
    }

    @Test
    public void anAppLinkOpensTheStore() {
        open("Lock", false);
        WebView page = UiHelper.webView;
        // The value of the app query parameter must become the id in a market details link.
        // host.external records outgoing intents, and the last one is read after 100 ms.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://www.player.example/go?app=com.example.other");
        host.run(100);
        assertEquals("market://details?id=com.example.other", host.external.get(host.external.size() - 1).getDataString());
    }
}
