/*
 * Stand-in for the Kuaishou ad SDK (com.kwad.sdk.api), which no registry serves: only the members
 * that the app calls. It serves a plain splash ad (see KsSplashScreenAd).
 */
package com.kwad.sdk.api;

public class KsAdSDK {
    public static KsLoadManager getLoadManager() {
        return new KsLoadManager();
    }
}
