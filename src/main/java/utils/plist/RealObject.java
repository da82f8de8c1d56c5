/*
 * Wraps a double plist value, returns it with a caller-supplied default, and writes it as an
 * indented real element on its own line.
 */
package utils.plist;

class RealObject extends PListObject<Double>
	{
	RealObject(Double value)
		{
		super(value);
		}

	public double getReal(double def)
		{
		return getValue(def);
		}

	Type getType()
		{
		return Type.Real;
		}

	public void toString(StringBuffer sb, int indent, int level)
		{
		insertSpaces(sb, indent, level);
		// The number uses Java's default double text, so 2 is written as 2.0 and 1e10 as 1.0E10.
		sb.append("<real>").append(getValue(0.0)).append("</real>").append('\n');
		}
	}
