/*
 * Shows the installed-app list in a ListView and runs batch actions on a multi-selection: apk or
 * data backup, uninstall, sharing and store lookup. onCreate reads the list type and system flag
 * from the arguments and takes installedApps from AppRepository. onActivityCreated builds the
 * adapter over that list and calls refresh, whose AppLoadTask fills the adapter and copies
 * installedApps into cachedApps, which filtering and showAllApps read later. Selection runs
 * through an action mode whose callback sets and clears the actionMode field. Backups are guarded
 * by backupRunning and show a ProgressDialog whose cancel stops both backup tasks.
 */
package com.am.app.appmanager.applist;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.am.app.appbackup.R;
import com.am.app.appmanager.AppContext;
import com.am.app.appmanager.action.AppActionsDialog;
import com.am.app.appmanager.adapter.AppListAdapter;
import com.am.app.appmanager.adapter.SelectableAdapter;
import com.am.app.appmanager.data.AppRepository;
import com.am.app.appmanager.exception.BackupException;
import com.am.app.appmanager.listener.PackageChangeListener;
import com.am.app.appmanager.model.AppInfo;
import com.am.app.appmanager.task.ApkBackupTask;
import com.am.app.appmanager.task.AppLoadTask;
import com.am.app.appmanager.task.DataBackupTask;
import com.am.app.appmanager.task.TaskCallback;
import com.am.app.appmanager.task.TaskMessage;
import com.am.app.appmanager.ui.ActivityHome;
import com.am.app.appmanager.util.AppUtils;
import com.am.app.appmanager.util.DebugLog;
import com.selnedor.lib.IntentUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * AppListFragment
 * 
 */
public final class AppListFragment extends AppListBaseFragment implements AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener, SelectableAdapter.AppSelectionListener, PackageChangeListener {

	/**
	 * Read from the "extra_type" argument, with 0 as the default; passed to TaskMessage and to
	 * AppActionsDialog.
	 */
	private int listType;
	/**
	 * Non-null only while the selection action mode is active: onCreateActionMode sets it and
	 * onDestroyActionMode clears it, and clicks, refresh and backup all branch on it.
	 */
	private ActionMode actionMode;

	// The loading task for retrieving app list .
	private AppLoadTask loadTask;
	/**
	 * Bound to the main looper, so backup progress callbacks can post dialog updates to the UI
	 * thread whatever thread they arrive on.
	 */
	Handler handler;

	// The loading task for backup app apk
	private ApkBackupTask apkBackupTask;
	
	// The loading task for backup app data
	private DataBackupTask dataBackupTask;
	// The flag of currently some backup task is running.
	boolean backupRunning;
	/**
	 * Parameters for AppLoadTask; built in onCreate and replaced by setListType, and read only
	 * when refresh starts a new load.
	 */
	private TaskMessage taskMessage;

	/**
	 * One callback instance is reused for every startActionMode call.
	 */
	private ActionModeCallback actionModeCallback;
	private ListView listView;
	// This is app list adapter which get data from {@link installedApps}.
	SelectableAdapter<AppInfo> adapter;
	/**
	 * True from the start of refresh until the load task reports success or failure.
	 */
	boolean refreshing;

	/**
	 * newInstance always stores false for this flag.
	 */
	private boolean showSystemApps;

	/**
	 * The list returned by AppRepository and handed to the adapter; the package-removal callbacks
	 * remove entries from it directly.
	 */
	List<AppInfo> installedApps;
	/**
	 * Snapshot of installedApps taken after each successful load; filterApps searches it and
	 * showAllApps restores from it.
	 */
	List<AppInfo> cachedApps=new ArrayList<AppInfo>();
	/**
	 * Created on the first backup and reused while non-null; dismissProgressDialog sets it back to
	 * null.
	 */
	ProgressDialog progressDialog;

	/**
	 * Example: newInstance(2) stores extra_type=2 and extra_system=false, and onCreate reads both
	 * back.
	 */
	public static AppListFragment newInstance(int type) {
		AppListFragment f = new AppListFragment();
		Bundle args = new Bundle();
		args.putInt("extra_type", type);
		args.putBoolean("extra_system", false);
		f.setArguments(args);
		return f;
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Arguments are null when the fragment is not built through newInstance; listType and
		// showSystemApps then keep 0 and false.
		Bundle args = getArguments();
		if (args != null) {
			listType = args.getInt("extra_type", 0);
			showSystemApps = args.getBoolean("extra_system",
					false);
		}
		this.taskMessage = new TaskMessage(listType, showSystemApps);
		// Must run before onActivityCreated, which hands this list to the adapter.
		installedApps = AppRepository.getInstance().getInstalledApps(); 

		setHasOptionsMenu(true);
		// Uses the main looper explicitly rather than the looper of the calling thread.
		handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflated with a null parent, so the root takes no layout params from the container.
		View rootView = inflater.inflate(R.layout.frag_applist, null);
		this.listView = (ListView) rootView.findViewById(android.R.id.list);
		return rootView;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The callback is created here, so no action mode can start before the activity is
		// created.
		this.actionModeCallback = new ActionModeCallback(this);

		this.listView.setOnItemClickListener(this);
		this.listView.setOnItemLongClickListener(this);
		// create app list adapter
		this.adapter = new AppListAdapter(this.getActivity(), installedApps);
		
		
		// Set listener if anyone is selected.
		this.adapter.setSelectionListener(this);
		// 绑定适配器和数据源 
		listView.setAdapter(adapter);
		// Initial app list.
		refresh();
	}

	/**
	 * Ends any selection mode, cancels the previous load, empties the adapter, then starts a new
	 * AppLoadTask with the current taskMessage and notifies the inherited refreshListener, which
	 * must be non-null here. Both outcomes call onRefreshFinished and clear refreshing.
	 */
	@Override
	public final void refresh() {
		DebugLog.logDebug("AppListFragment refresh()");
		if (null != this.actionMode) {
			this.actionMode.finish();
		}
		cancelLoadTask();
		refreshing = true;
		this.adapter.clear();

		this.loadTask = new AppLoadTask(this.getActivity(),
				new TaskCallback() {
					@Override
					public void onTaskSuccess(Object result) {
						@SuppressWarnings("unchecked")
						List<AppInfo> apps = (List<AppInfo>) result;
						// Success adds the task's result list to the adapter; the cache below is
						// rebuilt from installedApps rather than from that result.
						onRefreshFinished();
						refreshing = false;
						adapter.addAll(apps);
						cachedApps.clear();
						// Copies element by element into a separate list, so later removals from
						// installedApps do not shrink the cache.
						for(int i=0;i<installedApps.size();i++){
							cachedApps.add(installedApps.get(i));
							}
						}

					@Override
					public void onTaskProgress(Object result) {
					}

					@Override
					public void onTaskFailure(Throwable throwable) {
						DebugLog.logDebug("AppListFragment onTaskFailure()");
						onRefreshFinished();
						refreshing = false;
					}
				});
		this.loadTask.start(taskMessage);
		refreshListener.onRefreshStarted();
	}

	private void cancelLoadTask() {
		// Only the latest load task is tracked; each new refresh cancels the one before it.
		if (loadTask != null) {
			loadTask.cancel(false);
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// While selection mode is active a tap toggles the row; otherwise it opens the per-app
		// actions dialog.
		if (null != this.actionMode) {
			this.adapter.toggleSelection(position);
			showActionMode();
		} else {
			final AppInfo app = this.adapter.getItem(position);
			if (null != app) {
				// Removes any dialog already shown under "DIALOG_TAG" before showing the new one,
				// and adds the transaction to the back stack so Back closes it.
				FragmentTransaction ft = getFragmentManager()
						.beginTransaction();
				Fragment prev = getFragmentManager().findFragmentByTag(
						"DIALOG_TAG");
				if (prev != null) {
					ft.remove(prev);
				}
				ft.addToBackStack(null);
				AppActionsDialog.newInstance(
						app, this.listType).show(ft, "DIALOG_TAG");
			}

		}

	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> adapterView, View view,
			int position, long id) {
		// A long press starts selection only when no mode is active; returning true consumes the
		// press so no item click follows.
		if (null == this.actionMode) {
			this.adapter.toggleSelection(position);
			showActionMode();
		}
		return true;
	}

	@Override
	public final void onSelectionChanged() {
		showActionMode();
	}

	/**
	 * startActionMode runs onCreateActionMode, which assigns actionMode and calls updateActionMode
	 * itself; the call below then sets the title or finishes the mode.
	 */
	private void showActionMode() {
		if (null == this.actionMode) {
			this.getSherlockActivity().startActionMode(this.actionModeCallback);
		}
		updateActionMode();
	}

	/**
	 * Zero selections finish the mode and switch the home screen to mode 0; otherwise the title
	 * and count subtitle are set and mode 1 is used. Example: 3 selected rows format the subtitle
	 * with 3.
	 */
	private void updateActionMode() {
		if (null != this.actionMode) {
			int selectedCount = this.adapter.getSelectedCount();
			if (selectedCount == 0) {

				this.actionMode.finish();
				ActivityHome.switchFunctionMode(0);
			} else {
				this.actionMode.setTitle(R.string.menu_mode_title);
				this.actionMode.setSubtitle(String.format(
						this.getString(R.string.menu_mode_subtitle),
						selectedCount));
				ActivityHome.switchFunctionMode(1);
			}
		}
	}

	/**
	 * Acts only while a mode is active; clearing leaves a count of 0, so updateActionMode finishes
	 * the mode.
	 */
	private void clearSelection() {
		if (null != this.actionMode) {
			this.adapter.clearSelection();
			updateActionMode();
		}
	}

	/** Back up selected apps' apk. */
	public final void backupSelectedApps() {
		// The false flag below chooses an apk backup rather than a data backup.
		List<AppInfo> apps = this.adapter.getSelectedItems();
		if (apps != null && apps.size() > 0) {
			confirmBackup(apps, false);
		}
	}

	/** Back up selected apps's data only. */
	public final void backupSelectedData() {
		List<AppInfo> apps = this.adapter.getSelectedItems();
		if (apps != null && apps.size() > 0) {
			confirmBackup(apps, true);
		}
	}

	/**
	 * After confirmation, builds one line per selected app with its name, a store details address
	 * ending in its package name, and a newline, so two apps give two lines. An android.resource
	 * URI of the app icon is attached as EXTRA_STREAM, and any failure to start the chooser is
	 * only printed.
	 */
	public final void shareSelected() {
		final List<AppInfo> list = this.adapter.getSelectedItems();
		if (null != list && list.size() > 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					this.getActivity());
			builder.setTitle(R.string.dialog_share_all_data_title);
			builder.setMessage(R.string.dialog_share_all_app_message);
			builder.setPositiveButton(android.R.string.ok,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

							String apps_content = "";
							for (int i = 0; i < list.size(); i++) {
								apps_content = apps_content
										+ list.get(i).appName
										+ " https://play.google.com/store/apps/details?id="
										+ list.get(i).packageName+"\n";
							}
							try {
								final Intent intent = new Intent(
										Intent.ACTION_SEND);
								intent.setType("text/plain");
								intent.putExtra(Intent.EXTRA_SUBJECT,
										getResources().getString(
												R.string.share_title));
								intent.putExtra(Intent.EXTRA_TEXT,
										apps_content);
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("android.resource://"
										+ getActivity().getPackageName() + "/" + R.drawable.icon_appmanager));
								startActivity(Intent.createChooser(
										intent,
										getResources().getString(
												R.string.share_sums)));
							} catch (Exception e) {
								e.printStackTrace();
							}

						}
					});
			builder.setNegativeButton(android.R.string.cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * Only opens the confirmation dialog; uninstallSelected behaves the same way.
	 */
	public final void promptUninstallSelected() {
		List<AppInfo> apps = this.adapter.getSelectedItems();
		if (apps != null && apps.size() > 0) {
			confirmUninstall(apps);
		}
	}

	/**
	 * On OK, each app's ApplicationInfo is looked up: non-system apps get an ACTION_DELETE intent,
	 * which opens the system uninstall prompt per app; system apps get an alert; packages no
	 * longer installed are skipped with a printed trace.
	 */
	private void confirmUninstall(final List<AppInfo> apps) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.getActivity());
		builder.setTitle(R.string.dialog_uninstall_all_data_title);
		builder.setMessage(R.string.dialog_uninstall_all_app_message);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						for (int i = 0; i < apps.size(); i++) {

							Uri packageURI = Uri.parse("package:"
									+ apps.get(i).packageName );
							try {
								ApplicationInfo applicationInfo = getActivity()
										.getPackageManager()
										.getApplicationInfo(apps.get(i).packageName,
												0);
								if (!AppUtils
										.isSystemApp(applicationInfo)) {
									// uninstalling app
									Intent uninstallIntent = new Intent(
											Intent.ACTION_DELETE, packageURI);
									startActivity(uninstallIntent);
								} else {
									// Error
									AlertDialog.Builder builder = new AlertDialog.Builder(
											getActivity());
									builder
											.setTitle(R.string.alert_title);
									builder
											.setMessage(R.string.alert_system_app);
									builder
											.setPositiveButton(
													android.R.string.ok,
													new DialogInterface.OnClickListener() {
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();

														}
													});
									AlertDialog alert = builder.create();
									alert.show();
								}
							} catch (PackageManager.NameNotFoundException e) {

								e.printStackTrace();
							}

						}
						// Runs once every intent and alert has been launched, not after the user
						// answers them.
						adapter.clearSelection();
					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}

				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	public final void uninstallSelected() {
		List<AppInfo> apps = this.adapter.getSelectedItems();
		if (apps != null && apps.size() > 0) {
			confirmUninstall(apps);
		}
	}

	/** Opens the store page of each selected app. */
	public final void viewSelectedOnStore() {
		// Launches one openInStore call per selected app.
		List<AppInfo> apps = this.adapter.getSelectedItems();
		for (int i = 0; i < apps.size(); i++) {
			IntentUtils.openInStore(getActivity(), apps.get(i).packageName);
		}
	}

	/**
	 * After clearing, showActionMode reaches updateActionMode with a count of zero, which finishes
	 * any running mode and switches the home screen to mode 0.
	 */
	public final void deselectAll() {
		if (this.adapter != null) {
			this.adapter.clearSelection();
			this.showActionMode();
			this.clearSelection();
		}
	}

	public final void showAllApps() {

		// Restores the full list from the cache; if the cache is empty, because no load has
		// succeeded yet or it found no apps, a new load runs instead.
		if (cachedApps != null && cachedApps.size() > 0) {
			this.adapter.clear();
			this.adapter.addAll(cachedApps);
			this.adapter.notifyDataSetChanged();
		} else {
			refresh();
		}
	}

	/**
	 * Static nested class that holds the fragment explicitly and ties the action mode lifecycle to
	 * the fragment's actionMode field and the adapter's selection mode.
	 */
	static final class ActionModeCallback implements ActionMode.Callback {

		private AppListFragment fragment;

		public ActionModeCallback(AppListFragment fragment) {
			this.fragment = fragment;
		}

		@Override
		public final boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			// Select all marks every adapter position, redraws and updates the count; the two
			// backup items route the selection to confirmBackup.
			switch (item.getItemId()) {
			case R.id.menu_mode_select_all:
				for (int i = 0; i < fragment.adapter.getCount(); i++) {
					fragment.adapter.setSelected(i, true);
				}
				fragment.adapter.notifyDataSetChanged();
				fragment.updateActionMode();
				break;
			case R.id.menu_mode_backup_app: {
				List<AppInfo> apps = fragment.adapter
						.getSelectedItems();
				if (null != apps && apps.size() > 0) {
					fragment.confirmBackup(apps, false);
				}
				break;
			}
			case R.id.menu_mode_backup_data: {
				List<AppInfo> apps = fragment.adapter
						.getSelectedItems();
				if (null != apps && apps.size() > 0) {
					fragment.confirmBackup(apps, true);
				}
				break;
			}
			}
			// Returns false for every item, including the ones handled above.
			return false;
		}

		@Override
		public final boolean onCreateActionMode(ActionMode mode, Menu menu) {

			/**
			 * 根据资源文件所生成的操作模型菜单
			 */
			mode.getMenuInflater().inflate(R.menu.menu_mode_applist, menu);

			// Storing the mode here is what makes actionMode non-null for the rest of the
			// fragment.
			fragment.actionMode = mode;
			fragment.adapter.setSelectionMode(true);
			fragment.updateActionMode();
			return true;
		}

		@Override
		public final void onDestroyActionMode(ActionMode mode) {
			// Leaving selection mode and clearing actionMode makes the next tap open the actions
			// dialog again.
			fragment.adapter.setSelectionMode(false);
			fragment.actionMode = null;
		}

		@Override
		public final boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// Returns false, since the menu is not changed after creation.
			return false;
		}

	}

	/**
	 * Nulling the field makes the next backup build a fresh dialog.
	 */
	final void dismissProgressDialog() {
		if (null != progressDialog) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	

	/**
	 * Asks for confirmation with apk or data texts. On OK it ignores the request if a backup is
	 * running or the list is empty; otherwise it builds one TaskCallback, replaces any earlier
	 * task of the same kind, marks the backup running, ends the action mode and shows the progress
	 * dialog.
	 */
	private void confirmBackup(final List<AppInfo> apps,
			final boolean backupData) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				this.getActivity());
		builder
				.setTitle(backupData ? R.string.dialog_backup_all_data_title
						: R.string.dialog_backup_all_apk_title);
		builder
				.setMessage(backupData ? R.string.dialog_backup_all_data_message
						: R.string.dialog_backup_all_apk_message);
		builder.setPositiveButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// Checked again because state may change between opening the dialog and
						// pressing OK.
						if (backupRunning || apps == null || apps.isEmpty()) {
							return;
						}
						// Kept so the completion message can show the requested count next to the
						// task's result.
						final int totalCount = apps.size();
						DebugLog.logDebug("startBackup totalCount="
								+ totalCount + " backupData=" + backupData);

						TaskCallback taskCallback = new TaskCallback() {
							@Override
							public void onTaskProgress(Object result) {
								// Progress is posted through the main-thread handler and skipped
								// if the dialog is gone or hidden.
								final AppInfo appInfo = (AppInfo) result;
								final String description = AppUtils
										.describeApp(appInfo, backupData);
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (null != progressDialog
												&& progressDialog.isShowing()) {
											progressDialog
													.setMessage(description);
										}
									}
								});
							}

							@Override
							public void onTaskSuccess(Object result) {
								// A null result counts as 0. Example: 5 apps requested and a
								// result of 4 format the message with the directory, 5 and 4.
								Integer integer = (Integer) result;
								if (null == integer) {
									integer = 0;
								}
								dismissProgressDialog();
								String dir;
								// Data backups report the data directory, apk backups the backup
								// directory.
								if (backupData) {
									dir = AppUtils.getDataDir().getPath();
								} else {
									dir = AppUtils.getBackupDir().getPath();
								}
								String msg = String
										.format(getString(backupData ? R.string.dialog_backup_complete_data_message
												: R.string.dialog_backup_complete_apk_message),
												dir, totalCount, integer);

								AlertDialog.Builder builder = new AlertDialog.Builder(
										getActivity());
								builder
										.setTitle(backupData
												? R.string.dialog_backup_complete_data_title
												: R.string.dialog_backup_complete_apk_title);
								builder.setMessage(msg);
								builder
										.setNeutralButton(
												android.R.string.ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														dialog.dismiss();
														// Redraws the list once the user acknowledges the
														// result.
														adapter
																.notifyDataSetChanged();
													}

												});
								builder.create().show();
								backupRunning = false;
							}

							@Override
							public void onTaskFailure(Throwable throwable) {
								backupRunning = false;
								dismissProgressDialog();
								// Only a BackupException shows the permission toast; other
								// failures just close the dialog.
								if (throwable instanceof BackupException) {
									AppContext
											.showNoPermissionToast(getActivity());
								}
							}
						};

						if (backupData) {
							cancelDataBackup();
							// Do back up data
							dataBackupTask = new DataBackupTask(
									getActivity(), taskCallback);
							dataBackupTask.start(apps);
						} else {
							cancelApkBackup();
							// Do back up apps
							apkBackupTask = new ApkBackupTask(
									getActivity(), taskCallback);
							apkBackupTask.start(apps);
						}
						// Set after the cancel above, which clears it; the task reports back later.
						backupRunning = true;
						
						// Finish action mode.
						if (null != actionMode) {
							actionMode.finish();
						}

						// The dialog is reused across backups, so the cancel listener set at
						// creation stays attached.
						if (progressDialog == null) {
							progressDialog = new ProgressDialog(getActivity());
							progressDialog.setIndeterminate(true);
							progressDialog
									.setTitle(R.string.dialog_backup_title);
							// Back can cancel it but a touch outside cannot; cancelling stops both
							// backup tasks.
							progressDialog.setCancelable(true);
							progressDialog.setCanceledOnTouchOutside(false);
							progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialog) {
									DebugLog.logDebug("OnCancelListener");
									cancelAllTasks();
								}
							});
						}
						progressDialog.show();

					}
				});
		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Each cancel below stops its task only if one exists, nulls the field and clears
	 * backupRunning.
	 */
	final void cancelAllTasks() {
		cancelApkBackup();
		cancelDataBackup();
	}

	private void cancelApkBackup() {
		if (null != apkBackupTask) {
			apkBackupTask.stop();
			apkBackupTask = null;
			backupRunning = false;
		}
	}

	private void cancelDataBackup() {
		if (null != dataBackupTask) {
			dataBackupTask.stop();
			dataBackupTask = null;
			backupRunning = false;
		}
	}

	@Override
	public final void onPackageRemoved(String packageName, int uid) {
		if (packageName != null) {
			// Synchronized on the fragment, the same lock onUidRemoved takes.
			synchronized (this) {
				for (AppInfo app : installedApps) {
					// Matches package names case-insensitively and removes only the first match;
					// the break also keeps the for-each loop from continuing over a list it has
					// just changed, which would throw ConcurrentModificationException.
					if (app.packageName
							.equalsIgnoreCase(packageName)) {
						installedApps.remove(app);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}
	}

	@Override
	public final void onUidRemoved(int uid) {
		// Uids at or below SYSTEM_UID are ignored; only the first app with a matching uid is
		// removed.
		if (uid > Process.SYSTEM_UID) {
			synchronized (this) {
				for (AppInfo app : installedApps) {
					if (app.uid == uid) {
						installedApps.remove(app);
						adapter.notifyDataSetChanged();
						break;
					}
				}
			}
		}

	}

	@Override
	public final void onDestroy() {
		// Closes the progress dialog and stops the load task and both backup tasks when the
		// fragment is destroyed.
		super.onDestroy();
		dismissProgressDialog();
		cancelLoadTask();
		cancelAllTasks();
	}

	/**
	 * Sorts a copy of installedApps, not the adapter's current rows, so an active filter gives way
	 * to the full sorted list and installedApps keeps its order. An empty list is only logged.
	 */
	public final void sortApps(Comparator comparator) {

		if (installedApps.size() > 0) {
			List<AppInfo> sortedList = new ArrayList<AppInfo>();
			for (int i = 0; i < installedApps.size(); i++) {
				sortedList.add(installedApps.get(i));
			}
			Collections.sort(sortedList, comparator);
			this.adapter.clear();
			this.adapter.addAll(sortedList);
			this.adapter.notifyDataSetChanged();
		} else {
			DebugLog.logDebug("Sort app list Faied, list empty");
		}
	}

	/**
	 * Case-insensitive substring match on appName over cachedApps; for example "cam" keeps
	 * "Camera". Empty text restores the full list, and non-empty text with an empty cache changes
	 * nothing.
	 */
	public final void filterApps(String insertText) {
			if (cachedApps.size() > 0 && insertText.length() > 0) {
				List<AppInfo> filteredList = new ArrayList<AppInfo>();
				for (int i = 0; i < cachedApps.size(); i++) {
					if (cachedApps.get(i).appName.toLowerCase()
							.contains(insertText.toLowerCase())) {
						filteredList.add(cachedApps.get(i));
					}
				}
				this.adapter.clear();
				this.adapter.addAll(filteredList);
				this.adapter.notifyDataSetChanged();

			} else if(insertText.length() == 0){
				showAllApps();
			}
	}

	/**
	 * Replaces taskMessage with the given type and the system flag false; the listType field stays
	 * as it was and nothing reloads until refresh.
	 */
	public final void setListType(int listType) {

		taskMessage = new TaskMessage(listType, false);
	}

}
