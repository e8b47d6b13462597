/*
 * Receives the HttpResult of an upload once it comes back.
 */
package com.drateno.http;

public interface HttpResultListener {
    void onUploadResult(HttpResult result);
}
