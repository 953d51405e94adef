// Stand-in for the MileNix host API: a file chooser for folders.
package se.dradedex.component;

import javax.swing.JFileChooser;

public class DirectoryChooser extends JFileChooser {
	public DirectoryChooser() {
		setFileSelectionMode(DIRECTORIES_ONLY);
	}
}
