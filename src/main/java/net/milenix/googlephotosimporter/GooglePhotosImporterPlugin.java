/*
 * Plugin that adds an import action for an exported photo directory into the current folder. init
 * stores the context and frame and registers the action, so it must run before the action fires.
 * The action shows an options dialog, lets the user pick a folder and makes sure a project exists.
 * It then configures the shared importer, runs it on a monitored work queue, waits for it and
 * refreshes the explorer.
 */
package net.milenix.googlephotosimporter;

import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import net.milenix.component.Dialogs;
import net.milenix.util.MonitoredWorkQueue;

import se.dradedex.component.ChooserFactory;
import se.dradedex.component.DirectoryChooser;
import se.dradedex.component.JNotification;
import se.dradedex.component.RiverLayout2;
import se.dradedex.milenix.Icons;
import se.dradedex.milenix.MileNixFrame;
import se.dradedex.milenix.MileNixPlugin;
import se.dradedex.milenix.JHtmlBox;
import se.dradedex.milenix.JNewProjectDialog;
import se.dradedex.milenix.Msg;
import se.dradedex.milenix.PluginContext;
import se.dradedex.milenix.Tracer;
import se.dradedex.util.MultilingualAction;

public class GooglePhotosImporterPlugin implements MileNixPlugin {
	private PluginContext context;
	private MileNixFrame window;
	/**
	 * Created on first use and then kept, so later runs reopen in the last directory; the first
	 * run starts in the downloads folder.
	 */
	private DirectoryChooser chooser;
	/**
	 * One importer is shared by every run, and its options and file count are reset before each run.
	 */
	private GooglePhotosImporter importer = new GooglePhotosImporter();
	private MonitoredWorkQueue workQueue;
	public final static String VERSION = "1.1";

	/**
	 * The label is translated here and set again in languageUpdated whenever the language changes.
	 */
	MultilingualAction importAction = new MultilingualAction(Msg.getString(this, "ui.fromGooglePhotos") + "...") {
		{
			putValue(SMALL_ICON, Icons.get(getClass(), "res/google-photos-icon.svg", 16));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			Tracer.getInstance().trace("google photos importer opened");
			JPanel content = new JPanel(new RiverLayout2());
			JHtmlBox instructionsBox = new JHtmlBox(
					Msg.getString(this, "ui.instructions", "https://takeout.google.com"), 1);
			String chooseFolder = Msg.getString(this, "ui.chooseFolder");
			JLabel optionsLabel = new JLabel(Msg.getString(this, "ui.options"));
			JCheckBox includeSharedComments = new JCheckBox(Msg.getString(this, "ui.includeSharedComments"), true);
			JCheckBox convertHEIC = new JCheckBox(Msg.getString(this, "ui.convertHEIC"), true);

			content.add(instructionsBox);
			instructionsBox.setForeground(optionsLabel.getForeground());
			content.add("br", optionsLabel);
			content.add("br", includeSharedComments);
			content.add("br", convertHEIC);
			String cancel = Msg.get("cancel");
			Object choice = Dialogs.showOptionDialog(window, content, Msg.getString(this, "ui.title") + " - " + VERSION,
					1, new Object[] { cancel, chooseFolder }, chooseFolder);
			// This compares references, so only the exact chooseFolder object returned by the
			// dialog continues; cancel or closing the dialog returns.
			if (choice != chooseFolder) {
				return;
			}
			if (chooser == null) {
				chooser = ChooserFactory.createDirectoryChooser(window);
				chooser.setCurrentDirectory(DownloadsFolder.getDownloadsFolder().toFile());
			}
			chooser.setDialogTitle(Msg.getString(this, "ui.chooserTitle"));
			int res = chooser.showOpenDialog(window);
			if (res == JFileChooser.APPROVE_OPTION) {
				// Without a loaded project the user must first create one, whose name defaults to
				// the chosen folder's name; cancelling ends the action.
				if (!context.getMileNixContext().getExplorer().isProjectLoaded()) {
					JNewProjectDialog newProjectDialog = new JNewProjectDialog(window);
					newProjectDialog.setAlbumName(chooser.getSelectedFile().getName());
					window.show(newProjectDialog);
					if (newProjectDialog.isCancelled()) {
						return;
					}
				}
				importer.setIncludeSharedComments(includeSharedComments.isSelected());
				importer.setConvertHEIC(convertHEIC.isSelected());
				importer.resetFileCount();

				workQueue = new MonitoredWorkQueue(window, Msg.getString(this, "ui.title"));
				importer.setWorkQueue(workQueue);
				// Each failing file or directory produces a short-lived error notification showing
				// its name and the exception message.
				importer.onError((file, throwable) -> {
					JNotification en = new JNotification(Msg.getString(this, "ui.errorProcessing", file.getName(), throwable.getMessage()),
							JNotification.Type.ERROR);
					en.setExpiration(3);
					window.showNotification(en);
				});
				Tracer.getInstance().trace("google photos importer started");
				// The import runs as a queued job, and the same queue lets the importer show the
				// current file and notice an abort.
				workQueue.submit(() -> {
					importer.importDirectory(chooser.getSelectedFile(), context.getCurrentFolder());
				});
				// This blocks until the job ends, so the traced count and the explorer refresh
				// reflect the finished import.
				workQueue.awaitCompletion();
				Tracer.getInstance().trace("google photos importer done",
						"fileCount:" + importer.getFileCount());
				context.getMileNixContext().getExplorer().refreshAction.actionPerformed(e);
			}
		}

		@Override
		public void languageUpdated() {
			putValue(NAME, Msg.getString(this, "ui.fromGooglePhotos") + "...");
		}
	};

	@Override
	public void init(PluginContext context) {
		this.context = context;
		this.window = context.getMileNixContext().getFrame();
		Msg.maintainTranslated(this);
		context.addImportAction(importAction);
	}
}
