/*
 * Builds message and confirmation dialogs whose content is an OKCancelDialogPanel. Every static
 * factory funnels into getDialog, which fills the panel with the icon, an optional message label
 * and, for undecorated dialogs, the title. It then wraps the panel in a dialog and applies the
 * decoration flag. isOKResult reads the answer from the panel.
 */
package utils.swing.dialog.glassdialog;

import javax.swing.Icon;
import javax.swing.RootPaneContainer;
import javax.swing.SwingConstants;

import utils.swing.dialog.contents.FixedWidthLabel;
import utils.swing.dialog.panels.OKCancelDialogPanel;

public class MessageGlassDialog extends AbstractGlassDialog {

  private final OKCancelDialogPanel okCancelDialogPanel;

  /**
   * The decoration set here is a default; getDialog replaces it with the requested flag.
   */
  MessageGlassDialog(RootPaneContainer rootPane, int w, OKCancelDialogPanel contentPanel) {
    super(rootPane, w, contentPanel);
    setShowDecoration(true);
    this.okCancelDialogPanel=contentPanel;
  }

  public OKCancelDialogPanel getDialogPanel() {
    return okCancelDialogPanel;
  }
  public static MessageGlassDialog getDecoratedDialog(RootPaneContainer rootPane, int w, String title, String okText, Icon icon)  {
    // No message and no cancel text are passed on, so only the title, the OK text and the icon
    // reach the panel.
    return getDecoratedDialog(rootPane, w, null, title, okText, null, icon);
  }
  public static MessageGlassDialog getDecoratedDialog(RootPaneContainer rootPane, int w, String message, String title, String okText, String cancelText, Icon icon)  {
    return getDialog(rootPane, w, message, title, okText, cancelText, icon, true);
  }

  public static MessageGlassDialog getDialog(RootPaneContainer rootPane, int w, String message, String title, String okText, String cancelText, Icon icon, boolean decorated)  {
    OKCancelDialogPanel dialogPanel = new OKCancelDialogPanel(okText, cancelText);
    // Undecorated dialogs show the title inside the panel, while decorated ones use the frame
    // title bar. The flag tells the panel whether a message follows.
    if (!decorated) dialogPanel.setTitle(title, message != null);
    dialogPanel.setIcon(icon);
    if (message != null) {
      // Newlines become HTML breaks, so "a\nb" turns into "<html>a<BR>b".
      FixedWidthLabel messageLabel =
          new FixedWidthLabel("<html>" + message.replaceAll("\n", "<BR>"));
      messageLabel.setVerticalAlignment(SwingConstants.TOP);
      dialogPanel.setContent(messageLabel);
    }

    MessageGlassDialog dialog =
        new MessageGlassDialog(rootPane, w, dialogPanel);
    // This overrides the constructor's default. The dialog height is computed from this flag when
    // the dialog is shown.
    dialog.setShowDecoration(decorated);
    if (decorated)  dialog.setTitle(title);
    return dialog;
  }

  public static MessageGlassDialog getDecoratedDialog(RootPaneContainer rootPane, String title, String okText, Icon icon)  {
    return getDecoratedDialog(rootPane, title, okText, null, icon);
  }

  public static MessageGlassDialog getDecoratedDialog(RootPaneContainer rootPane, String title, String okText, String cancelText, Icon icon)  {
    // 470 is the default width, which the superclass scales.
    return getDecoratedDialog(rootPane, 470, null, title, okText, cancelText, icon);
  }

  public static MessageGlassDialog getDecoratedDialog(RootPaneContainer rootPane, String message, String title, String okText, String cancelText, Icon icon)  {
    return getDecoratedDialog(rootPane, 470, message, title, okText, cancelText, icon);
  }

  /**
   * The result is stored by the panel, not by this class.
   */
  public boolean isOKResult() {
    return okCancelDialogPanel.isOK();
  }

}
