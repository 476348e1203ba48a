/*
 * A RecyclerView that lays out its items as a grid whose column count follows its own measured
 * width. Each constructor calls initGridLayout, which reads an optional android columnWidth
 * attribute from the XML and installs a one-column GridLayoutManager. onMeasure then divides the
 * measured width by that column width and updates the manager's span count. Without the attribute
 * columnWidth stays -1 and the grid keeps its single column.
 */
package com.calviza.vflymagic.gallery.Utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitRecyclerView extends RecyclerView {

    public GridLayoutManager gridLayoutManager;
    /**
     * Column width in pixels. A value of 0 or below leaves the span count untouched.
     */
    public int columnWidth = -1;

    public AutoFitRecyclerView(Context context) {
        super(context);
        initGridLayout(context, null);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initGridLayout(context, attrs);
    }

    public AutoFitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initGridLayout(context, attrs);
    }

    public final void initGridLayout(Context context, AttributeSet attrs) {
        if (attrs != null) {
            int[] attrsArray = {
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            // Index 0 is the only attribute requested. -1 comes back when the XML does not set it.
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        gridLayoutManager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(gridLayoutManager);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // as many columns as fit the measured width, at least one
        if (columnWidth > 0) {
            // E.g. 1080 px measured with 300 px columns gives 3 spans, while a 200 px wide view
            // gives 0, raised to 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            gridLayoutManager.setSpanCount(spanCount);
        }
    }

}
