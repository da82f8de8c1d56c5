/*
 * Holds a plist key string; its toString appends nothing, so rendering a key on its own adds no
 * text to the buffer.
 */
package utils.plist;

public class Key extends PListObject<String>
	{
	Key(String value)
		{
		super(value);
		}

	public String getString(String def)
		{
		return getValue(def);
		}

	Type getType()
		{
		return Type.Key;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		}
	}
