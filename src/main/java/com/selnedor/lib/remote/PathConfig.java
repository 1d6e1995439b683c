package com.selnedor.lib.remote;

/**
 * Where the promotion server is: the system property ssa.site.url, else this machine.
 */
public final class PathConfig {

	/**
	 * Read once when the class loads; later property changes aren't seen.
	 */
	public static String siteUrl = System.getProperty("ssa.site.url", "http://127.0.0.1:8089");
}
