/* Stand-in for the Noah SDK's (com.elravo) interface of one ad network (ADN), which BaseAdn implements. */
package com.elravo.sdk.business.adn;

import com.elravo.api.DownloadApkInfo;
import com.elravo.api.IDownloadConfirmListener;
import com.elravo.api.IFetchDownloadApkInfoCallback;
import com.elravo.sdk.business.adn.adapter.AdAdapter;
import com.elravo.sdk.business.bidding.BidResult;
import com.elravo.sdk.business.bidding.PriceCallBack;
import com.elravo.sdk.business.cache.RecycleService;
import com.elravo.sdk.business.config.server.AdnInfo;
import com.elravo.sdk.business.fetchad.AdCallBack;
import com.elravo.sdk.business.fetchad.DemandCallBack;

import java.util.List;
import java.util.Map;

public interface IAdn {
    void loadAd(AdCallBack callBack);

    void loadDemandAd(DemandCallBack callBack, Map<String, String> extras);

    AdAdapter getAdAdapter();

    List<AdAdapter> getAdAdapters();

    AdnInfo getAdnInfo();

    PriceInfo getPriceInfo();

    int getStatus();

    void onAbort(int result);

    boolean isValid();

    boolean canFillAdAtOnce();

    double getPrice();

    void fetchPrice(PriceCallBack callBack);

    void notifyBid(BidResult result);

    void sendWinNotification(AdAdapter adapter, int winPrice);

    void sendLossNotification(AdAdapter adapter, int winPrice, int secondPrice);

    void retryLoadAd();

    boolean isReadyForShow(AdAdapter adapter);

    void recycleRerankAd(AdAdapter adapter, Map<String, String> extra);

    void attachRecyleService(RecycleService service);

    DownloadApkInfo getDownloadApkInfo(AdAdapter adapter);

    void fetchDownloadApkInfo(AdAdapter adapter, IFetchDownloadApkInfoCallback callback);

    void setDownloadConfirmListener(AdAdapter adapter, IDownloadConfirmListener listener);

    int getApkDownloadStatus(AdAdapter adapter);
}
