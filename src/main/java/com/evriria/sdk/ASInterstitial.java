/*
 * Requests and reports a full-screen ad that has no view of its own in this class. loadAd runs
 * ExecutePlacementCommand on a background thread with a null view id, and the placement listener
 * turns each result into a client event. Loaded, shown, clicked, dismissed and error events are
 * each posted to the UI thread. Each event goes to whichever of the two listeners are set, the
 * deprecated ASInterstitialAdListener and ASInterstitialListener. The isLoading flag rejects a
 * second request until a load or error arrives, and the context must be an Activity for the
 * UI-thread posts.
 */
package com.evriria.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;

import com.evriria.sdk.controller.command.ExecutePlacementCommand;
import com.evriria.sdk.controller.listener.ExecutePlacementListener;

/**
 * ASInterstitial is the full-size ad container that takes up the whole screen.
 */
public class ASInterstitial implements Facade {

    /**
     * Must be an Activity, since every send method casts it to post onto the UI thread.
     */
    private Context context;
    private String id;
    private ASInterstitialAdListener mInterstitialAdListener;
    private ASInterstitialListener mInterstitialListener;
    /**
     * Fixed at construction with no setter, so an instance built with the two-argument constructor
     * always requests in non-test mode.
     */
    private boolean isTesting = false;
    /**
     * Set when a request starts and cleared only by onPlacementLoaded or onPlacementError; while
     * true, loadAd and forceRefresh report a failure instead of requesting.
     */
    private boolean isLoading = false;

    public ASInterstitial(Context context, String id){
        this.context = context;
        this.id = id;
    }

    public ASInterstitial(Context context, String id, boolean isTesting){
        this.context = context;
        this.id = id;
        this.isTesting = isTesting;
    }

    @Override
    public FacadeType getType(){
        return FacadeType.INTERSTITIAL;
    }

    @Override
    public void loadAd() {
        // Example: calling loadAd twice before any result arrives starts one thread, and the
        // second call only sends "Already loading an ad!" to the listeners.
        if (isLoading) {
            sendClientAdFailedEvent("Already loading an ad!");
        } else {
            isLoading = true;
            //Load the placement on a background thread.
            new Thread(new Runnable() {
                public void run() {
                    //this thread needs a looper in order to process handlers. Prepare the looper here and start it.
                    Looper.prepare();

                    // The view id is null because no view is registered for an interstitial;
                    // getType gives INTERSTITIAL.
                    new ExecutePlacementCommand(context, getType(), id, executePlacementListener, null, isTesting).execute();

                    //looper.loop() blocks this thread until the server's answer has been handled.
                    Looper.loop();
                }
            }).start();
        }
    }

    @Override
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * Unlike the banner, a successful load sends the client's loaded event directly, and shown,
     * clicked and dismissed are all forwarded, as this class has no render step of its own.
     */
    private ExecutePlacementListener executePlacementListener = new ExecutePlacementListener() {
        @Override
        public void onPlacementLoaded() {
            sendClientAdLoadedEvent();
            // Cleared after the event is posted, so a new request is accepted once a result has
            // come back.
            isLoading = false;
        }

        @Override
        public void onPlacementShown() {
            // Shown, clicked and dismissed leave isLoading untouched.
            sendClientAdShownEvent();
        }

        @Override
        public void onPlacementClicked() {
            sendClientAdClickedEvent();
        }

        @Override
        public void onPlacementDismissed() {
            sendClientAdDismissedEvent();
        }

        @Override
        public void onPlacementError(String message) {
            // The failure is posted to the listeners first, then the flag is cleared so the next
            // loadAd is accepted.
            sendClientAdFailedEvent(message);
            isLoading = false;
        }
    };

    /**
     * Can be set alongside the deprecated listener; both then receive every event.
     */
    public void setInterstitialListener(ASInterstitialListener interstitialListener) {
        mInterstitialListener = interstitialListener;
    }

    /**
     * @Deprecated Use {@link #setInterstitialListener(ASInterstitialListener)} instead.
     * Sets the {@link ASInterstitialAdListener } event handler
     *
     * @param adListener      ASInterstitialAdListener instance that is going to respond to events
     */
    @Deprecated
    public void setAdListener(ASInterstitialAdListener adListener) {
        mInterstitialAdListener = adListener;
    }

    /**
     * @Deprecated Use {@link #loadAd()} instead
     * Does nothing.
     */
    @Deprecated
    public void show() {

    }

    /**
     * Forces the ad to refresh by requesting a new ad
     */
    public void forceRefresh() {
        // Same as loadAd, so a refresh during a pending request yields the "Already loading an
        // ad!" failure rather than a second request.
        loadAd();
    }

    @Override
    public void kill() {

    }


    /**
     * Each send method posts to the UI thread, then calls the deprecated listener first and the
     * current one second, skipping any that is null.
     */
    private void sendClientAdLoadedEvent() {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (mInterstitialAdListener != null) {
                                                       mInterstitialAdListener.onAdLoaded();
                                                   }
                                                   if (mInterstitialListener != null) {
                                                       mInterstitialListener.onAdLoaded();
                                                   }
                                               }
                                           }
        );
    }

    private void sendClientAdShownEvent() {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (mInterstitialAdListener != null) {
                                                       mInterstitialAdListener.onAdShown();
                                                   }
                                                   if (mInterstitialListener != null) {
                                                       mInterstitialListener.onAdShown();
                                                   }
                                               }
                                           }
        );
    }

    private void sendClientAdClickedEvent() {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (mInterstitialAdListener != null) {
                                                       mInterstitialAdListener.onAdClicked();
                                                   }
                                                   if (mInterstitialListener != null) {
                                                       mInterstitialListener.onAdClicked();
                                                   }
                                               }
                                           }
        );
    }

    private void sendClientAdDismissedEvent() {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (mInterstitialAdListener != null) {
                                                       mInterstitialAdListener.onAdDismissed();
                                                   }
                                                   if (mInterstitialListener != null) {
                                                       mInterstitialListener.onAdDismissed();
                                                   }
                                               }
                                           }
        );
    }


    private void sendClientAdFailedEvent(final String errorMessage) {
        ((Activity) context).runOnUiThread(new Runnable() {
                                               @Override
                                               public void run() {
                                                   if (mInterstitialAdListener != null) {
                                                       // The deprecated listener receives only the fixed
                                                       // code -1; the message text goes to
                                                       // ASInterstitialListener alone.
                                                       mInterstitialAdListener.onAdFailed(-1);
                                                   }
                                                   if (mInterstitialListener != null) {
                                                       mInterstitialListener.onAdFailed(errorMessage);
                                                   }
                                               }
                                           }
        );
    }

}
