/*
 * Stand-in for vivo's ad SDK (com.vivo.mobilead): what its splash, reward and interstitial ads
 * share. An ad is made from the request: its position id, and the price setting vv.ecpm (fen).
 * Win and loss notices are kept in `notices` for a run to read back. The inner classes are the
 * ad's data in the shape AdRecord reads by reflection.
 */
package com.vivo.mobilead.unified.base;

import android.util.SparseArray;

import com.vivo.mobilead.unified.base.callback.MediaListener;

import java.util.ArrayList;
import java.util.List;

import standin.SdkStandIn;

public abstract class VivoStandInAd {
    protected final String posId;
    protected MediaListener media;
    public final List<String> notices = new ArrayList<>();

    protected VivoStandInAd(AdParams params) {
        posId = params.posId;
    }

    /** The error an empty position id gets, or null. */
    protected VivoAdError requestError() {
        return posId == null || posId.isEmpty() ? new VivoAdError(40211, "empty position id") : null;
    }

    public int getPrice() {
        return SdkStandIn.ecpm("vv");
    }

    public void setMediaListener(MediaListener listener) {
        media = listener;
    }

    public void sendWinNotification(int price) {
        notices.add("win:" + price);
    }

    public void sendLossNotification(int reason, int price) {
        notices.add("loss:" + reason + ":" + price);
    }

    /** Wrapper whose F (interstitial, splash) or B[0] (reward) holds the ad's material. */
    protected static Wrap wrap(String posId) {
        Video video = new Video();
        video.g = posId;
        video.c = 0;
        Material material = new Material();
        material.s = new App();
        material.n = video;
        Item item = new Item();
        item.f = material;
        Wrap wrap = new Wrap();
        wrap.F = item;
        wrap.B.put(0, item);
        return wrap;
    }

    protected static final class Wrap {
        Object F;
        SparseArray<Object> B = new SparseArray<>();
    }

    static class Holder {
        Object f;
    }

    static class Holder2 extends Holder {
    }

    static class Holder1 extends Holder2 {
    }

    static final class Item extends Holder1 {
    }

    static final class Material {
        Object s;
        Object n;
        String I = "";
    }

    static class AppInfo {
        String c = "";
        String b = "";
        String g = "";
        String u = "";
    }

    static final class App extends AppInfo {
    }

    static final class Video {
        String b = "";
        String g;
        Integer c;
        String h = "";
    }
}
