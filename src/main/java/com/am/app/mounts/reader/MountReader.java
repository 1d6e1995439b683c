/*
 * Reads /proc/mounts into MountEntry objects, splitting each line on spaces into device, mount
 * point, type and options. It then returns the first option of the deepest mount point that
 * contains a given directory.
 */
package com.am.app.mounts.reader;

import com.am.app.mounts.MountEntry;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.List;

public final class MountReader {

    private static List<MountEntry> readMounts() {
        LineNumberReader reader;
        try {
            reader = new LineNumberReader(new FileReader("/proc/mounts"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // Null marks an unreadable file, and findMountOptions turns it into an exception.
            return null;
        }
        String line;
        ArrayList<MountEntry> mounts = new ArrayList<MountEntry>();
        try {
            while ((line = reader.readLine()) != null) {
                String[] fields = line.split(" ");
                mounts.add(new MountEntry(new File(fields[0]), new File(fields[1]), fields[2], fields[3]));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Entries parsed before an IOException are still returned.
        return mounts;
    }
    
    /**
     * Returns the first option of the deepest mount holding dir; of entries on the same mount point
     * the last, which hides the others, wins.
     */
    public static String findMountOptions(final String dir) throws Exception {
    	final List<MountEntry> mountEntries = readMounts();
    	if (mountEntries == null) {
    		throw new Exception();
    	}
    	MountEntry found = null;
    	for (MountEntry entry : mountEntries) {
    		String mountPoint = entry.mountPoint.getAbsolutePath();
    		// The trailing slash makes "/data" match "/data/app" but not "/database", while "/"
    		// matches every path. With >=, a later entry on the same mount point replaces an
    		// earlier one.
    		if ((dir.equals(mountPoint) || dir.startsWith(mountPoint.endsWith("/") ? mountPoint : mountPoint + "/"))
    				&& (found == null || mountPoint.length() >= found.mountPoint.getAbsolutePath().length())) {
    			found = entry;
    		}
    	}
    	if (found != null) {
    		// Options keep their line order, so "rw,nosuid" gives "rw".
    		return (String) found.options.toArray()[0];
    	}
    	// Reached when no mount point equals dir or contains it.
    	throw new Exception();
    }
}
