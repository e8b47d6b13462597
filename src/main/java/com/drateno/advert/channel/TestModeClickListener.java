package com.drateno.advert.channel;

import android.app.Activity;
import android.view.View;

/**
 * The "Test Mode" button: opens the test panel.
 */
final class TestModeClickListener implements View.OnClickListener {

    private Activity activity;

    TestModeClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        AdvertHelper.showTestPanel(activity);
    }
}
