package com.drateno.http;

public class HttpResult {
    private final String data;

    public HttpResult(String data) {
        this.data = data;
    }

    /**
     * The answer's body, null when no answer came.
     */
    public String getData() {
        return data;
    }
}
