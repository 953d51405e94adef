/*
 * Runs GooglePhotosImporter.importDirectory on Takeout-like trees built in a temp folder and reads
 * back what lands in the project folder: the hidden properties files AlbumObject writes beside
 * each entry, and XMP sidecars holding GPS positions. The cases cover album titles from
 * metadata.json, photo JSON sidecars applied to a photo and its edited copy, title cleaning, HEIC
 * conversion, broken sidecars reported through onError, skipping folders already imported, and
 * aborting through the work queue.
 */
package net.milenix.googlephotosimporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.milenix.util.MonitoredWorkQueue;

import se.dradedex.milenix.AlbumObject;
import se.dradedex.milenix.OperationAbortedException;

class GooglePhotosImporterTest {
	@TempDir
	File tmp;

	private File write(String path, String text) throws IOException {
		File f = new File(tmp, path);
		f.getParentFile().mkdirs();
		Files.writeString(f.toPath(), text);
		return f;
	}

	private void writeImage(String path) throws IOException {
		// Writes real image data, not text, so a file given a .HEIC name holds an image that can
		// be converted.
		ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", write(path, ""));
	}

	/** The metadata that the host keeps for f. */
	private Properties metadata(File f) throws IOException {
		Properties metadata = new Properties();
		// Same naming as AlbumObject's sidecar: a dot, the file name, then .properties, beside the
		// file.
		try (FileReader reader = new FileReader(new File(f.getParentFile(), "." + f.getName() + ".properties"))) {
			metadata.load(reader);
		}
		return metadata;
	}

	private File run(GooglePhotosImporter importer) {
		File project = new File(tmp, "project");
		project.mkdir();
		// The project root is an AlbumObject with no parent; mkdir just fails quietly when a test
		// runs twice.
		importer.importDirectory(new File(tmp, "Takeout"), new AlbumObject(project, null));
		return project;
	}

	@Test
	void importsAlbumWithSidecars() throws Exception {
		write("Takeout/Trip/metadata.json", "{\"title\":\"Summer\"}");
		write("Takeout/Trip/IMG_1.jpg", "a");
		write("Takeout/Trip/IMG_1-edited.jpg", "b");
		write("Takeout/Trip/IMG_1.jpg.json", "{\"title\":\"IMG_1.jpg\",\"description\":\"At the lake\","
				+ " \"photoTakenTime\":{\"timestamp\":\"1600000000\"}, \"geoData\":{\"latitude\":59.5, \"longitude\":-18.25},"
				+ " \"people\":[{\"name\":\"Ann\"},{\"name\":\"Bob\"}],"
				+ " \"sharedAlbumComments\":[{\"text\":\" Nice \",\"liked\":true},{\"text\":\"Yes\"}]}");
		GooglePhotosImporter importer = new GooglePhotosImporter();
		File trip = new File(run(importer), "Trip");

		assertEquals("Summer", metadata(trip).getProperty("title"));
		// Only the photo and its edited copy count; the JSON files are not imported as files.
		assertEquals(2, importer.getFileCount());
		assertFalse(new File(trip, "IMG_1.jpg.json").exists());
		Properties expected = new Properties();
		// Worked expectation: the description, then each shared comment trimmed (" Nice " gives
		// Nice), joined by <br> and a newline; people become keywords; a liked comment comes with
		// rating 5 and flag Select; timestamp 1600000000 seconds becomes 1600000000000
		// milliseconds.
		expected.putAll(Map.of("comment", "At the lake<br>\nNice<br>\nYes", "keywords", "Ann\nBob", "rating", "5",
				"flag", "Select", "cameraDate", "1600000000000"));
		assertEquals(expected, metadata(new File(trip, "IMG_1.jpg")));
		// The edited copy gets the same metadata plus the sidecar's title.
		expected.put("title", "IMG_1.jpg");
		assertEquals(expected, metadata(new File(trip, "IMG_1-edited.jpg")));
		String xmp = Files.readString(new File(trip, "IMG_1.xmp").toPath());
		// 59.5 is 59 degrees 30 minutes, N; -18.25 is 18 degrees 15 minutes, W because it is
		// negative.
		assertTrue(xmp.contains("exif:GPSLatitude=\"59,30.000000N\"") && xmp.contains("exif:GPSLongitude=\"18,15.000000W\""));
	}

	@Test
	void cleansTitleConvertsHeicAndReportsBrokenSidecar() throws Exception {
		write("Takeout/x_a_b.jpg", "a");
		// The title x/a\b.jpg keeps only its last part after either separator, so the photo is
		// imported as b.jpg.
		write("Takeout/x_a_b.jpg.json", "{\"title\":\"x/a\\\\b.jpg\",\"sharedAlbumComments\":[{\"text\":\"Hi\",\"liked\":true}]}");
		writeImage("Takeout/c.HEIC");
		write("Takeout/d.jpg", "d");
		// Unparsable sidecar: d.jpg is reported to onError and left out of the project.
		write("Takeout/d.jpg.json", "{broken");
		write("Takeout/e.jpg", "e");
		GooglePhotosImporter importer = new GooglePhotosImporter();
		// With shared comments off, the liked comment adds nothing, so b.jpg's metadata is
		// expected to be empty.
		importer.setIncludeSharedComments(false);
		List<String> errors = new ArrayList<>();
		importer.onError((file, throwable) -> errors.add(file.getName()));
		File project = run(importer);

		assertEquals(List.of("d.jpg"), errors);
		// Names starting with a dot are sidecars and filtered out; c.HEIC arrives as c.JPG and
		// e.jpg, with no JSON, under its own name.
		assertEquals(Set.of("b.jpg", "c.JPG", "e.jpg"), Set.of(project.list((dir, name) -> !name.startsWith("."))));
		assertEquals(new Properties(), metadata(new File(project, "b.jpg")));
	}

	@Test
	void keepsHeicWhenAskedSkipsExistingFoldersAndAbortsInSubFolder() throws Exception {
		writeImage("Takeout/Album/c.HEIC");
		GooglePhotosImporter importer = new GooglePhotosImporter();
		importer.setConvertHEIC(false);
		File project = run(importer);
		write("Takeout/Album/new.jpg", "n");
		// The second run finds Album already in the project and skips it, so new.jpg stays out and
		// the count stays 1.
		run(importer);

		assertTrue(new File(project, "Album/c.HEIC").exists());
		assertFalse(new File(project, "Album/new.jpg").exists());
		assertEquals(1, importer.getFileCount());

		write("Takeout/B/p.jpg", "p");
		// isAborted answers false twice, then true, so the run must end with
		// OperationAbortedException rather than finish.
		importer.setWorkQueue(new MonitoredWorkQueue(null, "") {
			int calls;

			@Override
			public boolean isAborted() {
				return ++calls > 2;
			}
		});
		assertThrows(OperationAbortedException.class, () -> run(importer));
	}
}
