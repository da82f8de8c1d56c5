package utils.swing.customlaf;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.UIDefaults;
import javax.swing.UIManager;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.InsetsUIResource;
import javax.swing.plaf.basic.BasicBorders;
import javax.swing.plaf.metal.MetalLookAndFeel;

import utils.ostools.OS;
import utils.swing.icons.SystemIconUtil;
import utils.switches.oem.OEMSwitches;

/**
 * Metal with the SH* delegates, scaled sizes and fonts, and a light or dark palette chosen from
 * OEMSwitches.DARK_THEME when the defaults are built.
 * <p>
 * The static part touches none of SHStyle, SHUI, ScaledInsets or the SH icons, because those fix
 * their sizes and colours when they load: defaults built from them are LazyValues, created after
 * the install. "Panel.background" is never one of them, since SHStyle reads it while it loads.
 */
public class SimpleHelpLookAndFeel extends MetalLookAndFeel {

	private static final String PACKAGE = "utils.swing.customlaf.";

	/**
	 * 1.0 until setScaling is called, so scale() gives the value unchanged before that.
	 */
	private static double scalingFactor = 1.0;

	public static void setScaling(int percent) {
		scalingFactor = percent / 100.0;
	}

	public static double getScalingFactor() {
		return scalingFactor;
	}

	public static int scale(int value) {
		return (int) Math.round(value * scalingFactor);
	}

	public static float scale(float value) {
		return (float) (value * scalingFactor);
	}

	public static Dimension scale(Dimension d) {
		return new Dimension(scale(d.width), scale(d.height));
	}

	public static boolean isHDPI() {
		return scalingFactor > 1 || OS.isOSXRetina();
	}

	/**
	 * Plain sans-serif at the scaled point size.
	 */
	public static Font getFont(float size) {
		return new Font(Font.SANS_SERIF, Font.PLAIN, 1).deriveFont(scale(size));
	}

	@Override
	protected void initClassDefaults(UIDefaults table) {
		super.initClassDefaults(table);

		table.putDefaults(new Object[] {
				"ButtonUI", PACKAGE + "SHButtonUI",
				"ToggleButtonUI", PACKAGE + "SHToggleButtonUI",
				"ComboBoxUI", PACKAGE + "SHComboBoxUI",
				"ScrollBarUI", PACKAGE + "SHScrollBarUI",
				"SliderUI", PACKAGE + "SHSliderUI",
				"SpinnerUI", PACKAGE + "SHSpinnerUI",
				"SplitPaneUI", PACKAGE + "SHSplitPaneUI",
				"SeparatorUI", PACKAGE + "SHSeparatorUI",
				"TextFieldUI", PACKAGE + "SHTextFieldUI",
				"PasswordFieldUI", PACKAGE + "SHPasswordFieldUI",
				"InternalFrameUI", PACKAGE + "SHInternalFrameUI",
		});
	}

	@Override
	protected void initComponentDefaults(UIDefaults table) {
		super.initComponentDefaults(table);

		boolean dark = OEMSwitches.DARK_THEME;
		FontUIResource font = new FontUIResource(getFont(12f));
		ColorUIResource panel = dark ? new ColorUIResource(33, 36, 38) : new ColorUIResource(245, 245, 245);
		ColorUIResource field = dark ? new ColorUIResource(31, 31, 33) : new ColorUIResource(Color.WHITE);
		ColorUIResource text = dark ? new ColorUIResource(220, 220, 220) : new ColorUIResource(40, 40, 40);

		// Backgrounds in Metal's panel grey, and "control" (internal frames), follow the panel
		// colour; the dark theme recolours all. The keys are copied first, because reading a lazy
		// entry writes its value back into the table.
		Color metalPanel = table.getColor("Panel.background");
		for (Object key : table.keySet().toArray()) {
			if (!(key instanceof String)) {
				continue;
			}
			String name = (String) key;
			if ((name.endsWith("font") || name.endsWith("Font")) && table.get(name) instanceof Font) {
				table.put(name, font);
			}
			else if (dark && name.endsWith(".foreground") && table.get(name) instanceof Color) {
				table.put(name, text);
			}
			else if ((name.endsWith(".background") || name.equals("control")) && table.get(name) instanceof Color
					&& (dark || table.get(name).equals(metalPanel))) {
				table.put(name, panel);
			}
		}
		if (dark) {
			for (String prefix : new String[] { "TextField", "PasswordField", "FormattedTextField", "TextArea",
					"TextPane", "EditorPane", "List", "Table", "Tree" }) {
				table.put(prefix + ".background", field);
				table.put(prefix + ".caretForeground", text);
			}
		}

		InsetsUIResource margin = new InsetsUIResource(scale(4), scale(12), scale(4), scale(12));

		table.putDefaults(new Object[] {
				"Panel.background", panel,
				"ComboBox.background", (UIDefaults.LazyValue) t -> new ColorUIResource(SHStyle.PANEL_BACKGROUND_WHITE),
				"ComboBox.disabledForeground", (UIDefaults.LazyValue) t -> new ColorUIResource(SHStyle.EXAMPLE_TEXT_COLOR_LIGHTEST),
				"ComboBox.selectionBackground", (UIDefaults.LazyValue) t -> new ColorUIResource(SHStyle.SELECTION_BACKGROUND),
				"ComboBox.selectionForeground", new ColorUIResource(Color.WHITE),
				// The arrow button keeps its own width however tall the combo grows.
				"ComboBox.squareButton", Boolean.FALSE,
				"textInactiveText", (UIDefaults.LazyValue) t -> new ColorUIResource(SHStyle.EXAMPLE_TEXT_COLOR_LIGHTEST),
				"Separator.foreground", (UIDefaults.LazyValue) t -> new ColorUIResource(SHUI.DIVIDER_COLOR),

				"Button.border", new BasicBorders.MarginBorder(),
				"ToggleButton.border", new BasicBorders.MarginBorder(),
				"Button.margin", margin,
				"ToggleButton.margin", margin,
				"Button.textShiftOffset", 0,
				"ToggleButton.textShiftOffset", 0,

				"CheckBox.icon", (UIDefaults.LazyValue) t -> new SHCheckBoxIcon(),
				"RadioButton.icon", (UIDefaults.LazyValue) t -> new SHRadioButtonIcon(),
				"TextField.border", (UIDefaults.LazyValue) t -> new SHTextFieldBorder(),
				"PasswordField.border", (UIDefaults.LazyValue) t -> new SHTextFieldBorder(),

				"ScrollBar.width", scale(16),
				"SplitPane.dividerSize", scale(9),

				"InternalFrame.activeTitleForeground", text,
				"InternalFrame.inactiveTitleForeground", dark ? new ColorUIResource(150, 150, 150) : new ColorUIResource(120, 120, 120),
				"InternalFrame.titleFont", font,
		});
	}

	/**
	 * Metal's theme adds its entries after initComponentDefaults; glass dialogs show no frame icon
	 * in their title bar, so the theme's one is dropped.
	 */
	@Override
	public UIDefaults getDefaults() {
		UIDefaults table = super.getDefaults();
		table.remove("InternalFrame.icon");
		return table;
	}

	/**
	 * Takes the folder, file and drive icons of file choosers from the system once the look and
	 * feel is installed. Never throws.
	 */
	public void postSetupPickIcons() {
		try {
			UIDefaults defaults = UIManager.getLookAndFeelDefaults();
			Icon folder = SystemIconUtil.getDefaultFolderIcon();
			Icon file = SystemIconUtil.getDefaultFileIcon();
			Icon drive = SystemIconUtil.getDefaultDriveIcon();

			if (folder != null) {
				defaults.put("FileView.directoryIcon", folder);
			}
			if (file != null) {
				defaults.put("FileView.fileIcon", file);
			}
			if (drive != null) {
				defaults.put("FileView.hardDriveIcon", drive);
			}
		}
		catch (Throwable t) {
			t.printStackTrace();
		}
	}
}
