/*
 * Maps CSS style properties of a view to script properties. Each getter reads the hyphenated CSS
 * key from the view's styleMap. Each setter writes that key, re-applies the whole map to
 * styleCache, redraws the view and then calls onPause. The redraw step differs by property:
 * background colour uses refresh, background image passes the new URL to onUrlLoaded, color calls
 * onLoaded before refreshLayout, and the rest use refreshLayout(null,0,0). setView must be called
 * before any property is used, and display and height check their input before writing.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.ViewElement;

import org.mozilla.javascript.ScriptableObject;

/**
 * 样式脚本类。样式对外一般有display和visible属性，display表示节点所占空间，而visible表示可见不可见。
 * 
 */
public class JSStyleValue extends ScriptableObject {

	
	private static final long serialVersionUID = 8884238661653828186L;
	/**
	 * The element whose styleMap and styleCache all accessors share; it stays null until setView
	 * runs.
	 */
	private ViewElement view;

	
	public void setView(ViewElement viewElement_){
		view=viewElement_;
	}

	@Override
	public String getClassName() {
		// Name under which Rhino registers and reports this host class.
		return "Style";
	}
	
	@Override
	public String toString(){
		// Fixed text for any string conversion of the object, whatever styles it holds.
		return "[object:style property of dom element]";
	}


	public  String jsGet_backgroundColor(){
		// Getters return null when the key was never set. The cast relies on string values under
		// these keys, as the setters in this class store.
		return (String)view.styleMap.get("background-color");
	}

	public  String jsGet_backgroundImage(){
		return (String)view.styleMap.get("background-image");
	}

	public  String jsGet_backgroundRepeat(){
		return (String)view.styleMap.get("background-repeat");
	}

	public  String jsGet_border(){
		// Shorthand and per-side keys are separate map entries, so reading border returns only
		// what was stored under "border", not a value built from the sides.
		return (String)view.styleMap.get("border");
	}

	public  String jsGet_borderBottom(){
		return (String)view.styleMap.get("border-bottom");
	}

	public  String jsGet_borderBottomColor(){
		// Each side property has its own key, so reading border-bottom-color ignores whatever the
		// border or border-bottom shorthand holds.
		return (String)view.styleMap.get("border-bottom-color");
	}

	public  String jsGet_borderBottomStyle(){
		return (String)view.styleMap.get("border-bottom-style");
	}

	public  String jsGet_borderBottomWidth(){
		return (String)view.styleMap.get("border-bottom-width");
	}

	public  String jsGet_borderColor(){
		return (String)view.styleMap.get("border-color");
	}

	public  String jsGet_borderLeft(){
		return (String)view.styleMap.get("border-left");
	}

	public  String jsGet_borderLeftColor(){
		return (String)view.styleMap.get("border-left-color");
	}

	public  String jsGet_borderLeftStyle(){
		return (String)view.styleMap.get("border-left-style");
	}

	public  String jsGet_borderLeftWidth(){
		return (String)view.styleMap.get("border-left-width");
	}

	public  String jsGet_borderRight(){
		return (String)view.styleMap.get("border-right");
	}

	public  String jsGet_borderRightColor(){
		return (String)view.styleMap.get("border-right-color");
	}

	public  String jsGet_borderRightStyle(){
		return (String)view.styleMap.get("border-right-style");
	}

	public  String jsGet_borderRightWidth(){
		return (String)view.styleMap.get("border-right-width");
	}

	public  String jsGet_borderStyle(){
		return (String)view.styleMap.get("border-style");
	}

	public  String jsGet_borderTop(){
		return (String)view.styleMap.get("border-top");
	}

	public  String jsGet_borderTopColor(){
		return (String)view.styleMap.get("border-top-color");
	}

	public  String jsGet_borderTopStyle(){
		return (String)view.styleMap.get("border-top-style");
	}

	public  String jsGet_borderTopWidth(){
		return (String)view.styleMap.get("border-top-width");
	}

	public  String jsGet_borderWidth(){
		return (String)view.styleMap.get("border-width");
	}

	public  String jsGet_bottom(){
		return (String)view.styleMap.get("bottom");
	}

	public  String jsGet_display(){
		// Returns the stored string unchanged, so a display stored as "NONE" reads back as "NONE".
		return (String)view.styleMap.get("display");
	}

	public  String jsGet_fontSize(){
		return (String)view.styleMap.get("font-size");
	}

	public  String jsGet_fontStyle(){
		return (String)view.styleMap.get("font-style");
	}

	public  String jsGet_fontWeight(){
		return (String)view.styleMap.get("font-weight");
	}

	public  String jsGet_height(){
		return (String)view.styleMap.get("height");
	}

	public  String jsGet_left(){
		return (String)view.styleMap.get("left");
	}

	public  String jsGet_lineHeight(){
		return (String)view.styleMap.get("line-height");
	}

	public  String jsGet_padding(){
		return (String)view.styleMap.get("padding");
	}

	public  String jsGet_paddingBottom(){
		return (String)view.styleMap.get("padding-bottom");
	}

	public  String jsGet_paddingLeft(){
		return (String)view.styleMap.get("padding-left");
	}

	public  String jsGet_paddingRight(){
		return (String)view.styleMap.get("padding-right");
	}

	public  String jsGet_paddingTop(){
		return (String)view.styleMap.get("padding-top");
	}

	public  String jsGet_right(){
		return (String)view.styleMap.get("right");
	}

	public  String jsGet_textAlign(){
		return (String)view.styleMap.get("text-align");
	}

	public  String jsGet_textDecoration(){
		return (String)view.styleMap.get("text-decoration");
	}

	public  String jsGet_top(){
		return (String)view.styleMap.get("top");
	}

	public  String jsGet_verticalAlign(){
		return (String)view.styleMap.get("vertical-align");
	}

	public  String jsGet_visibility(){
		// Reads only the visibility key; it is independent of the display entry.
		return (String)view.styleMap.get("visibility");
	}

	public  String jsGet_width(){
		return (String)view.styleMap.get("width");
	}

	public  String jsGet_color(){
		// Reads the key that jsSet_color writes; like every getter here, it never consults
		// styleCache.
		return (String)view.styleMap.get("color");
	}


	public  void jsSet_backgroundColor(String backgroundColor){
		// The map is updated before apply, so the cache is rebuilt from the new value.
		view.styleMap.put("background-color",backgroundColor);
		// apply receives the whole map, so every stored property is re-applied, not only the one
		// just changed.
		view.styleCache.apply(view.styleMap);
		// Only refresh is called here, with no layout pass.
		view.refresh();
		// Every setter that stores a value ends with onPause, after its redraw step.
		view.onPause();
	}

	public  void jsSet_backgroundImage(String backgroundImage){
		view.styleMap.put("background-image",backgroundImage);
		view.styleCache.apply(view.styleMap);
		// The new image string itself is passed to onUrlLoaded, and no layout pass is run.
		view.onUrlLoaded(backgroundImage);
		view.onPause();
	}

	public  void jsSet_backgroundRepeat(String backgroundRepeat){
		view.styleMap.put("background-repeat",backgroundRepeat);
		view.styleCache.apply(view.styleMap);
		// refreshLayout is called with null and two zeros, the form used by every setter that
		// relayouts.
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_border(String border){
		// Stored under "border" only; side keys such as "border-top" keep their existing map
		// entries.
		view.styleMap.put("border",border);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderBottom(String borderBottom){
		view.styleMap.put("border-bottom",borderBottom);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderBottomColor(String borderBottomColor){
		view.styleMap.put("border-bottom-color",borderBottomColor);
		// apply runs before refreshLayout in every setter, so the cache already holds the new
		// value when the layout pass runs.
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderBottomStyle( String borderBottomStyle){
		view.styleMap.put("border-bottom-style",borderBottomStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderBottomWidth( String borderBottomWidth){
		view.styleMap.put("border-bottom-width",borderBottomWidth);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderColor(String borderColor){
		view.styleMap.put("border-color",borderColor);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderLeft(String borderLeft){
		view.styleMap.put("border-left",borderLeft);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderLeftColor(String borderLeftColor){
		view.styleMap.put("border-left-color",borderLeftColor);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderLeftStyle(String borderLeftStyle){
		view.styleMap.put("border-left-style",borderLeftStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderLeftWidth(String borderLeftWidth){
		view.styleMap.put("border-left-width",borderLeftWidth);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderRight(String borderRight){
		view.styleMap.put("border-right",borderRight);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderRightColor( String borderRightColor){
		view.styleMap.put("border-right-color",borderRightColor);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderRightStyle(String borderRightStyle){
		view.styleMap.put("border-right-style",borderRightStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderRightWidth(String borderRightWidth){
		view.styleMap.put("border-right-width",borderRightWidth);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderStyle(String borderStyle){
		view.styleMap.put("border-style",borderStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderTop(String borderTop){
		view.styleMap.put("border-top",borderTop);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderTopColor(String borderTopColor){
		view.styleMap.put("border-top-color",borderTopColor);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderTopStyle(String borderTopStyle){
		view.styleMap.put("border-top-style",borderTopStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderTopWidth(String borderTopWidth){
		view.styleMap.put("border-top-width",borderTopWidth);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_borderWidth(String borderWidth){
		view.styleMap.put("border-width",borderWidth);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_bottom(String bottom){
		// Position offsets such as bottom are stored exactly as given, with no unit or number
		// check.
		view.styleMap.put("bottom",bottom);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}
	
	/*
	 * 设置字体颜色
	 */
	public  void jsSet_color(String color){
		view.styleMap.put("color",color);
		view.styleCache.apply(view.styleMap);
		// color is the only setter that calls onLoaded, and it does so before refreshLayout.
		view.onLoaded();
		view.refreshLayout(null,0,0);
		view.onPause();
	}
	
	/**
	 * 设置节点的display属性，只有显示状态改变时才刷新，刷新期间页面置为busy。
	 * @param display
	 */
	public  void jsSet_display(String display){
		// "none" in any letter case counts as hidden; a null argument throws before anything is
		// changed.
		boolean bDisplay=(display.equalsIgnoreCase("none"))?true:false;
		// Reads the cached value with -1 as the argument; the result is compared against 1 for
		// hidden and 0 for shown.
		int b = view.styleCache.getStyleInt(-1);
		// For example, a cached 1 with "none" requested matches, and nothing is written or
		// redrawn. A cached 1 with "block" compares against 0, differs, and the new value is
		// stored and laid out. A cached result of -1 always leads to the update.
		if(b==-1 || b!=(bDisplay?1:0)){
			// On the skipped path the map keeps its old string, so a later read may return a
			// spelling differing from the one just passed.
			view.styleMap.put("display",display);
			view.styleCache.apply(view.styleMap);		
			// busy is true only while refreshLayout and onPause run, and it is cleared right after
			// them.
			view.getPage().busy = true;		
			view.refreshLayout(null,0,0);
			view.onPause();
			view.getPage().busy = false;
		}
	}

	public  void jsSet_fontSize(String fontSize){
		view.styleMap.put("font-size",fontSize);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_fontStyle( String fontStyle){
		view.styleMap.put("font-style",fontStyle);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_fontWeight(String fontWeight){
		view.styleMap.put("font-weight",fontWeight);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_height(String height){
		// Null or empty heights are ignored, leaving the stored value as it was.
		if(height==null || height.length()==0)return;
		// 只接受整数或带px的整数
		try
		{
			// "px" is stripped only when it appears after the first character, so "120px" parses
			// as 120 and is accepted, while "px" alone stays unparsed and is rejected. replace
			// removes every "px", so "1px2px" parses as 12 and is accepted.
			if (height.indexOf("px")>0)
			{
				// The parsed number is discarded, because parsing only checks the format.
				Integer.parseInt(height.replace("px", ""));
			}
			else
				Integer.parseInt(height);
		}
		catch(NumberFormatException e)
		{
			// Values such as "12.5px", "50%" or "auto" fail to parse and are dropped silently,
			// with no redraw.
			return;
		}
		// The original string, suffix included, is what gets stored.
		view.styleMap.put("height",height);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_left( String left){
		// Offsets such as left accept any string, unlike height.
		view.styleMap.put("left",left);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_lineHeight(String lineHeight){
		view.styleMap.put("line-height",lineHeight);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_padding(String padding){
		view.styleMap.put("padding",padding);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_paddingBottom( String paddingBottom){
		view.styleMap.put("padding-bottom",paddingBottom);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_paddingLeft(String paddingLeft){
		view.styleMap.put("padding-left",paddingLeft);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_paddingRight( String paddingRight){
		view.styleMap.put("padding-right",paddingRight);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_paddingTop(String paddingTop){
		view.styleMap.put("padding-top",paddingTop);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_right( String right){
		view.styleMap.put("right",right);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_textAlign(String textAlign){
		view.styleMap.put("text-align",textAlign);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_textDecoration(String textDecoration){
		view.styleMap.put("text-decoration",textDecoration);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_top(String top){
		view.styleMap.put("top",top);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_verticalAlign( String verticalAlign){
		view.styleMap.put("vertical-align",verticalAlign);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_visibility(String visibility){
		// visibility is written under its own key and does not alter the stored display entry.
		view.styleMap.put("visibility",visibility);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	public  void jsSet_width( String width){
		// width is stored without the integer check that jsSet_height applies.
		view.styleMap.put("width",width);
		view.styleCache.apply(view.styleMap);
		view.refreshLayout(null,0,0);
		view.onPause();
	}

	
};
