package com.drateno.advert;

/**
 * Result of one ad load. platformSource tells where the failure came from (5 the adapter's own
 * configuration, 6 the network's SDK).
 */
public interface AdLoadListener {
    void onError(int platformSource, int code, String message, String advertCode);

    void onSuccess(String advertCode);
}
