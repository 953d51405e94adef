// Stand-in for the MileNix host API: a file of a listed folder.
package se.dradedex.io;

import java.io.File;
import java.util.TreeMap;

public class CachedFile extends File {
	public CachedFile(String path) {
		super(path);
	}

	/**
	 * The folder's entries keyed by name.
	 */
	public static TreeMap<String, CachedFile> map(File dir) {
		TreeMap<String, CachedFile> map = new TreeMap<>();
		for (File f : dir.listFiles()) {
			map.put(f.getName(), new CachedFile(f.getPath()));
		}
		return map;
	}
}
