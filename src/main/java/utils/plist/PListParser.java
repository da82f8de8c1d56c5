/*
 * Turns XML plist text into a PListObject tree: parse builds a DOM, unwraps a plist root to its
 * first child element, and passes that element to parseElement, which recurses through dict and
 * array children. XML parser failures and runtime errors from value conversion are both rethrown
 * as PListException.
 */
package utils.plist;

import java.io.StringReader;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML property lists. The root may be a plist element or a bare value element. The DTD
 * named in the DOCTYPE is never loaded.
 */
public class PListParser
	{
	public static PListObject<?> parse(String xml) throws PListException
		{
		if (xml == null || xml.trim().isEmpty())
			throw new PListException("Empty plist");
		Element root;
		try
			{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			// Throws on fatal errors instead of printing them.
			builder.setErrorHandler(new DefaultHandler());
			root = builder.parse(new InputSource(new StringReader(xml))).getDocumentElement();
			}
		catch (Exception e)
			{
			throw new PListException("Malformed plist: " + e.getMessage());
			}
		// Only the first element under plist is used; later siblings are ignored.
		if (root.getTagName().equals("plist"))
			{
			ArrayList<Element> children = getChildElements(root);
			if (children.isEmpty())
				throw new PListException("Empty plist");
			root = children.get(0);
			}
		// Bad numbers, dates or base64 surface as RuntimeExceptions such as NumberFormatException
		// and are reported here with their message.
		try
			{
			return parseElement(root);
			}
		catch (RuntimeException e)
			{
			throw new PListException("Bad plist value: " + e.getMessage());
			}
		}

	private static PListObject<?> parseElement(Element e) throws PListException
		{
		String name = e.getTagName();
		switch (name)
			{
			case "dict":
				LinkedHashMap<String, PListObject<?>> entries = new LinkedHashMap<String, PListObject<?>>();
				ArrayList<Element> children = getChildElements(e);
				// Children go in pairs: with five children, pairs (0,1) and (2,3) parse, then
				// index 4 has no value and throws.
				for (int i = 0; i < children.size(); i += 2)
					{
					PListObject<?> key = parseElement(children.get(i));
					if (!(key instanceof Key) || i + 1 >= children.size())
						throw new PListException("Dict entries must be a <key> followed by a value");
					// A repeated key replaces the earlier value but keeps its first position in
					// the LinkedHashMap.
					entries.put(((Key) key).getString(""), parseElement(children.get(i + 1)));
					}
				return new PListDict(entries);
			case "array":
				ArrayList<PListObject<?>> items = new ArrayList<PListObject<?>>();
				for (Element child : getChildElements(e))
					items.add(parseElement(child));
				return new PListArray(items);
			// Key and string text keeps its whitespace; numeric and date text is trimmed.
			case "key":
				return new Key(e.getTextContent());
			case "string":
				return new StringObject(e.getTextContent());
			case "integer":
				return new IntegerObject(Long.parseLong(e.getTextContent().trim()));
			case "real":
				return new RealObject(Double.parseDouble(e.getTextContent().trim()));
			case "true":
				return new BoolObject(Boolean.TRUE);
			case "false":
				return new BoolObject(Boolean.FALSE);
			case "date":
				return new DateObject(Date.from(Instant.parse(e.getTextContent().trim())));
			case "data":
				// All whitespace, such as line breaks inside data blocks, is removed first because
				// the basic decoder rejects it.
				return new DataObject(Base64.getDecoder().decode(e.getTextContent().replaceAll("\\s", "")));
			default:
				throw new PListException("Unknown plist element <" + name + ">");
			}
		}

	/**
	 * Keeps element children only, in document order, skipping text and comment nodes.
	 */
	private static ArrayList<Element> getChildElements(Element e)
		{
		ArrayList<Element> list = new ArrayList<Element>();
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) n);
		return list;
		}
	}
