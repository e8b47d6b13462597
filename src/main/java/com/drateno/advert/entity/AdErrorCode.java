/*
 * Reasons passed to each callback's show-failed method when an ad can't show.
 */
package com.drateno.advert.entity;

public enum AdErrorCode {
    ADVERT_ERROR_NETWORK,
    ADVERT_ERROR_NO_ADLIST,
    ADVERT_ERROR_MISS_INTERVAL,
    ADVERT_ERROR_LOADED_FAILED
}
