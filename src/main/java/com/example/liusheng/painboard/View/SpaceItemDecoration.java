/*
 * Gives every cell the same inset on all four sides, so neighbouring cells end up two insets
 * apart: a space of 8 leaves 16 px between cells and 8 px at the list edges.
 */
package com.example.liusheng.painboard.View;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The same space, in pixels, on every side of each cell. The name says which list it spaces.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SpaceItemDecoration(int space, String name) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(space, space, space, space);
    }
}
