package com.evriria.sdk.controller.command;

import com.evriria.sdk.controller.AdManager;

/**
 * Reports a successful show to AdManager for the stored controller id.
 */
public class ShowAdSuccessCommand implements Command {
	private String controllerid;
	
	public ShowAdSuccessCommand(String controllerid) {
		this.controllerid = controllerid;
	}
	
	@Override
	public void execute() {
		AdManager.showAdListenerSuccess(this.controllerid);
	}
}
