/*
 * Stand-in for the banner library com.ocnyang.pagetransformerhelp, which no registry serves:
 * how the banner's caller draws a page's image.
 */
package com.ocnyang.pagetransformerhelp;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoaderInterface {
    void displayImage(Context context, Object data, ImageView imageView);
}
