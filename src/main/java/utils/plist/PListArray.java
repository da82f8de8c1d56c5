package utils.plist;

import java.util.ArrayList;

public class PListArray extends PListObject<ArrayList<PListObject<?>>>
	{
	PListArray(ArrayList<PListObject<?>> items)
		{
		super(items);
		}

	public int size()
		{
		return getValue(null).size();
		}

	/**
	 * Returns the dict at index i, or null if that element is not a dict.
	 */
	public PListDict getPListDict(int i)
		{
		PListObject<?> o = getValue(null).get(i);
		return o instanceof PListDict ? (PListDict) o : null;
		}

	Type getType()
		{
		return Type.Array;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		sb.append("<array>").append('\n');
		for (PListObject<?> o : getValue(null))
			o.toString(sb, indent, level + 1);
		insertSpaces(sb, indent, level);
		sb.append("</array>").append('\n');
		}
	}
