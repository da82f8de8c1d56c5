/*
 * Holds a plist string, written as one indented, escaped <string> line; a null value writes an
 * empty element.
 */
package utils.plist;

import utils.xml.XML14Util;

class StringObject extends PListObject<String>
	{
	StringObject(String value)
		{
		super(value);
		}

	Type getType()
		{
		return Type.String;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		sb.append("<string>").append(XML14Util.escape(getValue(""))).append("</string>").append('\n');
		}
	}
