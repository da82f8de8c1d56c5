package utils.plist;

/**
 * One element of a property list, holding a value of type T.
 */
public abstract class PListObject<T>
	{
	/**
	 * The kinds of plist elements.
	 */
	public enum Type
		{
		String, Integer, Real, Bool, Date, Data, Key, Array, Dict
		}

	private final T value;

	PListObject(T value)
		{
		this.value = value;
		}

	/**
	 * Returns the value, or def when it is null.
	 */
	public T getValue(T def)
		{
		return value != null ? value : def;
		}

	abstract Type getType();

	/**
	 * Appends indent x level spaces.
	 */
	void insertSpaces(StringBuffer sb, int indent, int level)
		{
		for (int i = 0; i < indent * level; i++)
			sb.append(' ');
		}

	/**
	 * Appends this element as XML, indented by indent x level spaces, ending with a newline.
	 */
	public abstract void toString(StringBuffer sb, int indent, int level);
	}
