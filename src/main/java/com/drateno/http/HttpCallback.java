package com.drateno.http;

import com.drateno.nohttp.rest.Response;

/**
 * Called on the main thread: onSuccess on a 2xx answer, onFailure otherwise, also when no answer
 * came.
 */
public interface HttpCallback<T> {
    void onSuccess(Response<T> response);

    void onFailure(Response<T> response);
}
