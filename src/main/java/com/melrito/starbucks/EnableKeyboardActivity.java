package com.melrito.starbucks;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.apptentive.android.sdk.Apptentive;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.melrito.starbucks.view.TextViewMontserratBoldFont;
import com.melrito.starbucks.view.TextViewMontserratLightFont;

import io.fabric.sdk.android.Fabric;

import java.security.MessageDigest;

/**
 * Walks the user through enabling this keyboard (step 0), selecting it (step 1), and then shows
 * the options (step 2).
 */
public class EnableKeyboardActivity extends Activity implements View.OnClickListener {
    private int currentPager = 0;
    private Context mContext;
    private LinearLayout optionsLayout;
    private ImageView pager,circleImageView;
    private TextViewMontserratBoldFont  enable_option;
    private TextViewMontserratLightFont message, feedback, policy, rateus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Crash reporting starts first, so failures later in onCreate are reported.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.activity_enable_keyboard);
        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.melrito.starbucks",
                    PackageManager.GET_SIGNATURES);
            // Logs a Base64 SHA digest of each signing certificate. Any failure is ignored and
            // setup continues.
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("KeyHash:", "keyhas :" + Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (Exception e) {
        }

        // The SDK is initialized before the logger is created.
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.newLogger(this).logEvent(AppEventsConstants.EVENT_NAME_ACTIVATED_APP);

        // Views must be looked up before listeners are attached to them.
        initializeElements();
        setListeners();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Also sets currentPager, which onClick reads. Step 0 keeps the layout as inflated.
        switch (determineSetupStepNumber()) {
            case 0:
                //page 1
                break;
            case 1:
                //page 2

                //Setting the message
                message.setVisibility(View.INVISIBLE);
                //Setting the enable option to page 2
                enable_option.setText(getResources().getText(R.string.page_marker2_text));
                pager.setImageResource(R.drawable.page_marker_2);
                break;
            case 2:
                //final page
                //Hiding the enable option text and pager, dimming the keyboard icon
                displayOptions();
                break;
        }
    }

    private void displayOptions() {
        enable_option.setVisibility(View.INVISIBLE);
        pager.setVisibility(View.INVISIBLE);
        optionsLayout.setVisibility(View.VISIBLE);
        message.setVisibility(View.INVISIBLE);
        // Dims the keyboard icon to 20% opacity.
        circleImageView.setAlpha(0.20f);
    }

    private void setListeners() {
        pager.setOnClickListener(this);
        enable_option.setOnClickListener(this);
        feedback.setOnClickListener(this);
        policy.setOnClickListener(this);
        rateus.setOnClickListener(this);
    }

    private void initializeElements() {
        mContext = this;
        optionsLayout=(LinearLayout)findViewById(R.id.options);
        pager=(ImageView)findViewById(R.id.pager);
        circleImageView=(ImageView)findViewById(R.id.circle_image);
        enable_option=(TextViewMontserratBoldFont)findViewById(R.id.enable_option);
        message=(TextViewMontserratLightFont) findViewById(R.id.message);
        feedback=(TextViewMontserratLightFont) findViewById(R.id.feedback);
        rateus=(TextViewMontserratLightFont) findViewById(R.id.rateus);
        policy=(TextViewMontserratLightFont) findViewById(R.id.policy);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rateus:
                // The market: scheme needs a store app. Without one, ActivityNotFoundException
                // leads to the web store page.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
                }
                break;
            case R.id.feedback:
                Apptentive.showMessageCenter(this);
                break;
            case R.id.policy:
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.privacy_policy)));
                startActivity(browserIntent);
                    break;
            case R.id.enable_option:
            case R.id.pager:
                // Step 0 opens the input method settings so the user can enable the keyboard; step
                // 1 shows the picker to select it. At step 2 a click does nothing.
                if (currentPager == 0) {/* function to launch the option*/
                    Intent inputMethodSettingsIntent = new Intent();
                    inputMethodSettingsIntent.setAction(Settings.ACTION_INPUT_METHOD_SETTINGS);
                    inputMethodSettingsIntent.addCategory(Intent.CATEGORY_DEFAULT);
                    startActivity(inputMethodSettingsIntent);
                } else if (currentPager == 1) {
                    InputMethodManager imeManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    imeManager.showInputMethodPicker();
                }
                break;
        }
    }

    /**
     * Determines how many of the setup steps have been completed.
     *
     * @return Number of completed steps (from 0-2)
     */
    private int determineSetupStepNumber() {
        int stepNumber;

        InputMethodManager mImm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        // Checked in order: if the IME is not enabled, it cannot be current, so step 0 takes
        // priority over step 1.
        if (!UncachedInputMethodManagerUtils.isThisImeEnabled(mContext, mImm)) {
            stepNumber = 0;
            currentPager = 0;
        } else if (!UncachedInputMethodManagerUtils.isThisImeCurrent(mContext, mImm)) {
            stepNumber = 1;
            currentPager = 1;
        } else {
            stepNumber = 2;
            currentPager = 2;
        }

        return stepNumber;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {

        // Runs again when focus returns from the settings screen or the picker dialog. Only the
        // final step changes the layout here.
        if (hasFocus) {
            switch (determineSetupStepNumber()) {
                case 0:
                    break;
                case 1:
                    break;
                case 2:
                    displayOptions();
                    break;
            }
        }
        super.onWindowFocusChanged(hasFocus);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Paired with deactivateApp in onPause, so app-event sessions follow the activity's
        // foreground time.
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

}
