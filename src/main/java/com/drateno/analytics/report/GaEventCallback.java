/*
 * Relays the result of an events upload to a listener. Success and failure responses are parsed
 * the same way by HttpManager and both go to onUploadResult, so the listener must tell the
 * outcomes apart from the parsed data.
 */
package com.drateno.analytics.report;

import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.http.HttpResult;
import com.drateno.http.HttpResultListener;
import com.drateno.nohttp.rest.Response;

//事件上传数据回调
final class GaEventCallback implements HttpCallback<String> {
    private HttpResultListener callback;

    GaEventCallback(GaReporter reporter, HttpResultListener callback) {
        this.callback = callback;

    }

    @Override
    public final void onSuccess(Response<String> response) {
        HttpResult result = HttpManager.getInstance().parseResponse(1, response);
        callback.onUploadResult(result);
    }

    @Override
    public final void onFailure(Response<String> response) {
        HttpResult result = HttpManager.getInstance().parseResponse(1, response);
        callback.onUploadResult(result);
    }
}
