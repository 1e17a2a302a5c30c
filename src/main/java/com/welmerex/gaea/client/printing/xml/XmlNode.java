/*
 * Wraps a DOM element so parsed XML can be read without raw DOM calls. parse and parseString build
 * a tree from a stream or a string and keep only its root element; the read methods then work from
 * that element. getChild searches all descendants, while getChildren looks only at direct children
 * and matches names case-insensitively. Apart from getChildren, the read methods use element
 * without a null check, so a parse must succeed, or an element must be passed to the constructor,
 * before they are called.
 */
package com.welmerex.gaea.client.printing.xml;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class XmlNode {
	private DocumentBuilderFactory factory = null;
	private DocumentBuilder builder = null;
	private Document document = null;
	public Element element = null;

	public XmlNode() {
	}

	public XmlNode(Element obj) {
		element = obj;
	}

	/**
	 * Joins only the direct text children, so text inside nested elements and CDATA sections is
	 * skipped. For example, "<a> x <b>y</b> z</a>" gives "x  z".
	 */
	public static String getNodeText(Node node) {
		NodeList lsns = node.getChildNodes();
		int count = lsns.getLength();
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < count; i++) {
			Node childnode = lsns.item(i);
			if (childnode.getNodeType() == Node.TEXT_NODE) {
				b.append(childnode.getNodeValue());
			}
		}
		return b.toString().trim();
	}

	public XmlNode getChild(String tagName) {
		// getElementsByTagName searches every descendant in document order, so the first match may
		// be a grandchild. Returns null when nothing matches.
		NodeList children = element.getElementsByTagName(tagName);
		if (children.getLength() < 1)
			return null;

		XmlNode node = new XmlNode();
		node.element = (Element) children.item(0);

		return node;
	}

	public String getText() {
		return getNodeText(element);
	}

	public boolean parse(InputStream inputStream) {
		return parseSource(new InputSource(inputStream));
	}

	private boolean parseSource(InputSource source) {
		try {
			factory = DocumentBuilderFactory.newInstance();
			factory.setIgnoringElementContentWhitespace(true);
			// 禁止加载外部实体（不支持这些特性的解析器会忽略）
			try {
				// A parser that does not support a feature throws ParserConfigurationException,
				// and the empty catch lets parsing go on without that setting.
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (ParserConfigurationException ignored) {
			}
			builder = factory.newDocumentBuilder();
			document = builder.parse(source);
			element = document.getDocumentElement();

			return true;
		} catch (SAXException e) {
			return false;
		} catch (ParserConfigurationException e) {
			return false;
		} catch (IOException e) {
			return false;
		} finally {
			// A return inside finally replaces any return from the try or catch blocks. A failed
			// parse leaves document null, so the result is false, and element keeps whatever it
			// held before the call.
			if (document == null || element == null) {

				document = null;

				return false;
			} else {
				document = null;
				builder = null;
				factory = null;
			}
		}
	}

	public String getChildText(String tagName) {
		XmlNode child = getChild(tagName);
		// A missing child gives "" rather than null.
		return child == null ? "" : child.getText();
	}

	public String getAttribute(String name) {
		String v = element.getAttribute(name);
		return v == null ? "" : v;
	}

	public XmlNodeList getChildren(String tagName) {
		Element e = this.element;
		XmlNodeList rts = new XmlNodeList();
		if (e != null) {
			NodeList childNodes = e.getChildNodes();
			int count = childNodes.getLength();
			for (int i = 0; i < count; i++) {
				Node node = childNodes.item(i);
				// A non-element node whose name matches, such as "#text", fails the cast, and the
				// empty catch skips it.
				if (null != node && node.getNodeName().equalsIgnoreCase(tagName)) {
					try {
						rts.add(new XmlNode((Element) node));
					} catch (Exception e2) {
					}
				}
			}
		}
		return rts;
	}

	public boolean parseString(String xmlData) {

		// Null or empty input returns false and leaves element unchanged.
		if (xmlData == null || xmlData.length() <= 0)
			return false;

		// Reads the characters directly, so no byte encoding is involved.
		return this.parseSource(new InputSource(new StringReader(xmlData)));
	}
}
