/*
 * Drives a CustomVideo with synthetic touch sequences and records each onSwipe call as
 * direction@pos. The whole list is then checked at once, so both the order and any omissions
 * count.
 */
package com.melrito.generic_emojikeyboard;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Vertical flings reach the listener with the position; other gestures don't. */
@RunWith(RobolectricTestRunner.class)
public class CustomVideoTest {

    private final List<String> swipes = new ArrayList<String>();

    /**
     * All three events share down time t and span 40 ms, with a midway move, so they form one
     * quick straight drag from the first point to the second.
     */
    private void fling(CustomVideo video, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (x1 + x2) / 2, (y1 + y2) / 2, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    @Test
    public void verticalFlingsReportDirectionAndPosition() {
        CustomVideo video = new CustomVideo(RuntimeEnvironment.getApplication());
        // The value the listener should get back as pos.
        video.setData(7);
        video.setListener(new CustomVideo.SimpleGestureListener() {
            @Override
            public void onSwipe(int direction, int pos) {
                swipes.add(direction + "@" + pos);
            }
        });

        fling(video, 100, 400, 100, 250);
        fling(video, 100, 250, 100, 400);
        // A 150-pixel sideways fling, then a 500-pixel upward one; the assertion expects neither
        // to reach the listener.
        fling(video, 100, 300, 250, 300);
        fling(video, 100, 600, 100, 100);

        assertEquals("[" + CustomVideo.SWIPE_UP + "@7, " + CustomVideo.SWIPE_DOWN + "@7]", swipes.toString());
    }
}
