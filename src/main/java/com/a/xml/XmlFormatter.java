/*
 * Parses an XML stream into a DOM once, at construction, and writes the root element back out as a
 * UTF-8 document each time toString is called. The constructor turns off external general and
 * parameter entities where the parser allows it. Serialization recurses through writeElement. It
 * copies tag names and attributes, writes CDATA as CDATA and trims plain text. Node types other
 * than elements, text and CDATA, such as comments, are skipped. Line breaks and indentation are
 * written only when a non-null indent string is passed, and format passes null.
 */
package com.a.xml;

import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlSerializer;

public class XmlFormatter {

	private Element root;

	public XmlFormatter(InputStream inputStream) throws SAXException {
		super();
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		try {
			// Without these features the parser does not fetch or expand external entities. A
			// parser that lacks a feature throws here, the exception is ignored, and parsing goes
			// ahead anyway.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (ParserConfigurationException ex) {
			// the platform parser does not support these features
		}
		try {
			root = factory.newDocumentBuilder().parse(inputStream).getDocumentElement();
		} catch (ParserConfigurationException ex) {
		} catch (IOException ex) {
			// Wrapping the read error means the constructor's callers only need to handle
			// SAXException.
			throw new SAXException(ex);
		}
	}

	@Override
	public String toString() {
		return format();
	}

	/**
	 * Returns null if any serializer step throws, after printing the stack trace.
	 */
	private String format() {
		String output = null;
		try {
			XmlSerializer serializer = Xml.newSerializer();
			StringWriter writer = new StringWriter();
			serializer.setOutput(writer);
			serializer.startDocument("utf-8", null);
			// Starts at depth 0 with a null indent, so no newline or indent text is written
			// anywhere in the tree.
			writeElement(root, serializer, 0, null);
			serializer.endDocument();
			output = writer.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;
	}

	/**
	 * With indent "  " and level 2 this writes a newline and then four spaces. A null indent
	 * writes nothing at all.
	 */
	private static void writeIndent(XmlSerializer serializer, int level, String indent) throws Exception {
		if (indent != null) {
			serializer.text("\n");
			for (int i = 0; i < level; i++)
				serializer.text(indent);
		}
	}

	/**
	 * CDATA is returned as is, while text is trimmed, so whitespace between tags becomes an empty
	 * string. Other node types and null values also give "".
	 */
	private static String textOf(Node node) {
		String text = null;
		switch (node.getNodeType()) {
		case Node.CDATA_SECTION_NODE:
			text = node.getNodeValue();
			break;
		case Node.TEXT_NODE:
			text = node.getNodeValue();
			if (text != null)
				text = text.trim();
			break;
		}
		return (text == null) ? "" : text;
	}

	private void writeElement(Element element, XmlSerializer serializer, int level, String indent) throws Exception {
		int childCount = 0;
		String tag = element.getTagName();
		writeIndent(serializer, level, indent);
		// The empty namespace keeps any prefix as part of the tag name itself.
		serializer.startTag("", tag);
		// attributes
		if (element.hasAttributes()) {
			NamedNodeMap attrs = element.getAttributes();
			for (int i = 0; i < attrs.getLength(); i++) {
				Attr attr = (Attr) attrs.item(i);
				String name = attr.getName();
				String value = attr.getValue();
				serializer.attribute("", name, value);
			}
		}
		// children
		if (element.hasChildNodes()) {
			NodeList children = element.getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node node = children.item(i);
				switch (node.getNodeType()) {
				case Node.CDATA_SECTION_NODE:
					serializer.cdsect(textOf(node));
					break;
				case Node.TEXT_NODE:
					serializer.text(textOf(node));
					break;
				case Node.ELEMENT_NODE:
					writeElement((Element) node, serializer, level + 1, indent);
					childCount++;
					break;
				}
			}
			// The closing tag gets its own indented line only when the element has element
			// children, so a text-only element closes on the same line.
			if (childCount > 0)
				writeIndent(serializer, level, indent);
		}
		serializer.endTag("", tag);
	}

}
