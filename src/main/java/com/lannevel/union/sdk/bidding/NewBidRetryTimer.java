package com.lannevel.union.sdk.bidding;

import android.os.CountDownTimer;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;

/**
 * new bidding 随机重试倒计时：结束后重试次数加一并再次发起 new bidding。
 */
final class NewBidRetryTimer extends CountDownTimer {
    final BiddingRequester requester;
    final BiddingRequester.RetryState state;

    NewBidRetryTimer(BiddingRequester requester, int millis, BiddingRequester.RetryState state) {
        super(Math.max(0, millis), 1000L);
        this.requester = requester;
        this.state = state;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        requester.retryCount++;
        BLogger.d("UAD_BIDDING_NEW_LOG", "倒计时结束，第" + requester.retryCount + "次new bidding重试");
        if (state != null) {
            state.config.handler.post(new NewBidRequestTask(state.config, state.slotIds, true));
        }
    }
}
