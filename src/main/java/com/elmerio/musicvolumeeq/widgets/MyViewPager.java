/*
 * ViewPager whose scrolling can be switched off: after scroll(false), scrollTo ignores every call
 * until scroll(true) is called again.
 */
package com.elmerio.musicvolumeeq.widgets;

import android.content.Context;
import android.support.annotation.Px;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    boolean scrollEnabled = true;

    public void scroll(boolean enabled) {
        scrollEnabled = enabled;
    }

    @Override
    public void scrollTo(@Px int x, @Px int y) {
        if (scrollEnabled) {
            super.scrollTo(x, y);
        }
    }
}
