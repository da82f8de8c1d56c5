/*
 * A JTextField that shows a placeholder message through a MessageFieldHandler and hides that
 * message from callers. getText returns empty while the placeholder shows, and an empty setText or
 * clear restores the placeholder when the field is unfocused.
 */
package utils.swing.components.messagefields;

import javax.swing.JTextField;

public class MessageTextField extends JTextField implements MessageComponent {

    private final MessageFieldHandler handler;

    public MessageTextField(String message, MessageFieldHandler.FilterListener filterListener) {
        this.handler = new MessageFieldHandler(this, message, filterListener);
        handler.init();
    }

    public MessageTextField(int length, String message, MessageFieldHandler.FilterListener filterListener) {
        super(length);
        this.handler = new MessageFieldHandler(this, message, filterListener);
        handler.init();
    }

    @Override
    public String getText() {
        if (handler.hasEnteredText()) {
            return super.getText();
        }
        return "";
    }

    @Override
    public void setText(String text) {
        // Empty input shows the placeholder only when unfocused. While focused, the field just
        // empties so the user can type.
        if (text == null || text.length() == 0) {
            if (!hasFocus()) {
                clear();
            }
            else{
                super.setText("");
            }
        }
        else {
            super.setText(text);
            // Non-empty text marks the field as holding entered text, which getText then returns.
            handler.setDefaultColor();
        }
        repaint();
    }

    @Override
    public void clear() {
        // Tells the listener the filter is now null before the text is replaced.
        handler.clear();
        if (!hasFocus()){
            super.setText(handler.getSearchText());
            handler.setGrayColor();
        }
        else{
            super.setText("");
        }
    }

    @Override
    public void setMessageText(String message) {
        handler.setMessageText(message);
    }

    @Override
    public boolean hasEnteredText(){
        return handler.hasEnteredText();
    }
}
