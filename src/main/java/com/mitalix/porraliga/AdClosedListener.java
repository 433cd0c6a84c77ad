/*
 * Forwards the interstitial ad's close event to the static
 * MainActivityMaterial.onInterstitialClosed handler; the stored activity reference is not read.
 */
package com.mitalix.porraliga;

import com.google.android.gms.ads.AdListener;

class AdClosedListener extends AdListener {
    final MainActivityMaterial activity;

    AdClosedListener(MainActivityMaterial activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        MainActivityMaterial.onInterstitialClosed();
    }
}
