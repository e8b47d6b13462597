/*
 * Starts the SDK with the permission-off config. Once the ad list has loaded, it checks through
 * Robolectric's activity shadow that no runtime permission was requested.
 */
package com.drateno.advert.channel;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.drateno.AdTestBase;

import org.junit.Test;

/** permission-off: a config whose only value turns the permission request off. */
public class PermissionOffTest extends AdTestBase {

    @Test
    public void noPermissionIsRequestedWhenTheSwitchIsOff() {
        Activity activity = initSdk("permission-off");
        // Waiting lets init finish before the check, so a request made during init would already
        // be recorded.
        waitFor(() -> AdvertHelper.getInstance().adListLoaded);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }
}
