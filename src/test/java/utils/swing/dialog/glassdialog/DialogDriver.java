package utils.swing.dialog.glassdialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Drives glass dialogs as a user does: a dialog is opened from the event thread, its buttons are
 * clicked and keys are typed into its fields.
 */
class DialogDriver {

	static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	/** Opens a dialog from the event thread, as a button's action would. */
	static <T> FutureTask<T> open(Callable<T> call) {
		FutureTask<T> task = new FutureTask<T>(call);
		SwingUtilities.invokeLater(task);
		return task;
	}

	static <T> T result(FutureTask<T> task) throws Exception {
		return task.get(10, TimeUnit.SECONDS);
	}

	static GlassDialog shown() throws Exception {
		for (int i = 0; i < 200; i++) {
			GlassDialog dialog = onEdt(() -> GlassDialog.currentlyShowingGlassDialog);
			if (dialog != null)
				return dialog;
			Thread.sleep(50);
		}
		throw new AssertionError("no glass dialog was shown");
	}

	@SuppressWarnings("unchecked")
	static <C extends Component> C find(Container root, Class<C> type, Predicate<C> test) {
		for (Component child : root.getComponents()) {
			if (type.isInstance(child) && test.test((C) child))
				return (C) child;
			if (child instanceof Container) {
				C found = find((Container) child, type, test);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	static JButton button(GlassDialog dialog, String text) {
		JButton button = find(dialog.getInternalFrame(), JButton.class, b -> text.equals(b.getText()));
		if (button == null)
			throw new AssertionError("no button " + text);
		return button;
	}

	static void click(JButton button) throws Exception {
		onEdt(() -> {
			button.doClick();
			return null;
		});
	}

	/** Opens the dialog, presses the button and returns what the call returned. */
	static <T> T answer(Callable<T> call, String buttonText) throws Exception {
		FutureTask<T> task = open(call);
		JButton button = button(shown(), buttonText);
		if (task.isDone())
			throw new AssertionError("returned before " + buttonText + " was pressed");
		click(button);
		return result(task);
	}

	/** Types each character into the component, through the keyboard focus manager. */
	static void type(JComponent c, String text) throws Exception {
		onEdt(() -> {
			for (char ch : text.toCharArray()) {
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.getExtendedKeyCodeForChar(ch), ch));
			}
			return null;
		});
	}
}
