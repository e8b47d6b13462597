/*
 * Handles the answer to the upload of the stored ad errors. A success deletes the stored array,
 * and a failure only logs, which leaves the array for a later attempt.
 */
package com.drateno.advert.channel;

import android.app.Activity;
import android.content.Context;

import com.drateno.core.Logger;
import com.drateno.http.HttpCallback;
import com.drateno.nohttp.rest.Response;

/**
 * The error upload's answer: a success clears the stored errors, a failure keeps them for the next
 * start.
 */
final class ErrorReportListener implements HttpCallback<String> {

    private ErrorReporter reporter;
    private Activity activity;

    ErrorReportListener(ErrorReporter reporter, Activity activity) {
        this.reporter = reporter;
        this.activity = activity;
    }

    @Override
    public void onSuccess(Response<String> response) {
        // This locks the same reporter that reportError synchronizes on, so the removal never
        // lands between an append's read and its write.
        synchronized (reporter) {
            activity.getSharedPreferences("sp_yodo1games", Context.MODE_PRIVATE).edit().remove(ErrorReporter.ERRORS_KEY).apply();
        }
        Logger.debug("ErrorCollection 上报成功: " + response.get());
    }

    @Override
    public void onFailure(Response<String> response) {
        Logger.debug("ErrorCollection 上报失败, the errors are kept: " + response.get());
    }
}
