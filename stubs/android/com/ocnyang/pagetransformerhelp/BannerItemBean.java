/*
 * Stand-in for the banner library com.ocnyang.pagetransformerhelp, which no registry serves:
 * one banner page, its image and its title.
 */
package com.ocnyang.pagetransformerhelp;

public class BannerItemBean {
    private final int img;
    private final String title;

    public BannerItemBean(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
