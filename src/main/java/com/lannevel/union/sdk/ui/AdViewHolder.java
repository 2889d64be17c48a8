package com.lannevel.union.sdk.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lannevel.union.sdk.R;

/**
 * 自渲染信息流布局（listitem_ad_*）中的视图。
 */
public class AdViewHolder {
    public ImageView mLogo;
    public TextView mTitle;
    public TextView mDescription;
    public TextView mAction;

    AdViewHolder(View view) {
        mLogo = view.findViewById(R.id.ad_logo);
        mTitle = view.findViewById(R.id.ad_title);
        mDescription = view.findViewById(R.id.ad_desc);
        mAction = view.findViewById(R.id.ad_action);
    }

    public static class LargeAdViewHolder extends AdViewHolder {
        public ImageView mLargeImage;

        public LargeAdViewHolder(View view) {
            super(view);
            mLargeImage = view.findViewById(R.id.ad_image);
        }
    }

    public static class SmallAdViewHolder extends AdViewHolder {
        public ImageView mSmallImage;

        public SmallAdViewHolder(View view) {
            super(view);
            mSmallImage = view.findViewById(R.id.ad_image);
        }
    }

    public static class GroupAdViewHolder extends AdViewHolder {
        public ImageView mGroupImage1;
        public ImageView mGroupImage2;
        public ImageView mGroupImage3;

        public GroupAdViewHolder(View view) {
            super(view);
            mGroupImage1 = view.findViewById(R.id.ad_image1);
            mGroupImage2 = view.findViewById(R.id.ad_image2);
            mGroupImage3 = view.findViewById(R.id.ad_image3);
        }
    }
}
