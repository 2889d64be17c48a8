/* Stand-in for the Noah SDK's (com.elravo) Huichuan video player view: keeps its play state. */
package com.elravo.adn.huichuan.view.feed;

import android.content.Context;
import android.widget.FrameLayout;

public class VideoPlayerView extends FrameLayout {
    private boolean paused = true;

    public VideoPlayerView(Context context) {
        super(context);
    }

    public void play() {
        paused = false;
    }

    public void pause() {
        paused = true;
    }

    public boolean isPaused() {
        return paused;
    }

    public void release() {
        paused = true;
        removeAllViews();
    }
}
