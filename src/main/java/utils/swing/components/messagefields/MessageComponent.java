package utils.swing.components.messagefields;

/**
 * A text component that shows a gray message while nothing has been entered.
 */
public interface MessageComponent {

    /**
     * Empties the entered text, showing the message again when unfocused.
     */
    void clear();

    void setMessageText(String message);

    /**
     * True when the user's text is showing rather than the message.
     */
    boolean hasEnteredText();
}
