// Stand-in for the MileNix host API: makes the host's file choosers.
package se.dradedex.component;

import java.awt.Component;

public class ChooserFactory {
	/**
	 * The stand-in's chooser does not depend on the owner.
	 */
	public static DirectoryChooser createDirectoryChooser(Component owner) {
		return new DirectoryChooser();
	}
}
