package utils.swing;

import java.awt.Component;
import java.awt.FileDialog;
import java.awt.Frame;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.lang.reflect.Method;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.filechooser.FileSystemView;

import utils.ostools.OS;
import utils.ostools.OSDirs;
import utils.swing.customlaf.SimpleHelpFrame;

/**
 * Picking uses the native AWT FileDialog. A chooser instance is only built for directory saving
 * off Mac OS and for main().
 */
public class SafeJFileChooser extends JFileChooser {

	/**
	 * Case-insensitive suffix match with no dot required. For example, "png" accepts "Photo.PNG"
	 * and also "xpng". A null array accepts every name, and an empty array rejects every name.
	 */
	static class ExtensionFilter implements FilenameFilter {
		private final String[] extensions;

		public ExtensionFilter(String[] extensions) {
			this.extensions = extensions;
		}

		@Override
		public boolean accept(File dir, String name) {
			if (extensions == null) {
				return true;
			}
			for (String extension : extensions) {
				if (name.toLowerCase().endsWith(extension.toLowerCase())) {
					return true;
				}
			}
			return false;
		}
	}

	public static File saveFile(Component parent, String defaultFilename) {
		return SafeJFileChooser.saveFile(parent, OSDirs.getDesktopDir(), null, defaultFilename);
	}

	public static File saveFile(Component parent, String[] extensions, String defaultFilename) {
		return SafeJFileChooser.saveFile(parent, OSDirs.getDesktopDir(), extensions, defaultFilename);
	}

	public static File pickFile(Component parent) {
		return SafeJFileChooser.pickFile(parent, OSDirs.getDesktopDir(), null);
	}

	/**
	 * pick a single file
	 * 
	 * @param parent
	 * @param extensions
	 * @return a single selected file, null otherwise
	 */
	public static File pickFile(Component parent, String[] extensions) {
		return SafeJFileChooser.pickFile(parent, OSDirs.getDesktopDir(), extensions);
	}

	/**
	 * pick a single file
	 * 
	 * @param parent
	 * @param currentDirectory
	 * @param acceptedExtensions
	 * @return a single selected file, null otherwise
	 */
	public static File pickFile(Component parent, File currentDirectory, String[] acceptedExtensions) {
		Frame frame = SwingUtil.getParentFrame(parent);

		FileDialog dialog = new FileDialog(frame, "", FileDialog.LOAD);
		SafeJFileChooser.init(dialog, frame, acceptedExtensions, currentDirectory);

		dialog.setVisible(true);
		// A null file name means the dialog was cancelled.
		if (dialog.getFile() == null) {
			return null;
		}

		// FileDialog reports the folder and the name separately.
		return new File(dialog.getDirectory(), dialog.getFile());
	}

	/**
	 * pick a single file we will be writing to
	 * 
	 * @param parent
	 * @return a single selected file, null otherwise
	 */
	public static File pickSave(Component parent) {
		return SafeJFileChooser.pickSave(parent, OSDirs.getDesktopDir(), null);
	}

	/**
	 * pick a single file we will be writing to
	 * 
	 * @param parent
	 * @param extensions
	 * @return a single selected file, null otherwise
	 */
	public static File pickSave(Component parent, String[] extensions) {
		return SafeJFileChooser.pickSave(parent, OSDirs.getDesktopDir(), extensions);
	}

	/**
	 * pick a single file we will be writing to
	 * 
	 * @param parent
	 * @param currentDirectory
	 * @param acceptedExtensions
	 * @return a single selected file, null otherwise
	 */
	public static File pickSave(Component parent, File currentDirectory, String[] acceptedExtensions) {
		Frame frame = SwingUtil.getParentFrame(parent);

		FileDialog dialog = new FileDialog(frame, "", FileDialog.SAVE);
		SafeJFileChooser.init(dialog, frame, acceptedExtensions, currentDirectory);

		dialog.setVisible(true);
		if (dialog.getFile() == null) {
			return null;
		}

		return new File(dialog.getDirectory(), dialog.getFile());
	}

	public static File[] pickFiles(Component parent) {
		return pickFiles(parent, OSDirs.getDesktopDir(), null);
	}

	public static File[] pickFiles(Component parent, File currentDirectory, String[] acceptedExtensions) {
		Frame frame = SwingUtil.getParentFrame(parent);

		FileDialog dialog = new FileDialog(frame, "", FileDialog.LOAD);
		SafeJFileChooser.init(dialog, frame, acceptedExtensions, currentDirectory);

		// enable multi-file mode if supported on current version of Java
		try {
			// getMethod throws NoSuchMethodException when the method is absent, so older runtimes
			// fall into the catch and keep a single-select dialog.
			Method setMultipleMode = FileDialog.class.getMethod("setMultipleMode", boolean.class);
			if (setMultipleMode != null) {
				setMultipleMode.invoke(dialog, Boolean.TRUE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		dialog.setVisible(true);

		// get all files that were selected, if the method is supported
		try {
			// An empty selection is returned as null, so callers check only one value.
			Method getFilesMethod = FileDialog.class.getMethod("getFiles");
			if (getFilesMethod != null) {
				File[] result = (File[]) getFilesMethod.invoke(dialog);
				if (result == null || result.length == 0) {
					return null;
				} else {
					return result;
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// Reached only when getFiles could not be called reflectively.
		if (dialog.getFile() == null) {
			return null;
		}

		// the api isnt supported in this version of java, so just return the
		// current selection
		return new File[] { new File(dialog.getDirectory(), dialog.getFile()) };
	}

	public static File saveFile(Component parent, File currentDirectory, String[] acceptedExtensions,
			String defaultFilename) {

		Frame frame = SwingUtil.getParentFrame(parent);

		FileDialog dialog = new FileDialog(frame, "", FileDialog.SAVE);
		SafeJFileChooser.init(dialog, frame, acceptedExtensions, currentDirectory);
		// A null name leaves the dialog's name field as is.
		if (defaultFilename != null) {
			dialog.setFile(defaultFilename);
		}

		dialog.setVisible(true);
		if (dialog.getFile() == null) {
			return null;
		}

		return new File(dialog.getDirectory(), dialog.getFile());
	}

	/**
	 * currentDirectory must be non-null because its absolute path is read.
	 */
	private static void init(FileDialog dialog, Frame frame, String[] acceptedExtensions, File currentDirectory) {
		dialog.setLocationRelativeTo(frame);
		dialog.setFilenameFilter(new ExtensionFilter(acceptedExtensions));
		dialog.setDirectory(currentDirectory.getAbsolutePath());
	}

	public static File saveDirectory(Component parent) {
		return SafeJFileChooser.saveDirectory(parent, OSDirs.getDesktopDir());
	}

	/**
	 * pick a directory to save into. On Mac OS the native file dialog is used
	 * in directory mode, elsewhere a directories-only file chooser is shown
	 * 
	 * @param parent
	 * @param startingPath
	 * @return the selected directory, null otherwise
	 */
	public static File saveDirectory(Component parent, File startingPath) {
		Frame frame = SwingUtil.getParentFrame(parent);

		if (OS.isMacOS()) {
			// A global property that makes the native Mac dialog select folders. It is reset in
			// finally so later dialogs pick files again even if showing fails.
			System.setProperty("apple.awt.fileDialogForDirectories", "true");
			try {
				FileDialog dialog = new FileDialog(frame, "");
				dialog.setDirectory(startingPath.getAbsolutePath());
				dialog.setVisible(true);
				if (dialog.getFile() == null) {
					return null;
				}

				// The chosen folder comes back split into parent and name.
				return new File(dialog.getDirectory(), dialog.getFile());
			} finally {
				System.setProperty("apple.awt.fileDialogForDirectories", "false");
			}
		} else {
			// A new chooser is made per call. It opens on the desktop and is then moved to
			// startingPath.
			SafeJFileChooser chooser = SafeJFileChooser.getSafeJFileChooser();
			chooser.setCurrentDirectory(startingPath);
			chooser.setDialogType(JFileChooser.SAVE_DIALOG);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			// With no "all files" filter, only directories are offered.
			chooser.setAcceptAllFileFilterUsed(false);
			if (chooser.showSaveDialog(parent) == JFileChooser.APPROVE_OPTION) {
				return chooser.getSelectedFile();
			} else {
				return null;
			}
		}
	}

	/**
	 * Manual check: shows a test frame, waits one second, then opens an unparented open dialog.
	 */
	public static void main(String[] args) throws InterruptedException, IOException {
		JFrame frame = SimpleHelpFrame.getTestFrame();
		frame.setVisible(true);

		Thread.sleep(1000);

		SafeJFileChooser chooser = SafeJFileChooser.getSafeJFileChooser();
		chooser.showOpenDialog(null);
	}

	public static SafeJFileChooser getSafeJFileChooser() {
		return new SafeJFileChooser();
	}

	private SafeJFileChooser(FileSystemView fileSystemView) {
		super(fileSystemView);
	}

	public SafeJFileChooser() {
		super(FileSystemView.getFileSystemView());
		setCurrentDirectory(OSDirs.getDesktopDir());
	}

	private SafeJFileChooser(File file) {
		super(file);
		setCurrentDirectory(OSDirs.getDesktopDir());
	}

	private SafeJFileChooser(String property) {
		super(property);
		setCurrentDirectory(OSDirs.getDesktopDir());
	}

	@Override
	public void updateUI() {
		// Set before super.updateUI() so the UI delegate reads it on install. The JFileChooser
		// constructor also calls updateUI, so this applies to the first UI too.
		if (OS.isWindows()) {
			putClientProperty("FileChooser.useShellFolder", Boolean.FALSE);
		}

		super.updateUI();
	}
}
