/*
 * Stand-in for the video player library com.xiao.nicevideoplayer, which no registry serves:
 * keeps the player set up last. Playing is the device's part; there is no full screen to leave.
 */
package com.xiao.nicevideoplayer;

public class NiceVideoPlayerManager {
    private static final NiceVideoPlayerManager INSTANCE = new NiceVideoPlayerManager();

    private NiceVideoPlayer current;

    public static NiceVideoPlayerManager instance() {
        return INSTANCE;
    }

    void setCurrentNiceVideoPlayer(NiceVideoPlayer player) {
        current = player;
    }

    public void releaseNiceVideoPlayer() {
        if (current != null) {
            current.release();
            current = null;
        }
    }

    /** Back is the player's only in full screen, which this stand-in has not. */
    public boolean onBackPressd() {
        return false;
    }
}
