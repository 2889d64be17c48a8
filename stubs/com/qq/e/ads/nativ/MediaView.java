/* Stand-in for Tencent GDT's ad SDK (com.qq.e), gdt: the view a self-rendered video plays in (empty). */
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {
    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
