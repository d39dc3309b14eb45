/*
 * Plays a YuMe preroll video as a full-screen interstitial by handing off to YuMeActivity. One
 * shared instance, reconfigured by every getInstance(Properties) call, is what the activity later
 * reaches through getInstance(); requestInterstitial only starts that activity with the controller
 * id. When the activity's view is ready, onViewReady initialises the SDK the first time, or
 * reattaches and shows on later calls. The SDK's event callback then shows the ad once assets are
 * ready, reports impression or failure, and finishes the activity on completion or error, while
 * pause and kill serve the activity's lifecycle.
 */
package com.evriria.sdk.adapter.asyume;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.evriria.sdk.adapter.InterstitialProvider;
import com.evriria.sdk.adapter.Provider;
import com.yume.android.sdk.YuMeAdBlockType;
import com.yume.android.sdk.YuMeAdEvent;
import com.yume.android.sdk.YuMeAppInterface;
import com.yume.android.sdk.YuMeException;
import com.yume.android.sdk.YuMeParentViewInfo;
import com.yume.android.sdk.YuMeSDKInterface;
import com.yume.android.sdk.YuMeSDKInterfaceImpl;

import java.util.Properties;

import org.json.JSONException;

public class ASYumeInterstitialProvider implements InterstitialProvider {

	private BaseConfig baseConfig;
	private static ASYumeInterstitialProvider instance;
	private static Object monitor = new Object();
	private YuMeSDKInterface yuMeSDKInterface;
	private YuMeActivity activity;
	
	private ASYumeInterstitialProvider() {}
	
	public void configure(Properties properties) throws JSONException {
		baseConfig = new BaseConfig(properties);	
	}
	
	public static Provider getInstance(Properties properties) throws JSONException {
		
		synchronized(monitor) {
			if(instance == null) {
				instance = new ASYumeInterstitialProvider();				
			}
			instance.configure(properties);
		}
		return instance;
	}
	
	/**
	 * Used by YuMeActivity, which has no properties; it throws IllegalStateException if the
	 * properties overload has never run.
	 */
	public static Provider getInstance() {
		
		synchronized(monitor) {
			if(instance == null) {
				throw new IllegalStateException("Need to call with properties first");
			}
		}
		return instance;
	}
	
	@Override
	public void requestInterstitial() {	
		baseConfig.getProviderListener().onProviderAttempt();
		Intent i = new Intent(baseConfig.getContext(), YuMeActivity.class);
		Bundle b = new Bundle();
		b.putString("controllerId", baseConfig.getControllerId());
		// The controller id travels as a nested Bundle under "payload", which is where
		// YuMeActivity.onCreate looks for it.
		i.putExtra("payload", b);
		baseConfig.getContext().startActivity(i);
	}
	
	/**
	 * Needs activity set and yuMeSDKInterface created, as onViewReady does before calling it. Init
	 * registers the callback, then the parent view is attached and a preroll is prepared; playback
	 * itself only starts from the AD_AND_ASSETS_READY event.
	 */
	private void initYumeSDK() throws YuMeException {
		yuMeSDKInterface.YuMeSDK_Init(baseConfig.getYuMeAdParams(), new YuMeAppInterface() {
			
			@Override
			public void YuMeApp_EventListener(YuMeAdBlockType error, YuMeAdEvent status,
					String message) {
				
				try {
					// The event is in status; the first parameter, named error, carries the ad
					// block type and is not read.
					switch(status) {							
	            	case AD_COMPLETED:
	                   Log.d(this.getClass().getName(), "AD_COMPLETED");
	                   activity.finish();
	                   break;
	                case AD_PRESENT:
	                    Log.d(this.getClass().getName(), "AD_PRESENT");
	                    break;                                                    
	                case AD_READY: 
                    	Log.d(this.getClass().getName(), "AD_READY");
                    	break;
	                case AD_NOT_READY: 
                    	Log.d(this.getClass().getName(), "AD_NOT_READY");
                    	activity.finish();
                    	break;                                                    
	                // Only this event starts playback, and the close button and black background
	                // are revealed at the same moment.
	                case AD_AND_ASSETS_READY:
	                    Log.d(this.getClass().getName(), "AD_AND_ASSETS_READY");
	                    yuMeSDKInterface.YuMeSDK_ShowAd(YuMeAdBlockType.PREROLL);
	                    activity.showHiddenViews();
	                    break;
	                case AD_ERROR:
                    	Log.d(this.getClass().getName(), "AD_ERROR");
                    	baseConfig.getProviderListener().onProviderFailure();
                    	activity.finish();
                    	break;
	                case AD_PLAYING:
	                    Log.d(this.getClass().getName(), "AD_PLAYING");
	                    // The impression is counted when playback starts, not when it completes.
	                    baseConfig.getProviderListener().onProviderImpression();
	                    break;
	                case AD_ABSENT:
	                	Log.d(this.getClass().getName(), "AD_ABSENT");
	                	break;
	                case AD_EXPIRED:
	                	Log.d(this.getClass().getName(), "AD_EXPIRED");
	                	break;
		            default:                                    
		                break;
                    }                   
				} catch(YuMeException yme1){
					yme1.printStackTrace();
					activity.finish();
				}
			}
			
			@Override
			public Context YuMeApp_GetApplicationContext() {
                Context returnContext;
                if (activity == null) {
                    returnContext = null;
                } else {
                    returnContext = activity.getApplicationContext();
                }
                return returnContext;
			}
			
			@Override
			public Context YuMeApp_GetActivityContext() {
				return activity;
			}
			
			@Override
			public YuMeParentViewInfo YuMeApp_GetParentViewInfo() {
                // Describes the whole default display in pixels, anchored at the top-left with no
                // bar offset; it is null while no activity or application context exists.
                YuMeParentViewInfo pInfo = null;
                Context ctx;
                if (activity != null) {
                    ctx = activity.getApplicationContext();
                    if (ctx != null){

                        Display display = ((WindowManager)ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
                        DisplayMetrics displaymetrics = new DisplayMetrics();
                        display.getMetrics(displaymetrics);
                        
                        pInfo = new YuMeParentViewInfo();
                        pInfo.width = displaymetrics.widthPixels;
                        pInfo.height = displaymetrics.heightPixels;
                        pInfo.left = 0;
                        pInfo.top = 0;
                        pInfo.statusBarAndTitleBarHeight = 0;
                    }
                }
                return pInfo;
			}
		});
		yuMeSDKInterface.YuMeSDK_SetParentView(activity.getFrameLayout());
		yuMeSDKInterface.YuMeSDK_InitAd(YuMeAdBlockType.PREROLL);		
	}
	
	/**
	 * Called from YuMeActivity each time that activity opens. The first call creates and
	 * initialises the SDK interface; later calls reuse it with the new activity. If reattaching or
	 * showing fails, the SDK is torn down and initialised again, then initialised once more
	 * without teardown if that also fails; only that third failure reports failure and closes the
	 * activity.
	 */
	public void onViewReady(YuMeActivity yumeActivity) {
		this.activity = yumeActivity;
		
		if(this.yuMeSDKInterface == null) {
			this.yuMeSDKInterface = new YuMeSDKInterfaceImpl();
			try {
				initYumeSDK();				
			} catch(YuMeException yme) {	
				baseConfig.getProviderListener().onProviderFailure();
				activity.finish();
			}
		} else {
			try {
				// SDK already initialized: reattach to the new activity and show the ad
				yuMeSDKInterface.YuMeSDK_SetParentView(activity.getFrameLayout());
				yuMeSDKInterface.YuMeSDK_ShowAd(YuMeAdBlockType.PREROLL);
			} catch(YuMeException yme) {	
				try {
					yuMeSDKInterface.YuMeSDK_DeInit();
					initYumeSDK();
				} catch(YuMeException yme1) {
					//try again to recover
					try {
						initYumeSDK();
					} catch(YuMeException yme2) {
						yme2.printStackTrace();
						baseConfig.getProviderListener().onProviderFailure();
						activity.finish();
					}
				}
				
			}
		}
		
	}
	
	/**
	 * Stops any playing ad when the activity pauses; exceptions are only logged, and nothing
	 * happens before the SDK interface exists.
	 */
	public void pause() {
        try {
			if(this.yuMeSDKInterface != null) {
				yuMeSDKInterface.YuMeSDK_StopAd();
			}
		} catch (YuMeException e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * Tears down the SDK when the activity is destroyed but leaves yuMeSDKInterface set, so the
	 * next onViewReady takes the reattach path rather than a fresh init.
	 */
	public void kill() {
	    try {
			if(this.yuMeSDKInterface != null) {
				yuMeSDKInterface.YuMeSDK_DeInit();
			}			
		} catch (YuMeException e) {
			e.printStackTrace();
		}
	} 
}
