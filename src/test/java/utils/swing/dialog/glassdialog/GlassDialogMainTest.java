package utils.swing.dialog.glassdialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static utils.swing.dialog.glassdialog.DialogDriver.*;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;

import javax.swing.JComboBox;
import javax.swing.JLayeredPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

public class GlassDialogMainTest {

	@Test
	public void mainShowsTheTintedDialogOverItsFrame() throws Exception {
		Thread main = new Thread(() -> {
			try {
				GlassDialog.main(new String[0]);
			} catch (Exception e) {
				e.printStackTrace();
			}
		});
		main.setDaemon(true);
		main.start();
		GlassDialog dialog = shown();
		JLayeredPane layers = onEdt(() -> SwingUtilities.getRootPane(dialog.getInternalFrame().getParent()).getLayeredPane());
		assertEquals("TEST TITLE", dialog.getInternalFrame().getTitle());
		assertEquals(JLayeredPane.MODAL_LAYER.intValue(), layers.getLayer(dialog.getInternalFrame().getParent()));
		assertTrue(onEdt(find(dialog.getInternalFrame(), JComboBox.class, c -> true)::isShowing));

		// the blue frame shows through a faint grey wash beside the dialog
		BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
		onEdt(() -> {
			Graphics g = image.getGraphics();
			layers.paint(g);
			g.dispose();
			return null;
		});
		Color beside = new Color(image.getRGB(20, 300));
		assertTrue(beside.toString(), beside.getRed() > 5 && beside.getRed() == beside.getGreen() && beside.getBlue() > 200);

		JTextField field = find(layers, JTextField.class, f -> true);
		type(field, "x");
		assertEquals("THIS SHOULD BE BLOCKED", onEdt(field::getText));
	}
}
