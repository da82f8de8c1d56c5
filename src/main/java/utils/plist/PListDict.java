/*
 * Holds a dict as an insertion-ordered map from key text to child elements, with typed lookups and
 * XML output. Each lookup is one map get then an instanceof check, so a wrong type never raises
 * ClassCastException.
 */
package utils.plist;

import java.util.LinkedHashMap;
import java.util.Map;

import utils.xml.XML14Util;

/**
 * A dict, keeping its entries in document order. The getters return null or the default when the
 * key is absent or holds another type.
 */
public class PListDict extends PListObject<LinkedHashMap<String, PListObject<?>>>
	{
	PListDict(LinkedHashMap<String, PListObject<?>> entries)
		{
		super(entries);
		}

	public PListArray getPListArray(String key)
		{
		PListObject<?> o = getValue(null).get(key);
		return o instanceof PListArray ? (PListArray) o : null;
		}

	public PListDict getPListDict(String key)
		{
		PListObject<?> o = getValue(null).get(key);
		return o instanceof PListDict ? (PListDict) o : null;
		}

	public String getString(String key, String def)
		{
		PListObject<?> o = getValue(null).get(key);
		// A string entry whose value is null also gives def, through getValue.
		return o instanceof StringObject ? ((StringObject) o).getValue(def) : def;
		}

	public long getInt(String key, long def)
		{
		PListObject<?> o = getValue(null).get(key);
		return o instanceof IntegerObject ? ((IntegerObject) o).getValue(def) : def;
		}

	Type getType()
		{
		return Type.Dict;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		sb.append("<dict>").append('\n');
		// Entries are written in insertion order; only the key text is escaped here, and each
		// value writes itself.
		for (Map.Entry<String, PListObject<?>> e : getValue(null).entrySet())
			{
			insertSpaces(sb, indent, level + 1);
			sb.append("<key>").append(XML14Util.escape(e.getKey())).append("</key>").append('\n');
			// Values share their key's indent, one level inside the dict tags.
			e.getValue().toString(sb, indent, level + 1);
			}
		insertSpaces(sb, indent, level);
		sb.append("</dict>").append('\n');
		}
	}
