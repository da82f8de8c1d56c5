/*
 * Holds a date plist value and writes it as one indented <date> line.
 */
package utils.plist;

import java.util.Date;

/**
 * Dates are written in UTC as 2024-01-31T12:00:00Z.
 */
class DateObject extends PListObject<Date>
	{
	DateObject(Date value)
		{
		super(value);
		}

	Type getType()
		{
		return Type.Date;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		// A null date is written as the epoch.
		sb.append("<date>").append(getValue(new Date(0)).toInstant()).append("</date>").append('\n');
		}
	}
