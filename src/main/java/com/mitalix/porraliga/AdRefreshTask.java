/*
 * Loads the shared static interstitial ad with the stored request, then reposts itself on the
 * activity's handler, so it repeats until removed from that handler.
 */
package com.mitalix.porraliga;

import com.google.android.gms.ads.AdRequest;

// Reloads the ad and schedules itself again every 90 seconds
class AdRefreshTask implements Runnable{
    final MainActivityMaterial activity;
    final AdRequest adRequest;

    AdRefreshTask(MainActivityMaterial activity, AdRequest adRequest) {
        this.activity = activity;
        this.adRequest = adRequest;
    }

    @Override
    public void run() {
        MainActivityMaterial.interstitialAd.loadAd(adRequest);
        activity.handler.postDelayed(this, 90000);
    }
}
