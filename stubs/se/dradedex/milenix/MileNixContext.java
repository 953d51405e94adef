// Stand-in for the MileNix host API: the host's main window and explorer.
package se.dradedex.milenix;

public class MileNixContext {
	private final MileNixFrame frame = new MileNixFrame();

	public MileNixFrame getFrame() {
		return frame;
	}

	public Explorer getExplorer() {
		return frame.explorer;
	}
}
