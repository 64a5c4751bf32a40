package com.ixdenor.analytics.mobile.aol;

import android.app.Activity;
import android.util.Log;
import android.webkit.WebView;

import com.ixdenor.analytics.mobile.aol.Checks.Preconditions;
import com.ixdenor.analytics.mobile.aol.NoOps.NoOpNativeTracker;
import com.ixdenor.analytics.mobile.aol.NoOps.NoOpSwitch;
import com.ixdenor.analytics.mobile.aol.NoOps.NoOpWebTracker;
import com.ixdenor.analytics.mobile.aol.Results.Result;
import com.ixdenor.analytics.mobile.aol.TrackerLoader.Creator;
import com.ixdenor.analytics.mobile.aol.base.exception.ExceptionReporter;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Builds ad trackers against one on/off switch shared by every factory instance; a failed build
 * hands back a no-op tracker instead of throwing.
 */
class AdTrackerFactory extends TrackerFactoryBase {
    private static final AtomicReference<OnOffSwitch> switchRef = new AtomicReference<>();
    private final WebTrackerHelper helper = new DefaultWebTrackerHelper();
    private final TrackerSession session;

    AdTrackerFactory(final Activity activity) {
        if (switchRef.get() == null) {
            final NoOpSwitch noOpSwitch = new NoOpSwitch();
            OnOffSwitch result;
            // If the switch provider cannot be built, the error is reported and a no-op switch is
            // used, so construction never fails here.
            try {
                result = new SwitchProvider(MoatNetImpl.instance);
            } catch (Exception e) {
                ExceptionReporter.report(e);
                result = noOpSwitch;
            }
            // Only the first switch stored wins; a factory that loses the race drops its own
            // switch and uses the stored one.
            switchRef.compareAndSet(null, result);
        }
        this.session = new TrackerSessionImpl(activity, switchRef.get());
        this.session.start();
    }

    @Override
    public WebAdTracker createWebTracker(final WebView webView) {
        WebAdTracker result;
        try {
            result = buildWebTracker(webView);
        } catch (Exception e) {
            ExceptionReporter.report(e);
            result = new NoOpWebTracker();
        }
        return result;
    }

    @Override
    public NativeVideoTracker createNativeVideoTracker(final String partnerCode) {
        NativeVideoTracker result;
        try {
            result = buildNativeVideoTracker(partnerCode);
        } catch (Exception e) {
            ExceptionReporter.report(e);
            result = new NoOpNativeTracker();
        }
        return result;
    }

    private WebAdTracker buildWebTracker(final WebView webView) {
        Preconditions.checkNotNull(webView);
        // Only a weak reference reaches the creator, so a WebView that is released before creation
        // runs yields an empty result.
        final WeakReference<WebView> viewRef = new WeakReference<>(webView);
        final OnOffSwitch sw = switchRef.get();
        return TrackerLoader.load(sw, new Creator<WebAdTracker>() {
            @Override
            public Result<WebAdTracker> create() {
                final WebView view = viewRef.get();
                final boolean debug = sw.isDebugEnabled();
                if (view == null) {
                    if (debug) {
                        Log.e("MoatFactory", "Target ViewGroup is null. Not creating WebAdTracker.");
                    }
                    return Result.empty();
                }
                if (debug) {
                    Log.d("MoatFactory", "Creating WebAdTracker for " + view.getClass().getSimpleName() + "@" + view.hashCode());
                }
                // Creator runs inside TrackerLoader; the view is read back from the weak reference
                // and may be gone by then.
                return Result.of(new WebAdTrackerImpl(view, AdTrackerFactory.this.session, sw));
            }
        }, new WebAdTrackerImpl.Factory());
    }

    private NativeVideoTracker buildNativeVideoTracker(final String partnerCode) {
        final OnOffSwitch sw = switchRef.get();
        return TrackerLoader.load(sw, new Creator<NativeVideoTracker>() {
            @Override
            public Result<NativeVideoTracker> create() {
                if (sw.isDebugEnabled()) {
                    Log.d("MoatFactory", "Creating NativeVideo tracker.");
                }
                return Result.of(new NativeVideoTrackerImpl(partnerCode, AdTrackerFactory.this.session, sw));
            }
        }, new NativeVideoTrackerImpl.Factory());
    }
}
