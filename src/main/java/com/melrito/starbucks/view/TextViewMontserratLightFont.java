/*
 * Works like the bold view but loads the light typeface file, again in the constructor used when
 * the view is inflated from XML.
 */
package com.melrito.starbucks.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView in Montserrat Light (assets/fonts). */
public class TextViewMontserratLightFont extends TextView {

    public TextViewMontserratLightFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Montserrat-Light.ttf"));
    }
}
