/*
 * Callback told that a stream has closed, with a reason string.
 */
package utils.stream;

public interface StreamCloseListener {
	void streamClosed(String reason);
}
