/*
 * Banner outcomes: shown, clicked, closed, or a failed show with its reason.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface BannerCallback {
    void onBannerShow();

    void onBannerClicked();

    void onBannerClosed();

    void onBannerShowFailed(AdErrorCode errorCode);
}
