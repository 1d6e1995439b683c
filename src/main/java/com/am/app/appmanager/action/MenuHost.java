/*
 * Marker interface that MenuFragment requires its host activity to implement.
 */
package com.am.app.appmanager.action;

public interface MenuHost {
}
