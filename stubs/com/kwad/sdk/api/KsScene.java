/* Stand-in for Kuaishou's ad SDK (com.kwad.sdk), ks: an ad request (position id and count). */
package com.kwad.sdk.api;

public class KsScene {
    private final long posId;
    int adNum = 1;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public long getPosId() {
        return posId;
    }

    public static class Builder {
        private final KsScene scene;

        public Builder(long posId) {
            scene = new KsScene(posId);
        }

        public Builder adNum(int num) {
            scene.adNum = Math.max(num, 1);
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
