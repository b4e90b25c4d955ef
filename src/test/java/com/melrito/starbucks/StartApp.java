/*
 * Drives the app through Robolectric in the order a user meets it and prints view trees to
 * standard output instead of asserting anything. The print helper walks only shown views and
 * labels each with its resource entry name, its text for a TextView, and its alpha when that is
 * below 1. The test builds MainActivity from a launcher intent and hands the intent MainActivity
 * started to ContainerActivity. It then creates the keyboard service and attaches its input view
 * to a bare Activity so that the view gets laid out. The step property is read twice with the same
 * default, so the value passed to AppTest.setStep matches the printed heading.
 */
package com.melrito.starbucks;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.melrito.container_app.ContainerActivity;
import com.melrito.generic_emojikeyboard.ServiceEmojiKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric as its user does (README): the launcher intent to MainActivity,
 * then the set-up screen it opens, then the keyboard's input view; prints what each shows.
 * Run with -Dstep=1 or -Dstep=2 for a keyboard that is enabled, or enabled and current.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    private static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        // A view without an id reports View.NO_ID (-1), so the > 0 check avoids a resource lookup
        // that would throw for it.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id + text
                + (view.getAlpha() < 1 ? " alpha=" + view.getAlpha() : ""));
        // The test does not descend into a GridView's children here; start lists them separately
        // by their tags.
        if (view instanceof ViewGroup && !(view instanceof GridView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void start() {
        // Integer.getInteger gives 0 when the property is unset or is not a number.
        AppTest.setStep(Integer.getInteger("step", 0));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        // If MainActivity started nothing, this is null and the next line throws a
        // NullPointerException.
        Intent started = shadowOf(main).getNextStartedActivity();
        System.out.println("MainActivity started " + started.getComponent().getClassName()
                + (main.isFinishing() ? " and finished" : ""));

        Activity screen = Robolectric.buildActivity(ContainerActivity.class, started).setup().get();
        System.out.println("Set-up screen, step " + Integer.getInteger("step", 0) + ":");
        print(screen.findViewById(android.R.id.content), "  ");

        ServiceEmojiKeyboard keyboard = Robolectric.buildService(ServiceEmojiKeyboard.class).create().get();
        View input = keyboard.onCreateInputView();
        // Setting the view as an activity's content gives it a window to be measured in. Idling
        // the main looper then runs the posted layout work, so the grid has created its children
        // before they are counted.
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(input);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Keyboard input view:");
        print(input, "  ");
        GridView grid = (GridView) input.findViewById(com.melrito.generic_emojikeyboard.R.id.grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("    item " + i + ": " + grid.getChildAt(i).getTag());
        }
    }
}
