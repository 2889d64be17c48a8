package com.lannevel.union.sdk.waterfall;

import com.lannevel.union.sdk.UnionRewardVideoAd;

import java.util.List;

/**
 * Define ad load callback interface.
 */
public interface AdLoadCallback {

  /**
   * On ad cached success.
   *
   * @param ad The ad.
   */
  void onAdCached(Object ad);

  /**
   * On cache success.
   *
   */
  void onCacheSuccess();

  /**
   * On load failed.
   *
   * @param adn The adn.
   */
  void onLoadFailed(String adn);

  /**
   * Handle error.
   *
   * @param errorCode The error code.
   * @param errorMsg  The error msg.
   *
   * @return Whether the error was handled.
   */
  boolean handleError(int errorCode, String errorMsg);

  /**
   * On reward video cached.
   *
   * @param failAdnList   The failed adn list.
   * @param rewardVideoAd The reward video ad.
   */
  void onRewardVideoCached(List<String> failAdnList, UnionRewardVideoAd rewardVideoAd);

  /**
   * Is exhausted.
   *
   * @return Whether no further request remains.
   */
  boolean isExhausted();

  /**
   * Load backup ad.
   *
   * @param backupAdCode The backup ad code.
   * @param failedAdCode The failed ad code.
   */
  void loadBackupAd(String backupAdCode, String failedAdCode);


  /**
   * load no data
   *
   */
  void onNoAd(String msg);
}
