/*
 * Command that holds a controller id and, on execute, reports it to AdManager's show-ad success
 * notification.
 */
package com.evriria.sdk.controller.command;

import com.evriria.sdk.controller.AdManager;

public class ShowAdSuccessCommand implements Command {
	private String controllerId;
	
	public ShowAdSuccessCommand(String controllerId) {
		this.controllerId = controllerId;
	}
	
	@Override
	public void execute() {
		AdManager.showAdListenerSuccess(this.controllerId);
	}
}
