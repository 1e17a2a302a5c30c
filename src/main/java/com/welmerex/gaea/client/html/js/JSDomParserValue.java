/*
 * Script-facing XML parser that reads from a file path or from a string. parseXmlFile reads the
 * text with FileUtils2 and parses it with XmlParser.parse, while parseXmlText uses
 * XmlParser.parseText and initializes the resulting element when there is one.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.data.xml.XmlElement;
import com.welmerex.gaea.client.data.xml.XmlParser;
import com.welmerex.gaea.client.html.HtmlPage;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSDomParserValue extends JSCtrlValue
{
  private static final long serialVersionUID = 505572548033598584L;


  public JSDomParserValue() { }
  
  public JSDomParserValue(HtmlPage paramHtmlPage) { }

  public String getClassName()
  {
    return "JSDomParserValue";
  }

  public void jSInit(Context paramContext, Scriptable paramScriptable)
  {
    try
    {
      ScriptableObject.defineClass(paramScriptable, JSDomParserValue.class);
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return;
    }
  }

  public boolean parseXmlFile(String paramString)
  {
    String content = FileUtils2.readText(paramString);
    XmlElement definds = XmlParser.parse(content, null);
    if (definds != null){}
    
    // The result is true whether or not parsing produced an element.
    return true;
  }

  public boolean parseXmlText(String paramString)
  {
	  XmlElement definds = XmlParser.parseText(paramString);
	  if (definds != null) {
		  definds.initialize();
	  }
	  
	  // Also true when parseText gives null.
	  return true;
  }
}
