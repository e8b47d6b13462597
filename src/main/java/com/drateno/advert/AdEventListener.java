package com.drateno.advert;

/**
 * Events of one ad show: key 0 closed, 2 clicked, 4 shown, 5 completed (rewarded video), 6 banner
 * shown.
 */
public interface AdEventListener {
    void onEvent(int key, String advertCode);

    void onError(int code, String message, String advertCode);
}
