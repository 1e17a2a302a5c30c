/*
 * Defines a script class named Element with DOM-style function and property names. The HtmlPage
 * constructor stores the page in the inherited window_ field. The property getters report zero
 * children and null for every navigation property.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;

public class JSElementValue extends JSCtrlValue
{
  private static final long serialVersionUID = 7938584151653514156L;

  public JSElementValue() { }
  
  public JSElementValue(HtmlPage paramHtmlPage) {
	  this.window_ = paramHtmlPage;
  }

  public String getClassName()
  {
    // Scripts use this name for the class, for example with new Element().
    return "Element";
  }

  public void jsFunction_appendChild()
  {
  }

  public void jsFunction_cloneNode()
  {
  }

  public void jsFunction_getAttribute()
  {
  }

  public void jsFunction_hasAttribute()
  {
  }

  public void jsFunction_hasAttributes()
  {
  }

  public void jsFunction_hasChildNodes()
  {
  }

  public void jsFunction_insertBefore()
  {
  }

  public void jsFunction_removeAttribute()
  {
  }

  public void jsFunction_removeChild()
  {
  }

  public void jsFunction_replaceChild()
  {
  }

  public void jsFunction_setAttribute()
  {
  }

  public int jsGet_childCount()
  {
    return 0;
  }

  public JSElementValue jsGet_firstChild()
  {
    return null;
  }

  public JSElementValue jsGet_lastChild()
  {
    return null;
  }

  public JSElementValue jsGet_nextSibling()
  {
    return null;
  }

  public JSElementValue jsGet_parentNode()
  {
    return null;
  }

  public JSElementValue jsGet_previousSibling()
  {
    return null;
  }
}
