/*
 * Stand-in for PhotoView (com.github.chrisbanes.photoview), which is not served: an ImageView that
 * shows the image it is given, without the pinch-zoom of the library.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
