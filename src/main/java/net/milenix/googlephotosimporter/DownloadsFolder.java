/*
 * Finds the user's downloads directory from the operating system name. Windows uses the
 * USERPROFILE variable and macOS the home folder, while Linux or other Unix systems first try the
 * XDG user-dirs file; any other system, or a failed lookup, falls back to Downloads under the home
 * directory.
 */
package net.milenix.googlephotosimporter;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

public class DownloadsFolder {
	public static Path getDownloadsFolder() {
		String userHome = System.getProperty("user.home");
		String os = System.getProperty("os.name").toLowerCase();

		if (os.contains("win")) {
			return Paths.get(System.getenv("USERPROFILE") + "\\Downloads");
		} else if (os.contains("mac")) {
			return Paths.get(userHome, "Downloads");
		} else if (os.contains("nix") || os.contains("nux")) {
			// Read XDG config
			Path xdgDownloads = getXdgUserDir("XDG_DOWNLOAD_DIR", userHome);
			return xdgDownloads != null ? xdgDownloads : Paths.get(userHome, "Downloads");
		}

		return Paths.get(userHome, "Downloads");
	}

	private static Path getXdgUserDir(String key, String userHome) {
		File configFile = new File(userHome + "/.config/user-dirs.dirs");
		if (configFile.exists()) {
			try (Scanner scanner = new Scanner(configFile)) {
				while (scanner.hasNextLine()) {
					String line = scanner.nextLine().trim();
					if (line.startsWith(key)) {
						// Takes the text after "=", drops the quotes and expands $HOME, so
						// XDG_DOWNLOAD_DIR="$HOME/Dl" gives <home>/Dl; the first line starting
						// with the key wins.
						String value = line.split("=")[1].trim().replaceAll("\"", "");
						value = value.replace("$HOME", userHome);
						return Paths.get(value);
					}
				}
			} catch (Exception e) {
				// Ignore, return null if there are any issues
			}
		}
		return null;
	}
}
