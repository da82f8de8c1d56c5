/*
 * Wraps a boolean plist value, returns it with a caller-supplied default, and writes it as an
 * indented self-closing true or false element.
 */
package utils.plist;

class BoolObject extends PListObject<Boolean>
	{
	BoolObject(Boolean value)
		{
		super(value);
		}

	public boolean getBool(boolean def)
		{
		return getValue(def);
		}

	Type getType()
		{
		return Type.Bool;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		sb.append(getValue(false) ? "<true />" : "<false />").append('\n');
		}
	}
