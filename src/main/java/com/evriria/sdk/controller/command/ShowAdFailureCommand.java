/*
 * Command that carries a controller id and an error message, and on execute hands both to
 * AdManager's show-ad failure notification.
 */
package com.evriria.sdk.controller.command;

import com.evriria.sdk.controller.AdManager;

public class ShowAdFailureCommand implements Command {
	private String controllerId;
	private String message;
	
	public ShowAdFailureCommand(String controllerId, String message) {
		this.controllerId = controllerId;
		this.message = message;
	}
	
	@Override
	public void execute() {
		AdManager.showAdListenerFailure(this.controllerId, this.message);
	}
}
