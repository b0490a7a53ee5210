/*
 * Shows an AppLovin MAX app-open ad whenever the whole app returns to the foreground, keeping one
 * ad loaded in between. The constructor registers with the process lifecycle and starts the first
 * load; ON_START shows the ad if it is ready, and hiding the ad or a display failure starts the
 * next load.
 */
package com.vector.ads.items;

import android.content.Context;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.applovin.sdk.AppLovinSdk;

public class MaxAppOpenManager implements MaxAdListener, LifecycleObserver {

    /**
     * Read once by the constructor, so it must be set before any instance is created.
     */
    public static String adUnitId = "";

    private final Context context;
    private final MaxAppOpenAd appOpenAd;

    public MaxAppOpenManager(Context context) {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        this.context = context;
        this.appOpenAd = new MaxAppOpenAd(adUnitId, context);
        this.appOpenAd.setListener(this);
        this.appOpenAd.loadAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        showAdIfReady();
    }

    private void showAdIfReady() {
        // Nothing to do until the SDK is initialized; if the ad is not ready yet, load it again
        if (appOpenAd == null || !AppLovinSdk.getInstance(context).isInitialized()) return;

        if (appOpenAd.isReady()) {
            appOpenAd.showAd();
        }
        else {
            appOpenAd.loadAd();
        }
    }

    //////// MaxAdListener Methods ////////

    @Override
    public void onAdLoaded(MaxAd ad) {

    }

    @Override
    public void onAdDisplayed(MaxAd ad) {

    }

    /**
     * A failed load is not retried here; the next ON_START calls loadAd again through
     * showAdIfReady.
     */
    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        appOpenAd.loadAd();
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        appOpenAd.loadAd();
    }
}
