/*
 * Fills a Gallery-based strip with one square ImageView per drawable, in list order. The list is
 * read live on every call, so a caller that changes it must call notifyDataSetChanged before the
 * strip shows the change.
 */
package com.example.liusheng.painboard.Adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.luck.picture.lib.tools.ScreenUtils;

import java.util.List;

/**
 * One square image per drawable, for a HorizontialListView.
 */
public class HorizontialAdapter extends BaseAdapter {
    private final Context context;
    private final List<Drawable> drawables;

    public HorizontialAdapter(Context context, List<Drawable> drawables) {
        this.context = context;
        this.drawables = drawables;
    }

    @Override public int getCount() {
        return drawables.size();
    }

    @Override public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    @SuppressWarnings("deprecation")
    @Override public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled ImageView is reused and only gets a new drawable and size, so scrolling does
        // not create a new view for every item.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        int size = ScreenUtils.dip2px(context, 56);
        // The parent is a Gallery, so the view needs Gallery.LayoutParams; 56 dp is turned into
        // pixels through ScreenUtils.
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        imageView.setImageDrawable(drawables.get(position));
        return imageView;
    }
}
