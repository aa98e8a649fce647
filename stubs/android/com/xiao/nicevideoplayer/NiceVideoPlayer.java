/*
 * Stand-in for the video player library com.xiao.nicevideoplayer, which no registry serves.
 * Playing video is the device's part and is not rebuilt: this view shows its controller and
 * holds the URL of the clarity the controller chose.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NiceVideoPlayer extends FrameLayout {
    private String url;

    public NiceVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The stand-in has one kind of player only. */
    public void setPlayerType(int playerType) {
    }

    public void setController(TxVideoPlayerController controller) {
        removeAllViews();
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.setNiceVideoPlayer(this);
    }

    void setUp(String url) {
        this.url = url;
        NiceVideoPlayerManager.instance().setCurrentNiceVideoPlayer(this);
    }

    /** The URL of the stream to play, null once released. */
    public String getUrl() {
        return url;
    }

    void release() {
        url = null;
    }
}
