/*
 * Connects the iqy ad network, through QySdk, to the union bidding layer. initSdk starts the SDK,
 * and its success callback sets the shared sdkReady flag; both load methods refuse to request
 * until that flag is true. Each load method asks QySdk's ad client for a reward or full-screen ad.
 * It wraps a returned ad in an AdRecord plus a wrapper and passes it to the request's cache
 * callback (buffered loads) or to its listener. reportWin and reportLoss price an auction result
 * against the competing ad, send it through AdEventReporter, and catch their own exceptions so
 * reporting never throws to the caller.
 */
package com.lannevel.union.sdk.init;

import android.content.Context;
import android.text.TextUtils;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.base.GlobalConfig;
import com.lannevel.adx.sdk.entity.BiddingReportData;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAdSlot;
import com.lannevel.union.sdk.UnionFullScreenVideoAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.adinfo.AdRecord;
import com.lannevel.union.sdk.adinfo.AdRequest;
import com.lannevel.union.sdk.adinfo.FullScreenAdWrapper;
import com.lannevel.union.sdk.adinfo.RewardVideoAdWrapper;
import com.lannevel.union.sdk.bidding.AdCache;
import com.lannevel.union.sdk.bidding.BiddingReporter;
import com.lannevel.union.sdk.report.AdEventReporter;
import com.lannevel.union.sdk.utils.UnionActivityUtils;
import com.norvabex.sspsdk.IQYNative;
import com.norvabex.sspsdk.IQyFullScreenAd;
import com.norvabex.sspsdk.IQyRewardVideoAd;
import com.norvabex.sspsdk.QyAdSlot;
import com.norvabex.sspsdk.QyCustomMade;
import com.norvabex.sspsdk.QySdk;
import com.norvabex.sspsdk.QySdkConfig;

public final class IqyAdLoader {
  /**
   * Shared gate between initSdk and the load methods. Only the init success callback sets it, and
   * nothing here resets it. While it is false, both loaders fail at once with code 60006.
   */
  static boolean sdkReady;

  /**
   * Reports that the iqy ad won a bidding round against other. For reward ads, a second price is
   * worked out from other's cpm, or from the slot average when there is no competitor, and only
   * feeds the log line. For full-screen ads the price starts from the cache default. Any
   * exception, such as an unparsable cpm string, ends in reportBiddingError.
   */
  public static void reportWin(long slotId, Object ad, Object other) {
    try {
      if (ad instanceof UnionRewardVideoAd) {
        if (ad == null || ((UnionRewardVideoAd) ad).getAdInfo() == null) {
          return;
        }
        BLogger.d("UAD_LOG", "iqy win ecpm:" + ((UnionRewardVideoAd) ad).getAdInfo().ecpm, true);

        double avgCpm;
        // Only a competitor that is also a reward ad with an AdRecord takes this path. Otherwise
        // the slot's average cpm from the adx manager is used.
        if (other != null && other instanceof UnionRewardVideoAd
            && ((UnionRewardVideoAd) other).getAdInfo() != null) {
          int lowestCpm = AdTool.getAdTool()
              .getAdxManager()
              .getLowestCpm(((UnionRewardVideoAd) other).getAdInfo().slotId);

          BLogger.d("uad", "iqy win lowestCpm:" + lowestCpm);
          // A cpm of exactly "1" is replaced by the lowest cpm configured for the competitor's
          // slot, then scaled by 100. For example, cpm "1" with lowestCpm 5 gives 500.0, while cpm
          // "3.5" gives 350.0.
          avgCpm = Double.parseDouble("1".equals(((UnionRewardVideoAd) other).getAdInfo().cpm)
              ? String.valueOf(lowestCpm)
              : ((UnionRewardVideoAd) other).getAdInfo().cpm) * 100.0;
          BiddingReportData reportData =
              BiddingReporter.buildWinReportData("iqy", (UnionRewardVideoAd) ad,
                  (UnionRewardVideoAd) other);
          // When the win report names a source, its reportCpm overrides the price. It is also
          // written back onto the competitor's record in cpm units, so reportCpm 2.5 gives
          // ecpmRank "2.5", with ecpmTier set to the source.
          if (!TextUtils.isEmpty(reportData.getSource())) {
            avgCpm = (reportData.getReportCpm()) * 100.0;
            ((UnionRewardVideoAd) other).getAdInfo().ecpmRank = (avgCpm / 100) + "";
            ((UnionRewardVideoAd) other).getAdInfo().ecpmTier = reportData.getSource();
          }
        } else {
          // The average cpm is scaled by 100 so that it matches the units of the competitor
          // branch.
          avgCpm = AdTool.getAdTool()
              .getAdxManager()
              .getAvgCpm(slotId) * 100;
        }
        BLogger.d("UAD_LOG",
            "iqy竞价win:" + ((UnionRewardVideoAd) ad).getAdInfo().ecpm + " second:" + avgCpm,
            true);

        AdEventReporter.reportBidding("iqy", slotId, ((UnionRewardVideoAd) ad).getAdInfo(), other,
            "third_bidding_win");
      } else if (ad instanceof UnionFullScreenVideoAd) {
        if (ad == null || ((UnionFullScreenVideoAd) ad).getAdInfo() == null) {
          return;
        }
        // The full-screen price starts from the cache default, in the same ×100 units.
        double priceCpm = AdCache.getDefaultCpm() * 100;
        if (other != null
            && other instanceof UnionFullScreenVideoAd
            && ((UnionFullScreenVideoAd) other).getAdInfo() != null) {
          // A competing full-screen ad overrides the default with its own cpm. A non-numeric cpm
          // throws and is caught below.
          priceCpm = Double.parseDouble(((UnionFullScreenVideoAd) other).getAdInfo().cpm) * 100;
        }
        // A zero or negative price, from either the default or the competitor, falls back to the
        // slot average. For example, default 0 with average 3.2 gives 320.0.
        if (priceCpm <= 0) {
          priceCpm = AdTool.getAdTool().getAdxManager().getAvgCpm(slotId) * 100;
        }
        BLogger.d("UAD_LOG",
            "iqy full win:" + ((UnionFullScreenVideoAd) ad).getAdInfo().ecpm + " second:"
                + priceCpm,
            true);
        AdEventReporter.reportBidding("iqy", slotId, ((UnionFullScreenVideoAd) ad).getAdInfo(),
            other, "third_bidding_win");
      }
    } catch (Exception e) {
      BLogger.e("UAD_LOG", "iqy win error:" + e.getMessage());
      AdEventReporter.reportBiddingError("iqy", slotId, "third_bidding_win", e.getLocalizedMessage());
    }
  }

  /**
   * Reports that iqy lost a bidding round. The reward branch is taken when either argument is a
   * reward ad, and the full-screen branch otherwise. Exceptions, including casts of the other
   * argument, are caught and sent through reportBiddingError.
   */
  public static void reportLoss(long slotId, Object ad, Object other) {
    try {
      if (ad instanceof UnionRewardVideoAd || other instanceof UnionRewardVideoAd) {

        // With the iqy ad's record present, its own cpm sets the loss price. The "1" cpm stands
        // for the lowest cpm of the record's slot, as in reportWin.
        if (ad != null && ((UnionRewardVideoAd) ad).getAdInfo() != null) {
          AdRecord loss = ((UnionRewardVideoAd) ad).getAdInfo();
          int lowestCpm = AdTool.getAdTool()
              .getAdxManager()
              .getLowestCpm(loss.slotId);
          double priceCpm = Double.parseDouble("1".equals(loss.cpm)
              ? String.valueOf(lowestCpm)
              : loss.cpm) * 100.0;
          BiddingReportData reportData =
              BiddingReporter.buildLossReportData("iqy", (UnionRewardVideoAd) ad,
                  (UnionRewardVideoAd) other);
          // A loss report with a source overrides the price and stamps ecpmRank and ecpmTier onto
          // the winner's record, the same way the win path does.
          if (!TextUtils.isEmpty(reportData.getSource())) {
            priceCpm = (reportData.getReportCpm()) * 100;
            ((UnionRewardVideoAd) other).getAdInfo().ecpmRank = (priceCpm / 100) + "";
            ((UnionRewardVideoAd) other).getAdInfo().ecpmTier = reportData.getSource();
            BLogger.d("UAD_LOG", "iqy loss:" + priceCpm, true);
          }
          BLogger.d("UAD_LOG", "iqy loss reportPrice:" + priceCpm, true);
          AdEventReporter.reportBidding("iqy", slotId, loss, other, "third_bidding_loss");
        } else if (ad == null && other != null) {
          double priceCpm = AdTool.getAdTool()
              .getAdxManager()
              .getAvgCpm(slotId);
          BLogger.d("UAD_LOG", "iqy loss avg:" + priceCpm, true);
          AdEventReporter.reportBidding("iqy", slotId, null, other, "third_bidding_loss");
        }
      } else if (ad instanceof UnionFullScreenVideoAd
          || other instanceof UnionFullScreenVideoAd) {
        AdRecord loss = null;
        // The price starts at the cache default ×100, so it has a value even when there is no iqy
        // ad.
        double priceCpm = AdCache.getDefaultCpm() * 100;

        if (ad != null && ((UnionFullScreenVideoAd) ad).getAdInfo() != null) {
          loss = ((UnionFullScreenVideoAd) ad).getAdInfo();
          int lowestCpm = AdTool.getAdTool()
              .getAdxManager()
              .getLowestCpm(slotId);
          // Unlike the reward path, the lowest cpm here is looked up by the slotId argument, not
          // by the record's slot.
          priceCpm = Double.parseDouble("1".equals(loss.cpm) ? String.valueOf(lowestCpm)
              : loss.cpm) * 100.0;
        }
        // A non-positive price falls back to the slot average ×100.
        if (priceCpm <= 0) {
          priceCpm = AdTool.getAdTool()
              .getAdxManager()
              .getAvgCpm(slotId) * 100;
        }
        if (loss == null) {
          loss = new AdRecord();
          loss.cpm = "" + (priceCpm / 100);
        }
        AdEventReporter.reportBidding("iqy", slotId, loss, other, "third_bidding_loss");
      }
    } catch (Exception e) {
      BLogger.e("UAD_LOG", "iqy loss error:" + e.getMessage());
      AdEventReporter.reportBiddingError("iqy", slotId, "third_bidding_loss", e.getLocalizedMessage());
    }
  }

  /**
   * Starts QySdk once for the given app id. Readiness is only known through the callback, so
   * sdkReady stays false until success() runs.
   */
  public static void initSdk(Context context, String gameId, boolean debug) {
    try {
      // An empty id, or an SDK already marked ready, skips initialisation entirely.
      if (TextUtils.isEmpty(gameId) || sdkReady) return;
      QySdk.init(context,
          QySdkConfig.newAdConfig().appId(gameId).debug(debug).qyCustomMade(new QyCustomMade() {
            // All four isCanUse flags return false, while the matching getters supply identifiers
            // from GlobalConfig instead.
            @Override public boolean isCanUsePhoneIMEI() {
              return false;
            }

            @Override public boolean isCanUsePhoneAndroidId() {
              return false;
            }

            @Override public boolean isCanUsePhoneMacAddress() {
              return false;
            }

            @Override public boolean isCanUsePhoneWifiSSID() {
              return false;
            }

            @Override public String getDevImei() {
              return GlobalConfig.getImei();
            }

            @Override public String getOaid() {
              return GlobalConfig.getOAID();
            }

            @Override public String getDevAndroidId() {
              return GlobalConfig.getAndroidId();
            }

            @Override public String getDevMac() {
              return GlobalConfig.getMac();
            }

            // Returns the opposite of the adx manager's forbid-permission setting.
            @Override public boolean alist() {
              return !AdTool.getAdTool().getAdxManager().isForbidPerm();
            }
          }).build(), new QySdk.InitCallBack() {
            // Setting sdkReady here is what lets later load calls reach the ad client.
            @Override public void success() {
              sdkReady = true;
              BLogger.d("UAD_LOG", "iqySDK初始化成功", true);
              AdEventReporter.reportInit("iqy", 1, "");
            }

            @Override public void fail(int errorCode, String errorMsg) {
              AdEventReporter.reportInit("iqy", errorCode, errorMsg);
              BLogger.e("UAD_LOG", "iqySDK初始化失败" + errorCode + ":" + errorMsg, true);
            }
          });
    } catch (Exception e1) {
      // Exceptions thrown by init itself are reported as code 0, with an empty message when the
      // exception has none.
      AdEventReporter.reportInit("iqy", 0, e1.getMessage() == null ? "" : e1.getMessage());
      BLogger.e("UAD_LOG", "iqySDK初始化失败:" + e1.getMessage(), true);
      e1.printStackTrace();
    }
  }

  /**
   * Loads one iqy reward video for the slot. The result goes to request.callback when the load is
   * buffered, and to rewardListener otherwise. A null request is ignored without any report.
   */
  public static void loadRewardVideo(UnionAdSlot slot, AdRequest request) {
    if (request == null) {
      return;
    }
    // The callback is preferred while it still has capacity. Failure reports are sent only for
    // non-buffered requests, with code 60001 when the SDK is ready (so the slot was null) and
    // 60006 when it is not.
    if (slot == null || !sdkReady) {
      if (request.callback != null && !request.callback.isExhausted()) {
        request.callback.onLoadFailed("iqy");
      } else if (request.rewardListener != null) {
        request.rewardListener.onError(60006, "请求iqy激励视频广告错误");
      }
      if (!request.isBuff) {
        AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "iqy",
            (sdkReady) ? 60001 : 60006, "");
      }
      BLogger.e("UAD_LOG", "iqy请求激励视频广告错误：60006", true);
      return;
    }

    // A buffered load stops if the unit already has a cached ad. handleError returning false means
    // the callback did not absorb the error, so onLoadFailed is called.
    if (request.isBuff) {
      if (AdCache.hasCachedAd(slot.getUnitId())) {
        if (request.callback != null) {
          if (!request.callback.handleError(60007,
              slot.getUnitId() + "广告位已经存在缓存")) {
            request.callback.onLoadFailed("iqy");
          }
        }
        return;
      }
    }
    // Each request asks for exactly one ad.
    slot.setAdCount(1);

    AdEventReporter.reportRequest(slot, "iqy", request.isBuff);
    BLogger.d("UAD_LOG", "iqy请求激励视频广告unitId:" + slot.getUnitId() + " wf:"
        + slot.getWf_switch(), !request.isBuff);
    // A missing ad client only logs. No callback or listener hears about it.
    if (QySdk.getAdClient() != null) {
      QySdk.getAdClient()
          .createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
          .loadRewardVideoAd(QyAdSlot.newQyAwardAdSlot()
              .codeId(slot.getUnitId())
              .rewardVideoAdOrientation(slot.getOrientation() == 0 ? 2 : 1)
              .build(), new IQYNative.RewardVideoAdListener() {
            @Override public void onError(int code, String msg) {
              BLogger.d("UAD_LOG", "iqy激励onError " + code + ":" + msg);
              if (!request.isBuff) {
                AdEventReporter.reportFailure(slot, "iqy", code + ":" + msg);
              }
              // The callback takes precedence over rewardListener. A callback that does not handle
              // the error is told the load failed.
              if (request.callback != null) {
                if (!request.callback.handleError(code, msg)) {
                  request.callback.onLoadFailed("iqy");
                }
              } else if (request.rewardListener != null) {
                request.rewardListener.onError(code, msg);
              }
            }

            @Override public void onRewardVideoAdLoad(IQyRewardVideoAd iQyRewardVideoAd) {
              // A null ad is treated as a failure and reported as 60008 for non-buffered loads.
              if (iQyRewardVideoAd == null) {
                if (request.callback != null && !request.callback.isExhausted()) {
                  request.callback.onLoadFailed("iqy");
                } else if (request.rewardListener != null) {
                  request.rewardListener.onError(-1, "请求iqy激励视频广告无返回数据");
                }
                if (!request.isBuff) {
                  AdEventReporter.reportError(slot.getSlotId(), "iqy", 60008, "");
                }
                BLogger.e("UAD_LOG", "iqy请求激励视频广告无返回数据");
                return;
              } else {
                BLogger.d("UAD_LOG", "iqy激励onRewardVideoAdLoad"
                    + iQyRewardVideoAd.getAdExtra()
                    + " getAdId:"
                    + iQyRewardVideoAd.getAdId()
                    + " isValid:"
                    + iQyRewardVideoAd.isValid());
                AdRecord data =
                    AdRecord.createFromIqyRewardVideo(slot.getSlotId(), slot.getUnitId(),
                        iQyRewardVideoAd);
                data.origin = request.origin;
                data.appInfo = slot.getAppInfo();
                data.webInfo = slot.getWebInfo();
                try {
                  // When wf_switch is "2", the ad's own "price" extra sets ecpm, and cpm is that
                  // value divided by 100 with two decimals. For example, "1234" gives ecpm 1234
                  // and cpm "12.34". The comma replacement covers locales whose default format
                  // uses a decimal comma. For any other wf_switch, the slot's configured cpm is
                  // used.
                  if ("2".equals(slot.getWf_switch())) {
                    data.ecpm = Integer.parseInt((String) iQyRewardVideoAd.getAdExtra().get("price"));
                    data.cpm = String.format("%.2f", data.ecpm / 100f).replace(",", ".");
                  } else {
                    data.cpm = slot.getCpm();
                  }
                } catch (Exception e) {
                  // A missing or non-numeric price is only logged, so the record keeps whatever
                  // cpm the factory method gave it.
                  BLogger.e("UAD_LOG", "cpm error:" + e.getMessage());
                }
                data.ecpmScore = slot.getWf_switch();
                data.wfSort = slot.getWf_sort();
                data.validTime = slot.getValid_time();
                // The time since the slot started fetching goes out with reportLoaded, then is
                // reset to 0 before the cache report and before the consumer sees the record.
                data.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
                data.priorityLevel = slot.getReq_count();
                data.errorCode = slot.getRty_cn();
                data.visible = slot.isIs_force();
                data.extra = slot.getAd_online_staus();
                RewardVideoAdWrapper wrapperAd = new RewardVideoAdWrapper(data, "iqy");
                wrapperAd.iqyAd = iQyRewardVideoAd;
                AdEventReporter.reportLoaded(
                    data);
                data.loadTime = 0;
                if (!request.isBuff) {
                  AdEventReporter.reportCache(data);
                }
                BLogger.d("UAD_LOG", "iqy请求激励视频广告成功", !request.isBuff);
                // Only buffered requests that have a callback go to the cache. Every other request
                // goes to rewardListener, including buffered ones without a callback.
                if (request.callback != null && request.isBuff) {
                  request.callback.onAdCached(wrapperAd);
                } else {
                  if (request.rewardListener != null) {
                    request.rewardListener.onLoad(wrapperAd);
                  }
                }
              }
            }
          });
    } else {
      BLogger.e("UAD_LOG", "iqy激励还没初始化");
    }
  }

  /**
   * Loads one iqy full-screen ad using the same flow as the reward loader. Differences: an early
   * failure notifies only fullScreenListener, there is no existing-cache check, and is_fs is
   * copied into ecpmAdjust.
   */
  public static void loadFullScreenVideo(UnionAdSlot slot, AdRequest request) {
    if (request == null) {
      return;
    }
    // The callback is never told about this early failure. The reported code is 60001 when the SDK
    // is ready and 60006 when it is not.
    if (slot == null || !sdkReady) {
      if (request.fullScreenListener != null) {
        request.fullScreenListener.onError(60006, "请求iqy插屏视频广告错误");
      }
      if (!request.isBuff) {
        AdEventReporter.reportError(slot == null ? 0 : slot.getSlotId(), "iqy",
            (sdkReady) ? 60001 : 60006, "");
      }
      BLogger.e("UAD_LOG", "iqy请求插屏广告错误", true);
      return;
    }
    // Each request asks for exactly one ad. The request is reported before the ad client is
    // checked, so a missing client still counts as a request.
    slot.setAdCount(1);
    BLogger.d("UAD_LOG",
        "iqy请求插屏广告" + slot.getUnitId() + " isBuff:" + request.isBuff);

    AdEventReporter.reportRequest(slot, "iqy", request.isBuff);
    if (QySdk.getAdClient() != null) {
      QySdk.getAdClient()
          .createAdNative(UnionActivityUtils.getInstance().getCurrentActivity())
          .loadFullScreenAd(QyAdSlot.newQyAdSlot()
              .codeId(slot.getUnitId())
              .rewardVideoAdOrientation(
                  slot.getOrientation() == 0 ? 2 : 1)
              .build(), new IQYNative.FullScreenAdListener() {

            @Override public void onError(int code, String msg) {
              BLogger.e("UAD_LOG", "iqy插屏onError" + code + ":" + msg);
              if (!request.isBuff) {
                AdEventReporter.reportFailure(slot, "iqy", code + ":" + msg);
              }
              BLogger.e("UAD_LOG",
                  "iqy请求插屏广告失败："
                      + slot.getUnitId()
                      + " error:"
                      + code
                      + ":"
                      + msg
                      + " isBuff:"
                      + request.isBuff);
              // The callback takes precedence. fullScreenListener hears an error only when there
              // is no callback.
              if (request.callback != null) {
                if (!request.callback.handleError(code, msg)) {
                  request.callback.onLoadFailed("iqy");
                }
              } else if (request.fullScreenListener != null) {
                request.fullScreenListener.onError(code, msg);
              }
            }

            @Override public void onFullScreenAdLoad(IQyFullScreenAd iQyFullScreenAd) {
              // A null ad is handled like the reward case. The callback is preferred while it is
              // not exhausted, and code 60008 is reported only for non-buffered loads.
              if (iQyFullScreenAd == null) {
                if (request.callback != null && !request.callback.isExhausted()) {
                  request.callback.onLoadFailed("iqy");
                } else if (request.fullScreenListener != null) {
                  request.fullScreenListener.onError(-1, "请求iqy插屏广告无返回数据");
                }
                if (!request.isBuff) {
                  AdEventReporter.reportError(slot.getSlotId(), "iqy", 60008, "");
                }
                BLogger.e("UAD_LOG", "iqy请求插屏视频广告无返回数据", !request.isBuff);
                return;
              }
              BLogger.d("UAD_LOG", "iqy插屏onFullScreenAdLoad:" + iQyFullScreenAd.getAdExtra());

              AdRecord data = AdRecord.createFromIqyFullScreen(slot.getSlotId(), slot.getUnitId(),
                  iQyFullScreenAd);
              data.origin = request.origin;
              data.appInfo = slot.getAppInfo();
              data.webInfo = slot.getWebInfo();
              try {
                // Same pricing rule as the reward path: for example, "price" "250" gives ecpm 250
                // and cpm "2.50".
                if ("2".equals(slot.getWf_switch())) {
                  data.ecpm = Integer.parseInt((String) iQyFullScreenAd.getAdExtra().get("price"));
                  data.cpm = String.format("%.2f", data.ecpm / 100f).replace(",", ".");
                } else {
                  data.cpm = slot.getCpm();
                }
              } catch (Exception e) {
                BLogger.e("UAD_LOG", "iqy full error:" + e.getMessage());
              }

              data.validTime = slot.getValid_time();
              data.ecpmScore = slot.getWf_switch();
              data.wfSort = slot.getWf_sort();
              data.ecpmAdjust = slot.getIs_fs();
              data.loadTime = System.currentTimeMillis() - slot.getStartFetchTime();
              data.priorityLevel = slot.getReq_count();
              data.errorCode = slot.getRty_cn();
              data.visible = slot.isIs_force();
              data.extra = slot.getAd_online_staus();
              FullScreenAdWrapper wrapperAd = new FullScreenAdWrapper(data, "iqy");
              wrapperAd.iqyAd = iQyFullScreenAd;
              AdEventReporter.reportLoaded(
                  data);
              // The load time is cleared after reportLoaded, so later reports carry 0.
              data.loadTime = 0;
              if (!request.isBuff) {
                AdEventReporter.reportCache(data);
              }
              BLogger.d("UAD_LOG", "iqy请求插屏广告成功");
              // The cache callback is used only for buffered requests. All others go to
              // fullScreenListener when one is set.
              if (request.callback != null && request.isBuff) {
                request.callback.onAdCached(wrapperAd);
              } else {
                if (request.fullScreenListener != null) {
                  request.fullScreenListener.onLoad(wrapperAd);
                }
              }
            }
          });
    } else {
      // A missing ad client only logs. Neither the callback nor the listener is notified.
      BLogger.e("UAD_LOG", "iqy插屏还没初始化");
    }
  }
}
