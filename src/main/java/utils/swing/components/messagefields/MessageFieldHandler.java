/*
 * Shows a gray placeholder message in a text component until the user types, and reports trimmed
 * typed text to a FilterListener. init must be called once after construction to show the
 * placeholder and to register for key and focus events. Whether real text is present is read from
 * the foreground color alone: the default color captured at construction means entered text, and
 * gray means the placeholder. Each key release computes a filter and passes it on only when it
 * differs from the last one sent.
 */
package utils.swing.components.messagefields;

import java.awt.Color;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.text.JTextComponent;

public class MessageFieldHandler implements KeyListener, FocusListener {

    protected JTextComponent delegate;

    private Color defaultColor;
    private Color grayColor;
    private String searchText;
    private FilterListener filterListener;

    public String getSearchText() {
        return searchText;
    }

    private String lastNotifiedFilter = null;

    public MessageFieldHandler(JTextComponent delegate, String message, FilterListener filterListener) {
        this.delegate = delegate;
        this.filterListener = filterListener;
        this.searchText = message;
        // Read before init turns the field gray, so it holds the component's own text color.
        this.defaultColor = getDefaultTextColor();
        this.grayColor = Color.GRAY;
    }

    public void init() {
        delegate.setText(searchText);
        delegate.setForeground(grayColor);
        delegate.addKeyListener(this);
        delegate.addFocusListener(this);
    }

    @Override
    public void focusGained(FocusEvent e) {
        // Typed text survives focus. Either way the color becomes the default, so hasEnteredText
        // is true while focused, even when the field is empty.
        if (!hasEnteredText()) {
            delegate.setText("");
        }
        delegate.setForeground(defaultColor);
    }

    @Override
    public void focusLost(FocusEvent e) {
        if (delegate.getText().length() == 0) {
            delegate.setText(searchText);
            delegate.setForeground(grayColor);
        }
    }

    @Override
    public void keyPressed(KeyEvent e) {
    }

    @Override
    public void keyTyped(KeyEvent e) {
    }

    @Override
    public void keyReleased(KeyEvent e) {
        if (e.getSource().equals(delegate)) {
            String filter = null;
            // Trimmed, with an empty result becoming null, so "ab " and "ab" count as the same
            // filter.
            String text = delegate.getText().trim();
            if (text.length() > 0) {
                filter = text;
            }
            boolean isEnter = e.getKeyCode() == KeyEvent.VK_ENTER;
            notifyListener(filter, isEnter);
        }
    }

    protected Color getDefaultTextColor() {
        return delegate.getForeground();
    }

    protected boolean isShowingMessage(){
        return delegate.getForeground().equals(grayColor);
    }
    
    private void notifyListener(String filter, boolean immediately) {
        if (filterListener == null) {
            return;
        }

        // Sends only on a change: last "ab" and new "ab" skips, last "ab" and new null sends null,
        // and two nulls skip.
        if ((lastNotifiedFilter != null && filter == null)
                || (lastNotifiedFilter == null && filter != null)
                || (lastNotifiedFilter != null && !lastNotifiedFilter.equals(filter))) {
            lastNotifiedFilter = filter;            
            filterListener.setFilter(filter, immediately);
        }
    }

    public void setMessageText(String message) {
        this.searchText = message;
        if (!hasEnteredText()) {
            delegate.setText(searchText);
            // Needed after setText, because MessageTextField's setText switches to the default
            // color for non-empty text.
            setGrayColor();
        }
    }

    public boolean hasEnteredText() {
        return this.delegate.getForeground().equals(defaultColor);
    }

    public void clear() {
        notifyListener(null, true);
    }

    public void setDefaultColor() {
        delegate.setForeground(defaultColor);
    }
    
    public void setGrayColor() {
        delegate.setForeground(grayColor);
    }
    
    public static interface FilterListener {
        public void setFilter(String filter, boolean immedately);
    }

}
