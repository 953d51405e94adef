// Stand-in for the MileNix host's start: opens the main window, makes the plug-in's context and
// loads the plug-in, as the host does.
package se.dradedex.milenix;

import java.io.File;

import javax.swing.SwingUtilities;

import net.milenix.googlephotosimporter.GooglePhotosImporterPlugin;

public class MileNix {
	/**
	 * @param args optionally the project folder to open; without it no project is open
	 */
	public static void main(String[] args) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			MileNixContext context = new MileNixContext();
			if (args.length > 0) {
				context.getExplorer().open(new File(args[0]));
			}
			new GooglePhotosImporterPlugin().init(new PluginContext(context));
			context.getFrame().setVisible(true);
		});
	}
}
