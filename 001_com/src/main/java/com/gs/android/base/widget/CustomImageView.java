/*
 * An ImageView that darkens while pressed as touch feedback. A touch listener fitted in every
 * constructor applies a color filter on press and clears it on release or cancel.
 */
package com.gs.android.base.widget;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class CustomImageView extends ImageView {

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setOnTouchListener(onTouchListener);
    }

    /**
     * Returns false so the touch still reaches the view's own handling and any click listener.
     */
    private OnTouchListener onTouchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    changeLight();
                    break;
                }
                case MotionEvent.ACTION_UP:
                // Cancel is handled too, so the image never stays dark when a gesture is taken
                // over by a parent.
                case MotionEvent.ACTION_CANCEL:{
                    setColorFilter(null);
                    break;
                }
            }

            return false;
        }
    };

    /**
     * The matrix keeps each color channel as it is and adds -80 to red, green and blue, which
     * darkens every pixel by the same amount; alpha is left unchanged.
     */
    private void changeLight() {

        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[]{1, 0, 0, 0, -80, 0, 1, 0, 0, -80, 0, 0,
                1, 0, -80, 0, 0, 0, 1, 0});
        setColorFilter(new ColorMatrixColorFilter(matrix));
    }

}
