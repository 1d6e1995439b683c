/*
 * Contract for a view whose contents can be reloaded on demand.
 */
package com.am.app.appmanager.applist;

public interface Refreshable {
	void refresh();
}
