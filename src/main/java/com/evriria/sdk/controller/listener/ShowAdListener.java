package com.evriria.sdk.controller.listener;

import java.io.Serializable;

/**
 * Implement this interface and use AdManager.setShowAdListener to get 
 * events called, if any of those events occur. 
 *
 */
public interface ShowAdListener extends Serializable {
	
	/*
	 * This event will be called if, when calling AdManager.showAd, an ad is shown
	 */
    public void onShowAdSuccess();
    
    /*
     * This event will be called if, when calling AdManager.showAd, no ad is shown
     */
    public void onShowAdFailure(String errorMessage);
}
