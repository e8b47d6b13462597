/*
 * Native ad outcomes: shown, clicked, closed, or a failed show with its reason.
 */
package com.drateno.advert.callback;

import com.drateno.advert.entity.AdErrorCode;

public interface NativeCallback {
    void onNativeShow();

    void onNativeClicked();

    void onNativeClosed();

    void onNativeShowFailed(AdErrorCode errorCode);
}
