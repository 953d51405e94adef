// Stand-in for the MileNix host API: an entry (folder or file) of the open project's image folder.
// Its metadata is kept in a hidden properties sidecar beside it, saved on each change.
package se.dradedex.milenix;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class AlbumObject {
	public interface Factory {
		AlbumObject createInstance(File file, AlbumObject parent);
	}

	private final File file;
	private final File sidecar;
	private final Properties metadata = new Properties();

	public AlbumObject(File file, AlbumObject parent) {
		this.file = file;
		this.sidecar = new File(file.getParentFile(), "." + file.getName() + ".properties");
		if (sidecar.exists()) {
			try (FileReader reader = new FileReader(sidecar)) {
				metadata.load(reader);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public File getFile() {
		return file;
	}

	/**
	 * The entry of that name, or null when there is none.
	 */
	public AlbumObject getChild(String name) {
		File child = new File(file, name);
		return child.exists() ? new AlbumObject(child, this) : null;
	}

	public AlbumObject createFolder(String name) throws IOException {
		File dir = new File(file, name);
		if (!dir.mkdir()) {
			throw new IOException("Cannot create " + dir);
		}
		return new AlbumObject(dir, this);
	}

	public Factory getFactory() {
		return AlbumObject::new;
	}

	/**
	 * The GPS position's manager, null for a folder.
	 */
	public XmpManager getXmpManager() {
		return file.isDirectory() ? null : new XmpManager(file);
	}

	public void setTitle(String title) throws IOException {
		set("title", title);
	}

	public void setComment(String comment) throws IOException {
		set("comment", comment);
	}

	public String getComment() {
		return metadata.getProperty("comment", "");
	}

	public void setCameraDate(long millis) throws IOException {
		set("cameraDate", Long.toString(millis));
	}

	/**
	 * A modifiable copy of the keywords.
	 */
	public Set<String> getKeywordSet() {
		String keywords = metadata.getProperty("keywords", "");
		Set<String> set = new TreeSet<>(Arrays.asList(keywords.split("\n")));
		set.remove("");
		return set;
	}

	public void setKeywords(Set<String> keywords) throws IOException {
		set("keywords", String.join("\n", keywords));
	}

	public void setRating(int rating) throws IOException {
		set("rating", Integer.toString(rating));
	}

	public void setFlag(Flag flag) throws IOException {
		set("flag", flag == null ? null : flag.name());
	}

	/**
	 * Stores the value, or clears it when it is null, and saves the sidecar.
	 */
	private void set(String key, String value) throws IOException {
		if (value == null) {
			metadata.remove(key);
		} else {
			metadata.setProperty(key, value);
		}
		try (FileWriter writer = new FileWriter(sidecar)) {
			metadata.store(writer, null);
		}
	}
}
