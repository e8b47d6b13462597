package com.drateno.nohttp.rest;

/**
 * The answer to a request: its HTTP status (0 when no answer came) and its body (null then).
 */
public class Response<T> {
    private final int responseCode;
    private final T body;

    public Response(int responseCode, T body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public int responseCode() {
        return responseCode;
    }

    public T get() {
        return body;
    }
}
