/*
 * Checks that the downloads folder defaults to home/Downloads and, once
 * home/.config/user-dirs.dirs exists, follows its XDG_DOWNLOAD_DIR entry with $HOME expanded.
 */
package net.milenix.googlephotosimporter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DownloadsFolderTest {
	@Test
	void readsXdgDownloadDirElseHomeDownloads(@TempDir Path home) throws Exception {
		String userHome = System.getProperty("user.home");
		// user.home is moved to the temp folder so no real config is read, and restored in finally
		// for later tests.
		System.setProperty("user.home", home.toString());
		try {
			assertEquals(home.resolve("Downloads"), DownloadsFolder.getDownloadsFolder());
			Files.createDirectory(home.resolve(".config"));
			// The desktop line comes first, so only the XDG_DOWNLOAD_DIR key may decide the
			// result.
			Files.writeString(home.resolve(".config/user-dirs.dirs"),
					"XDG_DESKTOP_DIR=\"$HOME/Desktop\"\nXDG_DOWNLOAD_DIR=\"$HOME/Dl\"\n");
			assertEquals(home.resolve("Dl"), DownloadsFolder.getDownloadsFolder());
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}
