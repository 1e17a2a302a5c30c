/*
 * Exposes a context menu view to page scripts, so they can add and remove options and read them
 * back as a script array. Options travel as JSOptionValue objects. Adding one links it to this
 * menu's SelectView2 and inserts its view, and reading options builds fresh Option objects around
 * each MenuItem. setView must run first, since it alone sets contextMenuView.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.customview.MenuItem;
import com.welmerex.gaea.client.html.view.SelectView2;
import com.welmerex.gaea.client.html.view.ViewElement;

import java.util.ArrayList;
import java.util.List;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JSContextmenuValue extends JSCtrlValue {
    private static final long serialVersionUID = -972856913765716163L;
    private SelectView2 contextMenuView;

    /**
     * Rhino passes the raw arguments. One argument inserts the option at position -1, two take the
     * position from the second argument, and any other count does nothing. The first argument must
     * be a JSOptionValue.
     */
    public static void jsFunction_add(Context cx, Scriptable thisObj, Object[] args, Function ft) {
        if(args.length == 1) {
            JSOptionValue optionValue = (JSOptionValue)args[0];
            optionValue.setContextMenuView(((JSContextmenuValue)thisObj).contextMenuView);
            ((JSContextmenuValue)thisObj).contextMenuView.insertOption(optionValue.getView(), -1);
        } else if(args.length == 2) {
            JSOptionValue optionValue = (JSOptionValue)args[0];
            optionValue.setContextMenuView(((JSContextmenuValue)thisObj).contextMenuView);
            int position = -1;

            try {
                // The position is parsed as a number and truncated, so "2.7" gives 2, and text
                // that does not parse keeps -1.
                position = (int)Double.parseDouble(args[1].toString());
            } catch (Exception e) {
            }

            ((JSContextmenuValue)thisObj).contextMenuView.insertOption(optionValue.getView(), position);
        }

    }

    @Override
    public String getClassName() {
        return "JSContextmenuValue";
    }

    public void jsFunction_remove(String value) {
        int index = -1;

        try {
            // Only whole-number text removes an option. "3" removes index 3, while "abc", "1.5" or
            // "-1" leave the menu unchanged.
            index = Integer.valueOf(value).intValue();
        } catch (Exception e) {
        }

        if(-1 != index) {
            this.contextMenuView.removeOption(index);
        }

    }

    public String jsGet_id() {
        return this.contextMenuView.getName();
    }

    public int jsGet_length() {
        return this.contextMenuView.getOptionCount();
    }

    public Object jsGet_options() {
        HtmlPage page = this.contextMenuView.getPage();
        List options = this.contextMenuView.getOptions();
        int optionLen = options.size();
        ArrayList ids = new ArrayList(optionLen);

        // Each call creates new Option objects through the global scope's constructor, so two
        // reads of options never return the same wrappers.
        for(int i = 0; i < optionLen; ++i) {
            MenuItem option = (MenuItem)options.get(i);
            JSOptionValue optionValue = (JSOptionValue)JScript.js_context_.newObject(page.script.glob_, "Option", new Object[0]);
            optionValue.setOption(option);
            optionValue.setContextMenuView(this.contextMenuView);
            ids.add(optionValue);
        }

        // The wrappers are returned as a native script array in the page's global scope.
        return JScript.js_context_.newArray(page.script.glob_, ids.toArray());
    }

    public String jsGet_objName() {
        return "contextmenu";
    }

    @Override
    public void setView(ViewElement view) {
        super.setView(view);
        this.contextMenuView = (SelectView2)view;
    }
}
