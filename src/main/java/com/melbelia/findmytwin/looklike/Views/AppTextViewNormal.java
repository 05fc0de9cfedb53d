/*
 * A TextView that sets a font loaded from the app's assets in each constructor, so instances
 * inflated from XML or built in code get the same typeface.
 */
package com.melbelia.findmytwin.looklike.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class AppTextViewNormal extends TextView {

    public AppTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public AppTextViewNormal(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppTextViewNormal(Context context) {
        super(context);
        init();
    }

    public void init() {

        // Each new view loads the font file from assets again, since no Typeface is shared between
        // instances.
        Typeface tf=Typeface.createFromAsset( getContext().getAssets(), "CANDIDAN.TTF" );
        setTypeface(tf, Typeface.NORMAL);

    }

}
