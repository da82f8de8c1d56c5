/*
 * Pairs an OK/Cancel button panel with the AbstractGlassDialog that shows it over the given root
 * pane. Callers set the content, decoration and title through one object, then read isOK after
 * showing it.
 */
package utils.swing.dialog.glassdialog;

import javax.swing.JComponent;
import javax.swing.RootPaneContainer;

import utils.swing.dialog.contents.FixedWidthPanel;
import utils.swing.dialog.panels.OKCancelDialogPanel;

/**
 * A glass dialog which shows an OK, Cancel dialog.
 */
public class PanelGlassDialog extends OKCancelDialogPanel {

	protected final AbstractGlassDialog dialog;
	
	public PanelGlassDialog(RootPaneContainer rootPane, String title, int width, String okButtonText, String cancelButtonText) {
		super(okButtonText, cancelButtonText);
		this.dialog = new AbstractGlassDialog(rootPane, width, this);
		this.dialog.setTitle(title);
	}

	public void showDialog() {this.dialog.showDialog();}
	public void showDialog(boolean block) {this.dialog.showDialog(block);}
	/**
	 * The component is wrapped in a FixedWidthPanel so the dialog can give it its preferred width.
	 */
	public void setContentPanel(JComponent contentPanel) {this.setContent(new FixedWidthPanel(contentPanel));}
	public void setDecorated(boolean decorated) {this.dialog.setShowDecoration(decorated);}
}
