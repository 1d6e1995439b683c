/*
 * Receives the result of the app-loading task and publishes it through SsaService's
 * package-private static fields. Both outcomes clear loadingApps, and success swaps in a fresh
 * appList holding the returned entries.
 */
package com.selnedor.lib;

import com.selnedor.lib.util.AppInfo;
import com.selnedor.lib.util.ResultCallback;

import java.util.LinkedList;
import java.util.List;

final class LoadAppsCallback implements ResultCallback {
	@Override
	public void onSuccess(Object result) {
		List<AppInfo> list = (List<AppInfo>)result;
		SsaLog.logDebug("SSAService LoadApps completed. list size: " + (list == null ? "null" : list.size()));
		SsaService.loadingApps = false;
		SsaService.appList = new LinkedList<AppInfo>();
		SsaService.appList.clear();
		SsaService.appList.addAll(list);
	}
	@Override
	public void onError() {
		SsaLog.logDebug("SSAService LoadApps onTaskFailure()");
		SsaService.loadingApps = false;
	}
}
