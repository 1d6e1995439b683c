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

    /**
     * Returns null when the mounts file cannot be opened; a read error returns the entries parsed
     * so far.
     */
    private static List<MountEntry> readMounts() {
        LineNumberReader reader;
        try {
            reader = new LineNumberReader(new FileReader("/proc/mounts"));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        String line;
        ArrayList<MountEntry> mounts = new ArrayList<MountEntry>();
        try {
            while ((line = reader.readLine()) != null) {
                // Each line needs at least four space-separated fields, otherwise indexing throws.
                String[] fields = line.split(" ");
                mounts.add(new MountEntry(new File(fields[0]), new File(fields[1]), fields[2], fields[3]));
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mounts;
    }
    
    /**
     * Returns an option of the first entry whose mount point is contained anywhere in dir; because
     * of this substring test, root "/" matches every absolute path.
     */
    public static String findMountOptions(final String dir) throws Exception {
    	final List<MountEntry> mountEntries = readMounts();
    	if (mountEntries == null) {
    		throw new Exception();
    	}
    	for (MountEntry entry : mountEntries) {
    		if (dir.contains(entry.mountPoint.getAbsolutePath())) {
    			// Set order is arbitrary, so which option comes back is not fixed.
    			return (String) entry.options.toArray()[0];
    		}
    	}
    	throw new Exception();
    }
}
