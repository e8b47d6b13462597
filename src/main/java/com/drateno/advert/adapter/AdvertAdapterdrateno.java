/*
 * Implements a test ad network that needs no SDK. Every load reports success at once and every
 * loaded-check answers true. Each show builds a placeholder view on a solid color and adds it to
 * the activity's content FrameLayout, then reports its events to the given listener on the calling
 * thread. Interstitial, video and splash get a full-screen wrapper with a Close button. Native is
 * placed in the given rectangle, and the banner spans the width at the stored gravity. One view
 * per type is kept in a field, so the next show or removal detaches the old one first.
 */
package com.drateno.advert.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.drateno.advert.AdEventListener;
import com.drateno.advert.AdLoadListener;
import com.drateno.advert.ChannelAdapter;
import com.drateno.core.Logger;

/**
 * Adapter of the test channel "drateno". It needs no SDK: every ad is always loaded, and each
 * show puts a solid placeholder ad over the activity's content view.
 */
public class AdvertAdapterdrateno extends ChannelAdapter {

    /**
     * Lower-cased, this code is the suffix ChannelFactory appends to AdvertAdapter, so its
     * code-to-class lookup finds this class.
     */
    public static final String CHANNEL_CODE = "drateno";

    /**
     * The last view of each type, kept so that a repeated show detaches it instead of stacking a
     * second one. Each is null until its first show, and banner and native become null again after
     * a remove.
     */
    private View interstitialView;
    private View videoView;
    private View splashView;
    private View bannerView;
    private View nativeView;
    /**
     * Gravity for the next banner. setBannerAlign also moves a banner that is already on screen.
     */
    private int bannerAlign = Gravity.BOTTOM;

    @Override
    public String getAdvertCode() {
        return CHANNEL_CODE;
    }

    @Override
    public void reloadInterstitialAdvert(Activity activity, AdLoadListener callback) {
        Logger.debug("drateno reloadInterstitialAdvert");
        // Success is reported before this method returns, because there is nothing to fetch.
        callback.onSuccess(getAdvertCode());
    }

    @Override
    public boolean interstitialAdvertIsLoaded(Activity activity) {
        return true;
    }

    @Override
    public void showIntersititalAdvert(Activity activity, AdEventListener callback) {
        Logger.debug("drateno showIntersititalAdvert");
        // The returned wrapper replaces the field, so the next interstitial show removes this one
        // first.
        interstitialView = showFullScreen(activity, interstitialView, "interstitial", Color.rgb(33, 150, 243), callback, false);
    }

    @Override
    public void reloadVideoAdvert(Activity activity, AdLoadListener callback) {
        Logger.debug("drateno reloadVideoAdvert");
        callback.onSuccess(getAdvertCode());
    }

    @Override
    public boolean videoAdvertIsLoaded(Activity activity) {
        return true;
    }

    @Override
    public void showVideoAdvert(Activity activity, AdEventListener callback) {
        Logger.debug("drateno showVideoAdvert");
        // Passing true makes Close report key 5 (completed) before key 0, so every closed test
        // video counts as watched to the end.
        videoView = showFullScreen(activity, videoView, "video", Color.rgb(156, 39, 176), callback, true);
    }

    @Override
    public void showSplashAdvert(Activity activity, AdEventListener callback) {
        Logger.debug("drateno showSplashAdvert");
        splashView = showFullScreen(activity, splashView, "splash", Color.rgb(0, 150, 136), callback, false);
    }

    @Override
    public void reloadNativeAdvert(Activity activity, AdLoadListener callback) {
        Logger.debug("drateno reloadNativeAdvert");
        callback.onSuccess(getAdvertCode());
    }

    @Override
    public boolean nativeAdvertIsLoaded(Activity activity) {
        return true;
    }

    @Override
    public void showNativeAdvert(Activity activity, float x, float y, float width, float height, AdEventListener callback) {
        Logger.debug("drateno showNativeAdvert x: " + x + ", y: " + y + ", width: " + width + ", height: " + height);
        // A second native show replaces the first instead of adding another view.
        detach(nativeView);
        nativeView = placeholder(activity, "native", Color.rgb(255, 152, 0), callback);
        // Floats are truncated to whole pixels: x 10.7 and width 300.9 become margin 10 and width
        // 300.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        params.leftMargin = (int) x;
        params.topMargin = (int) y;
        content(activity).addView(nativeView, params);
        // Key 4 (shown) is reported right after the view is added. Native never reports a close,
        // and removeNativeAdvert only detaches the view.
        callback.onEvent(4, getAdvertCode());
    }

    @Override
    public void removeNativeAdvert(Activity activity) {
        Logger.debug("drateno removeNativeAdvert");
        detach(nativeView);
        nativeView = null;
    }

    @Override
    public boolean hasLoadBanner() {
        return true;
    }

    @Override
    public void showBanner(Activity activity, AdEventListener callback) {
        Logger.debug("drateno showBanner");
        detach(bannerView);
        bannerView = placeholder(activity, "banner", Color.rgb(76, 175, 80), callback);
        // This is 50 dp in pixels: density 2.0 gives 100 and density 1.5 gives 75, and the cast
        // truncates any fraction.
        int height = (int) (50 * activity.getResources().getDisplayMetrics().density);
        content(activity).addView(bannerView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, bannerAlign));
        // Key 6 is the banner-shown event that BannerShowTask waits for before it schedules
        // rotation.
        callback.onEvent(6, getAdvertCode());
    }

    @Override
    public void hideBanner(Activity activity) {
        Logger.debug("drateno hideBanner");
        // Unlike removeBanner, this detaches the view but keeps the reference. The next showBanner
        // still builds a new view.
        detach(bannerView);
    }

    @Override
    public void removeBanner(Activity activity) {
        Logger.debug("drateno removeBanner");
        detach(bannerView);
        bannerView = null;
    }

    @Override
    public void setBannerAlign(Activity activity, int align) {
        Logger.debug("drateno setBannerAlign: " + align);
        bannerAlign = align;
        // A banner on screen is moved at once. Otherwise the stored value applies to the next
        // showBanner.
        if (bannerView != null && bannerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) bannerView.getLayoutParams();
            params.gravity = align;
            bannerView.setLayoutParams(params);
        }
    }

    /**
     * The placeholder fills the wrapper and a Close button sits at the top end. The wrapper is
     * added over the content, and key 4 is reported before returning.
     */
    private View showFullScreen(Activity activity, View previous, String type, int color, final AdEventListener callback, final boolean video) {
        detach(previous);
        final FrameLayout ad = new FrameLayout(activity);
        ad.addView(placeholder(activity, type, color, callback), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The overlay is removed before the listener hears of the close.
                detach(ad);
                if (video) {
                    callback.onEvent(5, getAdvertCode());
                }
                callback.onEvent(0, getAdvertCode());
            }
        });
        ad.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        content(activity).addView(ad, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        callback.onEvent(4, getAdvertCode());
        return ad;
    }

    /**
     * This is the shared body of every ad: a centred label "Test <type>" on the given color. A tap
     * anywhere on it reports key 2 (clicked).
     */
    private TextView placeholder(Activity activity, String type, int color, final AdEventListener callback) {
        TextView view = new TextView(activity);
        view.setText("Test " + type);
        view.setTextColor(Color.WHITE);
        view.setTextSize(18);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(color);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onEvent(2, getAdvertCode());
            }
        });
        return view;
    }

    private static FrameLayout content(Activity activity) {
        // The cast requires the content view to be a FrameLayout, because every placement here
        // uses FrameLayout params.
        return (FrameLayout) activity.findViewById(android.R.id.content);
    }

    private static void detach(View view) {
        // Null is accepted, and a view with no parent is left as it is, so repeated detaches do no
        // harm.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
