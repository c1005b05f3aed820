/*
 * A ViewPager subclass that adds no behaviour; its single constructor only forwards the inflation
 * context and attributes.
 */
package com.zaltanor.androidnative.android.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The lobby's tab pager.
 */
public class RtgViewPager extends ViewPager {

    public RtgViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
