// Stand-in for the MileNix host API: asks for a new project's album name and opens the project,
// a folder under the projects folder (setting milenix.projects, by default ~/MileNix Projects).
package se.dradedex.milenix;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import se.dradedex.component.RiverLayout2;

public class JNewProjectDialog extends JDialog {
	private final JTextField albumName = new JTextField(20);
	private boolean cancelled = true;

	public JNewProjectDialog(MileNixFrame frame) {
		super(frame, Msg.get("newProject"));
		JButton ok = new JButton(Msg.get("ok"));
		ok.addActionListener(e -> {
			File dir = new File(System.getProperty("milenix.projects", System.getProperty("user.home") + "/MileNix Projects"),
					albumName.getText());
			dir.mkdirs();
			frame.explorer.open(dir);
			cancelled = false;
			dispose();
		});
		JButton cancel = new JButton(Msg.get("cancel"));
		cancel.addActionListener(e -> dispose());
		JPanel panel = new JPanel(new RiverLayout2());
		panel.add(new JLabel(Msg.get("albumName")));
		panel.add(albumName);
		panel.add("br", ok);
		panel.add(cancel);
		add(panel);
	}

	public void setAlbumName(String name) {
		albumName.setText(name);
	}

	public boolean isCancelled() {
		return cancelled;
	}
}
