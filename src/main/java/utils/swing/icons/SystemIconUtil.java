/*
 * Looks up the platform icons for files, folders and drives, and keeps the three default icons in
 * static fields once a lookup returns non-null. On macOS, every lookup goes through a FileView
 * taken by reflection from the Aqua file chooser UI and built once under LOCK; elsewhere
 * FileSystemView.getSystemIcon is used.
 */
package utils.swing.icons;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileSystemView;
import javax.swing.filechooser.FileView;
import javax.swing.plaf.FileChooserUI;

import utils.ostools.OS;
import utils.swing.SafeJFileChooser;

public class SystemIconUtil {
	private final static FileSystemView view = FileSystemView.getFileSystemView();
	private static Icon defaultFolderIcon = null;
	private static Icon defaultFileIcon = null;
	private static Icon defaultDriveIcon = null;
	
	private static FileView aquaFileView;
	private static final Object LOCK = new Object();

	private static FileView getAquaFileView(){		
		synchronized(LOCK){
			if (aquaFileView != null){
				return aquaFileView;
			}
			
			SafeJFileChooser chooser = SafeJFileChooser.getSafeJFileChooser();
			
			try{
			// Any Throwable, including the class not being found, falls back to the chooser's own
			// FileView, which is then cached like the Aqua one.
			Class clazz = Class.forName("com.apple.laf.AquaFileChooserUI");
			Constructor constructor = clazz.getConstructor(JFileChooser.class);
			FileChooserUI UI = (FileChooserUI) constructor.newInstance(chooser);
			aquaFileView = UI.getFileView(chooser);
			}catch (Throwable t){
				t.printStackTrace();
				aquaFileView = chooser.getFileView();
			}
		}
		return aquaFileView;
	}
	
	public static Icon getDefaultFolderIcon () {
		if (defaultFolderIcon != null) {
			return defaultFolderIcon;
		}
		try {
			// The temp file only reserves a unique path; it is deleted and recreated as a
			// directory so that the looked-up icon is a folder icon.
			File f = File.createTempFile("systemicontmp", "dat");
			f.delete();
			f.mkdirs();
			try {
				defaultFolderIcon = getSystemIconFor(f);
			}
			finally {
				f.delete();
			}
		}
		catch (IOException e) {
			// On failure null is returned and nothing is cached, so the next call tries again.
			e.printStackTrace();
		}

		return defaultFolderIcon;
	}

	public static Icon getDefaultDriveIcon () {
		if (defaultDriveIcon != null) {
			return defaultDriveIcon;
		}
		if (OS.isMacOS()) {
			defaultDriveIcon = getSystemIconFor(new File("/"));
		}
		else if (OS.isWindows()) {
			// On Windows the C: drive stands for all drives; on other systems the root directory
			// does.
			defaultDriveIcon = getSystemIconFor(new File("C:"));
		}
		else {
			defaultDriveIcon = getSystemIconFor(new File("/"));
		}

		return defaultDriveIcon;
	}

	public static Icon getDefaultFileIcon () {
		if (defaultFileIcon != null) {
			return defaultFileIcon;
		}
		try {
			File f = File.createTempFile("systemicontmp", "dat");
			try {
				defaultFileIcon = getSystemIconFor(f);
			}
			finally {
				f.delete();
			}
		}
		catch (IOException e) {
			e.printStackTrace();
		}

		return defaultFileIcon;
	}

	public static Icon getSystemIconFor(File file){
		if (OS.isMacOS()){					
			return getAquaFileView().getIcon(file);
		} else {
			return view.getSystemIcon(file);
		}
	}

}
