package utils.swing.dialog.panels;

/**
 * A dialog panel or content that is handed the DialogHandler of the dialog holding it.
 */
public interface DelegateHandler {
    public void setDialogHandler(DialogHandler handler);
}
