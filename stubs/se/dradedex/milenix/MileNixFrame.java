// Stand-in for the MileNix host API: the main window, with its Import menu, the explorer and
// notifications.
package se.dradedex.milenix;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import se.dradedex.component.JNotification;

public class MileNixFrame extends JFrame {
	final JMenu importMenu = new JMenu(Msg.get("import"));
	final Explorer explorer = new Explorer();
	private final JPanel notifications = new JPanel(new GridLayout(0, 1));

	public MileNixFrame() {
		super("MileNix");
		JMenuBar menuBar = new JMenuBar();
		menuBar.add(importMenu);
		setJMenuBar(menuBar);
		add(new JScrollPane(explorer));
		add(notifications, BorderLayout.SOUTH);
		setSize(700, 500);
		setDefaultCloseOperation(EXIT_ON_CLOSE);
	}

	/**
	 * Shows the dialog modal, centred on the window.
	 */
	public void show(JDialog dialog) {
		dialog.pack();
		dialog.setLocationRelativeTo(this);
		dialog.setModal(true);
		dialog.setVisible(true);
	}

	/**
	 * Shows the notification in the window until it expires; any thread may call it.
	 */
	public void showNotification(JNotification notification) {
		SwingUtilities.invokeLater(() -> {
			notifications.add(notification);
			notifications.revalidate();
			Timer timer = new Timer(notification.getExpiration() * 1000, e -> {
				notifications.remove(notification);
				notifications.revalidate();
				notifications.repaint();
			});
			timer.setRepeats(false);
			timer.start();
		});
	}
}
