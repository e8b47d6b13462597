/*
 * Interstitial outcomes: shown, clicked, closed, or a failed show with its reason.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface InterstitialCallback {
    void onInterstitialShowSucceeded();

    void onInterstitialClicked();

    void onInterstitialClosed();

    void onInterstitialShowFailed(AdErrorCode errorCode);
}
