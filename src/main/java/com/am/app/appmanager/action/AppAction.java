/*
 * Pairs an action id with the display text for one action-list entry.
 */
package com.am.app.appmanager.action;

public final class AppAction {

	public int actionId;

	
	public String text;
	

	public AppAction(int actionId, String text) {
		super();
		this.actionId = actionId;
		this.text = text;
	}
}
