/*
 * Command object that, when executed, forwards its stored ad manager id to AdManager's
 * placement-clicked listener dispatch.
 */
package com.evriria.sdk.controller.command;

import com.evriria.sdk.controller.AdManager;

public class PlacementClickedCommand implements Command {
	private String adManagerId;
	
	public PlacementClickedCommand(String adManagerId) {
		this.adManagerId = adManagerId;
	}
	
	@Override
	public void execute() {
		AdManager.executePlacementListenerClicked(this.adManagerId);
	}
}
