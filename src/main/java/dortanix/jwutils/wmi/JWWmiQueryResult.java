/*
 * Collects rows of named string values and renders them as a fixed-width text table. Callers
 * register column names with addPropertyName, then start each row with newResult before filling it
 * through addPropertyValue, which writes into the row most recently started. toString sizes each
 * column in one pass and prints padded header and rows in a second, while the getters expose names
 * and rows as arrays.
 */
package dortanix.jwutils.wmi;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;

import utils.osstats.winutils.WMIResults;

public class JWWmiQueryResult implements WMIResults
{
	/**
	 * Column order for toString and getPropertyNames; values are looked up by these names, so a
	 * value stored under an unregistered name is never printed.
	 */
	private ArrayList propertyNames = new ArrayList();
	private ArrayList results = new ArrayList();
	/**
	 * The row that addPropertyValue writes to; it stays null until newResult is first called, so
	 * newResult must come before any value is added.
	 */
	private Properties lastResult;
	
	public void addPropertyValue(String name, String value)
	{
		lastResult.setProperty(name, value);
	}
	
	public void newResult()
	{
		lastResult = new Properties();
		results.add(lastResult);
	}
	
	public void addPropertyName(String propertyName)
	{
		this.propertyNames.add(propertyName);
	}
	
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		// Each width starts at the header's length and grows to the longest value, e.g. header
		// "Name" (4) with values "abc" and "explorer" gives width 8.
		int[] columnWidths = new int[propertyNames.size()];

		for (int i = 0; i < propertyNames.size(); i++)
		{
			columnWidths[i] = ((String)propertyNames.get(i)).length();
		}
		Iterator iter = results.iterator();
		while (iter.hasNext())
		{
			Properties props = (Properties)iter.next();
			for (int i = 0; i < propertyNames.size(); i++)
			{
				String value = props.getProperty((String)propertyNames.get(i));
				if (value != null)
				{
					columnWidths[i] = Math.max(columnWidths[i], value.length());
				}
			}
		}
		
		for (int i = 0; i < propertyNames.size(); i++)
		{
			String propertyName = (String)propertyNames.get(i);
			int length = propertyName.length();
			int max = columnWidths[i];
			builder.append(propertyName);
			for (int ii = length; ii < max; ii++)
			{
				builder.append(" ");
			}
		}
		builder.append("\n");
		iter = results.iterator();
		while (iter.hasNext())
		{
			Properties props = (Properties)iter.next();
			for (int i = 0; i < propertyNames.size(); i++)
			{
				String value = props.getProperty((String)propertyNames.get(i));
				// A row lacking a column is printed as blanks padded to the column width, keeping
				// later columns aligned.
				if (value == null)
				{
					value = "";
				}
				int length = value.length();
				int max = columnWidths[i];
				builder.append(value);
				for (int ii = length; ii < max; ii++)
				{
					builder.append(" ");
				}
			}
			builder.append("\n");
		}
		
		return builder.toString();
	}

	public String[] getPropertyNames()
	{
		// The toArray call returns a new array in registration order.
		return (String[])propertyNames.toArray(new String[0]);
	}

	public Properties[] getProperties()
	{
		return (Properties[])results.toArray(new Properties[0]);
	}

	public boolean hasProperties() {
		return (results != null && results.size() > 0);
	}
}
