package com.prinenia.bgames.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.prinenia.bgames.R;
import com.prinenia.bgames.objects.Logcat;
import com.prinenia.bgames.objects.Utility;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splash screen to show the app logo.
 */
public class SplashSceenActivity extends AppCompatActivity {
    /**
     * Shows the splash screen, starts a Branch session in onStart, and after a fixed delay opens
     * one of three destinations.
     */
    public static final String tag = "SplashScreenActivity";

    private TextView mTextViewVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity brought to front from an existing task
        if ((this.getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            // Don't create a new startup activity, so finish the current one
            finish();
            return;
        }//end if



        try {
            setContentView(R.layout.activity_splashscreen);
        } catch (Exception e) {
            Logcat.e(tag, "home error " + e.toString());
        }



        try {
            // Throws if the theme has no action bar; that case is ignored.
            getSupportActionBar().hide();
        } catch (Exception e) {

        }

        setupVersionDetails();


    }

    /**
     * I want the app to show the splash screen for few seconds and dont let the
     * user interact with screen and for doing so here is a thread which will
     * show the screen.
     */
    private void navigateToApp() {
        // Waits 3500 ms after the Branch callback, not after onCreate, so the total splash time
        // includes Branch setup.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                // Opens nothing once the user has left the splash screen.
                if (!isFinishing()) sendToTheHome();
            }
        }, 3500);
    }

    /**
     * This will do actually the navigation logic to the screen. Premium deeplink
     * users get the thank-you page in the browser, other deeplink users the web
     * screen, everyone else the home screen.
     */
    private void sendToTheHome() {
        // Premium is checked only for deeplink users. These flags are read after
        // processDeepLinkParams, so a link that just arrived already counts.
        if (Utility.isDeeplinkUser(this) && Utility.isPremiumUser(this)) {
            //open Thankyou page if user is a premium deeplink user

            String url = Utility.getThankYouURL(this) + "&ispremium=true";
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // NEW_TASK and MULTIPLE_TASK open the page outside this app's task. NO_HISTORY keeps
            // it off the back stack.
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
            try {
                browserIntent.setPackage("com.android.chrome");
                startActivity(browserIntent);
            } catch (Exception e) {
                // If Chrome is not installed, startActivity throws and the intent goes to any
                // browser. A second failure is not caught.
                browserIntent.setPackage(null);
                startActivity(browserIntent);
            }
        } else if (Utility.isDeeplinkUser(this)) {
            Intent i = new Intent(SplashSceenActivity.this, ActivityWeb.class);
            startActivity(i);
        } else {
            Intent i = new Intent(SplashSceenActivity.this, MainActivity.class);
            startActivity(i);
        }

        // Runs on every path, so Back never returns to the splash screen.
        finish();

    }

    public void setupVersionDetails() {
        try {
            mTextViewVersion = findViewById(R.id.textview_version);
            mTextViewVersion.setText("Version: 1.0");
        } catch (Exception e) {
            // skip it
        }
    }


    @Override
    protected void onStart() {
        super.onStart();
        Logcat.e(tag, "onStart");
        //BranchSDK configuration and parsing all the data
        Branch.getInstance().initSession(new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error == null) {
                    Logcat.e("BRANCH SDK", referringParams.toString());
                    // Uses the latest referring params, not the callback argument, for deeplink
                    // handling.
                    JSONObject sessionParams = Branch.getInstance().getLatestReferringParams();
                    Logcat.e("sessions params :", sessionParams.toString());
                    processDeepLinkParams(sessionParams);

                } else {
                    Logcat.e("BRANCH SDK", error.getMessage());
                }
                //splash screen delay before navigating on
                navigateToApp();
            }
        }, this.getIntent().getData(), this);


    }

    @Override
    public void onNewIntent(Intent intent) {
        // Keeps getIntent() current so a later onStart passes the new link data to initSession.
        this.setIntent(intent);
    }


    public void processDeepLinkParams(JSONObject sessionParams) {

        try {
            //processing the Deeplink user only when the opened page is BScreen
            if (sessionParams.has("OpenPage") && sessionParams.get("OpenPage").toString().equals("BScreenActivity")) {

                Utility.setDeeplinkUser(this, true);


                // Each field is read on its own, so one missing value does not stop the rest from
                // being stored.
                try {
                    Utility.getServiceIdFromDeeplink(sessionParams, this);
                } catch (Exception e) {
                }
                try {
                    Utility.getCampaignIdFromDeeplink(sessionParams, this);
                } catch (Exception e) {
                }
                try {
                    Utility.getReferringLinkFromDeeplink(sessionParams, this);
                } catch (Exception e) {
                }
                Utility.setLogs(sessionParams);
                Utility.getGPSADID(this);

            }
        } catch (JSONException e) {

            Logcat.e("json problem", e.toString());
        }

    }


}
