package com.drateno.http;

import com.drateno.nohttp.rest.i;

/**
 * Called on the main thread: onSuccess on a 2xx answer, onFailure otherwise, also when no answer
 * came.
 */
public interface HttpCallback<T> {
    void onSuccess(i<T> response);

    void onFailure(i<T> response);
}
