/*
 * Provides the script-side document object: lookups by id, tag name or name take ViewElements from
 * the page held by the HtmlParser and turn each into a new Rhino wrapper chosen by the view's
 * numeric type code. setDocument must give a non-null parser before any lookup or title access,
 * since each of them starts from document_.getHtmlPage(). getJSControlByView is the one place
 * where views become script objects, so the three lookup functions share its rules, including
 * returning nothing for views it cannot wrap. createElement builds option and photo wrappers that
 * have no view behind them, and the title property reads and writes the page directly.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.customview.MenuItem;
import com.welmerex.gaea.client.html.customview.Photo;
import com.welmerex.gaea.client.html.model.HtmlParser;
import com.welmerex.gaea.client.html.view.ButtonView;
import com.welmerex.gaea.client.html.view.CameraView;
import com.welmerex.gaea.client.html.view.CheckBoxView;
import com.welmerex.gaea.client.html.view.DateFieldView;
import com.welmerex.gaea.client.html.view.DecodeView;
import com.welmerex.gaea.client.html.view.FormInputView;
import com.welmerex.gaea.client.html.view.InputFileView;
import com.welmerex.gaea.client.html.view.RadioInputView;
import com.welmerex.gaea.client.html.view.TextFieldElement;
import com.welmerex.gaea.client.html.view.TimeView;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;

public class JSDocumentValue extends ScriptableObject {
	
	private static final long serialVersionUID = -8107877883973272840L;
	
	/**
	 * Source of the HtmlPage for every lookup; set only through setDocument.
	 */
	private HtmlParser document_;
	
	/**
	 * Visible to scripts as the read-only property body through jsGet_body.
	 */
	private String body;
	
	private String cookie;
	
	private String url;
	
	public void release() {
		
	}
	
	/**
	 * Creates a Rhino object of the wrapper class named in the matching case, through the page
	 * script's context and global scope, and attaches the view to it. Each call makes a new
	 * object, so wrapping the same view twice yields two distinct script objects. A null view, a
	 * type code with no case, or a subtype test that matches nothing gives null, and the lookup
	 * functions use that null to leave the view out.
	 */
	private Scriptable getJSControlByView(HtmlPage paramHtmlPage, ViewElement view) {
		Scriptable jsCtrEle = null;
		if (view == null) {
			return jsCtrEle;
		}
		// the view's type code selects the script wrapper class
		switch (view.getType()) {
		// The instanceof tests run in order and the first match wins, so a view that passes
		// several tests gets the earliest wrapper listed here.
		case 51:
			if (view instanceof TextFieldElement) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSInputTextValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof ButtonView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSButtonValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof RadioInputView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSRadioButtonValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof CheckBoxView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSCheckBoxValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof FormInputView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSHiddenValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof CameraView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSCameraValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof InputFileView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSInputFileValue", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			} else if (view instanceof DecodeView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"Decode", new Object[] {});
						((JSCtrlValue) jsCtrEle).setView(view);
				break;
			}
			// Reached when the view passes none of the tests above, so the result stays null.
			break;
		case 60:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSImgValue", new Object[] {});
			((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 83:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSAnchorValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 10:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSFormValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 55:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSSelectValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 57:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSTextAreaValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 16:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSTabValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 14:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSCollapseValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 3:
			// Only the body wrapper also gets the view as its constructor argument, and setView
			// then attaches it again.
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSBodyValue", new Object[] {view});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		// This wrapper is created without an argument array, and the view is then attached with
		// setView.
		case 80:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSButtonValue");
			((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 6:
			jsCtrEle = (JSTableValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSTableValue", new Object[] {});
					((JSTableValue) jsCtrEle).setView(view);
			break;
		case 62:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSListItemValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 7:
			jsCtrEle = (JSTableRowValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"TableRow", new Object[] {});
					((JSTableRowValue) jsCtrEle).setView(view);
			break;
		case 8:
			jsCtrEle = (JSTableCellValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"TableCell", new Object[] {});
					((JSTableCellValue) jsCtrEle).setView(view);
			break;
		case 71:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSTreeValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 72:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSTreeMenuValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 154:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSGmapValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		// This wrapper and those for codes 5, 155 and 156 also receive the whole page through
		// setValue, after the view is attached.
		case 4:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSDivValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
					((JSCtrlValue) jsCtrEle).setValue(paramHtmlPage);
			break;
		case 5:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSHdivValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
					((JSCtrlValue) jsCtrEle).setValue(paramHtmlPage);
			break;
		case 153:
			jsCtrEle = (JSAlbumValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSAlbumValue", new Object[] {});
					((JSAlbumValue) jsCtrEle).setView(view);
			break;
		case 91:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSCanvasValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 63:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSMarqueeValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 73:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSFileSetValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 68:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSHandSignValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 100:
			// List views get a second script object, a data provider made in the same scope, which
			// is attached after the view.
			jsCtrEle = (JSListViewValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSListViewValue", new Object[] {});
					JSListDataProviderValue dataProviderValue = (JSListDataProviderValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
							"JSListDataProviderValue", new Object[] {});
					((JSListViewValue) jsCtrEle).setView(view);
					((JSListViewValue) jsCtrEle).setDataProviderValue(dataProviderValue);
			break;
		// The only case whose new object is returned without a view attached; it is not cast to
		// JSCtrlValue.
		case 67:
			jsCtrEle = paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"Gps", new Object[] {});
			break;
		case 76:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSContextmenuValue", new Object[] {});
					((JSCtrlValue) jsCtrEle).setView(view);
			break;
		case 152:
			// The browser wrapper gets the page through setHtmlpage as well as the view.
			jsCtrEle = (JSBrowserValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSBrowserValue", new Object[] {});
					((JSBrowserValue) jsCtrEle).setView(view);
					((JSBrowserValue) jsCtrEle).setHtmlpage(paramHtmlPage);
			break;
		case 157:
			jsCtrEle = (JSPhotoUploadValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSPhotoUploadValue", new Object[] {});
					((JSPhotoUploadValue) jsCtrEle).setView(view);
			break;
		case 158:
			jsCtrEle = (JSEmbedUploadValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSEmbedUploadValue", new Object[] {});
					((JSEmbedUploadValue) jsCtrEle).setView(view);
			break;
		case 159:
			jsCtrEle = (JSPhotoBrowserValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSPhotoBrowserValue", new Object[] {});
					((JSPhotoBrowserValue) jsCtrEle).setView(view);
			break;
		// Two view classes share this code; a view of this type that is neither of them gives
		// null.
		case 52:
			if (view instanceof DateFieldView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSDateViewValue", new Object[]{});
				((JSCtrlValue) jsCtrEle).setView(view);
			}else if (view instanceof TimeView) {
				jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
						"JSTimeValue", new Object[]{});
				((JSCtrlValue) jsCtrEle).setView(view);
			}
			break;	
		case 155:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSSlidingContainerValue", new Object[]{});
			((JSCtrlValue) jsCtrEle).setView(view);
			((JSCtrlValue) jsCtrEle).setValue(paramHtmlPage);
			break;
		case 156:
			jsCtrEle = (JSCtrlValue) paramHtmlPage.script.getContext().newObject(paramHtmlPage.script.getGlobalObj(),
					"JSSlidingItemValue", new Object[]{});
			((JSCtrlValue) jsCtrEle).setView(view);
			((JSCtrlValue) jsCtrEle).setValue(paramHtmlPage);
			break;
		default:
			break;
		}

		return jsCtrEle;
	}
	
	/**
	 * Looks the view up with getLastElementByTag, passing the id, and wraps it through
	 * getJSControlByView. A missing page or no matching view gives null to the script. A new
	 * wrapper is made on every call, so two calls with the same id do not return the same script
	 * object.
	 */
	public Object jsFunction_getElementById(String id) {
		HtmlPage page = this.document_.getHtmlPage();
		if (page == null) {
			return null;
		}
        ViewElement view = page.getLastElementByTag(id);
        return this.getJSControlByView(page, view);
	}
	
	/**
	 * Always returns a script array, which is empty when there is no match. Views that have no
	 * wrapper are left out, so the array can be shorter than the matched list. A missing page
	 * gives an empty array.
	 */
	public Object jsFunction_getElementsByTagName(String name) {
		Object ret = null;
		HtmlPage page = this.document_.getHtmlPage();
		// With no page there is no page script, so the empty array is built in the current Context
		// and in the top-level scope of this object.
		if (page == null) {
			return Context.getCurrentContext().newArray(ScriptableObject.getTopLevelScope(this), new Object[0]);
		}
		ArrayList<Scriptable> arrayToJs = new ArrayList<Scriptable>(0);
        ArrayList<ViewElement> collections = page.getElementList(name);
        // Both branches build the array in the same way; with no match arrayToJs is still empty,
        // so the result is an empty array and not null.
        if (collections != null && collections.size() > 0) {
            int len = collections.size();
            for (int i = 0; i < len; i++) {
            	Scriptable sobj = this.getJSControlByView(page, collections.get(i));
                if (sobj != null) {
                	arrayToJs.add(sobj);
                }
            }
            ret = page.script.getContext().newArray(page.script.getGlobalObj(), arrayToJs.toArray());        	
        }else {
        	ret = page.script.getContext().newArray(page.script.getGlobalObj(), arrayToJs.toArray());
        }
        return ret;
	}
	
	/**
	 * Works like jsFunction_getElementsByTagName but collects views with page.getListByName, so
	 * the same rules hold: an empty array with no page or no match, and views without a wrapper
	 * are dropped.
	 */
	public Object jsFunction_getElementsByName(String name) {
		Object ret = null;
		HtmlPage page = this.document_.getHtmlPage();
		if (page == null) {
			return Context.getCurrentContext().newArray(ScriptableObject.getTopLevelScope(this), new Object[0]);
		}
		ArrayList<ViewElement> collections = page.getListByName(name);
		ArrayList<Scriptable> arrayToJs = new ArrayList<Scriptable>(0);
        if (collections != null && collections.size() != 0) {
            int len = collections.size();
            for (int i = 0; i < len; i++) {
            	Scriptable sobj = this.getJSControlByView(page, collections.get(i));
                if (sobj != null) {
                	arrayToJs.add(sobj);
                }
            }
            ret = page.script.getContext().newArray(page.script.getGlobalObj(), arrayToJs.toArray());
        }else {
        	ret = page.script.getContext().newArray(page.script.getGlobalObj(), arrayToJs.toArray());
        }
        return ret;
	}
	   
    /**
     * The tag is lower-cased before matching, so "OPTION" and "option" both give an Option wrapper
     * around a new MenuItem. Only "option" and "photo" build an object; every other tag, including
     * the form tags and "label" listed below, returns null.
     */
    public Object jsFunction_createElement(String tag) {
    	Object object = null;
        HtmlPage page = document_.getHtmlPage();
        String track = tag.toLowerCase();
        if (track.equals("option")) {
            MenuItem option = new MenuItem();
            // Built with JScript's shared context and the page script's glob_ scope; the wrapper
            // has no view and is not added to the page.
            JSOptionValue jso = (JSOptionValue) JScript.js_context_.newObject(page.script.glob_,
                    "Option", new Object[] {});
            jso.setOption(option);
            object = jso;
        } else if (track.equals("photo")) {
            Photo pto = new Photo();
            JSPhotoValue jso = (JSPhotoValue) JScript.js_context_.newObject(page.script.glob_,
                    "Photo", new Object[] {});
            jso.setOption(pto);
            object = jso;
        } else if (track.equals("button") || track.equals("input") || track.equals("select")
				|| track.equals("form") || track.equals("textarea") || track.equals("canvas")
				|| track.equals("image")) {
        	// other tags are not created from script
        } else if (track.equals("label")) {

        }
        return object;
    }

	/**
	 * Rhino uses this name as the script class name when the class is registered with defineClass.
	 */
	@Override
	public String getClassName() {
		return "JSDocumentValue";
	}
	
    /**
     * A null doc is ignored and the parser set earlier is kept.
     */
    public void setDocument(HtmlParser doc, Scriptable jsobjectvalue) {
        if (doc != null) {
            document_ = doc;
        }
    }

    public HtmlParser getDocument() {
        return document_;
    }

    /**
     * Rhino turns each jsGet_ method into a script property, which stays read-only unless a
     * matching jsSet_ method exists, as it does for title.
     */
    public String jsGet_objName() {
		return "document";
	}

    public String jsGet_body() {
		return this.body;
	}
	
    public String jsGet_cookie() {
    	return this.cookie;
	}
	
    public String jsGet_url() {
		return this.url;
	}
	
	/**
	 * Both title accessors go through the parser to its page, so a title set from script is the
	 * page's own title.
	 */
	public String jsGet_title() {
		return this.document_.getHtmlPage().getTitle();
		
	}
	
	public void jsSet_title(String title) {
		this.document_.getHtmlPage().setTitle(title);
		return ;
	}
	
	/**
	 * The Java string form is the same as objName.
	 */
	@Override
	public String toString() {
		return "document";
	}
}
