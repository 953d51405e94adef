/*
 * Copies an exported photo directory tree into an album folder, recreating subdirectories as child
 * folders and attaching per-file JSON metadata to each imported object. importDirectory walks a
 * name-sorted file map and reads an album title from metadata.json. For each media file it finds
 * the JSON by sort order, shortens the name via cleanup, copies or converts the file, then applies
 * title, description, date, GPS, people and shared comments. Options, the work queue and the error
 * callback are read during the walk, so they must be set beforehand; fileCount accumulates across
 * calls until reset.
 */
package net.milenix.googlephotosimporter;

import com.adobe.internal.xmp.XMPException;
import com.github.cliftonlabs.json_simple.JsonArray;
import com.github.cliftonlabs.json_simple.JsonException;
import com.github.cliftonlabs.json_simple.JsonObject;
import com.github.cliftonlabs.json_simple.Jsoner;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.BiConsumer;

import javax.imageio.ImageIO;

import net.milenix.util.MonitoredWorkQueue;

import se.dradedex.io.CachedFile;
import se.dradedex.milenix.AlbumObject;
import se.dradedex.milenix.Flag;
import se.dradedex.milenix.OperationAbortedException;
import se.dradedex.milenix.XmpManager;
import se.dradedex.util.IO;

public class GooglePhotosImporter {
	private boolean includeSharedComments = true;
	private boolean convertHEIC = true;
	private MonitoredWorkQueue workQueue;
	private BiConsumer<File, Throwable> onError;
	/**
	 * Counts imported media files only, not directories or JSON files, and is raised just after
	 * each object is created.
	 */
	private int fileCount = 0;

	/**
	 * Number of processed files so far.
	 * 
	 * @return number of files handled
	 */
	public int getFileCount() {
		return fileCount;
	}

	/**
	 * Starts the count of processed files again, as before another run.
	 */
	public void resetFileCount() {
		fileCount = 0;
	}

	/**
	 * Will cause all shared comments to be merged to the comment field of the
	 * resulting milenix object.
	 * 
	 * @return whether to include shared comments
	 */
	public boolean isIncludeSharedComments() {
		return includeSharedComments;
	}

	public void setIncludeSharedComments(boolean includeSharedComments) {
		this.includeSharedComments = includeSharedComments;
	}

	/**
	 * Will cause all HEIC files to be converted to JPEG
	 * 
	 * @return if HEIC files should be converted
	 */
	public boolean isConvertHEIC() {
		return convertHEIC;
	}

	public void setConvertHEIC(boolean convertHEIC) {
		this.convertHEIC = convertHEIC;
	}

	public void onError(BiConsumer<File, Throwable> onError) {
		this.onError = onError;
	}

	/**
	 * Will import a Takeout directory from Google Photos, including, if present
	 * metadata json-files.
	 * 
	 * @param srcDir The source directory
	 * @param folder A container for the imported files and directories
	 */
	public void importDirectory(File srcDir, AlbumObject folder) {
		// The map is sorted by file name, and getMatchingJson depends on that order to find a
		// file's JSON neighbour.
		TreeMap<String, CachedFile> filesMap = CachedFile.map(srcDir);
		File metadataJsonFile = filesMap.get("metadata.json");
		if (metadataJsonFile != null) {
			// This is an album directory
			try (FileReader reader = new FileReader(metadataJsonFile, Charset.forName("UTF8"))) {
				JsonObject json = (JsonObject) Jsoner.deserialize(reader);
				if (json.containsKey("title")) {
					folder.setTitle(json.getString(Keys.title));
				}
			} catch (IOException | JsonException ex) {
				if (onError != null)
					onError.accept(srcDir, ex);
			}
		}
		// The abort check runs before each entry, so an abort takes effect between files and the
		// exception also unwinds every enclosing recursive call.
		for (File f : filesMap.values()) {
			if (workQueue != null) {
				workQueue.setMessage(f.getName());
				if (workQueue.isAborted()) {
					throw new OperationAbortedException();
				}
			}
			try {
				if (f.isDirectory()) {
					AlbumObject childFolder = folder.getChild(f.getName());
					// Allow the importer to be run multiple times without duplicating directories.
					if (childFolder == null) {
						childFolder = folder.createFolder(f.getName());
						// A child folder that already exists is neither recreated nor scanned
						// again, so its contents are left as they are.
						importDirectory(f, childFolder); // Recursive call
					}
				} else {
					if (f.getName().endsWith(".json")) {
						// Do not import json files
						continue;
					}
					JsonObject json = getMatchingJson(f, filesMap);
					String shorterName = f.getName();
					if (json != null) {
						shorterName = cleanup(f, json);
					}
					File destFile = copyOrConvertImage(f, folder, shorterName);
					AlbumObject ao = folder.getFactory().createInstance(destFile, folder);
					fileCount += 1;
					if (json != null) {
						importJson(json, ao);
					}
				}
			} catch (OperationAbortedException ex) {
				// An abort in a sub-folder ends the whole import; it is no error of this entry
				throw ex;
			} catch (IOException | JsonException | XMPException | RuntimeException ex) {
				// A failure on one entry is logged and passed to the callback, and the loop goes
				// on with the next file.
				System.err.println("Error processing " + f);
				ex.printStackTrace(System.err);
				if (onError != null)
					onError.accept(f, ex);
			}
		}
	}

	private static String stripSuffix(String text, String suffix) {
		if (text != null && suffix != null && text.endsWith(suffix)) {
			return text.substring(0, text.length() - suffix.length());
		}
		return text;
	}

	private JsonObject getMatchingJson(File f, TreeMap<String, CachedFile> filesMap) throws IOException, JsonException {
		// Builds the lookup name with any "-edited" suffix removed from the base name, so an
		// edited copy shares the original's JSON. higherKey returns the next name in sort order;
		// for example, with "a.jpg" and "a.jpg.json" adjacent it returns the JSON. Only that
		// single neighbour is checked, so if it is not a .json file the media gets no metadata.
		String name = stripSuffix(IO.baseName(f.getName()), "-edited") + "." + IO.extensionOf(f.getName());
		String jsonName = filesMap.higherKey(name);
		if (jsonName != null && jsonName.endsWith(".json")) {
			File jsonFile = filesMap.get(jsonName);
			if (jsonFile != null) {
				try (FileReader reader = new FileReader(jsonFile, Charset.forName("UTF8"))) {
					return (JsonObject) Jsoner.deserialize(reader);
				}
			}
		}
		return null;
	}

	private void importJson(JsonObject json, AlbumObject ao) throws IOException, XMPException {
		ao.setTitle(json.getString(Keys.title));
		ao.setComment(json.getString(Keys.description));
		JsonObject photoTakenTime = (JsonObject) json.get("photoTakenTime");
		if (photoTakenTime != null) {
			// The timestamp is scaled by 1000, so 1500000000 becomes 1500000000000.
			ao.setCameraDate(1000 * photoTakenTime.getLong(Keys.timestamp));
		}
		JsonObject geoData = (JsonObject) json.get("geoData");
		if (geoData != null) {
			XmpManager mgr = ao.getXmpManager();
			// GPS is written only when the object has an XMP manager, and longitude and latitude
			// are saved together in one save.
			if (mgr != null) {
				mgr.setGpsLongitude(geoData.getDouble(Keys.longitude));
				mgr.setGpsLatitude(geoData.getDouble(Keys.latitude));
				mgr.save();
			}
		}
		JsonArray people = (JsonArray) json.get("people");
		if (people != null) {
			// People's names are added to the existing keyword set, so earlier keywords are kept
			// and repeated names are not duplicated.
			Set<String> keywords = ao.getKeywordSet();
			for (Object item : people) {
				keywords.add(((JsonObject) item).getString(Keys.name));
			}
			ao.setKeywords(keywords);
		}
		if (includeSharedComments) {
			JsonArray sharedComments = (JsonArray) json.get("sharedAlbumComments");
			if (sharedComments != null) {
				for (Object o : sharedComments) {
					JsonObject sc = (JsonObject) o;
					mergeComments(ao, sc.getString(Keys.text));
					// A missing "liked" reads as false through the enum default; any liked comment
					// sets rating 5 and the Select flag.
					if (sc.getBooleanOrDefault(Keys.liked)) {
						ao.setRating(5);
						ao.setFlag(Flag.Select);
					}
				}
			}
		}
	}

	/**
	 * Appends a trimmed, non-blank comment to the existing one with a "<br>\n" separator, so
	 * "Nice" followed by "Wow" becomes "Nice<br>\nWow"; null or blank input changes nothing.
	 */
	private void mergeComments(AlbumObject ao, String newComment) throws IOException {
		if (newComment == null)
			return;
		if (newComment.trim().length() <= 0)
			return;
		newComment = newComment.trim();
		String comment = ao.getComment().trim();
		if (comment.length() > 0) {
			comment += "<br>\n";
		}
		comment += newComment;
		ao.setComment(comment);
	}

	private File copyOrConvertImage(File f, AlbumObject folder, String destName) throws IOException {
		File destFile = new File(folder.getFile(), destName);
		// The HEIC test ignores case on the destination name, and conversion writes a .JPG with
		// the same base name into the folder.
		if (destName.toUpperCase().endsWith(".HEIC") && convertHEIC) {
			File jpegFile = new File(folder.getFile(), IO.baseName(destName) + ".JPG");
			BufferedImage im = ImageIO.read(f);
			// ImageIO.read returns null when no installed reader handles the format, and then the
			// file is copied unchanged.
			if (im != null) {
				ImageIO.write(im, "jpeg", jpegFile);
				return jpegFile;
			}
		}
		IO.copyFile(f, destFile);
		return destFile;
	}

	public void setWorkQueue(MonitoredWorkQueue workQueue) {
		this.workQueue = workQueue;
	}

	/**
	 * Returns the shortened file name and consumes the title when the title is just the file's
	 * path. With title "a/b.jpg" and file "a_b.jpg", the normalized title matches, the last
	 * separator sits at index 1 and the name becomes "b.jpg". The title is removed from the JSON
	 * so the later title step no longer finds it.
	 */
	private String cleanup(File f, JsonObject json) {
		String title = json.getString(Keys.title);
		String fileName = f.getName();
		if (title != null) {
			String titleNormalized = title.replaceAll("/", "_");
			titleNormalized = titleNormalized.replaceAll("\\\\", "_");
			if (titleNormalized.equals(fileName)) {
				int lastSeparatorIndex = Math.max(title.lastIndexOf('/'), title.lastIndexOf('\\'));
				// Because the normalized title equals the file name, both have the same length and
				// the index is valid. A separator at index 0, as in "/b.jpg", leaves the name
				// unchanged.
				if (lastSeparatorIndex > 0) {
					fileName = f.getName().substring(lastSeparatorIndex + 1);
				}
				json.remove("title");
			}
		}
		return fileName;
	}
}
