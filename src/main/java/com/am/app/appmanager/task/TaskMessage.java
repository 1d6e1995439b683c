package com.am.app.appmanager.task;

import com.am.app.appmanager.model.AppInfo;

/**
 * What a task is asked to do: 0 user apps, 256 system apps, 50 backup APK, 52 backup data,
 * 71 restore data.
 */
public final class TaskMessage {

	public final int type;
	public final boolean flag;
	/**
	 * Read by 50, 52 and 71; the list loads don't use it.
	 */
	public AppInfo appInfo;

	public TaskMessage(int type, boolean flag) {
		this.type = type;
		this.flag = flag;
	}
}
