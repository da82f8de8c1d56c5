package utils.swing.dialog.panels;

import javax.swing.JComponent;

/**
 * A contract between a dialog panel and the dialog in which it is contained.
 * <p/>
 * Provides a generic dialog close method which takes the invoking component, and a means to
 * query that component from within its dialog.
 */
public interface DialogHandler {
    public void setOkEnabled(boolean enabled);
    /**
     * Records the source so getCloseRequestor can return the component that closed the dialog.
     */
    public void closeDialog(JComponent source);
    public JComponent getCloseRequestor();
    public void okPressed();
    public void cancelPressed();
}
