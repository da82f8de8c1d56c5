package utils.xml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Small helpers for writing and reading XML by hand.
 */
public class XML14Util
{
	/**
	 * Returns one tab per level of indentation.
	 */
	public static String getIndent(int tabs)
	{
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < tabs; i++)
		{
			buffer.append('\t');
		}
		return buffer.toString();
	}

	/**
	 * Replaces the characters & < > " and ' by their entities, so the text can go into element
	 * content or an attribute value. Null gives "".
	 */
	public static String escape(String text)
	{
		if (text == null)
		{
			return "";
		}
		StringBuffer buffer = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
				case '&':
					buffer.append("&amp;");
					break;
				case '<':
					buffer.append("&lt;");
					break;
				case '>':
					buffer.append("&gt;");
					break;
				case '"':
					buffer.append("&quot;");
					break;
				case '\'':
					buffer.append("&apos;");
					break;
				default:
					buffer.append(c);
			}
		}
		return buffer.toString();
	}

	/**
	 * Returns the text and CDATA content of the element and its descendants, in document order.
	 * The parser has already replaced the entities.
	 */
	public static String getTextContent(Element element)
	{
		StringBuffer buffer = new StringBuffer();
		appendText(element, buffer);
		return buffer.toString();
	}

	private static void appendText(Node node, StringBuffer buffer)
	{
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE)
			{
				buffer.append(child.getNodeValue());
			}
			else if (child.getNodeType() == Node.ELEMENT_NODE)
			{
				appendText(child, buffer);
			}
		}
	}
}
