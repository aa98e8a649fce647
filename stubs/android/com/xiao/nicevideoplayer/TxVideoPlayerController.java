/*
 * Stand-in for the video player library com.xiao.nicevideoplayer, which no registry serves:
 * the player's controls, reduced to what is shown before playing: the cover image, the title,
 * the length and the chosen clarity's name. Choosing a clarity hands its URL to the player.
 */
package com.xiao.nicevideoplayer;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;
import java.util.Locale;

public class TxVideoPlayerController extends FrameLayout {
    private final ImageView image;
    private final TextView title;
    private final TextView length;
    private final TextView clarity;
    private NiceVideoPlayer player;
    private String url;

    public TxVideoPlayerController(Context context) {
        super(context);
        setBackgroundColor(Color.BLACK);
        image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        title = text(context, Gravity.TOP);
        LinearLayout bottom = new LinearLayout(context);
        length = text(context, 0);
        clarity = text(context, 0);
        bottom.addView(length);
        bottom.addView(clarity);
        addView(bottom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.END));
    }

    private TextView text(Context context, int gravity) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0x99000000);
        view.setPadding(8, 4, 8, 4);
        if (gravity != 0) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, gravity));
        }
        return view;
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    /** The video's length in milliseconds. */
    public void setLenght(long millis) {
        long seconds = millis / 1000;
        length.setText(String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60));
    }

    public void setClarity(List<Clarity> clarities, int defaultClarityIndex) {
        Clarity chosen = clarities.get(defaultClarityIndex);
        clarity.setText(chosen.grade);
        url = chosen.videoUrl;
        if (player != null) player.setUp(url);
    }

    public ImageView imageView() {
        return image;
    }

    void setNiceVideoPlayer(NiceVideoPlayer player) {
        this.player = player;
        if (url != null) player.setUp(url);
    }
}
