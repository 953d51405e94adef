// Stand-in for the MileNix host API: an action whose texts follow the host's language.
package se.dradedex.util;

import javax.swing.AbstractAction;

public abstract class MultilingualAction extends AbstractAction {
	public MultilingualAction(String name) {
		super(name);
	}

	/**
	 * Called by Msg when the host's language changes.
	 */
	public abstract void languageUpdated();
}
