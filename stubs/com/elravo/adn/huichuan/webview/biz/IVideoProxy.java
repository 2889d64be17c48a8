/* Stand-in for the Noah SDK's (com.elravo) Huichuan video proxy of a landing page. */
package com.elravo.adn.huichuan.webview.biz;

import android.view.View;

public interface IVideoProxy {
    View getView();

    View getVideoPlayer();

    void onDestroy();

    void playVideo();

    boolean isPause();

    void pauseVideo(boolean isManual);

    int getVideoHeight();
}
