/*
 * Loads the bold typeface from the app's assets in the two-argument constructor that layout
 * inflation calls, so every instance declared in XML draws in it.
 */
package com.melrito.starbucks.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in Montserrat Bold (assets/fonts). */
public class TextViewMontserratBoldFont extends TextView {

    public TextViewMontserratBoldFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Bold.ttf"));
    }
}
