// Stand-in for the MileNix host API: runs work off the event thread, with a progress window
// whose Abort button the work checks.
package net.milenix.util;

import java.awt.Component;
import java.awt.Dialog.ModalityType;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import se.dradedex.component.RiverLayout2;
import se.dradedex.milenix.Msg;
import se.dradedex.milenix.OperationAbortedException;

public class MonitoredWorkQueue {
	private final JDialog dialog;
	private final JLabel message = new JLabel(" ");
	private volatile boolean aborted;
	private int running;

	public MonitoredWorkQueue(Component owner, String title) {
		dialog = new JDialog(JOptionPane.getFrameForComponent(owner), title, ModalityType.APPLICATION_MODAL);
		JButton abort = new JButton(Msg.get("abort"));
		abort.addActionListener(e -> aborted = true);
		JPanel panel = new JPanel(new RiverLayout2());
		panel.add(message);
		panel.add("br", abort);
		dialog.add(panel);
		dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
		dialog.setSize(400, 120);
		dialog.setLocationRelativeTo(owner);
	}

	/**
	 * Runs the work on a thread of its own; an OperationAbortedException ends it quietly.
	 */
	public synchronized void submit(Runnable work) {
		running++;
		new Thread(() -> {
			try {
				work.run();
			} catch (OperationAbortedException e) {
				// Aborted by the user
			} finally {
				finished();
			}
		}).start();
	}

	private synchronized void finished() {
		if (--running == 0) {
			SwingUtilities.invokeLater(dialog::dispose);
		}
	}

	public void setMessage(String text) {
		SwingUtilities.invokeLater(() -> message.setText(text));
	}

	public boolean isAborted() {
		return aborted;
	}

	/**
	 * Shows the progress window until the submitted work is done; called on the event thread.
	 */
	public void awaitCompletion() {
		synchronized (this) {
			if (running == 0) {
				return;
			}
		}
		dialog.setVisible(true);
	}
}
