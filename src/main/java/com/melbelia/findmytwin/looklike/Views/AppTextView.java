/*
 * A TextView that sets the GOTHICB typeface as it is created.
 */
package com.melbelia.findmytwin.looklike.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melbelia.findmytwin.looklike.Utils.ConstantMethod;

/**
 * A title TextView in the GOTHICB font.
 */
public class AppTextView extends TextView {

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The font file is loaded from assets again for each view built.
        setTypeface(ConstantMethod.ChangeTypeFaceGOTHICB(context));
    }
}
