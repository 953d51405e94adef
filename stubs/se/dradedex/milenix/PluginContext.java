// Stand-in for the MileNix host API: what the host hands a plug-in.
package se.dradedex.milenix;

import javax.swing.Action;

public class PluginContext {
	private final MileNixContext mileNixContext;

	public PluginContext(MileNixContext mileNixContext) {
		this.mileNixContext = mileNixContext;
	}

	public MileNixContext getMileNixContext() {
		return mileNixContext;
	}

	/**
	 * Adds the action to the main window's Import menu.
	 */
	public void addImportAction(Action action) {
		mileNixContext.getFrame().importMenu.add(action);
	}

	/**
	 * The open project's root entry, null when no project is open.
	 */
	public AlbumObject getCurrentFolder() {
		return mileNixContext.getExplorer().getFolder();
	}
}
