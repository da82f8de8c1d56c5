/*
 * Checks the shared INSTANCE. Without a listener, openURL keeps each URL for getRequestedURL,
 * which hands it out once. Setting a listener delivers the held URLs in order, later URLs go
 * straight to it, and none are left to poll.
 */
package dortanix.hidden.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class JWMacOSEventManagerTest
{
    @Test
    public void urlsQueueUntilAListenerIsSet()
    {
        JWMacOSEventManager m = JWMacOSEventManager.INSTANCE;
        m.openURL("u0");
        // A second poll finds nothing left.
        assertEquals("u0", m.getRequestedURL());
        assertNull(m.getRequestedURL());

        m.openURL("a");
        m.openURL("b");
        m.openURL("c");
        List<String> got = new ArrayList<>();
        m.setOSXEventListener(got::add);
        assertEquals(Arrays.asList("a", "b", "c"), got);
        m.openURL("d");
        assertEquals(Arrays.asList("a", "b", "c", "d"), got);
        assertNull(m.getRequestedURL());
    }
}
