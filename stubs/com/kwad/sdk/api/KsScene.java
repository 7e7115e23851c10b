/*
 * Stand-in for the Kuaishou ad SDK's ad request (see KsAdSDK in this folder).
 */
package com.kwad.sdk.api;

public class KsScene {
    public long posId;
    public boolean showMiniWindow;

    public static class Builder {
        public KsScene scene = new KsScene();

        public Builder(long posId) {
            scene.posId = posId;
        }

        public Builder needShowMiniWindow(boolean show) {
            scene.showMiniWindow = show;
            return this;
        }

        public KsScene build() {
            return scene;
        }
    }
}
