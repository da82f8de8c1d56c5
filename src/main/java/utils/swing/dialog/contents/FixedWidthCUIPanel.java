/*
 * Shows an array of CUI fields in one multi-column CUIHorizontalPanel that fills a one-cell grid,
 * and keeps the dialog's OK button in step with whether those fields are valid. setFields builds
 * the panel and registers this object as its change listener. Each field change, new fields array
 * or new dialog handler calls changed, which passes the panel's isValid result to setOkEnabled.
 * The valid listener is kept in a field, so it reaches the panel whichever of setValidListener and
 * setFields runs first.
 */
package utils.swing.dialog.contents;

import java.awt.GridLayout;
import java.awt.Insets;
import java.util.ResourceBundle;

import utils.swing.cui.layouts.CUIHorizontalPanel;
import utils.swing.cui.types.CUIField;
import utils.swing.cui.types.ResultPair;
import utils.swing.cui.types.fields.AbstractField;
import utils.swing.customlaf.ScaledInsets;
import utils.swing.dialog.panels.DialogHandler;

public class FixedWidthCUIPanel extends FixedWidthPanel implements AbstractField.ChangeListener {

	private DialogHandler handler;
	private ScaledInsets cuiPanelInsets = new ScaledInsets(/* top */ 5, /* left */ 5, /* bottom */ 5, /* right */ 5);
	protected CUIHorizontalPanel cuiHorizontalPanel;
	protected CUIField[] fields;
	private IsValidListener listener;
	
	public FixedWidthCUIPanel() {
		setLayout(new GridLayout(1, 1));
	}
	
	public Insets getPanelInsets() {
		return cuiPanelInsets;
	}
	
	public void setValidListener(IsValidListener listener) {
		this.listener = listener;
		if (cuiHorizontalPanel != null) {
			cuiHorizontalPanel.setValidListener(listener);
		}
	}
	
	public void setFields(CUIField[] fields) {
		this.fields = fields;
		if (fields != null) {
			// A new panel is built for each non-null array, and removeAll below drops the previous
			// root component, so only the latest one is shown.
			cuiHorizontalPanel = new CUIHorizontalPanel(cuiPanelInsets, /* multi column */true);
			cuiHorizontalPanel.addAll(fields);
			cuiHorizontalPanel.setChangeListener(this);
			cuiHorizontalPanel.setValidListener(listener);
			removeAll();
			add(cuiHorizontalPanel.getRootComponent());
			changed(null);
		}
	}
	
	@Override
	public void setDialogHandler(DialogHandler handler) {
		this.handler = handler;
		changed(null);
	}

	@Override
	public void changed(AbstractField changedField) {
		// Without a handler there is no OK button to update, so the call is skipped.
		if (handler != null)
			handler.setOkEnabled(cuiHorizontalPanel.isValid());
	}
	
	public ResultPair[] getResults(ResourceBundle lang) {
		return cuiHorizontalPanel.getFilledOutResults(lang);
	}
}
