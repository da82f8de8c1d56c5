/*
 * Routes URL open requests to one listener, buffering them in a bounded list until a listener is
 * set. Both openURL and setOSXEventListener lock on that list, so a request is either queued first
 * and then drained by the new listener, or goes straight to the listener. getRequestedURL lets a
 * caller take queued URLs one at a time instead.
 */
package dortanix.hidden.events;

import dortanix.jwutils.JWOSXEventListener;

import utils.progtools.collections.FixedSizeLinkedList;

/**
 * Receives URL open requests and passes them on to the registered listener.
 * <p>Requests that arrive before a listener is set are queued until one is.
 */
public class JWMacOSEventManager implements JWOSXEventListener
{
    public static final JWMacOSEventManager INSTANCE = new JWMacOSEventManager();

    /**
     * Holds at most 10 pending URLs and doubles as the lock that guards urlHandler.
     */
    private       FixedSizeLinkedList<String> urlRequestList = new FixedSizeLinkedList<>(10);
    private       JWOSXEventListener          urlHandler     = null;

    private JWMacOSEventManager()
    {
    }

    @Override
    public void openURL(String url)
    {
        // Null requests are dropped without queuing or logging.
        if (url == null) return;

        System.out.println("[DortaNix] Received URL request: " + url + " to " + this);
        synchronized (urlRequestList)
        {
            if (this.urlHandler == null)
            {
                System.out.println("[DortaNix] No handler specified. Adding to list [" + this.urlRequestList.size() + "]");
                this.urlRequestList.put(url);
            }
            else
            {
                System.out.println("[DortaNix] Notifying handler " + this.urlHandler);
                this.urlHandler.openURL(url);
            }
        }
    }

    public void setOSXEventListener(JWOSXEventListener listener)
    {
        System.out.println("[DortaNix] Setting OSX Event Listener: " + listener);
        synchronized (this.urlRequestList)
        {
            this.urlHandler = listener;
            // Queued URLs are replayed while the lock is still held, so a concurrent openURL
            // cannot reach the listener ahead of them.
            while (!this.urlRequestList.isEmpty())
            {
                this.urlHandler.openURL(this.urlRequestList.pop());
            }
        }
    }

    /**
     * Removes and returns one queued URL, or null when nothing is queued.
     */
    public String getRequestedURL()
    {
        synchronized (this.urlRequestList)
        {
            if (this.urlRequestList.size() > 0)
            {
                return this.urlRequestList.pop();
            }
        }
        return null;
    }
}
