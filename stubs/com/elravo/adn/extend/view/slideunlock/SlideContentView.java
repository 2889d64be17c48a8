/* Stand-in for the Noah SDK's (com.elravo) swipe hint of the slide-unlock overlay: an up arrow. */
package com.elravo.adn.extend.view.slideunlock;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class SlideContentView extends TextView {

    public SlideContentView(SlideUnlockView.SlideParams params) {
        super(params.context);
        setText("︿\n︿");
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setTextSize(24);
    }
}
