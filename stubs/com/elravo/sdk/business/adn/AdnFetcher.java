/* Stand-in for the Noah SDK's (com.elravo) fetch request and callback of an ADN subclass. */
package com.elravo.sdk.business.adn;

import android.content.Context;

import com.elravo.api.AdError;

import java.util.List;

public final class AdnFetcher {

    public static class Params<T> {
        public Context context;
        public int count;
        public boolean useCache;
        public boolean onlyCache;
        public Callback<T> callback;
    }

    public interface Callback<T> {
        void onAdLoaded(List<T> ads);

        void onError(AdError error);

        void onFinish();
    }
}
