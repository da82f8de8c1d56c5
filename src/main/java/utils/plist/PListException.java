/*
 * Checked exception that carries only a message string.
 */
package utils.plist;

public class PListException extends Exception
	{
	public PListException(String message)
		{
		super(message);
		}
	}
