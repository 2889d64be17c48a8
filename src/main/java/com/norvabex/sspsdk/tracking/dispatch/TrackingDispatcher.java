/*
 * Turns ad lifecycle events into reports on three channels: URL tracking through TrackingReporter,
 * stat events through AdStatReporter, and delivery feedback through FeedbackReporter. Callers
 * share one instance. trackAdEvent is the hub: it merges any attached values into the AdData, then
 * dispatches on the event's enum ordinal, and it calls the impression, completion and sub-ad
 * helpers from inside that dispatch. trackProgress runs on the worker pool and feeds quartile and
 * true-view events back into trackAdEvent. After each event dispatched with a non-null AdData, an
 * auto-download step may queue or update an APK download task in ApkDownloadManager.
 */
package com.norvabex.sspsdk.tracking.dispatch;

import android.content.Context;
import android.text.TextUtils;

import com.norvabex.sspsdk.apk.download.ApkDownloadManager;
import com.norvabex.sspsdk.apk.download.ApkDownloadTask;
import com.norvabex.sspsdk.component.webview.StringUtils;
import com.norvabex.sspsdk.constant.AdEvent;
import com.norvabex.sspsdk.constant.AdInfoKey;
import com.norvabex.sspsdk.constant.AdPosition;
import com.norvabex.sspsdk.constant.ClickType;
import com.norvabex.sspsdk.constant.DownloadType;
import com.norvabex.sspsdk.feedback.FeedbackReporter;
import com.norvabex.sspsdk.thread.ThreadPools;
import com.norvabex.sspsdk.tracking.download.AutoDownloadConfig;
import com.norvabex.sspsdk.tracking.url.AdData;
import com.norvabex.sspsdk.tracking.url.ImpressionChecker;
import com.norvabex.sspsdk.util.ContextHolder;
import com.norvabex.sspsdk.util.ViewInfoUtils;

import java.util.List;
import java.util.Map;

/**
 * Has only a private constructor, so getInstance is the only way to obtain the dispatcher.
 */
public final class TrackingDispatcher {
    // singleton
    private static volatile TrackingDispatcher sInstance = null;

    /** Gets the singleton tracking dispatcher. */
    public static TrackingDispatcher getInstance() {
        // Fast path without locking; the volatile field makes a published instance visible to
        // other threads.
        if (sInstance != null) return sInstance;
        // Re-checks under the class lock, so two threads that both pass the fast path still create
        // only one instance.
        synchronized (TrackingDispatcher.class) {
            if (sInstance == null) {
                sInstance = new TrackingDispatcher();
            }
            return sInstance;
        }
    }

    private TrackingDispatcher() {}

    /**
     * Reports the ad's impression, then optionally its creative, then the impressions of its sub
     * ads, then an impression feedback. It returns before any of this when the ad has no
     * impression tracking, so sub-ad impressions and feedback are skipped too.
     */
    private void trackImpression(final AdData adData) {
        if (!adData.hasTracking(TrackingEvent.TRACKING_IMPRESSION)) {
            return;
        }

        String adRectStr = adData.getString(AdInfoKey.KEY_AD_VIEW_RECT);
        String viewCoordinate = adData.getString(AdInfoKey.KEY_TOKEN_VIEW_COORDINATE);

        // report real tracking
        TrackingReporter.getInstance().report(TrackingEvent.TRACKING_IMPRESSION, adData);

        // Creative reporting runs as an ImpressionTask on the network pool, so it happens off the
        // caller's thread and may finish after this method returns.
        if (adData.shouldReportCreative()) {
            ThreadPools.getNetworkPool().execute(new ImpressionTask(adData));
        }

        // report sub ads' impressions
        trackPreviousImpressions(adData, 0);

        // track deliver feedback
        FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_IMPRESSION, null);
    }

    /** Report progress tracking. */
    public void trackProgress(final AdData adData, final int progress) {
        // The progress is stored synchronously, before the threshold checks are queued on the
        // worker pool.
        adData.setProgress(progress);
        ThreadPools.getWorkerPool().execute(new Runnable() {

            @Override
            public void run() {
                // Thresholds use integer division of the video duration. With a duration of 10,
                // the quarter mark is 2, the half mark is 5 and three quarters is 7 (30 / 4), so
                // progress 3 fires only the first-quartile event. Every threshold already passed
                // fires again on each later call; whether a repeat gets reported depends on the
                // hasTracking and hasStatEvent checks in trackAdEvent.
                final int duration = adData.getVideoDuration();
                if (progress > duration / 4) {
                    trackAdEvent(adData, AdEvent.AD_EVENT_1Q, null);
                }
                if (progress > duration / 2) {
                    trackAdEvent(adData, AdEvent.AD_EVENT_MID, null);
                }
                if (progress > duration * 3 / 4) {
                    trackAdEvent(adData, AdEvent.AD_EVENT_3Q, null);
                }
                final int trueViewTime = adData.getTrueViewTime();
                // A negative true-view time turns this check off. Otherwise reaching the time
                // exactly counts, unlike the strict comparisons above.
                if (trueViewTime >= 0 && progress >= trueViewTime) {
                    trackAdEvent(adData, AdEvent.AD_EVENT_TRUEVIEW, null);
                }
            }
        });
    }

    /** Report tracking for creative message. */
    public void reportCreativeEvent(
            AdData adData, AdEvent adEvent, Map<String, String> attachedMessage) {
        // Dispatches on AdEvent's declaration position, so reordering that enum changes which stat
        // each case sends. Only positions 0, 1, 5 and 6 send a creative stat, and every event
        // still reaches the feedback reporter below.
        switch (adEvent.ordinal()) {
            case 0:
                AdStatReporter.getInstance()
                        .report(AdStatEvent.CREATIVE_LOADING, adData, attachedMessage);
                break;
            case 1:
                AdStatReporter.getInstance()
                        .report(AdStatEvent.CREATIVE_SUCCESS, adData, attachedMessage);
                break;
            case 5:
                AdStatReporter.getInstance()
                        .report(AdStatEvent.CREATIVE_HTTP_ERROR, adData, attachedMessage);
                break;
            case 6:
                AdStatReporter.getInstance()
                        .report(AdStatEvent.CREATIVE_HTTP_TIMEOUT, adData, attachedMessage);
                break;
            default:
                break;
        }
        FeedbackReporter.getInstance().report(adData, adEvent, null);
    }

    /** Report tracking for download message. */
    public void trackDownloadEvent(
            String creativeId,
            String downloadUrl,
            AdEvent adEvent,
            Map<AdInfoKey, Object> attachedMessage) {
        // Uses the same ordinal dispatch: positions 30, 31 and 32 send download, downloaded and
        // installed tracking for the given download URL. The feedback call is keyed on the
        // creative id and runs for any event.
        switch (adEvent.ordinal()) {
            case 30:
                TrackingReporter.getInstance()
                        .report(TrackingEvent.TRACKING_DOWNLOAD, downloadUrl, attachedMessage);
                break;
            case 31:
                TrackingReporter.getInstance()
                        .report(TrackingEvent.TRACKING_DOWNLOADED, downloadUrl, attachedMessage);
                break;
            case 32:
                TrackingReporter.getInstance()
                        .report(TrackingEvent.TRACKING_INSTALLED, downloadUrl, attachedMessage);
                break;
            default:
                break;
        }
        FeedbackReporter.getInstance().report(creativeId, adEvent, attachedMessage);
    }

    /**
     * Complete tracking and the complete stat are checked independently, and feedback depends on
     * the stat check only. Roll ads then report sub-ad impressions with roll index 1, which is
     * what lets the same-roll rule in trackPreviousImpressions apply.
     */
    private void trackComplete(AdData adData) {
        if (adData.hasTracking(TrackingEvent.TRACKING_COMPLETE)) {
            TrackingReporter.getInstance().report(TrackingEvent.TRACKING_COMPLETE, adData);
        }
        if (adData.hasStatEvent(AdStatEvent.AD_COMPLETE)) {
            AdStatReporter.getInstance().report(AdStatEvent.AD_COMPLETE, adData);
            FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_COMPLETE, null);
        }

        if (AdPosition.ROLL.equals(adData.getAdPosition())) {
            trackPreviousImpressions(adData, 1);
        }
    }

    /** Reports tracking for an {@link AdData}. */
    public void trackAdEvent(
            AdData adData, AdEvent adEvent, Map<AdInfoKey, Object> attachedMessage) {
        // A null AdData is ignored entirely, including the auto-download step at the end.
        if (adData == null) {
            return;
        }

        // Attached values are merged into the AdData before dispatch, so every reporter below sees
        // them, and so do later events for the same ad.
        if (attachedMessage != null) {
            adData.putAll(attachedMessage);
        }

        // Case numbers are AdEvent ordinals; the trailing comments name the event each case
        // handles.
        switch (adEvent.ordinal()) {
            case 11: // impression
                trackImpression(adData);
                break;
            case 12: // start
                // For roll ads, the start event also counts as the impression.
                if (AdPosition.ROLL.equals(adData.getAdPosition())) {
                    trackImpression(adData);
                }

                if (adData.hasTracking(TrackingEvent.TRACKING_START)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_START, adData);
                }
                if (adData.hasStatEvent(AdStatEvent.AD_START)) {
                    AdStatReporter.getInstance().report(AdStatEvent.AD_START, adData);
                    // track deliver feedback
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_START, null);
                }
                break;
            case 13: // first quartile
                if (adData.hasTracking(TrackingEvent.TRACKING_1Q)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_1Q, adData);
                }
                if (adData.hasStatEvent(AdStatEvent.AD_1Q)) {
                    AdStatReporter.getInstance().report(AdStatEvent.AD_1Q, adData);
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_1Q, null);
                }
                break;
            case 14: // midpoint
                if (adData.hasTracking(TrackingEvent.TRACKING_MID)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_MID, adData);
                }
                if (adData.hasStatEvent(AdStatEvent.AD_MID)) {
                    AdStatReporter.getInstance().report(AdStatEvent.AD_MID, adData);
                    // track deliver feedback
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_MID, null);
                }
                break;
            case 15: // third quartile
                if (adData.hasTracking(TrackingEvent.TRACKING_3Q)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_3Q, adData);
                }
                if (adData.hasStatEvent(AdStatEvent.AD_3Q)) {
                    AdStatReporter.getInstance().report(AdStatEvent.AD_3Q, adData);
                    // track deliver feedback
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_3Q, null);
                }
                break;
            case 16: // stop
                // Treats the stop as a completion when the video duration is at most 1000 past the
                // played duration. A duration of 30000 with 29200 played gives 30000 <= 30200, so
                // complete is reported; with 28000 played, 30000 > 29000 and it is not.
                if (adData.getVideoDuration() <= adData.getDurationMillis() + 1000) {
                    trackComplete(adData);
                }
                // consume stat tracking of play duration
                if (adData.hasStatEvent(AdStatEvent.ST_VIDEO_PLAY_DURATION)) {
                    final long endTime = adData.getDurationMillis();

                    AdStatReporter.getInstance()
                            .reportStat(AdStatEvent.ST_VIDEO_PLAY_DURATION, adData, null);
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_STOP, null);
                }
                // Roll ads keep their state across a stop, while other ads are reset. Pending
                // stats are flushed in both cases.
                if (!AdPosition.ROLL.equals(adData.getAdPosition())) {
                    adData.reset();
                }
                AdStatReporter.getInstance().flush();
                break;
            case 17: // complete
                trackComplete(adData);
                break;
            case 18: // true view
                if (adData.hasTracking(TrackingEvent.TRACKING_TRUEVIEW)) {
                    // A true-view reached through playback is tagged with type 1. The click path
                    // instead tags it with a type derived from the click type.
                    adData.put(AdInfoKey.KEY_TRUEVIEW_TYPE, 1);
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_TRUEVIEW, adData);
                    // track deliver feedback
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_TRUEVIEW, null);
                }
                break;
            case 20: // click
                final ClickType clickType = adData.getClickType();
                // Drops clicks with no type, a type code of 0 or an unknown download type. This
                // break only leaves the switch, so the auto-download step below still runs.
                if (clickType == null || clickType.getCode() == 0
                        || DownloadType.UNKNOWN.equals(adData.getDownloadType())) {
                    break;
                }

                long currentTime = System.currentTimeMillis();
                // Debounce: a click within 500 ms of the previous recorded click is ignored. With
                // the last click at 1000, a click at 1400 is dropped, while one at 1600 goes
                // through and becomes the new last click time.
                if (currentTime - adData.getLastClickTime() <= 500L) {
                    break;
                }
                adData.setClickTime(currentTime);
                adData.recordClick();

                // Sends at most one of click tracking, click stat or close reporting, checked in
                // that order. Close and negative clicks go out as a close stat on splash and
                // interstitial ads and as close tracking everywhere else. Click feedback follows
                // for every click that passed the checks above.
                if (clickType.isClickTrack()) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_CLICK, adData);
                } else if (clickType.isStatClick()) {
                    // consume stat tracking of click
                    AdStatReporter.getInstance().reportStat(AdStatEvent.ST_CLICK, adData, null);
                } else if (ClickType.CLOSE.equals(clickType) || ClickType.NEGATIVE.equals(clickType)) {
                    if (AdPosition.SPLASH.equals(adData.getAdPosition())
                            || AdPosition.INTERSTITIAL.equals(adData.getAdPosition())) {
                        AdStatReporter.getInstance().reportStat(AdStatEvent.ST_CLOSE, adData, null);
                    } else {
                        TrackingReporter.getInstance().report(TrackingEvent.TRACKING_CLOSE, adData);
                    }
                }
                FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_CLICK, null);

                // A click can also count as a true-view when the ad is a true-view ad and the
                // click type qualifies. The type written to KEY_TRUEVIEW_TYPE then comes from
                // ViewInfoUtils.getTrueViewType.
                if (adData.isTrueView() && clickType.isTrueViewEligible()) {
                    if (adData.hasTracking(TrackingEvent.TRACKING_TRUEVIEW)) {
                        adData.put(
                                AdInfoKey.KEY_TRUEVIEW_TYPE, ViewInfoUtils.getTrueViewType(clickType));
                        TrackingReporter.getInstance().report(TrackingEvent.TRACKING_TRUEVIEW, adData);
                        // track deliver feedback
                        FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_TRUEVIEW, null);
                    }
                } else {
                    adData.isTrueView();
                }
                break;
            case 21: // close
                if (adData.hasTracking(TrackingEvent.TRACKING_CLOSE)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_CLOSE, adData);
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_CLOSE, null);
                }
                // Flushes pending stats on every close, whether or not close tracking exists.
                AdStatReporter.getInstance().flush();
                break;
            case 24: // deeplink
                if (adData.hasTracking(TrackingEvent.TRACKING_CONVERSION)) {
                    TrackingReporter.getInstance().report(TrackingEvent.TRACKING_CONVERSION, adData);
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_DEEPLINK, null);
                }
                break;
            case 25: // incentive task
                // The reward stat and the feedback are sent only when incentive-task tracking is
                // present.
                if (adData.hasTracking(TrackingEvent.TRACKING_INCENTIVETASK)) {
                    TrackingReporter.getInstance()
                            .report(TrackingEvent.TRACKING_INCENTIVETASK, adData);
                    AdStatReporter.getInstance().report(AdStatEvent.AD_REWARD, adData);
                    FeedbackReporter.getInstance().report(adData, AdEvent.AD_EVENT_INCENTIVETASK, null);
                }
                break;
            default:
                break;
        }

        // Auto-download acts only when it is enabled and the event is either an impression with
        // delivery status 0 or a click with status 5. The ad must also be a direct download with a
        // non-empty download URL.
        int state = adData.getDeliveryStatus();
        if (AutoDownloadConfig.isEnabled()) {
            if ((state == 0 && AdEvent.AD_EVENT_IMPRESSION.equals(adEvent))
                    || (state == 5 && AdEvent.AD_EVENT_CLICK.equals(adEvent))) {
                if (DownloadType.DIRECT_DOWNLOAD.equals(adData.getDownloadType())
                        && !TextUtils.isEmpty(adData.getDownloadUrl())) {
                    // The package name comes from the apkName field of the ext JSON. Empty names,
                    // and names for which StringUtils.isValid holds, are skipped.
                    String appId = adData.getExtJson().optString("apkName");
                    if (!TextUtils.isEmpty(appId) && !StringUtils.isValid(appId)) {
                        Context context = ContextHolder.getContext();
                        // A new task carries the app id and the delivery status. An existing task
                        // for the same package is only updated with the current download URL.
                        if (ApkDownloadManager.getInstance(context).findTask(appId) == null) {
                            ApkDownloadManager.getInstance(context).addTask(
                                    new ApkDownloadTask.Builder()
                                            .setPackageName(appId)
                                            .setAppId(adData.getAppId())
                                            .setDownloadUrl(adData.getDownloadUrl())
                                            .setDeliveryStatus(state)
                                            .build());
                        } else {
                            ApkDownloadManager.getInstance(context).updateTask(
                                    new ApkDownloadTask.Builder()
                                            .setPackageName(appId)
                                            .setDownloadUrl(adData.getDownloadUrl())
                                            .build());
                        }
                    }
                }
            }
        }
    }

    /** Report tracking for previous ads */
    private void trackPreviousImpressions(AdData cur, int rollIdx) {
        // Pending stat events of the current ad are reported first, even when the ad has no sub
        // ads.
        AdStatReporter.getInstance().reportPending(cur.getStatEvents());

        // report sub ads' impressions
        String curSortKey = cur.getSortKey();
        List<AdData> subAdDatas = cur.getSubAds();
        if (subAdDatas == null) {
            return;
        }

        // isSameRoll needs a roll ad, a passing impression check on its show time and roll index
        // 1, which only trackComplete passes. isSameInnerReward needs an inner-native-reward ad
        // and a passing check. Either flag makes every sub ad that has impression tracking report.
        ImpressionChecker impressionChecker = cur.getImpressionChecker();
        boolean isFirstRoll = AdPosition.ROLL.equals(cur.getAdPosition());
        boolean isInnerReward =
                !isFirstRoll && AdPosition.INNERNATIVEREWARD.equals(cur.getAdPosition());
        boolean isSameRoll = false;
        boolean isSameInnerReward = false;
        if (isFirstRoll) {
            if (impressionChecker.check(cur.getShowTime()) && rollIdx == 1) {
                isSameRoll = true;
            }
        } else if (isInnerReward) {
            if (impressionChecker.check(cur.getShowTime())) {
                isSameInnerReward = true;
            }
        }

        // Sort keys are compared only up to the first comma, so "3,1" becomes "3".
        if (curSortKey != null) {
            int p = curSortKey.indexOf(",");
            if (-1 != p) {
                curSortKey = curSortKey.substring(0, p);
            }
        }

        for (AdData adData : subAdDatas) {
            String subSortKey = adData.getSortKey();
            if (subSortKey != null) {
                int p = subSortKey.indexOf(",");
                if (-1 != p) {
                    subSortKey = subSortKey.substring(0, p);
                }
            }
            // A sub ad reports when any of these holds: the current key is null (then all sub ads
            // qualify), its key prefix matches, a same-roll or same-reward flag is set, or, for
            // roll and inner-reward ads, the current prefix is greater. The null check comes
            // first, so compareTo never runs on a null current key. The comparison is
            // lexicographic: "5" is greater than "10", so a sub ad keyed "10" reports under a
            // current key of "5".
            if ((curSortKey == null || curSortKey.equals(subSortKey)
                            || isSameRoll
                            || isSameInnerReward
                            || (isFirstRoll && subSortKey != null && curSortKey.compareTo(subSortKey) > 0)
                            || (isInnerReward && subSortKey != null && curSortKey.compareTo(subSortKey) > 0))
                    && adData.hasTracking(TrackingEvent.TRACKING_IMPRESSION)) {
                TrackingReporter.getInstance().report(TrackingEvent.TRACKING_IMPRESSION, adData);
            }
        }
    }

    /** Reports impressions of the sub ads. */
    public void trackImpressions(AdData cur) {
        // Public entry for sub-ad impressions; roll index 0 keeps the same-roll rule off.
        trackPreviousImpressions(cur, 0);
    }
}
