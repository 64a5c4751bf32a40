package com.white.player.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.SkuDetails;
import com.mopub.mobileads.MoPubInterstitial;
import com.white.player.R;

import dorroLor.beatbox.media.flash.AppConfig;
import dorroLor.beatbox.media.flash.BoomService;
import dorroLor.beatbox.media.flash.BitmapUtils;
import dorroLor.beatbox.media.flash.UiHelper;

/**
 * Activity that offers the two paid upgrade levels, "Pro" and "Premium", in one dialog and starts
 * a billing flow for the one the user picks.
 */
public class UpgradeStore extends AppCompatActivity {

    MoPubInterstitial interstitialAd;
    private Handler handler = null;
    Context context = null;
    LinearLayout actionBarLayout = null;

    BillingProcessor billingProcessor;

    boolean checkingPurchases = false;
    boolean isReloading = false;
    boolean isLogged = false;
    boolean premiumSelected = false;
    private DisplayMetrics metrics;
    private final int dialogPadding = 10;
    private final int maxPointsTier = 444;
    public final int midPointsTier = 122;
    public final int firstResultCode = 18;
    private final int requestCodePro = 111;
    private final int requestCodeRetry = 222;
    private String pendingPreferenceKey = "";
    private int pendingPoints = 0;
    public RatingBar ratingBar = null;
    public  ListView listView;
    private Intent launchIntent;

    /**
     * Runs on a new thread so the SKU lookups below stay off the UI thread. All view work is
     * posted back through handler or BoomService.mHandler. handler must be set before this is
     * called, or the first post throws and only the finally block's post is reached, which throws
     * too.
     */
    public void showPurchaseDialog(final Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    // Resets the flags that record which purchase was started. The OK button sets
                    // them again, so a second call never sees state left by the first.
                    isReloading = false;
                    premiumSelected = false;
                    checkingPurchases = false;

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // Shows a progress dialog only when none exists or the existing
                                // one is hidden. Repeated calls therefore never stack progress
                                // dialogs on the shared static field.
                                if ((UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing() == false) || UiHelper.progressDialog == null) {
                                    UiHelper.progressDialog = UiHelper.showProgressDialog(context, "", getString(R.string.activity__dialog__retrieving_items_for_purchase_please_wait__), true, true);
                                }
                            } catch (Exception e) {
                                if(!BoomService.isLoggable) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                    // Timeout guard. If the spinner is still up after 50 000 ms (50 s), the lookup
                    // is treated as stalled and the user is asked to check the connection. Once
                    // the finally block's removeCallbacksAndMessages(null) runs, this post is
                    // cancelled too.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                    UiHelper.progressDialog.dismiss();
                                    UiHelper.showMessage(handler, "Request timed out, please ensure that data or wifi connection is active.", false);
                                }
                            } catch (IllegalStateException e) {
                                e.printStackTrace();
                            } catch (RuntimeException e) {
                                e.printStackTrace();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 50000);

                    // Both lookups run on this background thread. If either returns null, the
                    // field reads below throw, no purchase dialog is built, and the spinner is
                    // closed by the finally block.
                    final SkuDetails pro = billingProcessor.d(BoomService.getVersionString(1));
                    final SkuDetails premium = billingProcessor.d(BoomService.getVersionString(2));
                    final String proPrice1 = pro.g;
                    final String premiumPrice = premium.g;
                    final String price11 = pro.c;
                    final String price2 = premium.c;


                    // The dialog is built on BoomService.mHandler, not on handler. Both must
                    // deliver to the UI thread for the view calls below to be legal.
                    BoomService.mHandler.post(new Runnable() {
                        public void run() {
                            try {
                                final Dialog dialog1 = UiHelper.createInputDialog(getString(R.string.activity__dialog__purchase_options_), "", context);
                                // Child views are found by resource name through getIdentifier
                                // with AppConfig.packageName. A name missing from the layout gives
                                // null here and fails later inside the surrounding try.
                                final EditText txt = (EditText) dialog1.findViewById(UiHelper.getAppContext().getResources().getIdentifier("txtEnterText", "id", AppConfig.packageName));
                                final Button btnOk = (Button) dialog1.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnOK", "id", AppConfig.packageName));
                                final Button btnCancel = (Button) dialog1.findViewById(UiHelper.getAppContext().getResources().getIdentifier("btnCancel", "id", AppConfig.packageName));

                                final RadioButton pro = new RadioButton(context);
                                final RadioButton premium = new RadioButton(context);
                                pro.setText("WhitePlayer\u2122" + " Pro (" + proPrice1 + ") " + "\n" + price11);
                                premium.setText("WhitePlayer\u2122" + " Premium (" + premiumPrice + ") " + "\n" + price2);

                                try {
                                    pro.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                                    premium.setTextColor(BitmapUtils.getThemeTextColor(BoomService.globalContext));
                                    // setTextAlignment exists only from API 17. The version check
                                    // plus the NoSuchMethodError catch keep older devices from
                                    // crashing, and on them the gravity set below still applies.
                                    try {
                                        if (Build.VERSION.SDK_INT >= 17) {
                                            pro.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                            premium.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                                        }
                                    } catch (NoSuchMethodError ex) {
                                        ex.printStackTrace();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                    pro.setGravity(Gravity.TOP);
                                    premium.setGravity(Gravity.TOP);
                                } catch (NoSuchMethodError ex) {
                                    ex.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // Preselects the option whose version string appears in the launch
                                // intent's action. A null intent, a null action, or a match with
                                // neither string falls back to Pro. Pro is tested first, so an
                                // action holding both strings selects Pro.
                                if(launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains(BoomService.getVersionString(1))) {
                                    pro.setChecked(true);
                                } else if(launchIntent != null && launchIntent.getAction() != null && launchIntent.getAction().contains(BoomService.getVersionString(2))) {
                                    premium.setChecked(true);
                                } else {
                                    pro.setChecked(true);
                                }


                                actionBarLayout = new LinearLayout(UpgradeStore.this);
                                // Landscape places the two options side by side and portrait
                                // stacks them, so the longer labels fit the dialog width.
                                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    actionBarLayout.setOrientation(LinearLayout.HORIZONTAL);
                                } else {
                                    actionBarLayout.setOrientation(LinearLayout.VERTICAL);
                                }

                                LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                p.gravity = 0x37;
                                // Converts dialogPadding from dp to pixels and rounds to nearest.
                                // For example, at density 2.0 this gives (int)(10 * 2.0 + 0.5) =
                                // 20 px.
                                int px = (int) (dialogPadding * BoomService.globalMetrics.density + 0.5f);
                                p.setMargins(px, 2, px, 2);

                                actionBarLayout.addView(pro, p);

                                // The same LayoutParams object is changed after the first addView.
                                // The Pro view may also see the new top margin on its next layout
                                // pass.
                                p.topMargin = (int) (4 * BoomService.globalMetrics.density + 0.5f);
                                actionBarLayout.addView(premium, p);

                                // the radio buttons take the place of the hidden text field
                                ((ViewGroup) (txt.getParent())).addView(actionBarLayout, 0);

                                txt.setVisibility(View.GONE);
                                btnOk.setText(getString(R.string.activity__dialog__proceed_));
                                btnCancel.setText(getString(R.string.activity__dialog__cancel));

                                // The two RadioButtons are not in a RadioGroup, so these paired
                                // listeners enforce single selection by clearing the other button
                                // whenever one is checked.
                                pro.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            try {
                                                premium.setChecked(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                premium.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                    @Override
                                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                        if (isChecked) {
                                            try {
                                                pro.setChecked(false);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });

                                // Starts billing for the checked SKU. isReloading marks a Pro
                                // purchase and premiumSelected marks a Premium one. If neither is
                                // checked, Pro is the default. The dialog is dismissed in finally,
                                // whether or not starting the purchase throws.
                                btnOk.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            if (pro.isChecked()) {
                                                isReloading = true;
                                                // The cast requires that the context passed to
                                                // showPurchaseDialog is an Activity. Any other
                                                // context throws here, the exception is caught, and
                                                // the dialog still closes.
                                                billingProcessor.a((Activity) context, BoomService.getVersionString(1));
                                            } else if (premium.isChecked()) {
                                                premiumSelected = true;
                                                billingProcessor.a((Activity) context, BoomService.getVersionString(2));
                                            } else {
                                                isReloading = true;
                                                billingProcessor.a((Activity) context, BoomService.getVersionString(1));
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        } finally {
                                            try {
                                                dialog1.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });

                                btnCancel.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        try {
                                            dialog1.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });

                                dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                    }
                                });

                                dialog1.show();

                                // The entry animation is started after show(), so the dialog's
                                // views are attached by the time it runs.
                                LinearLayout parent= (LinearLayout) dialog1.findViewById(UiHelper.getAppContext().getResources().getIdentifier("dialogParent", "id", AppConfig.packageName));
                                Animation animation= AnimationUtils.loadAnimation(BoomService.globalContext, R.anim.contextmenu_anim);
                                parent.startAnimation(animation);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Always runs, whether the lookup succeeded or failed. After 2 s it closes any
                    // spinner still showing. It also clears every pending callback on handler,
                    // which cancels the 50 s timeout message so it never fires after a successful
                    // load.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (UiHelper.progressDialog != null && UiHelper.progressDialog.isShowing()) {
                                    UiHelper.progressDialog.dismiss();
                                    try {
                                        handler.removeCallbacksAndMessages(null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // If the first dismiss path throws, a second dismiss is attempted.
                                // If progressDialog is null at that point, that call is caught as
                                // well.
                                try {
                                    UiHelper.progressDialog.dismiss();
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }
                        }
                    }, 2000);
                }
            }
        }.start();
    }
}
