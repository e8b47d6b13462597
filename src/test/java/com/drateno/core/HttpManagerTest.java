/*
 * Checks that HttpManager sends a request to the server named by the drateno.server property
 * rather than to the URL's own host. The request's path and query must arrive unchanged, as seen
 * in the record kept under "config" for this device id.
 */
package com.drateno.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drateno.analytics.ReportTestBase;
import com.drateno.http.HttpCallback;
import com.drateno.http.HttpManager;
import com.drateno.nohttp.RequestMethod;
import com.drateno.nohttp.rest.Request;
import com.drateno.nohttp.rest.Response;

import org.junit.Test;

public class HttpManagerTest extends ReportTestBase {

    @Test
    public void aRequestGoesToTheServerSetWithItsPathAndQuery() throws Exception {
        // Slashes are appended to the server address, so the recorded path must still begin with a
        // single slash and not a doubled one.
        System.setProperty("drateno.server", System.getProperty("drateno.server") + "//");
        // A one-element array lets the callback hand back its result; a failure stores "failed",
        // so the wait still ends and the assertion shows why.
        String[] answer = new String[1];
        HttpManager.getInstance().request(0, new Request("https://config.example/v1/config?app_key=example-app"
                + "&device_id=path-check", RequestMethod.GET), new HttpCallback<String>() {
                    @Override public void onSuccess(Response<String> response) { answer[0] = response.get(); }
                    @Override public void onFailure(Response<String> response) { answer[0] = "failed"; }
                });
        waitFor(() -> answer[0] != null);
        assertTrue(answer[0], answer[0].contains("\"channel\": \"example\""));
        assertEquals("/v1/config?app_key=example-app&device_id=path-check",
                record("config", "path-check").getString("path"));
    }
}
