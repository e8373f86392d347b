/* Stand-in for Kuaishou's ad request scene; keeps the position id, ignores the rest. */
package com.kwad.sdk.api;

public class KsScene {
    final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        /**
         * Ignored in this stub, while the Kuaishou SDK's builder keeps the ad count for the
         * request.
         */
        public Builder adNum(int adNum) {
            return this;
        }

        public Builder needShowMiniWindow(boolean show) {
            return this;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
