/*
 * Adapts an HTTP callback to a result listener: success and failure responses are parsed the same
 * way and passed to onUploadResult, so the listener alone decides from the reply data whether the
 * upload worked.
 */
package com.drateno.analytics.report;

import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.http.HttpResult;
import com.drateno.http.HttpResultListener;
import com.drateno.nohttp.rest.Response;

final class ReportCallback implements HttpCallback<String> {

  private HttpResultListener listener;

  ReportCallback(EventReporter eventReporter, HttpResultListener uploadListener) {
    listener = uploadListener;
  }

  @Override public final void onSuccess(Response<String> response) {

    HttpResult event = HttpManager.getInstance().parseResponse(1, response);
    listener.onUploadResult(event);
  }

  @Override public final void onFailure(Response<String> response) {
    HttpResult event = HttpManager.getInstance().parseResponse(1, response);
    listener.onUploadResult(event);
  }
}
