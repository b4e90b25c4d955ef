/*
 * A VideoView that turns vertical fling gestures into swipe-up or swipe-down callbacks carrying a
 * stored position. Every touch is passed to a GestureDetector, and onTouch always consumes it, so
 * the detector sees each gesture through to the finger lifting even though onDown returns false.
 * setData stores the position that is reported, and setListener must be called before a qualifying
 * fling reaches onFling. Horizontal flings are always ignored.
 */
package com.melrito.generic_emojikeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

public class CustomVideo extends VideoView implements View.OnTouchListener, GestureDetector.OnGestureListener {

    public static final int SWIPE_DOWN = 2;
    public static final int SWIPE_UP = 1;
    /**
     * Thresholds in pixels and in pixels per second, used by onFling.
     */
    private static final int swipe_Min_Distance = 120;
    private static final int swipe_Max_Distance = 250;
    private static final int swipe_Min_Velocity = 200;
    private int position;
    private EmojiStore store;
    private String text;
    private Context ctx;
    private GestureDetector mDetector;
    private SimpleGestureListener listener;

    public CustomVideo(Context context) {
        super(context);
        init(context);
    }

    private void init(Context ctx) {
        this.ctx = ctx;
        mDetector = new GestureDetector(ctx, this);
        setOnTouchListener(this);
    }

    public CustomVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomVideo(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomVideo(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

        float xDistance = Math.abs(e1.getX() - e2.getX());
        float yDistance = Math.abs(e1.getY() - e2.getY());

        // A drag longer than 250 px on either axis is never a swipe; a 300 px vertical fling
        // returns false.
        if (xDistance > swipe_Max_Distance || yDistance > swipe_Max_Distance) return false;
        velocityX = Math.abs(velocityX);
        velocityY = Math.abs(velocityY);
        boolean result = false;

        // The horizontal test comes first, so a fling that meets both sets of thresholds counts as
        // horizontal. With dx 150, dy 200 and both speeds at 500, it returns false.
        if (velocityX > swipe_Min_Velocity && xDistance > swipe_Min_Distance) {

            if (e1.getX() > e2.getX()) // right to left

                result = false;

            else

                result = false;
        } else if (velocityY > swipe_Min_Velocity && yDistance > swipe_Min_Distance) {
            // Screen Y grows downward, so a start below the end point means an upward swipe.
            if (e1.getY() > e2.getY()) // bottom to top
            {
                this.listener.onSwipe(CustomVideo.SWIPE_UP, position);
            } else

            {
                this.listener.onSwipe(CustomVideo.SWIPE_DOWN, position);
            }
            result = true;
        }

        return result;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.v("touch", "touch");
        mDetector.onTouchEvent(event);
        return true;
    }

    public void setData(int position) {
        this.position = position;
    }

    public void setListener(SimpleGestureListener listener) {
        this.listener = listener;
    }

    interface SimpleGestureListener {
        void onSwipe(int direction, int pos);
    }

}
