/*
 * Plain record of one installed app that can travel in a Parcel, plus four comparators for list
 * ordering. The private Parcel constructor reads the fields in exactly the order writeToParcel
 * writes them, with each boolean carried as an int, so the two methods must always change
 * together. The name comparators compare appName ignoring case. The date and size comparators put
 * the larger value first.
 */
package com.am.app.appmanager.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

/**
 * One installed app as AppUtils.buildAppInfo fills it, plus the backup flags the list shows.
 */
public final class AppInfo implements Parcelable {

	public String launcherLabel;
	public String appName;
	public String processName;
	public String sourceDir;
	public String publicSourceDir;
	public String dataDir;
	public int uid;
	public String packageName;
	public int versionCode;
	public String versionName;
	public long firstInstallTime;
	public long lastUpdateTime;
	public int appType;
	public boolean systemApp;
	public int status;
	public long apkSize;
	public boolean backedUp;
	public boolean hasDataBackup;

	public static final Comparator<AppInfo> SORT_NAME_ASC = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			// Both appName values must be non-null or compareToIgnoreCase throws; ignoring case
			// puts "Alpha" before "beta" even though 'A' and 'b' differ in case.
			return lhs.appName.compareToIgnoreCase(rhs.appName);
		}
	};

	public static final Comparator<AppInfo> SORT_NAME_DESC = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return rhs.appName.compareToIgnoreCase(lhs.appName);
		}
	};

	/** Newest install first. */
	public static final Comparator<AppInfo> SORT_DATE_INSTALL = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			// rhs comes first, so the newest install sorts first; Long.compare cannot overflow the
			// way a subtraction cast to int could.
			return Long.compare(rhs.firstInstallTime, lhs.firstInstallTime);
		}
	};

	/** Largest APK first. */
	public static final Comparator<AppInfo> SORT_APK_SIZE = new Comparator<AppInfo>() {
		@Override
		public int compare(AppInfo lhs, AppInfo rhs) {
			return Long.compare(rhs.apkSize, lhs.apkSize);
		}
	};

	public AppInfo() {
	}

	/**
	 * Any field added to or moved in only one of the two methods shifts every value read after it.
	 */
	private AppInfo(Parcel in) {
		launcherLabel = in.readString();
		appName = in.readString();
		processName = in.readString();
		sourceDir = in.readString();
		publicSourceDir = in.readString();
		dataDir = in.readString();
		uid = in.readInt();
		packageName = in.readString();
		versionCode = in.readInt();
		versionName = in.readString();
		firstInstallTime = in.readLong();
		lastUpdateTime = in.readLong();
		appType = in.readInt();
		// Any nonzero int reads as true; writeToParcel only writes 1 or 0.
		systemApp = in.readInt() != 0;
		status = in.readInt();
		apkSize = in.readLong();
		backedUp = in.readInt() != 0;
		hasDataBackup = in.readInt() != 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(launcherLabel);
		out.writeString(appName);
		out.writeString(processName);
		out.writeString(sourceDir);
		out.writeString(publicSourceDir);
		out.writeString(dataDir);
		out.writeInt(uid);
		out.writeString(packageName);
		out.writeInt(versionCode);
		out.writeString(versionName);
		out.writeLong(firstInstallTime);
		out.writeLong(lastUpdateTime);
		out.writeInt(appType);
		out.writeInt(systemApp ? 1 : 0);
		out.writeInt(status);
		out.writeLong(apkSize);
		out.writeInt(backedUp ? 1 : 0);
		out.writeInt(hasDataBackup ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<AppInfo> CREATOR = new Parcelable.Creator<AppInfo>() {
		@Override
		public AppInfo createFromParcel(Parcel in) {
			return new AppInfo(in);
		}

		@Override
		public AppInfo[] newArray(int size) {
			return new AppInfo[size];
		}
	};
}
