/*
 * Shows a two-column grid of pen colours and reports taps to whoever registers a listener.
 * onCreateView builds the RecyclerView and feeds the fixed list from getColors into the inner
 * adapter. The adapter adds one extra cell in front: adapter position 0 shows a bitmap icon, and
 * position p ≥ 1 shows colorList.get(p - 1). The listener gets the raw adapter position, so a
 * receiver must subtract one to find the colour, and treat 0 as the icon cell.
 */
package com.example.liusheng.painboard.View;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.liusheng.painboard.R;

import java.util.Arrays;
import java.util.List;

public class ColorListFragment extends Fragment {
    RecyclerView mRecyclerView;
    ColorAdapter mAdapter;

    /**
     * Read at bind time, not at click time. Cells bound while this is null get no click handler
     * until they are bound again, so set it before the grid is shown.
     */
    private OnColorItemClickListener onColorItemClickListener;
    public void setOnColorItemClickListener(OnColorItemClickListener onColorItemClickListener) {
        this.onColorItemClickListener = onColorItemClickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.colorlist_fragment, container, false);

        //初始化RecyclerView
        mRecyclerView = view.findViewById(R.id.colorlist_recyclerView);

        // Two spans, so cells fill row by row: positions 0 and 1 form the first row, 2 and 3 the
        // second, and so on.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(5, "colorlist"));
        mAdapter = new ColorAdapter(getColors());
        mRecyclerView.setAdapter(mAdapter);
        return view;
    }

    /**
     * Returns a fixed-size list from Arrays.asList, so adding or removing entries throws. Some hex
     * strings repeat, and each repeat still gets its own cell. Index i here is shown at adapter
     * position i + 1.
     */
    public List<String> getColors() {
        List<String> colorList = Arrays.asList("#000000","#DD5A86","#C50CDE","#B82FF7","#558AFB",
                "#8EF4F3", "#DD92B2","#363738","#DD92B2","#bcd6ac","#ff6a94","#a87ab7","#95caeb","#ff95c1",
                "#7095c3", "#ffb8b8", "#3ed2b1", "#928fa4", "#ffa460", "#beb3ac", "#3ed2b1", "#f35900", "#e992ce",
                "#e4c27e", "#8dc7b3", "#b2a889","#80a1c9", "#ffd500", "#d5e172", "#7095c3", "#a77757",
                "#9fde5b","#c29874","#7db766", "#8cc9cb", "#baacbd", "#e64c5e", "#a87ab7", "#ffdd33",
                "#ff836a", "#71956b", "#95caeb", "#ca7e7e", "#beb3ac", "#ff6a94", "#7db766", "#7b7c81",
                "#ff6767", "#ff836a", "#347abd","#ff83ba", "#79d4a6", "#7676c7", "#77d19c", "#b189bf", "#909fa7",
                "#ffcb70", "#ffdd33", "#beb3ac", "#7676c7", "#ff6ac0", "#94cfdc", "#f07281", "#7f9f98", "#9fde5b",
                "#b58565", "#f28213", "#f49b42", "#c7a276", "#a685d8","#d5e172", "#53dc8c", "#928fa4", "#7095c3",
                "#ff6ac0", "#5eb597", "#f28213", "#e64c5e", "#9f9fdc", "#80a1c9", "#ff917b", "#71956b", "#ffbf5d",
                "#95caeb","#5e5e5e", "#86a7de", "#5f93bc", "#9fde5b", "#b189bf", "#7b7c81", "#a685d8", "#9de7eb",
                "#ff95c1", "#d5e172","#68bfd4", "#5eb597", "#ca7e7e", "#ffbf5d",  "#beb3ac", "#c29874",
                "#ff95c1", "#e64c5e", "#7f9f98", "#90c67b", "#ebb8ff", "#ff6a94");
        return colorList;
    }

    public interface OnColorItemClickListener {
        void colorClick(View view, int pos);
    }

    class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ColorViewHolder> {
        List<String> colorList;
        public ColorAdapter(List<String> colorList) {
            this.colorList = colorList;
        }

        @Override
        public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pen_color_imageview, parent, false);
            return new ColorViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ColorViewHolder holder, int position) {
            // Every bind starts from the same black default before the branch, because a recycled
            // holder may still carry an earlier cell's state.
            holder.customView.setColor("#000000");
            if (position == 0) {
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.caise_icon);
                holder.customView.setImage(bitmap);
            } else  {
                // The minus one undoes the icon offset. For example, position 1 reads
                // colorList.get(0) ("#000000"), and position 3 reads index 2.
                String color = colorList.get(position-1);
                holder.customView.setColor(color);
            }

            if (onColorItemClickListener != null) {
                holder.customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the position captured when the cell was bound, counted with the
                        // icon cell included.
                        onColorItemClickListener.colorClick(view, position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // The extra one is the icon cell. For a list of n colours the grid has n + 1 cells,
            // and the last position n maps to index n - 1.
            return colorList.size() + 1;
        }

        class ColorViewHolder extends RecyclerView.ViewHolder{
            CustomView customView;

            public ColorViewHolder(View itemView) {
                super(itemView);
                customView = itemView.findViewById(R.id.color_imageView);
                // Sets the alpha of the swatch view's background drawable to 0, so the background
                // is fully transparent and draws nothing behind the swatch.
                Drawable drawable = customView.getBackground();
                drawable.setAlpha(0);
            }
        }
    }

}
