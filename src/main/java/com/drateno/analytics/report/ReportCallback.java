package com.drateno.analytics.report;

import com.drateno.network.RequestCallback;
import com.drateno.network.RequestManager;
import com.drateno.network.ResponseResult;
import com.drateno.network.UploadResultListener;
import com.drateno.nohttp.rest.i;

/**
 * Success and failure both hand the parsed result to the same listener, which decides from the
 * response body whether the upload counted.
 */
final class ReportCallback implements RequestCallback<String> {

  private UploadResultListener listener;

  ReportCallback(EventReporter eventReporter, UploadResultListener uploadListener) {
    listener = uploadListener;
  }

  @Override public final void onSuccess(i<String> response) {

    ResponseResult event = RequestManager.getInstance().parseResult(1, response);
    listener.onUploadResult(event);
  }

  @Override public final void onFail(i<String> response) {
    ResponseResult event = RequestManager.getInstance().parseResult(1, response);
    listener.onUploadResult(event);
  }
}
