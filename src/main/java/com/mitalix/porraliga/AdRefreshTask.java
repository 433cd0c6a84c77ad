package com.mitalix.porraliga;

import com.google.android.gms.ads.AdRequest;

// Reloads the ad and schedules itself again every 90 seconds
class AdRefreshTask implements Runnable{
    final MainActivityMaterial activity;
    final AdRequest adView;

    AdRefreshTask(MainActivityMaterial activity, AdRequest ad) {
        this.activity = activity;
        adView = ad;
    }

    @Override
    public void run() {
        MainActivityMaterial.interstitialAd.loadAd(adView);
        // Reposting this same instance keeps the loop alive until its callbacks are removed from
        // activity.handler.
        activity.handler.postDelayed(this, 90000);
    }
}
