package dortanix.jwutils;

/**
 * Told once when a JWSockIPC connection closes or falls silent.
 */
public interface JWSockIPCListener
{
	void ipcClosed();
}
