package utils.swing.customlaf;

import java.awt.AWTEvent;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.UIManager;
import javax.swing.border.Border;

import utils.ostools.OS;
import utils.swing.SafeLookAndFeel;
import utils.swing.aa.AntiAliasingEnforcer;

/**
 * A {@link JFrame} which sets the {@link SimpleHelpLookAndFeel} by default.
 */
public class SimpleHelpFrame extends JFrame {

	/**
	 * Set before the attempt, so setLnf without a positive percentage runs its body at most once,
	 * even when that attempt fails.
	 */
	static boolean hasBeenSet = false;
	public static boolean failedToLoad = false;
	private static boolean checkedWindowHeight = false;
	/**
	 * Stays -1 until the first frame is built; after that it holds the packed height of an empty
	 * frame, never below 25.
	 */
	public static int EMPTY_WINDOW_DECORATIONS_HEIGHT = -1;
	
	static {
		// This runs when the class loads and sets hasBeenSet, so a later setLnf() returns early; a
		// later setLnf(int) with a positive percentage sets the look and feel again at that scaling.
		setLnf();
		
		// Forwards mouse wheel events of scroll panes inside heavyweight popups to their listeners
		AWTEventListener scrollPaneFix = new AWTEventListener() {

			@Override
			public void eventDispatched(AWTEvent event) {
				if (event instanceof MouseWheelEvent) {
					Object source = event.getSource();
					if (source != null && source instanceof JScrollPane) {
						JScrollPane scroll = (JScrollPane) source;
						Container c = scroll.getParent();
						while (c != null) {
							// Walks every ancestor, because the scroll pane may sit at any depth
							// inside the popup window.
							if (c.getClass().getName().contains("Popup$HeavyWeightWindow")) {
								MouseWheelEvent sourceEvent = (MouseWheelEvent) event;
								for (MouseWheelListener listener : scroll.getListeners(MouseWheelListener.class)) {
									// The scroll pane's own listeners are called directly, then
									// the event is consumed and the search stops.
									listener.mouseWheelMoved(sourceEvent);
								}
								sourceEvent.consume();
								return;
							}
							c = c.getParent();
						}
					}
				}
			}
		};

		// Registered once per class load and applies to wheel events from every window.
		Toolkit.getDefaultToolkit().addAWTEventListener(scrollPaneFix, AWTEvent.MOUSE_WHEEL_EVENT_MASK); 
	}
	
	public void setCenteredBounds(int width, int height) {
		setBounds(0, 0, width, height);
		setLocationRelativeTo(null);		
	}
	
	@Override
	public void setIconImage(Image image) {
		if (OS.isMacOS())
			return; // Not set on MacOS
	
		super.setIconImage(image);
	}
	
	
	public static SimpleHelpFrame getTestFrame() {
		return getTestFrame(false);
	}
	
	static class TestBorder implements Border {
		
		private Border original;
		private Color transparentBlue = new Color(0,0,255,150);
		private Stroke basicStroke = new BasicStroke(10.0f);
		
		/**
		 * A null border is replaced by an empty one, so paintBorder and the insets methods never
		 * see null.
		 */
		public void setBorder(Border original) {
			this.original = original;
			if (original == null)
				this.original = SHBorderFactory.createEmptyBorder();
		}
		
		@Override
		public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
			original.paintBorder(c, g, x, y, width, height);
			
			// Towards the end; draw a blue border
			Graphics2D g2d = (Graphics2D) g;
			Stroke originalStroke = g2d.getStroke();
			try {
				g2d.setStroke(basicStroke);
				g2d.setColor(transparentBlue);
				g2d.drawRect(x, y, width, height);
			}
			finally {
				g2d.setStroke(originalStroke);
			}
		}
		
		@Override
		public Insets getBorderInsets(Component c) {
			return original.getBorderInsets(c);
		}
		
		@Override
		public boolean isBorderOpaque() {
			return original.isBorderOpaque();
		}
	}

	
	@Override
	public void setSize(int width, int height) {
		// Callers pass unscaled sizes here; use setSizeUnscaled for values already in device
		// pixels.
		super.setSize(SimpleHelpLookAndFeel.scale(width), SimpleHelpLookAndFeel.scale(height));
	}
	
	/** 
	 * Needed to bypass the scale() that is in setSize
	 */
	public void setSizeUnscaled(int width, int height) {
		super.setSize(width, height);		
	}
	
	/**
	 * Creates a test frame which, in debug mode, will highlight
	 * any component under the cursor using a blue outline.
	 * 
	 * Useful for figuring out the limits of which a component's
	 * whitespace supersedes its parent's though there are limitations.
	 * 
	 * @return The highlight frame.
	 */
	public static SimpleHelpFrame getTestFrame(boolean debug) {
		final TestBorder border = new TestBorder();
		SimpleHelpFrame frame = new SimpleHelpFrame();
		// Goes through the scaling setSize, so 800 by 600 is scaled first.
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		if (debug) {
			Toolkit.getDefaultToolkit().addAWTEventListener(new AWTEventListener() {

				Border lastBorder = null;
				JComponent lastComponent = null;
				
				@Override
				public void eventDispatched(AWTEvent event) {
					if (event instanceof MouseEvent) {
						if (event.getID() == MouseEvent.MOUSE_MOVED) {
							Object source = event.getSource();
							// Further moves inside the same component are ignored; otherwise the
							// saved border would become this TestBorder and the original would be
							// lost.
							if (lastComponent != null &&lastComponent.equals(source)) {
								return;
							}
							if (source instanceof JComponent) {
								JComponent c = (JComponent) source;
								if (lastComponent != null) {
									// Restores the previous component's own border before the new
									// one is wrapped.
									lastComponent.setBorder(lastBorder);
									lastComponent.repaint();
								}
								lastComponent = c;
								lastBorder = c.getBorder();
								border.setBorder(lastBorder);
								c.setBorder(border);							
								c.repaint();
							}
							else {
								System.out.println("Unknown source " + source);
							}
						}
					}
				}
			}, AWTEvent.MOUSE_EVENT_MASK | AWTEvent.MOUSE_MOTION_EVENT_MASK);
		}
		
		return frame;
	}
	
	public SimpleHelpFrame() {
		initFrame();
	}
	
	public SimpleHelpFrame(String title) {
		super(title);
		initFrame();
	}
	
	private void initFrame() {
		AntiAliasingEnforcer.tryToSetAllFontsAntialiased(); 
		
		System.out.println("[SimpleHelpFrame] Active layout support is " + Toolkit.getDefaultToolkit().getDesktopProperty("awt.dynamicLayoutSupported"));
		// Enables relayout of window contents while the window is being resized.
		Toolkit.getDefaultToolkit().setDynamicLayout(true);
        
        checkTitleBarHeight(this);
	}
	
	static public void setLnf() {
		setLnf(/* autodetect scaling */ -1);
		
	}
	
	/**
	 * Sets the lnf and if scaling percentage is > 0, use
	 * that as the scaling - otherwise will be autodetected.
	 */
	static public void setLnf(int scalingPercentage) {

		try {

			if (hasBeenSet && scalingPercentage <= 0)
				return;
			
			System.out.println("[SimpleHelpFrame] Setting LNF as it has not been set before.");
			hasBeenSet = true;
			
			System.out.println("[SimpleHelpFrame] Setting LNF");
			try {
				Class shClass = Class.forName("utils.swing.customlaf.SimpleHelpLookAndFeel");
				
				// An override set through ScalingUtil beats detection, and a positive argument
				// beats both.
				int scaling = ScalingUtil.detectScalingPercetange();
				
				if (scalingPercentage > 0)
					scaling = scalingPercentage;
				
				// Applied before the instance is built and again after it is installed, so this
				// value is the one in effect afterwards.
				SimpleHelpLookAndFeel.setScaling(scaling);
				SimpleHelpLookAndFeel instance = (SimpleHelpLookAndFeel) shClass.newInstance();
				SafeLookAndFeel.setLookAndFeel(instance);
				
				SimpleHelpLookAndFeel.setScaling(scaling);
				System.out.println("[SimpleHelpFrame] Set LnF succesfully.");
				
				// UIDefaults loads UI delegate classes through the "ClassLoader" entry, so both
				// tables point at this class's loader.
				UIManager.getLookAndFeelDefaults().put("ClassLoader", SimpleHelpFrame.class.getClassLoader());
				UIManager.getDefaults().put("ClassLoader", SimpleHelpFrame.class.getClassLoader());
				
				instance.postSetupPickIcons();
					
				System.out.println("[SimpleHelpFrame] Setting the LnF UI ClassLoader done");
				
			} catch (Exception e) {
				e.printStackTrace();
				failedToLoad = true;
			}
		}
		catch (Throwable e) {
			// Catches errors the inner Exception handler lets through; both paths record the
			// failure the same way.
			e.printStackTrace();
			failedToLoad = true;
		}
	}

	/**
	 * True only when an attempt was made and it failed.
	 */
	static public boolean failedToLoad() {
		return failedToLoad && hasBeenSet;
	}
	
	/**
	 * Measures only once, using the first frame passed in; that frame is packed as a side effect.
	 */
	public static void checkTitleBarHeight(final JFrame frame) {
		
		if (!checkedWindowHeight) {

			checkedWindowHeight = true;
						
			// Packing the still-empty frame leaves just the window decorations as its height.
			frame.pack();
		
			EMPTY_WINDOW_DECORATIONS_HEIGHT = Math.max(25, frame.getSize().height);
			System.out.println("[SimpleHelpFrame] Toolbar height is " + EMPTY_WINDOW_DECORATIONS_HEIGHT);
		}
	}
}
