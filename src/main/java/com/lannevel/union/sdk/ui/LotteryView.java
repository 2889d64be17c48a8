package com.lannevel.union.sdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 抽奖模版中的转盘区域，宽度随模版宽度。
 */
public class LotteryView extends View {

    public LotteryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 按模版宽度（dp）设置正方形转盘大小 */
    public void setExpressViewWidth(int widthDp) {
        int px = (int) (widthDp * getResources().getDisplayMetrics().density);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && px > 0) {
            params.width = px;
            params.height = px;
            setLayoutParams(params);
        }
    }
}
