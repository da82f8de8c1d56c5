package utils.swing.dialog.glassdialog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.RootPaneContainer;

import utils.swing.SwingUtil;
import utils.swing.customlaf.SimpleHelpLookAndFeel;
import utils.swing.dialog.panels.AbstractDialogPanel;
import utils.swing.dialog.panels.DialogHandler;
import utils.swing.dialog.panels.OKCancelDialogPanel;

/**
 * Shows an AbstractDialogPanel in a glass dialog. The width is fixed and scaled. The height is the
 * panel's preferred height plus the measured height of the empty internal frame.
 */
public class AbstractGlassDialog extends GlassDialog implements DialogHandler {
  private final int width;

  private final int heightOfEmptyDecoratedGlassDialog;
  private final int heightOfEmptyUndecoratedGlassDialog;
  protected AbstractDialogPanel dialogPanel;


  protected JButton lastButtonPressed;

  /**
   * The object that requested the close. Note that in the case of multiple
   * closes the one that counts is the last one.
   */
  private JComponent closeRequestor;


  public AbstractGlassDialog(final RootPaneContainer rootPaneContainer, int w, AbstractDialogPanel contentPanel) {
    super(rootPaneContainer, 100, 100, true, true, false); //note glassDialog sets proper bounds when its setVisible method is called
    this.width=SimpleHelpLookAndFeel.scale(w);
    this.dialogPanel=contentPanel;
    // Both chrome heights are measured while the content pane is still empty, before the panel is
    // added below. After that, the preferred height would include the panel.
    this.heightOfEmptyDecoratedGlassDialog=getInternalFrame().getPreferredSize().height;
    setShowDecoration(false);
    this.heightOfEmptyUndecoratedGlassDialog=getInternalFrame().getPreferredSize().height;
    setShowDecoration(true); //as we set it again later anyway.
    contentPanel.setDialogHandler(this);
    // The panel sits at NORTH so it keeps its preferred height instead of stretching to the
    // frame's height.
    JPanel wrapper=new JPanel(new BorderLayout());
    wrapper.add(contentPanel.getRootComponent(),BorderLayout.NORTH);
    super.getContentPane().add(wrapper);
  }

  public AbstractGlassDialog(Frame rootPane, int w, AbstractDialogPanel contentPanel) {
    this(SwingUtil.getRootPaneContainer(rootPane),w,contentPanel);
  }

  public void setDialogIconImage(Image image) {
    //todo
  }

  public void showDialog() {
    setVisible(true,true);
  }

  public void showDialog(boolean block) {
    setVisible(true,block);
  }

  @Override
  public void setVisible(boolean visible, boolean block) {
    if (visible) { // size the dialog before it is shown
      reinitDialogSize();
      if (dialogPanel.getFocusComponent() != null) {
        setFocusComponent(dialogPanel.getFocusComponent());
      }
    }
    super.setVisible(visible, block);
  }

  /**
   * Prepares the dialog panel and recalculates the dialog size.
   */
  public void reinitDialogSize() {
    dialogPanel.prepareToShow(width);
    initialiseDialogSize();
    setShowDecoration(showDecoration);    //hack to scale
  }
  private void initialiseDialogSize() {
    JPanel rootComponent=dialogPanel.getRootComponent();
    SwingUtil.setWidth(rootComponent,width);
    Dimension preferredSize = rootComponent.getPreferredSize();
    // For example, a panel height of 200 plus decorated chrome of 30 gives 230. A width of 400
    // with side insets of 2 and 2 gives a frame width of 404.
    int height=preferredSize.height;
    if (showDecoration()) {
      height+= heightOfEmptyDecoratedGlassDialog;      
    } else {
      height+= heightOfEmptyUndecoratedGlassDialog;
    }
    int widthOfInternalFrame = width+internalFrame.getInsets().left+internalFrame.getInsets().right;
    setSize(widthOfInternalFrame, height);
    updateBoundsForCenteredOnScreen();
  }

  public void setOkEnabled(boolean enabled) {
    if (dialogPanel instanceof OKCancelDialogPanel) {
      ((OKCancelDialogPanel)dialogPanel).setOkEnabled(enabled);
    }
  }
 
  /**
   * Closes the dialog, recording which component requested the close.
   * @param closeRequestor
   */
  public void closeDialog(JComponent closeRequestor) {
    this.closeRequestor = closeRequestor;
    closeDialog();
  }
  public JComponent getCloseRequestor() {
    return closeRequestor;
  }
  private void closeDialog() {
    setVisible(false);
  }

  /**
   * With a null source, a non OK/Cancel panel closes with a null close requestor.
   */
  public void okPressed() {
    okPressed(null);
  }
  protected void okPressed(JButton source) {
    lastButtonPressed = source;
    // An OK/Cancel panel handles OK itself. Any other panel closes straight away.
    if (dialogPanel instanceof OKCancelDialogPanel) {
      ((OKCancelDialogPanel) dialogPanel).okPressed();
    } else {
      closeDialog(source);
    }
  }

  /**
   * This does not reset closeRequestor, so it still holds the value from any earlier close.
   */
  public void cancelPressed() {
    closeDialog();
  }
}
