package com.evriria.sdk.controller.command;

/**
 * One action of the SDK, run by calling execute().
 */
public interface Command {
	public void execute();
}
