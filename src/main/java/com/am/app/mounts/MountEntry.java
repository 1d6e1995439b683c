package com.am.app.mounts;

import java.io.File;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * One line of the mounts table; options is the comma-separated field turned into a set in line order.
 */
public final class MountEntry {

	public final File device;
	public final File mountPoint;
	final String type;
	public final Set<String> options;

	public MountEntry(File device, File mountPoint, String type, String options) {
		this.device = device;
		this.mountPoint = mountPoint;
		this.type = type;
		// Kept in line order, so the first option seen by callers is the first one in the line.
		this.options = new LinkedHashSet<String>(Arrays.asList(options.split(",")));
	}

	@Override
	public final String toString() {
		return String.format("%s on %s type %s %s", device, mountPoint, type,
				options);
	}

}
