/*
 * Builds an XmlNode tree from an XML string with a pull parser, or from a file read through
 * FileUtil. A single current-node pointer moves down on each start tag and back to the parent on
 * each end tag, so nesting in the tree follows the document.
 */
package com.welmerex.gaea.client.xmlnode;

import android.content.Context;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * XmlParser class provides a set of methods to parse xml.
 * 
 */
public class XmlParser {
	
	public static XmlNode parse(String xml) {
		XmlNode result = null;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			// The string is encoded to bytes and decoded back with the platform default charset on
			// both sides.
			ByteArrayInputStream stream = new ByteArrayInputStream(xml.getBytes());
			InputStreamReader reader = new InputStreamReader(stream);
			parser.setInput(reader);
			XmlNode current = null;
			int type = -1;
			do {
				type = parser.next();
				if (type == XmlPullParser.START_TAG) {
					XmlNode node = new XmlNode(current);
					node.attributes = parseAttributes(parser);
					node.tagName = parser.getName();
					// The first start tag becomes the returned root; each later tag is added to
					// whichever node is still open.
					if (current == null) {
						result = node;
					} else {
						current.children.add(node);
					}
					current = node;
				} else if (type == XmlPullParser.END_TAG) {
					if (current != null) {
						current = current.parent;
					}
				} else if (type == XmlPullParser.TEXT) {
					// Each text event replaces text instead of appending, so an element keeps only
					// its last text run, which may be whitespace after its last child.
					if (current != null) {
						current.text = StringUtils.unescape(parser.getText());
					}
				}
			} while (type != XmlPullParser.END_DOCUMENT);
			
		} catch (XmlPullParserException e) {
			// Any parse or read error drops the partly built tree and returns null.
			result = null;
		} catch (IOException e) {
			result = null;
		}
		
		return result;
	}
	
	public static XmlNode parseFromResource(String resource, Context c) {
		String xmlString = FileUtil.readText(resource, c);
		// Returns null when the file text cannot be read.
		return xmlString == null ? null : parse(xmlString);
	}
	
	/**
	 * Collects the attributes of the current tag into a map.
	 * 
	 * @param parser/The parser
	 */
	private static HashMap<String, String> parseAttributes(
			XmlPullParser parser) {
		int count = parser.getAttributeCount();
		// The map is sized to the attribute count; a tag with no attributes gets an empty map.
		HashMap<String, String> attribs = new HashMap<String, String>(count);
		for (int i = 0; i < count; i++) {
			attribs.put(parser.getAttributeName(i), parser.getAttributeValue(i));
		}
		
		return attribs;
	}
}
