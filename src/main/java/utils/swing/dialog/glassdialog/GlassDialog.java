package utils.swing.dialog.glassdialog;

import java.awt.AWTEvent;
import java.awt.ActiveEvent;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.KeyEventDispatcher;
import java.awt.MenuComponent;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.FocusManager;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDesktopPane;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.RootPaneContainer;
import javax.swing.SwingUtilities;

import utils.swing.customlaf.SHInternalFrameUI;
import utils.swing.customlaf.ScaledFlowLayout;

/**
 * This class makes modal dialogs that are floating over the contents of a frame.
 *
 * It places a desktop pane (optionally tinted semi transparent) on the modal layer of the
 * supplied RootPaneContainer, which blocks the other components, and shows an internal
 * frame on it which is centered in the container.
 *
 * An internal frame is used as the container of the added panel and classes of this
 * hierarchy can make their own methods to set button states etc...
 *
 * Showing a glass dialog hides the one that is currently showing.
 *
 * While shown, this class listens for when the top level container is resized and updates the
 * glass dialog bounds/position if its centering behaviour is set to keep centered.
 */
public class GlassDialog {
  /**
   * These are shared by every glass dialog, so at most one dialog is recorded as showing at a
   * time.
   */
  public static Object          glass_LOCK=new Object();
  public static GlassDialog     currentlyShowingGlassDialog=null;

  protected RootPaneContainer            src_rootPane=null;

  private boolean modal=false;
  private boolean centerOnScreen=true;
  private boolean keepCentered=true;
  private String dialogTitle="";
  protected boolean     showDecoration=true;

  protected JDesktopPane desktopPane;
  protected JInternalFrame internalFrame;
  private ResizeListener resizeListener=null;


  public JInternalFrame getInternalFrame() {
	return internalFrame;
  }

protected JComponent focusComponent=null;

  public GlassDialog(
      RootPaneContainer rootPane,
      int w,
      int h,
      boolean modal,
      boolean makeVisible,
      final boolean tint) {
    src_rootPane=rootPane;
    if (src_rootPane==null) new Exception("GlassDialog Null Rootpane").printStackTrace();
    this.modal=modal;
    // The resize listener that re-centres the dialog is made only when the container is a
    // Component. It is registered while the dialog is showing.
    if (rootPane instanceof Component) {
      resizeListener=new ResizeListener();
    }

    desktopPane=new JDesktopPane() {
      // Opacity always follows the tint flag, whatever setOpaque is later called with.
      public boolean isOpaque() {
        return tint;
      }

      public void paint(Graphics g) {
       // paint the underlying content first, as this pane may be transparent
       src_rootPane.getContentPane().paint(g);
       super.paint(g);
      } //end paint
      
    } ;
    // Not visible until the dialog is first shown.
    desktopPane.setVisible(false);

    if (tint) {
      desktopPane.setOpaque(true);
      // An alpha of 30 out of 255 gives a faint grey wash.
      desktopPane.setBackground(new Color(100,100,100,30));
    } else {
      desktopPane.setOpaque(false);
    }

    // Having any mouse listener makes the desktop pane receive clicks, so they don't reach the
    // components below.
    if (modal) desktopPane.addMouseListener(blockMouse);

    internalFrame=new JInternalFrame();
    setShowDecoration(showDecoration);
    internalFrame.setBounds(0,0,w,h);

    if (makeVisible) {
      init(false);
    }
  }
  
  public void repaint() {
	  internalFrame.repaint();
  }

  public void setFocusComponent(final JComponent focusComponent) {
    this.focusComponent=focusComponent;
    // The focus request is deferred so it runs after the component has been added and shown.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        if (focusComponent!=null)
          focusComponent.requestFocusInWindow();
      }
    }
        );
  }

  /**
   * reset the origin to be the centre of the parentcontainer or not.
   * @param b
   */
  public void setCenterOnScreen(boolean b, boolean keepCentered) {
    this.centerOnScreen=b;
    this.keepCentered=keepCentered;
  }

  protected boolean showDecoration() {
    return showDecoration;
  }

  public void setShowDecoration(boolean showDecoration) {
    this.showDecoration=showDecoration;
    // Decoration takes effect only with SHInternalFrameUI. With any other UI, the cast fails and
    // the call is a no-op.
    try {
      ((SHInternalFrameUI) internalFrame.getUI()).setDecorated(showDecoration());
    } catch (ClassCastException cce) {
    }
  }

  public String getTitle() {
    return dialogTitle;
  }

  public void setResizeable(boolean resize) {
    internalFrame.setResizable(resize);
  }

  public void initAndPack() {
    init(true);
  }

  public void pack() {
    try {
      internalFrame.pack();
    } catch (Exception e) {
    }
  }

  public int getWidth() {
    return internalFrame.getBounds().width;
  }

  public void setHeight(int height) {
    internalFrame.setSize(internalFrame.getWidth(), height);
  }

  public void setWidth(int width) {
    internalFrame.setSize(width, internalFrame.getHeight());
  }

  public void setSize(int width, int height) {
    internalFrame.setSize(width, height);
  }

  public int getHeight() {
    return internalFrame.getBounds().height;
  }

  public void setLocation(int x, int y) {
    internalFrame.setLocation(x, y);
  }

  public void setBounds(int x, int y, int w, int h) {
    internalFrame.setBounds(x, y, w, h);
  }

  /**
   * this sets the size etc to the correct values for presentation.
   * @param pack
   */
  public void init(boolean pack) {
    internalFrame.setClosable(false);
    internalFrame.setIconifiable(false);
    internalFrame.setFrameIcon(null);
    internalFrame.setVisible(true);

    internalFrame.setOpaque(false);
    try {
      internalFrame.setTitle(getTitle());
    } catch (Exception e) {
    }
    // The internal frame is added to the desktop pane here, so init is expected to run once per
    // dialog.
    desktopPane.add(internalFrame);

    try {
      internalFrame.setSelected(true);
    } catch (Exception e) {
    }

    if (pack) {
      try {
    	  internalFrame.pack();
        Rectangle r=internalFrame.getBounds();
        // For example, a packed 250x100 frame becomes 300x130. It is then shifted 25 left and
        // widened by 50 to 350, and x is clamped at 0.
        if (r.width<300) r.width=300;
        if (r.height<130) r.height=130;
        // widen the frame by 25 pixels on each side
        r.x-=25;
        r.width+=50;
        if (r.x<0) r.x=0;
        if (r.y<0) r.y=0;
        internalFrame.setBounds(r);
      } catch (Exception e) {
      }
    }

    if (centerOnScreen) {
      try {
        updateBoundsForCenteredOnScreen();
      } catch (Exception e) {
      }
    }
    
    // A one-cell grid makes a single added component fill the content pane. Callers may replace
    // this layout afterwards.
    internalFrame.getContentPane().setLayout(new GridLayout(1,1));
  }
  
  protected void updateBoundsForCenteredOnScreen() {
    // Runs later on the event thread, when bounds are current. For example, content of 640x480 and
    // a 450x450 frame give x = 320-225 = 95 and y = 240-225 = 15. The frame is moved only while
    // centring is on.
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
    	  Rectangle r=internalFrame.getBounds();
    	  Rectangle s=src_rootPane.getContentPane().getBounds();
    	  int wo2=r.width/2;
    	  int ho2=r.height/2;
    	  if (centerOnScreen) internalFrame.setBounds(new Rectangle(s.width/2-wo2,s.height/2-ho2,r.width,r.height));
    	  
    	  // The desktop pane covers the whole layered pane so it blocks everything beneath it.
    	  desktopPane.setBounds(src_rootPane.getLayeredPane().getBounds());
    	  ((Component)src_rootPane).repaint();
      }
    }
        );
  }

  public Container getContentPane() {
    return internalFrame.getContentPane();
  }

  public void setFrameIcon(Icon icon) {
    internalFrame.setFrameIcon(icon);
  }


  /**
   * Visibility is the desktop pane's flag. The modal wait loops poll it to know when to return.
   */
  public boolean isVisible() {
    return desktopPane.isVisible();
  }

  public void setModal(boolean modal) {
    // Modal is fixed while shown, because show and hide must pair their block calls and notifier
    // wake-ups.
    if (!isVisible()) {
      this.modal=modal;
      // Clicks are blocked by the mouse listener, as in the constructor.
      desktopPane.removeMouseListener(blockMouse);
      if (modal) desktopPane.addMouseListener(blockMouse);
    }
  }


  public void setTitle(String title) {
    this.dialogTitle=title;
    if (internalFrame!=null) {
      internalFrame.setTitle(title);
    }
  }

  public void mousePressed(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mouseClicked(MouseEvent e) {
  }

  public void mouseEntered(MouseEvent e) {
  }

  public void mouseExited(MouseEvent e) {
  }

  boolean ignoreVis=false;
  Object notifier=new Object();
  
  private boolean DEBUG=false;
  public void setVisible(boolean vis) {
	setVisible(vis,true);
  }
  
  public static void clearAllGlassDialogs() {
    try {
      if (currentlyShowingGlassDialog!=null) {
        System.out.println("[GlassDialog] Removing old glass dialog");
        currentlyShowingGlassDialog.setVisible(false);
      }
    } catch (Throwable t) {
    }
  }
  
  public void setFocus() {
    // Off the event thread, this schedules another call on the event thread and also continues
    // with the request now.
    if (!SwingUtilities.isEventDispatchThread()) {
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          setFocus();
        }
      });
    }
    try {
      if (focusComponent!=null) focusComponent.requestFocusInWindow();
      if (focusComponent!=null) focusComponent.grabFocus();
    } catch (Exception e) { }
  }

  public void setVisible(final boolean isVisible, final boolean block) {
    if (isVisible==true) { // set the bounds before we do anything
    	// Centring (when on) and the pane bounds are queued before the pane is added so the first
    	// paint uses the right bounds.
    	this.updateBoundsForCenteredOnScreen();
    }
    
    if (DEBUG) System.out.println("GlassDialog: setting super visible");
    final boolean wasVisible=isVisible();
    desktopPane.setVisible(isVisible);
    if (DEBUG)  System.out.println("GlassDialog: set super visible");
    if (ignoreVis) {
      if (DEBUG)  System.out.println("GlassDialog: ignoring visible");
      return; //Since we are setting it invisible from this method and want to ignore this message.
    }
    
    if (isVisible) {

    	// Showing a dialog hides whichever other dialog is currently showing.
    	synchronized (glass_LOCK) {
    		if (currentlyShowingGlassDialog!=null && currentlyShowingGlassDialog!=this) {
    			try {
    				currentlyShowingGlassDialog.setVisible(false);
    			} catch (Throwable t) {}
    		}
    	}
        
        if (modal&&!wasVisible) {
          block(true); // this blocks other input, now that we have a glassdialog.
        }
        if (resizeListener!=null&&!wasVisible) src_rootPane.getContentPane().addComponentListener(resizeListener);
        
        if (src_rootPane instanceof JInternalFrame)
          new Exception("***WARNING*** GlassDialog being used on JInternalFrame, incorrect RPC being passed in?").printStackTrace();
        
        JLayeredPane layeredPane = src_rootPane.getLayeredPane();
        // MODAL_LAYER sits above the default and palette layers, so the pane covers the frame's
        // content.
        layeredPane.add(desktopPane, JLayeredPane.MODAL_LAYER);
        
        setFocus();
        
        currentlyShowingGlassDialog=this;
    } else {
      ignoreVis=true;
      
      synchronized (glass_LOCK) {
        if (currentlyShowingGlassDialog==this) {
          currentlyShowingGlassDialog=null;
        }
      }
        
      JLayeredPane layeredPane = src_rootPane.getLayeredPane();
      layeredPane.remove(desktopPane);
      layeredPane.repaint();
      ignoreVis=false;
      if (modal&&wasVisible) {
        block(false);
      }
      if (resizeListener!=null) src_rootPane.getContentPane().removeComponentListener(resizeListener);
    }
    
    
    try { internalFrame.setSelected(true); } catch (Exception e) { }
    
    if (isVisible) setFocus();
 
    SwingUtilities.invokeLater(new Runnable() {
    	public void run() {
    		src_rootPane.getLayeredPane().repaint();
    	}
    });

    // This wakes any thread waiting on the notifier for this modal dialog to close.
    if (modal&&isVisible==false) {
      synchronized (notifier) {
    	  notifier.notifyAll();
      }
    }
    
    if (modal&&isVisible) {
      if (block) {
        // On the event thread the caller cannot simply wait, because the hide must also happen on
        // this thread. So events are pumped here until the dialog is hidden.
        if (SwingUtilities.isEventDispatchThread()) {
          // pump events ourselves until the dialog is hidden
          EventQueue theQueue = desktopPane.getToolkit().getSystemEventQueue();
          Object src;
          AWTEvent event;
          int consecutiveInterrupts=0;
          while (isVisible()) {
            try {
              event = theQueue.getNextEvent();
              src   = event.getSource();
              if (event instanceof ActiveEvent) {
                ((ActiveEvent) event).dispatch();
              } else if (src instanceof Component) {
                ((Component) src).dispatchEvent(event);
              } else if (src instanceof MenuComponent) {
                ((MenuComponent)src).dispatchEvent(event);
              } else {
                System.err.println("unable to dispatch event: " + event);
              }
            } catch (InterruptedException e) {
              e.printStackTrace();
              consecutiveInterrupts++;
              try { Thread.sleep(50); } catch (Exception e2) { }
              // After 10 consecutive interrupts, 50 ms apart, this returns even though the dialog
              // may still be showing.
              if (consecutiveInterrupts==10) { e.printStackTrace(); break; }
            }
          }
        } else {
          // Off the event thread, the caller waits on the notifier, and the hide above wakes it.
          // Visibility is checked again under the notifier's lock, so a hide just before the wait
          // is not missed.
          int consecutiveErrors=0;
          while (isVisible()) {
            synchronized (notifier) {
              try {
                if (isVisible()) notifier.wait();
              } catch (Exception e) {
                e.printStackTrace();
                consecutiveErrors++;
                try { Thread.sleep(50); } catch (Exception e2) { }
                if (consecutiveErrors==10) { e.printStackTrace(); break; }
              }              
            }
          }
        }
      
      } else {
        // The wait runs on its own thread, so the caller returns at once.
        EventThread th = new EventThread();
        th.start();
      }
    } //end if blocking
  
  }
  //end setVisible
  
  class EventThread extends Thread {
    public EventThread() {
    }
    public void run() {
      if (SwingUtilities.isEventDispatchThread()) {
        EventQueue theQueue = desktopPane.getToolkit().getSystemEventQueue();
        Object src;
        AWTEvent event;
        int consecutiveInterrupts=0;
        while (isVisible()) {
          try {
            event = theQueue.getNextEvent();
            src = event.getSource();
            if (event instanceof ActiveEvent) {
              ((ActiveEvent) event).dispatch();
            } else if (src instanceof Component) {
              ((Component) src).dispatchEvent(event);
            } else if (src instanceof MenuComponent) {
              ((MenuComponent)src).dispatchEvent(event);
            } else {
              System.err.println("unable to dispatch event: " + event);
            }
          } catch (InterruptedException e) {
            e.printStackTrace();
            consecutiveInterrupts++;
            try { Thread.sleep(50); } catch (Exception e2) {}
            if (consecutiveInterrupts==10) { e.printStackTrace(); break; }
          }
        }
      } else {
        int consecutiveInterrupts=0;
        while (isVisible()) {
          synchronized (notifier) {
            try {
              if (isVisible()) notifier.wait();
            } catch (Exception e) {
              e.printStackTrace();
              consecutiveInterrupts++;
              try { Thread.sleep(50); } catch (Exception e2) { }
              if (consecutiveInterrupts==10) { e.printStackTrace(); break; }              
            }
          }
        }        
        
      }
    }
  } //end EventThread

  /**
   * Set blocking of key events
   * @param block
   */
  public void block(boolean block) {
    // Blocking is counted. The key dispatcher is installed on the first block and removed when the
    // count returns to 0, so every block(true) needs a matching block(false).
    if (block) {
      if (blockCount==0) {
        FocusManager.getCurrentManager().addKeyEventDispatcher(blockKeys);
      }
      blockCount++;
    } else {
      blockCount--;
      if (blockCount==0) {
        FocusManager.getCurrentManager().removeKeyEventDispatcher(blockKeys);
      }
    }
  }

  private int blockCount=0;

  private GlassDialog.BlockMouse blockMouse=new GlassDialog.BlockMouse();
  private GlassDialog.BlockKeys blockKeys=new GlassDialog.BlockKeys();

  public boolean isBlocked() {
    return blockCount>0;
  }
  
  private class BlockKeys implements KeyEventDispatcher {
    /**
     * Keys from components in the same top-level window but outside the dialog are consumed. Keys
     * from inside the dialog or from other windows pass through.
     */
    public boolean dispatchKeyEvent(KeyEvent ev) {
      Component source = ev.getComponent();
      Component parentSource = SwingUtilities.getRoot(source);
      Component parentDesktop = SwingUtilities.getRoot(desktopPane);
      if ((source!=null) && (!SwingUtilities.isDescendingFrom(source, desktopPane))) {
        if (parentSource==parentDesktop) {
          System.out.println("[GlassDialog] Consume event from "+source);
          ev.consume();
          return true;
        }
      }
      return false;
    }
  } //end blockkeys
  
  
  private class BlockMouse extends MouseAdapter {
    public BlockMouse() {
    }
    /**
     * This only logs. Registering the listener is what stops clicks from passing through.
     */
    public void mouseClicked(MouseEvent ev) {
      System.out.println("[GlassDialog] Modal dialog consumed mouse event.");
    }
  } //end blockmouse

  public static void main(String[] args) throws Exception {
    JFrame frame=new JFrame();
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.setBounds(0,0,640,480);
    JPanel colory=new JPanel();
    colory.setBackground(Color.BLUE);
    colory.setLayout(new ScaledFlowLayout(2));
    colory.add(new JTextField("THIS SHOULD BE BLOCKED"));
    colory.add(new JButton("THIS TOO"));
    frame.setContentPane(colory);
    frame.setVisible(true);
    GlassDialog gd=new GlassDialog(frame,450,450,true,true,true);
    JComboBox jComboBox = new JComboBox<String>(new String[]{"A","B","C"});
    gd.getContentPane().setLayout(new GridLayout(3,3));
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(jComboBox);
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    gd.getContentPane().add(new JPanel());
    frame.repaint();
    Thread.sleep(1000);
    gd.setTitle("TEST TITLE");
    System.out.println("Making glass dialog visible");
    gd.setVisible(true);
    Thread.sleep(6000);
    System.out.println("Making glass dialog visible");
    gd.setVisible(false);
  }

  class ResizeListener implements ComponentListener {
    public void componentHidden(ComponentEvent e) {
    }

    public void componentMoved(ComponentEvent e) {
    }

    public void componentResized(ComponentEvent e) {
      // The dialog is re-centred on resize only when both centring flags are set.
      if (centerOnScreen&&keepCentered) {
        try {
          updateBoundsForCenteredOnScreen();
          ((Component)src_rootPane).repaint();
        } catch (Exception ex) {
        }
      }
    }

    public void componentShown(ComponentEvent e) {
    }
  
  } //end resizelistener
} //end GlassDialog
