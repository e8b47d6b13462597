/*
 * Splash outcomes: shown, clicked, closed, or a failed show with its reason.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface SplashCallback {
    void onSplashShow();

    void onSplashClicked();

    void onSplashClosed();

    void onSplashShowFailed(AdErrorCode errorCode);
}
