/*
 * Keeps a running double total per key in a map and, on request, a sorted snapshot of key-value
 * pairs for ordered listing. Only sortByKey and sortByValue rebuild that snapshot, so
 * getSortedKeys and both toString methods list nothing before a sort and miss changes made since
 * the last one.
 */
package utils.progtools;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/*
* A collection of methods that make it easy to use a HashMap with counts associated with
* the keys.
*
* e.g Counter<String> c = new Counter<String>();
*     c.add("blah", 1.0);
*/
public class Counter<K>
	{
	/**
	 * Running totals; a key exists only after add or set.
	 */
	HashMap<K, Double> map = new HashMap<K, Double>();
	private ArrayList<Pair> pairs = new ArrayList<Pair>();
	private boolean been_sorted = false;
	private boolean sort_by_value = false;

	public String toString()
		{
		StringBuilder sb = new StringBuilder();
		for (K key : getSortedKeys())
			sb.append("key=[").append(key).append("] value=[").append(get(key)).append("]\n");
		return sb.toString();
		}

	public String toString(double min, double max, DecimalFormat df)
		{
		StringBuilder sb = new StringBuilder();
		for (K key : getSortedKeys())
			{
			double val = get(key);
			// Both bounds are exclusive, so a value equal to min or max is left out.
			if (val > min && val < max)
				sb.append("key=[").append(key).append("] value=[").append(df.format(val)).append("]\n");
			}
		return sb.toString();
		}

	public Double get(K key)
		{
		return map.get(key);
		}

	public int getInt(K key)
		{
		// An absent key unboxes null and throws NullPointerException.
		return map.get(key).intValue();
		}

	public int getInt(K key, int def)
		{
		// Any failure, such as an absent key, returns def; a total of 2.7 truncates to 2.
		try
			{
			return map.get(key).intValue();
			}
		catch (Exception x)
			{
			return def;
			}
		}

	public void add(K key, double val)
		{
		// A missing key starts from zero: add(k, 3) then add(k, -1) leaves 2.0.
		Double oldval = map.get(key);
		if (oldval == null)
			map.put(key, val);
		else
			map.put(key, oldval + val);
		}

	public void set(K key, double val)
		{
		map.put(key, val);
		}

	public void remove(K key)
		{
		map.remove(key);
		}

	private void getPairList()
		{
		pairs = new ArrayList<Pair>();
		for (K key : map.keySet())
			{
			Pair pair = new Pair();
			pair.key = key;
			pair.value = map.get(key);
			pairs.add(pair);
			}
		}

	public Counter sortByKey(boolean ascending)
		{
		getPairList();
		been_sorted = true;
		sort_by_value = false;
		Collections.sort(pairs, new Pair());
		if (!ascending)
			Collections.reverse(pairs);
		return this;
		}

	public Counter sortByValue(boolean ascending)
		{
		getPairList();
		been_sorted = true;
		sort_by_value = true;
		Collections.sort(pairs, new Pair());
		// The value comparator puts larger values first, so ascending order needs the reverse.
		if (ascending)
			Collections.reverse(pairs);
		return this;
		}

	public ArrayList<K> getSortedKeys()
		{
		ArrayList<K> keys = new ArrayList<K>();
		for (Pair p : pairs)
			keys.add(p.key);
		return keys;
		}

	@SuppressWarnings("unchecked")
	class Pair implements Comparator<Pair>
		{
		K key;
		Double value;

		// by value: larger values first; by key: string order of the keys
		public int compare(Pair p1, Pair p2)
			{
			if (sort_by_value)
				{
				// With p1 = 5 and p2 = 2, d = -3 and -1 is returned, so 5 sorts first.
				double d = p2.value - p1.value;
				if (d < 0.0)
					return -1;
				else if (d == 0.0)
					return 0;
				else
					return 1;
				}
			else
				{
				// Keys compare as text, so 10 sorts before 9, and a null key compares as the text
				// null.
				return String.valueOf(p1.key).compareTo(String.valueOf(p2.key));
				}
			}
		}
	}
