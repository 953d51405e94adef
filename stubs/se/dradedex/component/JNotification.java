// Stand-in for the MileNix host API: a message that the main window shows for a while.
package se.dradedex.component;

import java.awt.Color;

import javax.swing.JLabel;

public class JNotification extends JLabel {
	public enum Type {
		ERROR
	}

	private int expiration;

	public JNotification(String text, Type type) {
		super(text);
		setForeground(Color.RED);
	}

	/**
	 * @param expiration seconds until it is no longer shown
	 */
	public void setExpiration(int expiration) {
		this.expiration = expiration;
	}

	public int getExpiration() {
		return expiration;
	}
}
