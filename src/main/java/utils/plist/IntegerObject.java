/*
 * Holds a long plist value, written as one indented <integer> line, or 0 when null.
 */
package utils.plist;

class IntegerObject extends PListObject<Long>
	{
	IntegerObject(Long value)
		{
		super(value);
		}

	Type getType()
		{
		return Type.Integer;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		sb.append("<integer>").append(getValue(0L)).append("</integer>").append('\n');
		}
	}
