/*
 * Hosts a banner ad inside a RelativeLayout. loadAd starts a placement request on a background
 * thread through ExecutePlacementCommand, passing this view's VIEW_ID. renderAd later puts either
 * an HTML web view or a VAST video player into the layout on the UI thread. The isLoading flag
 * links those steps: it rejects a new request until the placement listener reports a load or an
 * error. Results reach the app through two optional listeners, the deprecated ASAdListener and
 * ASAdViewListener, both called on the UI thread, so the context must be an Activity.
 */
package com.evriria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.evriria.sdk.controller.command.ExecutePlacementCommand;
import com.evriria.sdk.controller.command.ShowAdFailureCommand;
import com.evriria.sdk.controller.command.ShowAdSuccessCommand;
import com.evriria.sdk.controller.listener.ExecutePlacementListener;
import com.evriria.sdk.model.ad.Ad;
import com.evriria.sdk.model.ad.AdType;
import com.evriria.sdk.model.ad.HTMLAd;
import com.evriria.sdk.model.ad.VASTAd;
import com.evriria.sdk.view.BannerView;
import com.evriria.sdk.view.ViewLocator;
import com.evriria.sdk.view.component.ASWebView;
import com.evriria.sdk.view.vastplayer.VastPlayer;
import com.evriria.sdk.view.vastplayer.VastPlayerListener;

import java.util.UUID;

/**
 * ASAdView is a banner ad container view.
 */
public class ASAdView extends RelativeLayout implements Facade, BannerView {



    //This is the unique identifier for this ASAdView instance within this application.
    private final String VIEW_ID = UUID.randomUUID().toString();
    private final int REFRESH_DELAY_MILLIS = 30 * 1000; //30 Seconds
    /**
     * Replaced by a new instance on each HTML render; clearViews detaches it from the layout
     * through removeAllViews.
     */
    private ASWebView webView;
    /**
     * Set only for VAST ads and nulled by clearViews after it is killed, so a non-null value means
     * a player was created and not yet cleared.
     */
    private VastPlayer vastPlayer;
    private Handler refreshHandler = new Handler();
    /**
     * Must be an Activity, because renderAd and both send methods cast it to post onto the UI
     * thread; loadAd(Context, String) can replace it.
     */
    private Context context;
    /**
     * Placement id sent with each request; it is null after a constructor without id until
     * loadAd(Context, String) sets it.
     */
    private String id;
    private ASAdListener asAdListener;
    private ASAdViewListener asAdViewListener;


    /**
     * Read on each loadAd, so changing it affects only later requests.
     */
    private boolean isTesting = false;
    /**
     * Set before the background thread starts and cleared by the placement listener on load or
     * error; while true, loadAd reports a failure instead of requesting.
     */
    private boolean isLoading = false;
    /**
     * Lets the anonymous Runnable in renderAd, where this means the Runnable, add the VAST layout
     * to this view.
     */
    private ViewGroup self;

    /**
     * For a banner, a successful placement load only clears isLoading; the client's loaded event
     * comes later from renderAd once content is in place. Shown, clicked and dismissed are ignored
     * here.
     */
    private ExecutePlacementListener executePlacementListener = new ExecutePlacementListener() {
        @Override
        public void onPlacementLoaded() {
            isLoading = false;
        }

        @Override
        public void onPlacementShown() {
        }

        @Override
        public void onPlacementClicked() {
        }

        @Override
        public void onPlacementDismissed() {
        }

        @Override
        public void onPlacementError(String message) {
            sendClientAdFailedEvent(message);
            isLoading = false;
        }
    };

    @Override
    public FacadeType getType() {
        return FacadeType.ADVIEW;
    }

    @Override
    public void kill() {
        clearViews();
    }

    public ASAdView(Context context) {
        super(context);
        this.self = this;
        this.context = context;
        // Registers under VIEW_ID, the same key loadAd hands to ExecutePlacementCommand.
        ViewLocator.getInstance().registerView(VIEW_ID, this);
    }

    public ASAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.self = this;
        this.context = context;
        ViewLocator.getInstance().registerView(VIEW_ID, this);
    }

    public ASAdView(Context context, String id) {
        super(context);
        this.self = this;
        this.context = context;
        this.id = id;
        ViewLocator.getInstance().registerView(VIEW_ID, this);
    }

    public ASAdView(Context context, AttributeSet attrs, String id) {
        super(context, attrs);
        this.self = this;
        this.context = context;
        this.id = id;
        ViewLocator.getInstance().registerView(VIEW_ID, this);
    }

    /**
     * Adds a web view without removing earlier children; loadAd's clearViews before each request
     * is what keeps the layout empty beforehand.
     */
    private void buildWebView() {
        webView = new ASWebView(context);
        addView(webView);
    }

    /**
     * This method is responsible for loading an ad into the client.
     *
     * @param ad the ad object that contains information about this ad.
     */
    @Override
    public void renderAd(final Ad ad, final String controllerId) {

        ((Activity) context).runOnUiThread(new Runnable() {
            // Android views may only be changed on the UI thread, and renderAd may be called from
            // another thread.
            @Override
            public void run() {


                // Ad types other than HTML and VAST add no view and send no event.
                if (ad.getAdType().equals(AdType.HTML)) {
                    buildWebView();
                    webView.loadData(((HTMLAd) ad).getHTML(), "text/html", "UTF-8");
                    // The loaded event is sent right after loadData is called, not when the page
                    // has finished loading.
                    sendClientAdLoadedEvent();
                } else if (ad.getAdType().equals(AdType.VAST)) {

                    // For VAST the loaded event waits for onPrepared, while onSuccess and
                    // onFailure report back through commands tagged with controllerId.
                    vastPlayer = new VastPlayer(context, (VASTAd) ad, new VastPlayerListener() {
                        @Override
                        public void onPrepared() {
                            sendClientAdLoadedEvent();
                        }

                        @Override
                        public void onSuccess() {
                            new ShowAdSuccessCommand(controllerId).execute();
                        }

                        @Override
                        public void onFailure(String errorMessage) {
                            // The player is killed and removed before the failure command runs.
                            clearViews();
                            new ShowAdFailureCommand(controllerId, errorMessage).execute();
                        }
                    });

                    self.addView(vastPlayer.getMasterFrameLayout());
                    vastPlayer.play();
                }
            }
        });
    }

    private void clearViews() {

        if (vastPlayer != null) {
            vastPlayer.kill();
            vastPlayer = null;
        }


        removeAllViews();
    }

    @Override
    public void loadAd() {
        // Example: two quick calls. The first sets isLoading and starts a thread; the second finds
        // it true and only sends "Already loading an ad!", leaving the first request running.
        if (isLoading) {
            sendClientAdFailedEvent("Already loading an ad!");
        } else {
            clearViews();
            isLoading = true;
            //Load the placement on a background thread.
            new Thread(new Runnable() {
                public void run() {
                    //this thread needs a looper in order to process handlers. Prepare the looper here and start it.
                    Looper.prepare();

                    // VIEW_ID ties this request to the view registered in the constructors;
                    // getType gives ADVIEW.
                    new ExecutePlacementCommand(context, getType(), id, executePlacementListener, VIEW_ID, isTesting).execute();

                    //looper.loop blocks the thread until the server's answer has been handled.
                    Looper.loop();
                }
            }).start();
        }
    }

    /**
     * The fields are replaced before loadAd runs, so they change even when that call is rejected
     * as already loading.
     */
    public void loadAd(Context context, String placementId) {
        this.context = context;
        this.id = placementId;
        loadAd();
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    /*
    Sets whether placement requests are made in test mode.
     */
    public void setTesting(boolean isTesting) {
        this.isTesting = isTesting;
    }

    /**
     * @Deprecated Use {@link #setAdViewListener(ASAdViewListener)} instead.
     * Sets the {@link ASAdListener } event handler
     *
     * @param adListener      ASAdListener instance that is going to respond to events
     */
    @Deprecated
    public void setAdListener(ASAdListener adListener) {
        this.asAdListener = adListener;
    }

    /**
     * Sets the « ASAdViewListener » event handler
     *
     * @param adViewListener  ASAdViewListener instance that is going to respond to events
     */
    public void setAdViewListener(ASAdViewListener adViewListener) {
        this.asAdViewListener = adViewListener;
    }


    /**
     * Both listeners fire if both are set, the deprecated one first.
     */
    private void sendClientAdLoadedEvent() {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (asAdListener != null) {
                    asAdListener.onAdLoaded();
                }
                if (asAdViewListener != null) {
                    asAdViewListener.onAdLoaded();
                }
            }
        });
    }



    private void sendClientAdFailedEvent(final String errorMessage) {

        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (asAdListener != null) {
                    // The deprecated listener gets only the fixed code -1; the message text
                    // reaches ASAdViewListener alone.
                    asAdListener.onAdFailed(-1);
                }
                if (asAdViewListener != null) {
                    asAdViewListener.onAdFailed(errorMessage);
                }
            }
        });
    }


}
