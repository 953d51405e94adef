// Stand-in for the MileNix host API: a read-only HTML text box.
package se.dradedex.milenix;

import javax.swing.JEditorPane;

public class JHtmlBox extends JEditorPane {
	/**
	 * The host's style flag is not used by the stand-in.
	 */
	public JHtmlBox(String html, int style) {
		super("text/html", "<html><body style='width: 400px'>" + html);
		setEditable(false);
		setOpaque(false);
	}
}
