/*
 * Grid image view that forces its height to equal the width it was measured at, so every image
 * shows as a square.
 */
package com.calviza.vflymagic.collage.gallerylib;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GallerySquareImageView extends AppCompatImageView {
    public GallerySquareImageView(Context context) {
        super(context);
    }

    public GallerySquareImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public GallerySquareImageView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set a square layout.
        int measuredWidth = getMeasuredWidth();
        // Height follows width: a cell given 360 px of width becomes 360 by 360, whatever the
        // height spec or image aspect.
        setMeasuredDimension(measuredWidth, measuredWidth);
    }
}
