/*
 * Sets up a Gallery strip once, at construction: items sit 8 dp apart, converted to pixels through
 * ScreenUtils.
 */
package com.example.liusheng.painboard.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

import com.luck.picture.lib.tools.ScreenUtils;

/**
 * The horizontally scrolling strip of the background tiles and of the marker shapes: a platform
 * Gallery, whose item clicks reach the OnItemClickListener with their position.
 */
@SuppressWarnings("deprecation")
public class HorizontialListView extends Gallery {
    public HorizontialListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpacing(ScreenUtils.dip2px(context, 8));
        // An alpha of 1 keeps items that are not selected at full opacity; Gallery dims them
        // otherwise.
        setUnselectedAlpha(1f);
    }
}
