/* Stand-in for the Noah SDK's (com.elravo) create parameters of an extend view (splash overlays). */
package com.elravo.adn.extend;

import android.content.Context;

public class ExtendBaseCreateParams {
    public Context context;
    public boolean isFullScreen;
    public float slideThreshold;
    public boolean bannerCanClick;
    /** 可上滑区域："2" 全屏，"1" 从容器一半高度起，其余从容器顶部起 */
    public String verticalSlideArea = "";
    public Callback callback;

    public interface Callback {
        void onSlideUnlock();
    }
}
