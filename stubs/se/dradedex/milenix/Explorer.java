// Stand-in for the MileNix host API: the list of the open project's files.
package se.dradedex.milenix;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;

import javax.swing.JList;

public class Explorer extends JList<String> {
	private AlbumObject folder;
	/**
	 * Lists the current folder again.
	 */
	public final ActionListener refreshAction = e -> refresh();

	public boolean isProjectLoaded() {
		return folder != null;
	}

	AlbumObject getFolder() {
		return folder;
	}

	void open(File dir) {
		folder = new AlbumObject(dir, null);
		refresh();
	}

	/**
	 * Lists the folder's files, with their paths below it, leaving out sidecars.
	 */
	private void refresh() {
		Path root = folder.getFile().toPath();
		try (Stream<Path> paths = Files.walk(root)) {
			setListData(paths.filter(p -> Files.isRegularFile(p) && !p.getFileName().toString().startsWith(".")
					&& !p.toString().endsWith(".xmp")).map(p -> root.relativize(p).toString()).sorted()
					.toArray(String[]::new));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}
}
