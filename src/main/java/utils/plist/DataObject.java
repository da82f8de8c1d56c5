/*
 * Holds a byte array plist value and writes it as one indented <data> line.
 */
package utils.plist;

import java.util.Base64;

/**
 * Bytes, written as base64 text.
 */
class DataObject extends PListObject<byte[]>
	{
	DataObject(byte[] value)
		{
		super(value);
		}

	Type getType()
		{
		return Type.Data;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		// A null array writes an empty data element.
		sb.append("<data>").append(Base64.getEncoder().encodeToString(getValue(new byte[0]))).append("</data>").append('\n');
		}
	}
