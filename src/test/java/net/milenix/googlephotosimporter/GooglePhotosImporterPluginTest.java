/*
 * Drives the plug-in through live Swing windows: MileNix.main starts the host with a temporary
 * project open, and the tests find components by polling the showing windows, then click them on
 * the event thread. The three tests share the frame and menu item that start sets up once, so each
 * must close its dialogs, and the language test switches back to English for the rest.
 */
package net.milenix.googlephotosimporter;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import se.dradedex.milenix.Explorer;
import se.dradedex.milenix.MileNix;
import se.dradedex.milenix.MileNixFrame;
import se.dradedex.milenix.Msg;

/** Runs the plug-in in the stand-in host, started with a project open. */
class GooglePhotosImporterPluginTest {
	/**
	 * Static so that start can hand it to the host as the project to open.
	 */
	@TempDir
	static File project;
	static MileNixFrame frame;
	static JMenuItem item;

	@BeforeAll
	static void start() throws Exception {
		MileNix.main(new String[] { project.getPath() });
		frame = find(MileNixFrame.class, f -> true);
		// The plug-in's action is the first item of the Import menu, the only menu on the bar.
		item = frame.getJMenuBar().getMenu(0).getItem(0);
	}

	static Stream<Component> all(Component c) {
		return c instanceof Container
				? Stream.concat(Stream.of(c), Stream.of(((Container) c).getComponents()).flatMap(x -> all(x)))
				: Stream.of(c);
	}

	/** Waits for a showing component of that type that passes the test. */
	static <T> T find(Class<T> type, Predicate<T> test) throws InterruptedException {
		// Windows appear asynchronously, so this polls up to 100 times 100 ms apart, about ten
		// seconds, sleeping after each failed pass.
		for (int i = 0; i < 100; i++, Thread.sleep(100)) {
			Optional<T> found = Stream.of(Window.getWindows()).filter(Window::isShowing).flatMap(w -> all(w))
					.filter(type::isInstance).map(type::cast).filter(test).findFirst();
			if (found.isPresent()) {
				return found.get();
			}
		}
		throw new AssertionError("No " + type.getSimpleName());
	}

	static void click(String text) throws InterruptedException {
		// The button is clicked later on the event thread, so the test thread is never held by a
		// modal dialog the click opens.
		SwingUtilities.invokeLater(find(JButton.class, b -> text.equals(b.getText()))::doClick);
	}

	@Test
	void initAddsImportActionThatFollowsLanguage() throws Exception {
		assertEquals("From Google Photos...", item.getText());
		// The menu icon is expected at 16 pixels wide.
		assertEquals(16, item.getIcon().getIconWidth());
		Msg.setLanguage(Locale.GERMAN);
		assertEquals("Aus Google Fotos...", item.getText());
		Msg.setLanguage(Locale.ENGLISH);
	}

	@Test
	void importsChosenFolderIntoOpenProject(@TempDir File takeout) throws Exception {
		new File(takeout, "Album").mkdir();
		new File(takeout, "Album/p.jpg").createNewFile();
		// invokeLater, not invokeAndWait, because the action opens a modal dialog that would block
		// until closed.
		SwingUtilities.invokeLater(item::doClick);
		click("Choose folder...");
		JFileChooser chooser = find(JFileChooser.class, c -> true);
		SwingUtilities.invokeLater(() -> {
			chooser.setSelectedFile(takeout);
			chooser.approveSelection();
		});
		// Waiting until the explorer lists exactly the copied file shows that the import ended and
		// the list was refreshed.
		find(Explorer.class, e -> e.getModel().getSize() == 1 && e.getModel().getElementAt(0).equals("Album/p.jpg"));
		assertTrue(new File(project, "Album/p.jpg").exists());
	}

	@Test
	void cancelImportsNothing() throws Exception {
		SwingUtilities.invokeLater(item::doClick);
		click("Cancel");
		// An empty invokeAndWait returns only after the queued Cancel click and what it triggers
		// have run.
		SwingUtilities.invokeAndWait(() -> {
		});
		for (Window window : Window.getWindows()) {
			// After Cancel only the main frame may still be showing.
			assertFalse(window != frame && window.isShowing());
		}
	}
}
