/*
 * Shows a cancelable dialog listing actions for one app and carries out the one the user picks.
 * newInstance packs the AppInfo and an action type into the argument bundle, and onCreate reads
 * them back. onCreateView builds the action list for that type and binds it to the list view.
 * onCreateDialog titles the dialog from the app. onItemClick dismisses the dialog, then either
 * starts a system or store intent or hands a TaskMessage to a TaskExecutor for backup or restore
 * work.
 */
package com.am.app.appmanager.action;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.am.app.appbackup.R;
import com.am.app.appmanager.AppContext;
import com.am.app.appmanager.adapter.ActionAdapter;
import com.am.app.appmanager.adapter.ContextAdapter;
import com.am.app.appmanager.applist.BaseDialogFragment;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.task.TaskExecutor;
import com.am.app.appmanager.task.TaskMessage;
import com.am.app.appmanager.util.AppUtils;
import com.selnedor.lib.IntentUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class AppActionsDialog extends BaseDialogFragment implements
		AdapterView.OnItemClickListener, TaskExecutor.Callback {

	/**
	 * Static and overwritten by each dialog's onCreate with the application context of its
	 * activity.
	 */
	public static Context hostContext;

	/**
	 * The keys "extra_appinfo" and "extra_type" must match the ones onCreate reads. Keeping them
	 * in the arguments rather than in fields lets them survive when the fragment is recreated.
	 */
	public static AppActionsDialog newInstance(AppInfo app, int actionType) {
		Bundle args = new Bundle();
		args.putParcelable("extra_appinfo", app);
		args.putInt("extra_type", actionType);

		AppActionsDialog actionsDialog = new AppActionsDialog();
		actionsDialog.setArguments(args);
		return actionsDialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null) {
			appInfo = args.getParcelable("extra_appinfo");
			// A missing type defaults to 0, which selects the full action list.
			actionType = args.getInt("extra_type", 0);
		}

		// getActivity is non-null here because onCreate runs after the fragment is attached. The
		// application context is kept rather than the activity, so the static field does not hold
		// a dismissed dialog's activity.
		hostContext = getActivity().getApplicationContext();
	}

	private ListView listView;
	private ContextAdapter<AppAction> actionAdapter;
	/**
	 * Stays null when no arguments were set. onCreateView (type 0) and onCreateDialog read it
	 * unchecked, so the dialog must be created through newInstance.
	 */
	private AppInfo appInfo;
	private int actionType;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FragmentActivity activity = getActivity();

		List<AppAction> actions = new ArrayList<AppAction>();
		// Type 0 gives seven entries, or eight when the app has a data backup, since restore is
		// added only then. Type 2 gives five entries, including clear data and the system
		// uninstall. Any other type leaves the list empty.
		switch (actionType) {
		case 0:
			String actionTitle = getString(R.string.action_launh_app);
			actions.add(new AppAction(R.id.action_launch_app, actionTitle));

			actionTitle = getString(R.string.action_uninstall);
			actions.add(new AppAction(R.id.action_uninstall, actionTitle));

			actionTitle = getString(R.string.action_backup_apk);
			actions.add(new AppAction(R.id.action_backup_apk, actionTitle));

			actionTitle = getString(R.string.action_backup_data);
			actions.add(new AppAction(R.id.action_backup_data, actionTitle));

			if (appInfo.hasDataBackup) {
				actionTitle = getString(R.string.action_restore_data);
				actions.add(new AppAction(R.id.action_restore_data, actionTitle));
			}

			actionTitle = getString(R.string.action_view_appsetting);
			actions.add(new AppAction(R.id.action_view_appsetting, actionTitle));

			actionTitle = getString(R.string.action_search_gp);
			actions.add(new AppAction(R.id.action_search_gp, actionTitle));

			actionTitle = getString(R.string.action_share_app);
			actions.add(new AppAction(R.id.action_share_app, actionTitle));
			break;
		case 2:
			actionTitle = getString(R.string.action_view_appsetting);
			actions.add(new AppAction(R.id.action_view_appsetting, actionTitle));

			actionTitle = getString(R.string.action_backup_apk);
			actions.add(new AppAction(R.id.action_backup_apk, actionTitle));

			actionTitle = getString(R.string.action_backup_data);
			actions.add(new AppAction(R.id.action_backup_data, actionTitle));

			actionTitle = getString(R.string.action_clear_data);
			actions.add(new AppAction(R.id.action_clear_data, actionTitle));

			actionTitle = getString(R.string.action_uninstall_system);
			actions.add(new AppAction(R.id.action_uninstall_system, actionTitle));
			break;
		}

		// onItemClick maps a clicked position back to its AppAction through this adapter, so list
		// order decides which action a row runs.
		actionAdapter = new ActionAdapter(activity, actions);

		View view = inflater.inflate(R.layout.frag_app_actions, null);
		listView = (ListView) view.findViewById(android.R.id.list);

		listView.setAdapter(actionAdapter);
		listView.setOnItemClickListener(this);
		return view;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = super.onCreateDialog(savedInstanceState);
		// For example, appName "Notes" and versionName "2.0" give the title "Notes 2.0".
		dialog.setTitle(appInfo.appName + " " + appInfo.versionName);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long thisId) {
		if (appInfo != null) {
			// The dialog is dismissed first on every click, even for an action id that matches no
			// case.
			dismiss();
			AppAction item = actionAdapter.getItem(position);
			if (item != null) {
				switch (item.actionId) {
				case R.id.action_launch_app: {
					String packageName = appInfo.packageName;
					try {
						// Returns null when the package has no launcher activity. In that case the
						// code falls through to the store page below.
						Intent launchIntent = getActivity().getPackageManager().getLaunchIntentForPackage(packageName);
						if (launchIntent != null) {
							launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							startActivity(launchIntent);
							// This break leaves the switch from inside the try, so the store
							// fallback runs only for apps that cannot be launched.
							break;
						}
						// not launchable: open its store page instead
						Intent storeIntent = new Intent(Intent.ACTION_VIEW);
						storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						storeIntent.setData(Uri.parse(IntentUtils.getStoreUrl(packageName)));
						startActivity(storeIntent);
					} catch (Exception e) {
						// Failures such as no activity able to handle the intent are printed and
						// otherwise ignored, with the dialog already closed.
						e.printStackTrace();
					}
					break;
				}
				case R.id.action_uninstall:
					try {
						// System apps are skipped silently here. getApplicationInfo throws if the
						// package is no longer installed, and the catch below absorbs that.
						if (!AppUtils.isSystemApp(getActivity().getPackageManager()
								.getApplicationInfo(appInfo.packageName, 0))) {
							Uri packageUri = Uri.parse("package:" + appInfo.packageName);
							startActivity(new Intent(Intent.ACTION_DELETE, packageUri));
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case R.id.action_share_app: {
					try {
						Intent shareIntent = new Intent(Intent.ACTION_SEND);
						shareIntent.setType("text/plain");
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share App Manager Pro");
						// The text holds the app name and its store link built from the package
						// name.
						shareIntent.putExtra(Intent.EXTRA_TEXT, appInfo.appName
								+ "  \n https://play.google.com/store/apps/details?id=" + appInfo.packageName);
						// The attached stream is this app's own icon resource, addressed through
						// an android.resource URI.
						shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
								+ getActivity().getPackageName() + "/" + R.drawable.icon_appmanager));
						startActivity(Intent.createChooser(shareIntent, "Sharing App Link to your Friends via"));
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case R.id.action_install: {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(new File(appInfo.sourceDir)),
							"application/vnd.android.package-archive");
					startActivity(installIntent);
					break;
				}
				case R.id.action_backup_apk: {
					// The message carries the app to process. Of the three task branches, only
					// this one registers the dialog as the executor's callback.
					TaskMessage message = new TaskMessage(50, true);
					message.appInfo = appInfo;

					// The executor takes the app-wide context from AppContext rather than the
					// activity of the dialog that was just dismissed.
					TaskExecutor executor = new TaskExecutor(AppContext.getInstance());
					executor.setCallback(this);
					executor.execute(new TaskMessage[]{message});
					break;
				}
				case R.id.action_backup_data: {
					TaskMessage message = new TaskMessage(52, true);
					message.appInfo = appInfo;

					TaskExecutor executor = new TaskExecutor(AppContext.getInstance());
					executor.execute(new TaskMessage[]{message});
					break;
				}
				case R.id.action_restore_data: {
					TaskMessage message = new TaskMessage(71, true);
					message.appInfo = appInfo;

					TaskExecutor executor = new TaskExecutor(AppContext.getInstance());
					executor.execute(new TaskMessage[]{message});
					break;
				}
				case R.id.action_search_gp: {
					String packageName = appInfo.packageName;
					try {
						Intent storeIntent = new Intent(Intent.ACTION_VIEW);
						storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						storeIntent.setData(Uri.parse(IntentUtils.getStoreUrl(packageName)));
						startActivity(storeIntent);
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case R.id.action_uninstall_system:
					// Unlike action_uninstall, this sends the delete request without checking
					// whether the app is a system app.
					startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + appInfo.packageName)));
					break;
				// Data is cleared on the app's settings page.
				case R.id.action_clear_data:
				case R.id.action_view_appsetting: {
					Intent settingsIntent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
					// The package URI selects which app's details page the settings screen opens.
					settingsIntent.setData(Uri.parse("package:" + appInfo.packageName));
					startActivity(settingsIntent);
					break;
				}
				}
			}
		}
	}
}
