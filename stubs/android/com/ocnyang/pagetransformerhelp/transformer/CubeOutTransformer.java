/*
 * Stand-in for the banner library com.ocnyang.pagetransformerhelp, which no registry serves:
 * turns the pages like the outer faces of a cube.
 */
package com.ocnyang.pagetransformerhelp.transformer;

import android.support.v4.view.ViewPager;
import android.view.View;

public class CubeOutTransformer implements ViewPager.PageTransformer {
    @Override
    public void transformPage(View page, float position) {
        // the edge shared with the neighbouring page is the cube's corner
        page.setPivotX(position < 0 ? page.getWidth() : 0);
        page.setPivotY(page.getHeight() * 0.5f);
        page.setRotationY(90f * position);
    }
}
