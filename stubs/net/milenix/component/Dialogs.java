// Stand-in for the MileNix host API: the host's dialogs.
package net.milenix.component;

import java.awt.Component;

import javax.swing.JOptionPane;

public class Dialogs {
	/**
	 * @return the chosen option itself, null when the dialog is closed
	 */
	public static Object showOptionDialog(Component parent, Object message, String title, int messageType,
			Object[] options, Object initial) {
		int chosen = JOptionPane.showOptionDialog(parent, message, title, JOptionPane.DEFAULT_OPTION, messageType, null,
				options, initial);
		return chosen < 0 ? null : options[chosen];
	}
}
