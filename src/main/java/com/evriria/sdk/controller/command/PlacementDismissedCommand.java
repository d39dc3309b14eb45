/*
 * Command object that, when executed, passes its stored ad manager id to AdManager's
 * placement-dismissed listener dispatch.
 */
package com.evriria.sdk.controller.command;

import com.evriria.sdk.controller.AdManager;

public class PlacementDismissedCommand implements Command {
	private String adManagerId;
	
	public PlacementDismissedCommand(String adManagerId) {
		this.adManagerId = adManagerId;
	}
	
	@Override
	public void execute() {
		AdManager.executePlacementListenerDismissed(this.adManagerId);
	}
}
