/*
 * Wraps one loaded feed ad from any of several ad SDKs behind the UnionFeedAd interface, tagged by
 * its constructor with a source string ("adx", "tt", "gdt", "ssp", "ks" or "noah"). Each method
 * dispatches on that tag plus which SDK field is set. getView either returns the SDK's own view or
 * inflates a local layout sized and templated from the record, caching it with a view holder.
 * render runs once, fills that holder and binds click, impression, dislike and download events, so
 * getView must come first for locally drawn ads. Those events are forwarded to the caller's
 * InteractionListener and DislikeCallback.
 */
package com.lannevel.union.sdk.adinfo;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.FeedNativeView;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.bumptech.glide.Glide;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.kwad.sdk.api.KsFeedAd;
import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AppDownloadListener;
import com.lannevel.adx.sdk.LiquidFeedAd;
import com.lannevel.adx.sdk.LiquidInteractionListener;
import com.lannevel.union.sdk.AdUnionTool;
import com.lannevel.union.sdk.R;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFeedAd;
import com.lannevel.union.sdk.ui.AdViewHolder;
import com.lannevel.union.sdk.ui.GDTAdViewHolder;
import com.lannevel.union.sdk.ui.LotteryView;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.elravo.api.NativeAd;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeADMediaListener;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件描述: 信息流广告的信息封装
 */

public final class UnionFeedAdImpl implements UnionFeedAd{


    /**
     * adx系列的广告
     */
    private LiquidFeedAd liquidFeedAd;
    /**
     * Inflated layout for the locally drawn adx, tt feed and non-slot-type-0 ssp ads. getView
     * builds it once and reuses it on later calls until release clears it. render uses it as the
     * container that receives clicks and impressions.
     */
    private ViewGroup adView;
    /**
     * Counterpart of adView for the gdt unified ad, which uses its own listitem_gdt_* layouts and
     * GDTAdViewHolder. getView fills it and render binds it to the SDK.
     */
    private ViewGroup gdtGroupView;

    /**
     * Wall-clock millis when the wrapper was constructed. Both getCacheTime and isValid measure
     * age from it, and no method resets it.
     */
    private long createTime=0;

    /**
     * Set at the end of every render call, whatever branch ran, so render does its work at most
     * once per wrapper.
     */
    private boolean rendered;
    /**
     * Set only by the constructors. The setters that swap in an SDK object leave it unchanged, so
     * a swapped-in object is used only where its type already matches this tag.
     */
    private String adSource;
    /**
     * Holder over adView's child views, created by getView together with adView. render reads
     * mTitle, mDescription and mAction from it and binds nothing for the adx, tt feed and local
     * ssp branches while it is still null.
     */
    private AdViewHolder viewHolder;
    /**
     * Holder for gdtGroupView. Its concrete subclass (large, group, small or video) records which
     * layout getView picked, and render checks for the video subclass before binding a media view.
     */
    private GDTAdViewHolder gdtViewHolder;

    /**
     * Server-side record for this ad. Besides cpm, title and sort values, it carries the layout
     * inputs read by getView (rate for width, ecpmFloat for height, bidFloor as template id) and
     * an optional validTime. It is null for the gdt express constructor, so every reader checks it
     * first.
     */
    AdRecord adInfo;

    /**
     * gdt 系列的广告
     */
    private NativeUnifiedADData gdtFeedAd;


    /**
     * tt 系列的广告
     */
    private TTFeedAd ttFeedAd;

    /**
     * ks
     */
    private KsFeedAd ksFeedAd;

    /**
     * Last view returned by getView for the ks ad; each getView call reassigns it with a fresh
     * getFeedView result.
     */
    View ksView;


    /**
     * ssp
     */
    private NativeResponse sspFeedAd;
    /**
     * Express variant of the ssp ad, which draws itself. getView returns its express view, and
     * render wires its listeners and then calls its render.
     */
    private ExpressResponse sspExpressFeedAd;


    /**
     * noah
     */
    private NativeAd noahFeedAd;


    /**
     * tt express
     */
    private TTNativeExpressAd ttNativeExpressAd;


    /**
     * gdt express
     */
    private NativeExpressADView gdtExpressFeedAd;

    /**
     * Views collected through setClickViews; release drops the reference.
     */
    private List<View> clickViews;

    /**
     * Caller's dislike hook. The tt express, ssp and ks listeners registered in render call
     * onDislike on it when the user closes or dislikes the ad.
     */
    DislikeCallback dislikeCallback;
    /**
     * Caller's event sink. Every SDK listener created in render reads this field at the moment the
     * event fires, so setting it after render still takes effect, and setting it to null silences
     * forwarding.
     */
    UnionFeedAd.InteractionListener interactionListener;

    /**
     * Slot settings passed to the ssp, tt express, ks and noah constructors; null otherwise. For a
     * native ssp ad, slot type 0 makes getView return the SDK's own FeedNativeView instead of a
     * local layout, and makes render wire only the dislike listener.
     */
    UnionAdSlot adSlot;
    boolean bidding;

    /**
     * Express ssp ad: tagged "ssp" and handled by the express branches of getView and render.
     */
    public UnionFeedAdImpl(ExpressResponse feedAd, final AdRecord adInfo, boolean bidding, UnionAdSlot adSlot){
        this.adSource="ssp";
        this.sspExpressFeedAd=feedAd;
        this.adInfo = adInfo;
        this.bidding=bidding;
        this.adSlot=adSlot;
        this.createTime=System.currentTimeMillis();
    }

    /**
     * Native ssp ad. Whether the SDK or a local layout draws it depends on adSlot's slot type, so
     * the slot passed here governs both getView and render.
     */
    public UnionFeedAdImpl(NativeResponse feedAd, final AdRecord adInfo, boolean bidding, UnionAdSlot adSlot){
        this.adSource="ssp";
        this.sspFeedAd=feedAd;
        this.adInfo = adInfo;
        this.bidding=bidding;
        this.adSlot=adSlot;
        this.createTime=System.currentTimeMillis();
    }

    /**
     * tt feed ad drawn with local layouts; bidding and adSlot are left at false and null.
     */
    public UnionFeedAdImpl(TTFeedAd ttFeedAd, final AdRecord adInfo){
        this.adSource="tt";
        this.ttFeedAd=ttFeedAd;
        this.adInfo = adInfo;
        this.createTime=System.currentTimeMillis();
    }
    /**
     * tt express ad. It draws itself, so getView returns the SDK's express view, and render must
     * run to call the SDK's render.
     */
    public UnionFeedAdImpl(TTNativeExpressAd ttFeedAd, final AdRecord adInfo, boolean bidding, UnionAdSlot adSlot){
        this.adSource="tt";
        this.ttNativeExpressAd=ttFeedAd;
        this.adInfo = adInfo;
        this.createTime=System.currentTimeMillis();
        this.bidding=bidding;
        this.adSlot=adSlot;
    }

    /**
     * ks ad; the SDK supplies the view, which getView fetches against the current activity.
     */
    public UnionFeedAdImpl(KsFeedAd ttFeedAd, final AdRecord adInfo, boolean bidding, UnionAdSlot adSlot){
        this.adSource="ks";
        this.ksFeedAd=ttFeedAd;
        this.adInfo = adInfo;
        this.createTime=System.currentTimeMillis();
        this.bidding=bidding;
        this.adSlot=adSlot;
    }

    /**
     * adx ad drawn with local layouts; like the tt feed constructor, it records no bidding flag or
     * slot.
     */
    public UnionFeedAdImpl(LiquidFeedAd ttFeedAd, final AdRecord adInfo){
        this.adSource="adx";
        this.liquidFeedAd=ttFeedAd;
        this.adInfo = adInfo;
        this.createTime=System.currentTimeMillis();
    }

    /**
     * noah ad; getView returns the view the SDK builds for the current activity, and render
     * registers nothing for it.
     */
    public UnionFeedAdImpl(NativeAd ttFeedAd, final AdRecord adInfo, boolean bidding, UnionAdSlot adSlot){
        this.adSource="noah";
        this.noahFeedAd=ttFeedAd;
        this.adInfo = adInfo;
        this.bidding=bidding;
        this.adSlot=adSlot;
        this.createTime=System.currentTimeMillis();
    }

    /**
     * gdt express view with no record. Until setAdInfo supplies one, getCpm returns "0", getTitle
     * and getWfSort return "", and isValid uses the 20-minute default.
     */
    public UnionFeedAdImpl(NativeExpressADView ttFeedAd){
        this.adSource="gdt";
        this.gdtExpressFeedAd=ttFeedAd;
        this.adInfo = null;
        this.createTime=System.currentTimeMillis();
    }

    /**
     * gdt unified ad drawn with the gdt-specific layouts; getView inflates it and render binds it
     * to the SDK.
     */
    public UnionFeedAdImpl(NativeUnifiedADData feedAd, final AdRecord adInfo){
        this.adSource="gdt";
        this.gdtFeedAd=feedAd;
        this.adInfo = adInfo;
        this.createTime=System.currentTimeMillis();

    }


    @Override
    public final AdRecord getAdInfo() {
        return adInfo;
    }

    @Override
    public final String getCacheTime(){
        //第多少秒
        long cache_time=(System.currentTimeMillis()-createTime)/1000;
        // Integer division truncates: an age of 2,500 ms gives "2", and anything under one second
        // gives "0".
        return cache_time+"";
    }

    @Override
    public final String getCpm() {
        // Falls back to "0" when no record is attached, as with the gdt express constructor.
        return adInfo != null ? adInfo.cpm : "0";
    }

    @Override
    public final DislikeCallback getDislikeCallback() {
        return dislikeCallback != null ? dislikeCallback : null;
    }

    @Override
    public final NativeExpressADView getGdtExpressFeedAd() {
        return gdtExpressFeedAd;
    }

    public final NativeUnifiedADData getGdtFeedAd() {
        return gdtFeedAd;
    }

    @Override
    public final InteractionListener getInteractionListener() {
        return interactionListener != null ? interactionListener : null;
    }

    @Override
    public final KsFeedAd getKsFeedAd() {
        return ksFeedAd;
    }

    @Override
    public final NativeAd getNoahFeedAd() {
        return noahFeedAd;
    }

    @Override
    public final String getSource() {
        // Returns the constructor's tag, which can differ from the record's adSource returned by
        // source().
        return adSource;
    }

    @Override
    public final ExpressResponse getSspExpressFeedAd() {
        return sspExpressFeedAd;
    }

    @Override
    public final NativeResponse getSspFeedAd() {
        return sspFeedAd;
    }

    @Override
    public final String getTitle() {
        // Only the adx source takes the title from the SDK object; every other source uses the
        // record's title, or "" when there is no record.
        if ("adx".equalsIgnoreCase(adSource) && liquidFeedAd!=null) {
            return liquidFeedAd.getTitle();
        }
        return adInfo != null ? adInfo.title : "";
    }

    @Override
    public final TTNativeExpressAd getTtNativeExpressAd() {
        return ttNativeExpressAd;
    }

    @Override
    public final int getType() {
        // Three cases report an SDK-specific value: the adx type, the tt express interaction type
        // and the gdt unified pattern type. The tt feed, ssp, ks, noah and gdt express ads all
        // return 0 and cannot be told apart by this value.
        if ("adx".equalsIgnoreCase(adSource) && liquidFeedAd!=null) {
            return liquidFeedAd.getType();
        }
        if ("tt".equalsIgnoreCase(adSource) && ttNativeExpressAd!=null) {
            return ttNativeExpressAd.getInteractionType();
        }
        //获取类型
        if ("gdt".equalsIgnoreCase(adSource) && gdtFeedAd!=null) {
            return gdtFeedAd.getAdPatternType();
        }
        return 0;
    }

    @Override
    public final View getView() {
        // Branches are tried in a fixed order, keyed on the source tag and on which SDK field is
        // set. For "tt" the feed ad is checked before the express ad, and for "gdt" the unified ad
        // before the express view, so if both are set the first wins. When nothing matches,
        // including after release has cleared the field, null is returned.
        if ("adx".equalsIgnoreCase(adSource)&&liquidFeedAd!=null) {//adx的信息流广告的组合
            // The adx layout is built on the first call only; later calls return the cached
            // adView, so changes to adInfo after that point neither resize nor re-template the
            // view.
            if (adView == null) {
                if (liquidFeedAd == null) return null;
                // Layouts are inflated with the tool's stored context rather than an activity.
                // Inflating with a null parent leaves the root without layout params, so the
                // following steps set them explicitly.
                Context mContext= AdUnionTool.getAdTool().getContext();
                int width=0;
                int height=0;
                int templateId=0;
                if(adInfo!=null) {
                     // rate and ecpmFloat are treated as dp and scaled by densityDpi/160 to
                     // pixels: rate 360 on a 480-dpi screen gives 360 × 3 = 1080 px. A result of
                     // 0, including when adInfo is null, later becomes MATCH_PARENT for width and
                     // WRAP_CONTENT for height.
                     width= (int) (adInfo.rate * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                     height= (int) (adInfo.ecpmFloat * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                    // bidFloor is read as a template id. Values 101–104 choose template layouts
                    // a–d, 100 forces the large-picture layout, and any other value lets the SDK's
                    // mode decide.
                    templateId=adInfo.bidFloor;
                }


                // Template ids take priority over the ad's own mode. All four templates share
                // LargeAdViewHolder, so each template layout is expected to contain the
                // large-image view that Glide loads into.
                if(templateId==101||templateId==102||templateId==103||templateId==104){
                    int layoutResourcesId=0;
                    if(templateId==101){
                        layoutResourcesId= R.layout.listitem_ad_template_a;
                    }else if(templateId==102){
                        layoutResourcesId= R.layout.listitem_ad_template_b;
                    }else if(templateId==103){
                        layoutResourcesId= R.layout.listitem_ad_template_c;
                    }else if(templateId==104){
                        layoutResourcesId= R.layout.listitem_ad_template_d;
                    }
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResourcesId, null);
                    // Example: with adInfo.rate 0 and ecpmFloat 200 at 320 dpi, the params are
                    // MATCH_PARENT wide and 400 px tall.
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl =liquidFeedAd.getImageUrl();
                    // Glide loads asynchronously, so the view is returned before the image
                    // arrives.
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                    // Template 104 adds a LotteryView found by R.id.lottery. templateId can only
                    // be 104 when adInfo was non-null, so reading adInfo.rate here never meets a
                    // null record. The width passed is rate itself, not the pixel value computed
                    // above.
                    if(templateId==104){
                        LotteryView lotteryRotate = adView.findViewById(R.id.lottery);
                        lotteryRotate.setExpressViewWidth((int) adInfo.rate);
                    }
                }else if (liquidFeedAd.getMode() == 1||templateId==100) {//大图模式
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl =liquidFeedAd.getImageUrl();
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);

                }else if(liquidFeedAd.getMode() == 5){//三图模式

                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder=new AdViewHolder.GroupAdViewHolder(adView);
                    //配置布局对应的参数
                    String imgageUrl1=liquidFeedAd.getImageUrl();
                    String imgageUrl2=liquidFeedAd.getimageUrl2();
                    String imgageUrl3=liquidFeedAd.getImageUrl3();

                    Glide.with(mContext).load(imgageUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                    Glide.with(mContext).load(imgageUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                    Glide.with(mContext).load(imgageUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);


                }else{//小图模式
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder=new AdViewHolder.SmallAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl =liquidFeedAd.getImageUrl();
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);

                }
                // The adx logo is shown only when the SDK supplies a bitmap and the adx manager
                // has logos enabled; otherwise mLogo keeps the visibility its layout declares.
                if (liquidFeedAd.getLogo() != null&& AdTool.getAdTool().getAdxManager().isLogoEnable()){
                    viewHolder.mLogo.setImageBitmap(liquidFeedAd.getLogo());
                    viewHolder.mLogo.setVisibility(View.VISIBLE);
                }
            }
            return adView;
        }else if ("tt".equalsIgnoreCase(adSource)&& ttFeedAd!=null) {
            // Returns the cached layout when one exists, so the first call fixes the template for
            // this wrapper.
            if (adView != null) return adView ;
            if (ttFeedAd == null) return null;
            Context mContext= AdUnionTool.getAdTool().getContext();
            int width=0;
            int height=0;
            int templateId=0;
            if(adInfo!=null) {
                width= (int) (adInfo.rate * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                height= (int) (adInfo.ecpmFloat * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                templateId=adInfo.bidFloor;
            }


            if(templateId==101||templateId==102||templateId==103||templateId==104){
                int layoutResourcesId=0;
                if(templateId==101){
                    layoutResourcesId= R.layout.listitem_ad_template_a;
                }else if(templateId==102){
                    layoutResourcesId= R.layout.listitem_ad_template_b;
                }else if(templateId==103){
                    layoutResourcesId= R.layout.listitem_ad_template_c;
                }else if(templateId==104){
                    layoutResourcesId= R.layout.listitem_ad_template_d;
                }
                adView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResourcesId, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                //配置布局对应的参数
                String imageUrl =ttFeedAd.getImageList().get(0).getImageUrl();
                Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                if(templateId==104){
                    LotteryView lotteryRotate = adView.findViewById(R.id.lottery);
                    lotteryRotate.setExpressViewWidth((int) adInfo.rate);
                }
            }else if (ttFeedAd.getImageMode()==3||templateId==100) {//大图模式
                adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                //配置布局对应的参数
                String imageUrl = ttFeedAd.getImageList().get(0).getImageUrl();
                Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);

            }else if(ttFeedAd.getImageMode()==4){//三图模式
                adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                viewHolder=new AdViewHolder.GroupAdViewHolder(adView);
                //配置布局对应的参数
                String imgageUrl1=ttFeedAd.getImageList().get(0).getImageUrl();
                String imgageUrl2=ttFeedAd.getImageList().get(1).getImageUrl();
                String imgageUrl3=ttFeedAd.getImageList().get(2).getImageUrl();

                Glide.with(mContext).load(imgageUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                Glide.with(mContext).load(imgageUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                Glide.with(mContext).load(imgageUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);


            }else{//小图模式
                adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, null);
                adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                viewHolder=new AdViewHolder.SmallAdViewHolder(adView);
                //配置布局对应的参数
                String imageUrl = ttFeedAd.getImageList().get(0).getImageUrl();
                Glide.with(mContext).load(imageUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);

            }

            // Unlike adx, the tt logo is always set from getAdLogo and made visible, with no
            // enable check.
            viewHolder.mLogo.setImageBitmap(ttFeedAd.getAdLogo());
            viewHolder.mLogo.setVisibility(View.VISIBLE);
            return adView;
        }else if("tt".equalsIgnoreCase(adSource)&&ttNativeExpressAd!=null){
            // Express tt ads return the SDK's view directly; nothing is cached in adView.
            return ttNativeExpressAd.getExpressAdView();
        }else if("gdt".equalsIgnoreCase(adSource)&&gdtFeedAd!=null){

            // The gdt unified ad caches its layout in gdtGroupView, separate from adView, and uses
            // the listitem_gdt_* layouts.
            if (gdtGroupView != null) return gdtGroupView ;
            if (gdtFeedAd == null) return null;
            Context mContext= AdUnionTool.getAdTool().getContext();
            int width=0;
            int height=0;
            int templateId=0;
            if(adInfo!=null) {
                width= (int) (adInfo.rate * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                height= (int) (adInfo.ecpmFloat * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                templateId=adInfo.bidFloor;
            }

            // Logs the pattern type under the UnionFeedAdImpl tag, showing which layout branch
            // will apply.
            Log.d("UnionFeedAdImpl","当前广告类型:"+gdtFeedAd.getAdPatternType());
            // Template ids 101–104 again take priority here and map to the gdt template layouts
            // a–d.
            if(templateId==101||templateId==102||templateId==103||templateId==104){

                int layoutResourcesId=0;
                if(templateId==101){
                    layoutResourcesId= R.layout.listitem_gdt_ad_template_a;
                }else if(templateId==102){
                    layoutResourcesId= R.layout.listitem_gdt_ad_template_b;
                }else if(templateId==103){
                    layoutResourcesId= R.layout.listitem_gdt_ad_template_c;
                }else if(templateId==104){
                    layoutResourcesId= R.layout.listitem_gdt_ad_template_d;
                }
                gdtGroupView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResourcesId, null);
                gdtGroupView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtGroupView);
                //配置布局对应的参数
                String imageUrl =gdtFeedAd.getImgUrl();
                Glide.with(mContext).load(imageUrl).into(((GDTAdViewHolder.LargeAdViewHolder)gdtViewHolder).mLargeImage);
                if(templateId==104){
                    LotteryView lotteryRotate = gdtGroupView.findViewById(R.id.lottery);
                    lotteryRotate.setExpressViewWidth((int) adInfo.rate);
                }
            }else  if(gdtFeedAd.getAdPatternType() == 4||gdtFeedAd.getAdPatternType() == 1){//大图模式
                gdtGroupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_gdt_ad_large_pic, null);
                gdtGroupView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                gdtViewHolder = new GDTAdViewHolder.LargeAdViewHolder(gdtGroupView);
                //配置布局对应的参数
                String imageUrl =gdtFeedAd.getImgUrl();
                Glide.with(mContext).load(imageUrl).into(((GDTAdViewHolder.LargeAdViewHolder)gdtViewHolder).mLargeImage);

            }else if(gdtFeedAd.getAdPatternType() == 3){//三图模式
                gdtGroupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_gdt_ad_group_pic, null);
                gdtGroupView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                gdtViewHolder=new GDTAdViewHolder.GroupAdViewHolder(gdtGroupView);
                //配置布局对应的参数
                List<String> list=gdtFeedAd.getImgList();
                String imgageUrl1=list.get(0);
                String imgageUrl2=list.get(1);
                String imgageUrl3=list.get(2);

                Glide.with(mContext).load(imgageUrl1).into(((GDTAdViewHolder.GroupAdViewHolder)gdtViewHolder).mGroupImage1);
                Glide.with(mContext).load(imgageUrl2).into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage2);
                Glide.with(mContext).load(imgageUrl3).into(((GDTAdViewHolder.GroupAdViewHolder) gdtViewHolder).mGroupImage3);


            }else if(gdtFeedAd.getAdPatternType() == 2&&templateId!=105){

                //视频模式
                gdtGroupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_gdt_ad_video, null);
                // No image is loaded for video; render binds and starts the holder's media view.
                gdtGroupView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                gdtViewHolder = new GDTAdViewHolder.VideoAdViewHolder(gdtGroupView);

            }else{//小图模式

                gdtGroupView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_gdt_ad_small_pic, null);
                gdtGroupView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                //配置布局
                gdtViewHolder=new GDTAdViewHolder.SmallAdViewHolder(gdtGroupView);
                //配置布局对应的参数
                String imageUrl =gdtFeedAd.getImgUrl();
                Glide.with(mContext).load(imageUrl).into(((GDTAdViewHolder.SmallAdViewHolder) gdtViewHolder).mSmallImage);

            }




            // Returned whether or not render has run; the text, click binding and logo are applied
            // only in render.
            return gdtGroupView;
        }else if("gdt".equalsIgnoreCase(adSource)&&gdtExpressFeedAd!=null){

            // The gdt express view is returned as-is; render calls its render method.
            return gdtExpressFeedAd;

        }else if("ssp".equalsIgnoreCase(adSource)&&sspFeedAd!=null){

            // Slot type 0 hands drawing to the SDK. Every call builds a new FeedNativeView for the
            // current activity, so repeated getView calls produce distinct views. The response is
            // cast to XAdNativeResponse, which it must be.
            if(adSlot!=null&&adSlot.getSlotType()==0){

                FeedNativeView feedNativeView = new FeedNativeView(UnionActivityUtils.getInstance().getCurrentActivity());
                if(feedNativeView.getParent()!=null){
                    ((ViewGroup)feedNativeView.getParent()).removeView(feedNativeView);
                }
                feedNativeView.setAdData((XAdNativeResponse) sspFeedAd);
                return feedNativeView;

            }else {
                // Other slot types use the shared local layouts cached in adView, as adx and tt
                // do.
                if (adView != null) return adView;
                if (sspFeedAd == null) return null;
                Context mContext = AdUnionTool.getAdTool().getContext();
                int width = 0;
                int height = 0;
                int templateId = 0;
                if (adInfo != null) {
                    width = (int) (adInfo.rate * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                    height = (int) (adInfo.ecpmFloat * (mContext.getResources().getDisplayMetrics().densityDpi / 160f));
                    templateId = adInfo.bidFloor;
                }


                // Only templates 101–103 are recognised for ssp; 104 is not, so it falls through
                // to the content checks below.
                if (templateId == 101 || templateId == 102 || templateId == 103) {
                    int layoutResourcesId = 0;
                    if (templateId == 101) {
                        layoutResourcesId = R.layout.listitem_ad_template_a;
                    } else if (templateId == 102) {
                        layoutResourcesId = R.layout.listitem_ad_template_b;
                    } else if (templateId == 103) {
                        layoutResourcesId = R.layout.listitem_ad_template_c;
                    }

                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(layoutResourcesId, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));

                    //配置布局
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl = sspFeedAd.getImageUrl();
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);
                } else if (!TextUtils.isEmpty(sspFeedAd.getImageUrl()) || templateId == 100) {//大图模式
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_large_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder = new AdViewHolder.LargeAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl = sspFeedAd.getImageUrl();
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.LargeAdViewHolder) viewHolder).mLargeImage);

                } else if (sspFeedAd.getMultiPicUrls() != null && sspFeedAd.getMultiPicUrls().size() >= 3) {//三图模式
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_group_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder = new AdViewHolder.GroupAdViewHolder(adView);
                    //配置布局对应的参数
                    String imgageUrl1 = sspFeedAd.getMultiPicUrls().get(0);
                    String imgageUrl2 = sspFeedAd.getMultiPicUrls().get(1);
                    String imgageUrl3 = sspFeedAd.getMultiPicUrls().get(2);

                    Glide.with(mContext).load(imgageUrl1).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage1);
                    Glide.with(mContext).load(imgageUrl2).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage2);
                    Glide.with(mContext).load(imgageUrl3).into(((AdViewHolder.GroupAdViewHolder) viewHolder).mGroupImage3);


                } else {//小图模式
                    adView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.listitem_ad_small_pic, null);
                    adView.setLayoutParams(new ViewGroup.LayoutParams(width == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : width, height == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height));
                    //配置布局
                    viewHolder = new AdViewHolder.SmallAdViewHolder(adView);
                    //配置布局对应的参数
                    String imageUrl = sspFeedAd.getIconUrl();
                    Glide.with(mContext).load(imageUrl).into(((AdViewHolder.SmallAdViewHolder) viewHolder).mSmallImage);

                }

                // The source logo is loaded by URL into mLogo and shown for every local ssp
                // layout.
                Glide.with(mContext).load(sspFeedAd.getBaiduLogoUrl()).into(viewHolder.mLogo);
                viewHolder.mLogo.setVisibility(View.VISIBLE);
                return adView;
            }
        }else if("ssp".equalsIgnoreCase(adSource)&&sspExpressFeedAd!=null){
            // Express ssp ads return the SDK's own view; render sets their listeners and calls
            // render.
            return sspExpressFeedAd.getExpressAdView();
        }else if("ks".equalsIgnoreCase(adSource)&&ksFeedAd!=null) {
            // Each call asks the SDK for a feed view against the current activity and stores it in
            // ksView; no cached view is reused.
            ksView=ksFeedAd.getFeedView(UnionActivityUtils.getInstance().getCurrentActivity());
            return ksView;
        }else if("noah".equalsIgnoreCase(adSource)&&noahFeedAd!=null){
            // noah views are also fetched fresh from the SDK on each call, against the current
            // activity.
            return noahFeedAd.getView(UnionActivityUtils.getInstance().getCurrentActivity());
        }
        return null;
    }

    @Override
    public final String getWfSort() {
        // Returns "" without a record; otherwise the record's wfSort as stored.
        if(adInfo==null){
            return "";
        }
        return adInfo.wfSort;
    }

    @Override
    public final boolean isValid() {

        // The default lifetime is 20 × 60 × 1000 = 1,200,000 ms. A positive validTime in the
        // record overrides it and is compared as milliseconds.
        long tempTime= 20*60*1000;//缓存的过期时间
        if(adInfo!=null){

            if(adInfo.validTime>0){
                tempTime=adInfo.validTime;
            }

        }

        // The comparison is strictly less than. With validTime 600,000, an ad created 600,000 ms
        // ago is already invalid, while one created 599,999 ms ago is still valid. A zero or
        // negative validTime keeps the default.
        return (System.currentTimeMillis()-createTime)<tempTime;
    }

    @Override
    public final void release() {
        // Clears the adx object and the cached layout; with liquidFeedAd null, the adx branches of
        // getView and render no longer match.
        if (liquidFeedAd != null) {
            liquidFeedAd = null;
        }
        if(adView!=null){
            adView=null;
        }
        if(viewHolder!=null) {
            viewHolder = null;
        }

        // The SDK objects that expose destroy (tt express, gdt unified, gdt express) are destroyed
        // before their fields are cleared, so getView returns null for those ads afterwards.
        if (ttNativeExpressAd != null) {
            ttNativeExpressAd.destroy();
            ttNativeExpressAd=null;
        }

        if(gdtFeedAd!=null){
            gdtFeedAd.destroy();
            gdtFeedAd=null;
        }

        if(gdtExpressFeedAd!=null){
            gdtExpressFeedAd.destroy();
            gdtExpressFeedAd=null;
        }

        if(gdtGroupView!=null){
            gdtGroupView=null;
        }
        if(gdtViewHolder!=null){
            gdtViewHolder=null;
        }



        // clickViews is dropped, not emptied, so a list the caller passed to setClickViews keeps
        // its contents.
        if (clickViews != null) clickViews = null;

    }

    @Override
    public final void render() {
        // render is one-shot: once rendered is true, later calls return immediately. For the
        // locally drawn branches getView must run first, because render reads adView, gdtGroupView
        // and the holders getView creates. Calling render before getView binds nothing yet still
        // sets rendered, so a second render will not bind either.
        if (rendered) return;
        if ("adx".equalsIgnoreCase(adSource)&&liquidFeedAd!=null) {

            // container and holder are taken from the fields getView filled. The same container is
            // passed as both the ad view and the click target to registerInteraction.
            final ViewGroup container=adView;
            AdViewHolder holder = viewHolder;
            if (holder != null && liquidFeedAd != null) {
                // Text fields are optional in the layouts, so each is set only when the holder
                // found it. mTitle takes the SDK description and mDescription the SDK title.
                if (holder.mTitle != null)
                    holder.mTitle.setText(liquidFeedAd.getDescreption());
                if (holder.mDescription != null)
                    holder.mDescription.setText(liquidFeedAd.getTitle());
                // Type 5 labels the button with the download string and, below, gets a download
                // listener; every other type gets the landing string.
                if (holder.mAction != null)
                    holder.mAction.setText(liquidFeedAd.getType() == 5 ? R.string.feed_ad_action_download :R.string.feed_ad_action_landing);



                // Impressions and clicks reported by the adx SDK become onADPresent and onADClick;
                // errors are received but not forwarded.
                liquidFeedAd.registerInteraction(container, container, new LiquidInteractionListener() {
                    @Override
                    public final void onClick() {
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                        }
                    }

                    @Override
                    public final void onImpression() {
                        if(interactionListener!=null){
                            interactionListener.onADPresent();
                        }
                    }

                    @Override
                    public final void onError(int code, String msg) {

                    }
                });

                // The download listener is set only for type 5, matching the button label above,
                // and each SDK callback is forwarded one-to-one.
                if (liquidFeedAd.getType() == 5) {

                    liquidFeedAd.setDownloadListener(new AppDownloadListener() {
                        @Override
                        public final void onDownloadStart() {
                            if(interactionListener!=null){
                                interactionListener.onDownloadStart();
                            }
                        }

                        @Override
                        public final void onDownloading(int progress) {
                            if(interactionListener!=null){
                                interactionListener.onDownloading(progress);
                            }

                        }

                        @Override
                        public void onDownloadPause() {
                            if(interactionListener!=null){
                                interactionListener.onDownloadPause();
                            }
                        }

                        @Override
                        public void onDownloadFailed() {
                            if(interactionListener!=null){
                                interactionListener.onDownloadFailed();
                            }
                        }

                        @Override
                        public final void onDownloadSuccess() {

                            if(interactionListener!=null){
                                interactionListener.onDownloadSuccess();
                            }

                        }

                        @Override
                        public final void onInstalled() {
                            if(interactionListener!=null){
                                interactionListener.onInstalled();
                            }
                        }
                    });
                }
            }
        } else if ("tt".equalsIgnoreCase(adSource)&&ttFeedAd!=null) {
            final ViewGroup container=adView;
            AdViewHolder holder = viewHolder;
            if (holder != null && ttFeedAd != null) {
                if (holder.mTitle != null)
                    holder.mTitle.setText(ttFeedAd.getDescription());
                if (holder.mDescription != null)
                    holder.mDescription.setText(ttFeedAd.getTitle());
                if (holder.mAction != null)
                    holder.mAction.setText(ttFeedAd.getButtonText());

                // The container is the only registered click view and the only creative view.
                // onAdCreativeClick forwards nothing, so only onAdClicked reaches onADClick.
                List<View> clickList=new ArrayList<>();
                clickList.add(container);
                List<View> creativeViewList=new ArrayList<>();
                creativeViewList.add(container);
                ttFeedAd.registerViewForInteraction(container, clickList, creativeViewList, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                        }
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {

                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        if(interactionListener!=null){
                            interactionListener.onADPresent();
                        }
                    }
                });



                // Download events are wired only for download-type ads; onIdle is ignored.
                if (ttFeedAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

                    ttFeedAd.setDownloadListener(new TTAppDownloadListener() {

                        @Override
                        public final void onIdle() {

                        }

                        @Override
                        public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // 下载进度按百分比回调
                            if(interactionListener!=null && totalBytes>0){
                                // Converts byte counts to a percent in long arithmetic before the
                                // int cast: 2,500,000 of 10,000,000 bytes gives 25. The totalBytes
                                // > 0 guard skips updates with a zero or negative total, which
                                // would otherwise divide by zero.
                                interactionListener.onDownloading((int) (currBytes * 100 / totalBytes));
                            }
                        }

                        @Override
                        public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onDownloadPause();
                            }
                        }

                        @Override
                        public final void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            if(interactionListener!=null){
                                interactionListener.onDownloadSuccess();
                            }

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onDownloadFailed();
                            }
                        }

                        @Override
                        public final void onInstalled(String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onInstalled();
                            }
                        }
                    });
                }
            }

        }else if("tt".equalsIgnoreCase(adSource)&&ttNativeExpressAd!=null){

            if(ttNativeExpressAd!=null){
                // The dislike dialog is attached to the current activity. Choosing a reason
                // forwards onDislike, while show and cancel are ignored.
                ttNativeExpressAd.setDislikeCallback(UnionActivityUtils.getInstance().getCurrentActivity(), new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onSelected(int i, String s, boolean enforce) {

                        if(dislikeCallback!=null){
                            dislikeCallback.onDislike();
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                // Express click and show events map to onADClick and onADPresent. Render success
                // and failure are not forwarded, so the caller learns of neither.
                ttNativeExpressAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {

                    @Override
                    public void onAdClicked(View view, int i) {
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                        }
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        if(interactionListener!=null){
                            interactionListener.onADPresent();
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String s, int i) {

                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {

                    }
                });



                // Same download forwarding as the tt feed branch, including the percent
                // calculation and the zero-total guard.
                if (ttNativeExpressAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {

                    ttNativeExpressAd.setDownloadListener(new TTAppDownloadListener() {

                        @Override
                        public final void onIdle() {

                        }

                        @Override
                        public final void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            // 下载进度按百分比回调
                            if(interactionListener!=null && totalBytes>0){
                                // Example: 512 of 2048 bytes gives 512 × 100 / 2048 = 25.
                                interactionListener.onDownloading((int) (currBytes * 100 / totalBytes));
                            }
                        }

                        @Override
                        public final void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onDownloadPause();
                            }
                        }

                        @Override
                        public final void onDownloadFinished(long totalBytes, String fileName, String appName) {

                            if(interactionListener!=null){
                                interactionListener.onDownloadSuccess();
                            }

                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onDownloadFailed();
                            }
                        }

                        @Override
                        public final void onInstalled(String fileName, String appName) {
                            if(interactionListener!=null){
                                interactionListener.onInstalled();
                            }
                        }
                    });
                }
            }
            // render() is called after every listener is set, so events it triggers find them in
            // place.
            ttNativeExpressAd.render();
        }else if("gdt".equalsIgnoreCase(adSource)&&gdtFeedAd!=null){

            // adData is a final copy of gdtFeedAd, so the click callback can test isAppAd on it.
            final ViewGroup container=gdtGroupView;
            final NativeUnifiedADData adData=gdtFeedAd;
            GDTAdViewHolder holder = gdtViewHolder;
            if (holder != null && gdtFeedAd != null) {
                if (holder.mTitle != null)
                    holder.mTitle.setText(gdtFeedAd.getDesc());
                if (holder.mDescription != null)
                    holder.mDescription.setText(gdtFeedAd.getTitle());
                // isAppAd decides the button label here and, on click, whether onDownloadStart
                // follows onADClick.
                if (holder.mAction != null)
                    holder.mAction.setText(gdtFeedAd.isAppAd() ? R.string.feed_ad_action_download :R.string.feed_ad_action_landing);


                gdtFeedAd.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        if (interactionListener != null) {
                            interactionListener.onADPresent();
                        }
                    }

                    @Override
                    public void onADClicked() {
                        //用户开始点击广告
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                            // App ads report a download start on every click. This is the only
                            // download event the gdt branch forwards, since onADStatusChanged is
                            // empty.
                            if(adData.isAppAd()){
                                interactionListener.onDownloadStart();
                            }
                        }

                    }

                    @Override
                    public void onADError(AdError adError) {

                    }

                    @Override
                    public void onADStatusChanged() {
                        //用于回调下载类广告的状态。
                    }
                });


                // The clickable views are the action button, when the layout has one, and always
                // holder.mAdGroup; the list is fixed at render time.
                List<View> clickList=new ArrayList<>();
                if(holder.mAction != null) {
                    clickList.add(holder.mAction);
                }
                clickList.add(holder.mAdGroup);

                Context mContext= AdUnionTool.getAdTool().getContext();
                //设置logo的位置
                final FrameLayout.LayoutParams adLogoParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // The SDK logo sits bottom-right inside the container, inset by the
                // ad_logo_margin_right and ad_logo_margin_bottom dimensions, which getDimension
                // converts to pixels.
                adLogoParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
                adLogoParams.rightMargin = (int) mContext.getResources()
                        .getDimension(R.dimen.ad_logo_margin_right);
                adLogoParams.bottomMargin = (int) mContext.getResources()
                        .getDimension(R.dimen.ad_logo_margin_bottom);
                // Binding uses the current activity and holder.mContainer, and passes the logo
                // params and click list built above.
                gdtFeedAd.bindAdToView(UnionActivityUtils.getInstance().getCurrentActivity(), holder.mContainer, adLogoParams,clickList);

                // A media view is bound only when the ad is a video and getView chose the video
                // holder. With template ids 101–104 or 105 the holder is another type, and no
                // video is bound.
                if(gdtFeedAd.getAdPatternType() == 2 && holder instanceof GDTAdViewHolder.VideoAdViewHolder){
                    GDTAdViewHolder.VideoAdViewHolder videoHolder=(GDTAdViewHolder.VideoAdViewHolder)holder;

                    // Configures auto-play policy 1 with muted start, a cover image, a progress
                    // bar, the detail page enabled and user control disabled.
                    final VideoOption.Builder builder = new VideoOption.Builder()
                            .setAutoPlayPolicy(1)
                            .setAutoPlayMuted(true)
                            .setNeedCoverImage(true)
                            .setNeedProgressBar(true)
                            .setEnableDetailPage(true)
                            .setEnableUserControl(false);


                    final VideoOption videoOption = builder.build();
                    gdtFeedAd.bindMediaView(videoHolder.mVideo, videoOption, new NativeADMediaListener() {
                        @Override
                        public void onVideoInit() {

                        }

                        @Override
                        public void onVideoLoading() {

                        }

                        @Override
                        public void onVideoReady() {

                        }

                        @Override
                        public void onVideoLoaded(int i) {

                        }

                        @Override
                        public void onVideoStart() {

                        }

                        @Override
                        public void onVideoPause() {

                        }

                        @Override
                        public void onVideoResume() {
                            // Resuming playback reports onADPresent again, so the caller can
                            // receive more than one present event for a video ad; the other media
                            // callbacks are ignored.
                            if(interactionListener!=null){
                                interactionListener.onADPresent();
                            }
                        }

                        @Override
                        public void onVideoCompleted() {

                        }

                        @Override
                        public void onVideoError(AdError adError) {

                        }

                        @Override
                        public void onVideoStop() {

                        }

                        @Override
                        public void onVideoClicked() {

                        }
                    });

                    // Playback is started explicitly right after the media view is bound.
                    gdtFeedAd.startVideo();

                }
            }


        }else if("gdt".equalsIgnoreCase(adSource)&&gdtExpressFeedAd!=null){
            // gdt express views need only render; no listeners are set here.
            gdtExpressFeedAd.render();
        }else if("ssp".equalsIgnoreCase(adSource)&&sspFeedAd!=null){
            final ViewGroup container=adView;
            AdViewHolder holder = viewHolder;
            final NativeResponse response = sspFeedAd;
            // Proceeds when the local layout and holder exist, or when slot type 0 lets the SDK
            // view draw itself. In both cases the response must be non-null.
            if ((container != null && holder != null || adSlot != null && adSlot.getSlotType() == 0) && response != null) {

                // With slot type 0 only the dislike click is forwarded, and the response is cast
                // to XAdNativeResponse, as in getView.
                if(adSlot!=null&&adSlot.getSlotType()==0){
                    //第三方的不用自己渲染信息
                    ((XAdNativeResponse)sspFeedAd).setAdDislikeListener(new NativeResponse.AdDislikeListener() {
                        @Override
                        public void onDislikeClick() {
                            if(dislikeCallback!=null){
                                dislikeCallback.onDislike();
                            }

                        }
                    });

                }else {

                    if (holder.mTitle != null)
                        holder.mTitle.setText(sspFeedAd.getTitle());
                    if (holder.mDescription != null)
                        holder.mDescription.setText(sspFeedAd.getDesc());
                    if (holder.mAction != null)
                        holder.mAction.setText(sspFeedAd.getAdActionType() == 2 ? R.string.feed_ad_action_download : R.string.feed_ad_action_landing);

                    // The impression is recorded against the container as soon as render runs, not
                    // on an SDK visibility callback. No onADPresent is forwarded for this format.
                    sspFeedAd.recordImpression(container);


                    // The whole container is the click target. handleClick lets the SDK act on the
                    // tap first; then the listener gets onADClick and, for action type 2,
                    // onDownloadStart.
                    container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            response.handleClick(v);

                            if (interactionListener != null) {
                                interactionListener.onADClick();

                                if (response.getAdActionType() == 2) {
                                    interactionListener.onDownloadStart();
                                }

                            }


                        }
                    });

                }
            }

        }else if("ssp".equalsIgnoreCase(adSource)&&sspExpressFeedAd!=null){

            if(sspExpressFeedAd!=null){

                // Closing the express ad and picking a dislike reason both end in onDislike, so
                // the callback can fire from either path.
                sspExpressFeedAd.setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse expressResponse) {
                        if(dislikeCallback!=null){
                            dislikeCallback.onDislike();
                        }
                    }
                });

                // Privacy and permission window events are accepted but ignored.
                sspExpressFeedAd.setAdPrivacyListener(new ExpressResponse.ExpressAdDownloadWindowListener() {
                    @Override
                    public void onADPrivacyClick() {

                    }

                    @Override
                    public void onADPermissionShow() {

                    }

                    @Override
                    public void onADPermissionClose() {

                    }

                    @Override
                    public void onADFunctionClick() {

                    }
                });

                sspExpressFeedAd.setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeWindowShow() {

                    }

                    @Override
                    public void onDislikeItemClick(String reason) {
                        if(dislikeCallback!=null){
                            dislikeCallback.onDislike();
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {

                    }
                });

                // Exposure and click map to onADPresent and onADClick; render outcomes and
                // onAdUnionClick are not forwarded.
                sspExpressFeedAd.setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdExposed() {
                        if(interactionListener!=null){
                            interactionListener.onADPresent();
                        }
                    }

                    @Override
                    public void onAdRenderFail(View view, String msg, int code) {

                    }

                    @Override
                    public void onAdRenderSuccess(View view, float width, float height) {

                    }

                    @Override
                    public void onAdClick() {
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {

                    }
                });
            }

            // Listeners are set before sspExpressFeedAd.render(), so its events reach them.
            sspExpressFeedAd.render();
        }else if("ks".equalsIgnoreCase(adSource)&&ksFeedAd!=null) {

            if(ksFeedAd!=null){
                // The ks SDK view draws itself, so render only sets this listener. It forwards
                // click, show and dislike and ignores the download-tip dialog.
                ksFeedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked() {
                        if(interactionListener!=null){
                            interactionListener.onADClick();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        if(interactionListener!=null){
                            interactionListener.onADPresent();
                        }
                    }

                    @Override
                    public void onDislikeClicked() {
                        if(dislikeCallback!=null){
                            dislikeCallback.onDislike();
                        }
                    }

                    @Override
                    public void onDownloadTipsDialogShow() {

                    }

                    @Override
                    public void onDownloadTipsDialogDismiss() {

                    }
                });
            }


        }

        // Reached for every source, including noah, for which nothing is registered.
        rendered=true;

    }

    /**
     * 重新刷新广告
     */
    @Override
    public final void resume() {

        // Only the gdt unified ad has a resume step, which is forwarded to the SDK; for every
        // other source this does nothing.
        if("gdt".equalsIgnoreCase(adSource)&&gdtFeedAd!=null){

            gdtFeedAd.resume();

        }

    }

    @Override
    public final void setAdInfo(AdRecord adRecord) {
        // Replaces the record used by getCpm, getTitle, getWfSort, isValid and source. A layout
        // getView already cached keeps the size and template read from the old record.
        this.adInfo = adRecord;
    }

    @Override
    public final void setClickViews(List<View> clickViews) {
        // Null or empty input is ignored.
        if(clickViews==null||clickViews.size()==0){
            return;
        }
        // The first non-empty list is stored by reference, and later calls addAll into that same
        // list object, so the caller's first list grows with each later call.
        if(this.clickViews==null||this.clickViews.size()==0){
            this.clickViews = clickViews;
        }else {
            this.clickViews.addAll(clickViews);
        }


    }

    @Override
    public final void setDislikeCallback(DislikeCallback dislikeCallback) {
        this.dislikeCallback = dislikeCallback;
    }


    @Override
    public final void setGdtExpressFeedAd(NativeExpressADView gdtExpressFeedAd) {
        // Replaces the SDK field but not adSource, so the new object is used only where adSource
        // already names its source.
        this.gdtExpressFeedAd = gdtExpressFeedAd;
    }

    @Override
    public final void setInteractionListener(InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Override
    public final void setKsFeedAd(KsFeedAd ksFeedAd) {
        // Takes effect in getView and render only when adSource is "ks".
        this.ksFeedAd = ksFeedAd;
    }

    @Override
    public final void setSspFeedAd(NativeResponse sspFeedAd) {
        // Used only when adSource is "ssp". For a local layout, getView returns the cached adView
        // first, so a new response is not redrawn while that layout exists.
        this.sspFeedAd = sspFeedAd;
    }

    @Override
    public final void setTtNativeExpressAd(TTNativeExpressAd ttNativeExpressAd) {
        // Used only under the "tt" tag, and only when ttFeedAd is null, since the tt feed branch
        // is tried first.
        this.ttNativeExpressAd = ttNativeExpressAd;
    }

    public final String source() {
        // Reads adSource from the record, which can differ from the constructor's tag returned by
        // getSource; returns null when there is no record.
        if (adInfo != null) return adInfo.adSource;
        return null;
    }

}
