/*
 * Covers the app screens: MainActivity's launch hand-off, the three steps of the keyboard set-up
 * screen, its option buttons and the app-events lifecycle. setStep fakes the system state the
 * screen reads, namely the enabled input-method list and the default input method. install fakes
 * another app's activity so that intents can resolve to it.
 */
package com.melrito.starbucks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.melrito.container_app.ContainerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;

/** The app side: launch, set-up walk-through, options, app events. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /** Puts the keyboard at a set-up step: 0 not enabled, 1 enabled, 2 enabled and current. */
    static void setStep(int step) {
        // The package must equal the app's own, since UncachedInputMethodManagerUtils matches its
        // keyboard by package name; the id is built from package and class.
        InputMethodInfo ime = new InputMethodInfo("com.melrito.starbucks",
                "com.melrito.generic_emojikeyboard.ServiceEmojiKeyboard", "Keyboard", null);
        InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Step 0 empties the enabled list; steps 1 and 2 enable just this keyboard.
        shadowOf(imm).setEnabledInputMethodInfoList(step > 0 ? Collections.singletonList(ime)
                : Collections.<InputMethodInfo>emptyList());
        // Below step 2 the default names some other keyboard, so the current check fails while the
        // enabled one may pass.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.DEFAULT_INPUT_METHOD, step > 1 ? ime.getId() : "other/.Ime");
    }

    /** Installs an app whose activity takes the filter's intents. */
    public static void install(String pkg, IntentFilter filter) {
        ComponentName activity = new ComponentName(pkg, pkg + ".Main");
        // Implicit intents resolve only to activities whose filter has the default category, so it
        // is added here, changing the filter object passed in.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is registered once even if install runs again for the same package; each
        // call adds its filter.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(activity);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    private ContainerActivity setupScreen(int step) {
        setStep(step);
        // setStep runs before setup so the screen finds that state as it is created.
        return Robolectric.buildActivity(ContainerActivity.class).setup().get();
    }

    private View view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void launchSavesKeyboardValuesAndOpensSetUpScreenWithExtras() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .putExtra("newUrl", "http://localhost/new").putExtra("contentkeyId", "42").putExtra("newContent", "true");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();

        // MainActivity stores the keyboard name and app id in the keyboard_preference file as it
        // launches.
        assertEquals("Starbucks", app.getSharedPreferences("keyboard_preference", 0).getString("KEYBOARD_NAME", null));
        assertEquals("YOUR_APP_ID", app.getSharedPreferences("keyboard_preference", 0).getString("APP_ID_", null));
        // The launch forwards the three extras unchanged to the set-up screen and finishes itself.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://localhost/new", next.getStringExtra("newUrl"));
        assertEquals("42", next.getStringExtra("contentkeyId"));
        assertEquals("true", next.getStringExtra("newContent"));
        assertTrue(main.isFinishing());

        MainActivity plain = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        next = shadowOf(plain).getNextStartedActivity();
        assertEquals(ContainerActivity.class.getName(), next.getComponent().getClassName());
        // Without extras on the launch, the forwarded intent has none either, not an empty bundle.
        assertNull(next.getExtras());
    }

    @Test
    public void stepZeroShowsEnableOptionAndOpensInputMethodSettings() {
        ContainerActivity screen = setupScreen(0);
        assertEquals(View.VISIBLE, view(screen, R.id.enable_option).getVisibility());
        assertEquals(View.VISIBLE, view(screen, R.id.message).getVisibility());
        // The pager image shows the first page marker; options stay hidden until step 2.
        assertEquals(R.drawable.page_marker_1,
                shadowOf(((ImageView) view(screen, R.id.pager)).getDrawable()).getCreatedFromResId());
        assertEquals(View.INVISIBLE, view(screen, R.id.options).getVisibility());

        view(screen, R.id.enable_option).performClick();
        // Tapping enable opens the system input-method settings screen.
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());
    }

    @Test
    public void stepOneAsksToSelectTheKeyboard() {
        ContainerActivity screen = setupScreen(1);
        assertEquals(View.INVISIBLE, view(screen, R.id.message).getVisibility());
        // At step 1 the same enable_option view is relabelled with the second marker's text.
        assertEquals(screen.getString(R.string.page_marker2_text), ((TextView) view(screen, R.id.enable_option)).getText().toString());
        assertEquals(R.drawable.page_marker_2,
                shadowOf(((ImageView) view(screen, R.id.pager)).getDrawable()).getCreatedFromResId());

        // The tap shows the input-method picker, a system dialog, not an activity.
        view(screen, R.id.pager).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void stepTwoShowsOptionsOnStartAndWhenFocusReturns() {
        ContainerActivity screen = setupScreen(2);
        assertEquals(View.VISIBLE, view(screen, R.id.options).getVisibility());
        assertEquals(View.INVISIBLE, view(screen, R.id.enable_option).getVisibility());
        // The circle image is dimmed to 20% alpha at step 2.
        assertEquals(0.2f, view(screen, R.id.circle_image).getAlpha(), 0.001);

        // A screen built at step 0 re-reads the state when focus comes back, as after returning
        // from settings, with no rebuild.
        ContainerActivity returning = setupScreen(0);
        setStep(2);
        returning.onWindowFocusChanged(true);
        assertEquals(View.VISIBLE, view(returning, R.id.options).getVisibility());
        assertEquals(View.INVISIBLE, view(returning, R.id.pager).getVisibility());
    }

    @Test
    public void optionsOpenStoreFeedbackAndPrivacyPolicy() {
        ContainerActivity screen = setupScreen(2);
        // With activity checking on, starting an intent that nothing resolves throws, so the
        // intents recorded below are ones some installed app can take.
        shadowOf(screen.getApplication()).checkActivities(true);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        web.addDataScheme("https");
        install("org.example.browser", web);

        // No store app: the web store page.
        view(screen, R.id.rateus).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.melrito.starbucks",
                shadowOf(screen).getNextStartedActivity().getDataString());

        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addDataScheme("market");
        install("org.example.store", market);
        // Once an app takes the market scheme, the rate button uses the market URI instead of the
        // web page.
        view(screen, R.id.rateus).performClick();
        assertEquals("market://details?id=com.melrito.starbucks", shadowOf(screen).getNextStartedActivity().getDataString());

        view(screen, R.id.policy).performClick();
        Intent policy = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, policy.getAction());
        // The privacy link opens the URL held in the privacy_policy string.
        assertEquals(screen.getString(R.string.privacy_policy), policy.getDataString());

        view(screen, R.id.feedback).performClick();
        // Feedback shows a dialog in the app rather than starting an activity.
        AlertDialog messageCenter = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(messageCenter.isShowing());
    }

    @Test
    public void appEventsFollowTheScreensForegroundTime() {
        setStep(0);
        ActivityController<ContainerActivity> screen = Robolectric.buildActivity(ContainerActivity.class).setup();
        // Setup has initialized the app-events SDK.
        assertTrue(FacebookSdk.isInitialized());
        // Takes the screen through a second pause and resume and on to destroy; the test passes if
        // no callback throws.
        screen.pause().resume().pause().stop().destroy();
    }
}
