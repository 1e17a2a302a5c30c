/*
 * Renders a tree element described in HTML as an Android view. It turns the element and its nested
 * "item" children into NodeData records, lays out one fixed-height row per node, and turns the
 * rows' check or selection state into a string value. Construction reads attributes, loads the
 * three state icons and builds the NodeData tree. getMarginValue then computes width and height
 * and prepares an optional title view, which createView places above a horizontally scrollable
 * column of rows. rootNode, rootView, allNodes and the cached container are shared by these steps,
 * and clearReferences2 empties them.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.BitmapUtils;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.DefaultValues;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.common.FormData;
import com.welmerex.gaea.client.html.style.ViewStyler;
import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.model.AttributeMap;
import com.welmerex.gaea.client.html.model.HtmlElement;
import com.welmerex.gaea.client.html.view.tree.NodeData;

import java.util.ArrayList;

public class NewTreeView extends ViewElement {

    /**
     * Pixel height of each row; getMarginValue multiplies it by the root's child count plus one to
     * size the tree.
     */
    static final int ROW_HEIGHT = DisplayUtils.dpToPx(34);
    static final int INDENT_WIDTH = DisplayUtils.dpToPx(26);
    /**
     * One params object shared by every non-root row: full width, ROW_HEIGHT tall. rootView is
     * added without it.
     */
    static final LinearLayout.LayoutParams ITEM_LAYOUT_PARAMS = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
            ROW_HEIGHT);
    public boolean checkable; // Allow multiple selection or not

    public NodeData rootNode;
    public TreeNodeView rootView;
    /**
     * The tree's own value. applyFrame appends this, not the root row's value, when the root
     * checkbox is checked, and later writes the joined result back under the same attribute key.
     */
    public String value;
    private String labelText; // Top fixed label, directly displayed
    private String iconPath; // Label prefix icon, displayed before the fixed label
    boolean expanded; // Default collapsed/expanded state of nodes
    /**
     * Each icon stays null until loadIcons finds a non-empty path that loads; an empty path leaves
     * the previous drawable in place.
     */
    Drawable collapseIcon;
    Drawable expandIcon;
    Drawable leafIcon;
    /**
     * Cached view returned by createView; while it is null, both createView and getMarginValue
     * rebuild.
     */
    LinearLayout container;
    private TextView titleView;
    /**
     * Holds the root row and every descendant row as siblings, in pre-order.
     */
    LinearLayout childContainer;
    boolean dirty2 = false;
    /**
     * Every non-root row view, in creation order; refilled on each rebuild and scanned by
     * getSelectedNodes.
     */
    final ArrayList allNodes = new ArrayList(0);

    public boolean alwaysRebuild = false;

    /**
     * Stays 0 unless getMarginValue builds and measures a title; it is then added to the height.
     */
    int titleHeight;

    /**
     * When non-null, applyFrame reports the field name and value here instead of into the
     * FormData.
     */
    public TreeMenuView listener;

    public NewTreeView(HtmlElement node) {
        super(node);
        // (-1, -1) marks the size as not yet computed; getMarginValue fills it in.
        size = new Dimension(-1, -1);
        titleHeight = 0;
        loadAttributes();
    }

    /**
     * styleCache is set before loadAttributes, and getMarginValue and createView later read fonts,
     * colours and width from it.
     */
    public NewTreeView(HtmlElement node, ViewStyler styleCache,
            TreeMenuView listener, boolean clear) {
        super(node, clear);
        this.listener = listener;
        this.styleCache = styleCache;
        titleHeight = 0;
        size = new Dimension(-1, -1);
        loadAttributes();
    }

    /**
     * Reads tree-level flags and strings with defaults, loads the icons, then rebuilds the whole
     * NodeData tree from node. Every call, including the one from setCheckable, replaces rootNode
     * with fresh data read from the attributes.
     */
    private void loadAttributes() {
        AttributeMap attributes = this.getAttributes();
        checkable = attributes.getBoolean(AttributeKeys.get(263), false);
        text = attributes.getString(AttributeKeys.get(200), "");
        name = attributes.getString(AttributeKeys.get(228), "");
        value = attributes.getString(AttributeKeys.get(201), "");
        selected = attributes.getBoolean(AttributeKeys.get(222), false);
        readOnly = attributes.getBoolean(AttributeKeys.get(215), false);
        expanded = attributes.getBoolean(AttributeKeys.get(269), false);
        labelText = attributes.getString(AttributeKeys.get(382), "");
        iconPath = attributes.getString(AttributeKeys.get(383), "");
        loadIcons(attributes);
        buildNodes(node, null);
    }

    private void loadIcons(AttributeMap attributes) {
        String collapsePath = attributes.getString(AttributeKeys.get(329), "");
        String expandPath = attributes.getString(AttributeKeys.get(330), "");
        String leafPath = attributes.getString(AttributeKeys.get(331), "");
        // Upper bound for icon width, scaled from 25 by DisplayUtils.
        int iconSize = DisplayUtils.scaleSize(25);
        if ((collapsePath != null) && !"".equals(collapsePath)) {
            collapseIcon = FileUtils2.loadDrawableCached(
                    resolveUrl(FileUtils2.resolvePath(collapsePath)),getPage().context);
            if (collapseIcon != null) {
                // Only icons wider than iconSize are scaled, and they become an iconSize square.
                // Example: with iconSize 50, a 64px-wide icon becomes 50x50, while a 40px one
                // keeps its own size.
                if (collapseIcon.getIntrinsicWidth() > iconSize) {
                    Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(collapseIcon),
                            iconSize, iconSize);
                    collapseIcon = new BitmapDrawable(bitmap);
                }
            }
        }

        if ((expandPath != null) && !"".equals(expandPath)) {
            expandIcon = FileUtils2.loadDrawableCached(
                    resolveUrl(FileUtils2.resolvePath(expandPath)),getPage().context);
            if (expandIcon != null) {
                if (expandIcon.getIntrinsicWidth() > iconSize) {
                    Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(expandIcon),
                            iconSize, iconSize);
                    expandIcon = new BitmapDrawable(bitmap);
                }
            }
        }

        if ((leafPath != null) && !"".equals(leafPath)) {
            leafIcon = FileUtils2.loadDrawableCached(
                    resolveUrl(FileUtils2.resolvePath(leafPath)),getPage().context);
            if (leafIcon != null) {
                if (leafIcon.getIntrinsicWidth() > iconSize) {
                    Bitmap bitmap = BitmapUtils.scaleBitmap(BitmapUtils.drawableToBitmap(leafIcon), iconSize,
                            iconSize);
                    leafIcon = new BitmapDrawable(bitmap);
                }
            }
        }
    }

    // Builds the node tree from the element and its "item" children
    private void buildNodes(HtmlElement htmlElement, NodeData parent) {
        NodeData nd = new NodeData(parent);
        nd.label = htmlElement.attributes
                .getString(AttributeKeys.get(233), "");
        nd.value = htmlElement.attributes
                .getString(AttributeKeys.get(201), "");
        nd.linkUrl = htmlElement.attributes
                .getString(AttributeKeys.get(216), "");
        nd.clickHandler = htmlElement.attributes
                .getString(AttributeKeys.get(361), "");
        // A missing link target defaults to "_blank"; the item-click and long-click targets below
        // do the same.
        nd.linkTarget = htmlElement.attributes
                .getString(AttributeKeys.get(234), "_blank");

        nd.name = htmlElement.attributes.getString(AttributeKeys.get(228), "");
        nd.selected = htmlElement.attributes.getBoolean(AttributeKeys.get(387), false);
        nd.itemClickUrl = htmlElement.attributes
                .getString(AttributeKeys.get(390), "");
        nd.itemClickTarget = htmlElement.attributes
                .getString(AttributeKeys.get(391), "_blank");
        nd.itemClickId = htmlElement.attributes
                .getString(AttributeKeys.get(392), "");

        nd.longClickUrl = htmlElement.attributes
                .getString(AttributeKeys.get(556), "");
        nd.longClickTarget = htmlElement.attributes
                .getString(AttributeKeys.get(557), "_blank");
        nd.longClickId = htmlElement.attributes
                .getString(AttributeKeys.get(558), "");

        int count = htmlElement.childCount();
        // The first call, with a null parent, makes the root: it is marked not a child and stored
        // in rootNode. Later nodes attach to their parent in document order, so child order
        // follows item order.
        if (parent != null) {
            nd.parent.addChild(nd);
        } else {
            nd.isChild = false;
            rootNode = nd;
        }
        // Only direct children tagged "item" recurse; other tags and everything under them are
        // ignored.
        for (int i = 0; i < count; i++) {
            HtmlElement optTag = htmlElement.childAt(i);
            if (optTag.tagName.equals("item")) {
                buildNodes(optTag, nd);
            }

        }
    }

   
    /**
     * k 0 yields the width and k 1 the height; any other k returns 0.
     */
    @Override
    public int getMarginValue(int k, Context ctx) {
        int val = 0;
        switch (k) {
        case 0: {
            // A positive style width wins; otherwise the tree takes the full screen width.
            int w = styleCache.getWidth(AppConfig.screenWidth);
            
            if (w > 0) {
                size.width = w;
            } else {
                size.width = AppConfig.screenWidth;
            }
            val = size.width;
            break;
        }
        case 1: {
            // Height is recomputed only when no container exists, or when neither alwaysRebuild
            // nor the page's keepViews is set; otherwise the previous size.height is returned.
            if ((container == null) || (!alwaysRebuild && !getPage().keepViews)) {
                if (("".equals(labelText)) && ("".equals(iconPath))) {
                    // Counts only the root's direct children plus one row for the root. Example: 3
                    // children give 4 * ROW_HEIGHT, whatever their own children.
                    size.height = ((rootNode.children.size() + 1) * ROW_HEIGHT);
                } else {
                    TextView titleText = new TextView(ctx);
                    titleText.setText(labelText);
                    titleText.setTextSize(styleCache.getFontSize(DefaultValues.fontSize));
                    titleText.setTextColor(styleCache.getColor(Color.WHITE));
                    ViewStyler.applyTypeface(styleCache.getFontWeight(0),
                            styleCache.getFontStyle(), titleText);
                    titleText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

                    if ((iconPath != null) && !"".equals(iconPath)) {
                        iconPath = FileUtils2.resolvePath(iconPath);
                        Drawable leftIcon = FileUtils2.loadDrawableCached(resolveUrl(iconPath),ctx);
                        if (leftIcon != null) {
                            leftIcon.setBounds(1, 1, 2, 1);
                            titleText.setCompoundDrawablesWithIntrinsicBounds(leftIcon,
                                    null, null, null);
                        }
                    }
                    // The width spec is AT_MOST screenWidth, built by adding the mode to the size.
                    // Height spec 0 is UNSPECIFIED, so the text takes its natural height.
                    titleText.measure(View.MeasureSpec.AT_MOST + AppConfig.screenWidth, 0);
                    titleHeight = titleText.getMeasuredHeight();
                    // createView styles and shows this title only if getMarginValue(1) ran before
                    // it and built the title.
                    titleView = titleText;

                    // Example: 2 root children and a 40px title give 3 * ROW_HEIGHT + 40.
                    size.height = (((rootNode.children.size() + 1) * ROW_HEIGHT) + titleHeight);
                }
            }
            val = size.height;
            break;
        }
        }
        return val;
    }

    /**
     * Counts the given row plus, recursively, the subtree of each visible child; a non-visible
     * child drops its whole subtree. Example: a root with two visible children, one of which has a
     * hidden child, gives 3.
     */
    public int countVisibleNodes(TreeNodeView parent) {
        ArrayList list = parent.children;
        int count = 1;
        for (int i = 0; i < list.size(); i++) {
            TreeNodeView child = (TreeNodeView) list.get(i);
            if (child.getVisibility() == View.VISIBLE) {
                count += countVisibleNodes(child);
            }
        }
        return count;
    }

    @Override
    public View createView(Context context) {
        // Same rebuild condition as getMarginValue; otherwise the cached container is returned
        // unchanged.
        if ((container == null) || (!alwaysRebuild && !getPage().keepViews)) {
            container = new LinearLayout(context);
            container.setOrientation(LinearLayout.VERTICAL);
            container.setId(viewId);

            childContainer = new LinearLayout(context);
            childContainer.setOrientation(LinearLayout.VERTICAL);
            if (titleView != null) {
                titleView.setTextSize(styleCache.getFontSize(DefaultValues.fontSize));
                titleView.setTextColor(styleCache.getColor(Color.WHITE));
                ViewStyler.applyTypeface(styleCache.getFontWeight(0),
                        styleCache.getFontStyle(), titleView);
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                titleView.setPadding(6, 0, 0, 0);
                // An Android view may have only one parent, so the title is detached before being
                // added. Note that removeAllViews empties the old parent completely.
                LinearLayout parent = (LinearLayout) titleView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                container.addView(titleView);

            }
            // Cleared first so allNodes holds only the rows created by this rebuild.
            allNodes.clear();
            rootView = new TreeNodeView(this, context);
            rootView.setContent(rootNode);
            rootView.setVisibility(View.VISIBLE);
            childContainer.addView(rootView);
            if (rootNode != null && rootNode.children != null) {
                // The root's children start at level 2. Rows are added flat to childContainer,
                // while the addChild calls inside addChildNodes record the logical tree.
                addChildNodes(rootNode.children, context, 2, rootView, childContainer);
                // Sets the initial expansion state: collapseAll runs first, then the root is
                // reopened and its children expanded.
                rootView.collapseAll();
                rootView.setCollapse(false);
                rootView.expandChildren();
            }
            // The scroll view is size.width wide, so rows wider than that scroll sideways.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    size.width, LinearLayout.LayoutParams.FILL_PARENT);
            HorizontalScrollView scrollView = new HorizontalScrollView(context);
            scrollView.setLayoutParams(params);
            scrollView.addView(childContainer);
            container.addView(scrollView);

            String bgUrl = styleCache.getBackgroundImage();
            Drawable d = null;
            if (bgUrl != null && bgUrl.length() > 0) {
                d = FileUtils2.loadDrawableCached(resolveUrl(bgUrl), context);

            }

            // A loaded background image is stretched to the computed size; otherwise the
            // background colour is used, defaulting to black.
            if (d != null) {
                d.setBounds(0, 0, size.width, size.height);
                container.setBackgroundDrawable(d);
            } else {
                int defaultBGColor = styleCache.getBackgroundColor(Color.BLACK);
                container.setBackgroundColor(defaultBGColor);
            }
        }
        return container;
    }

    @Override
    public void applyFrame(FormData cxt) {
        // Runs only for a checkable tree that is not selected. Checked values are joined with ";".
        if (checkable && !selected) {
            StringBuffer result = new StringBuffer();
            if (this.rootView == null) {
                this.rootView = new TreeNodeView(this,getPage().context);
                this.rootView.setContent(this.rootNode);
            }

            View cbView = this.rootView.findCheckBox();
            if (cbView instanceof TreeNodeRow) {
                TreeNodeRow nodeRow = (TreeNodeRow) cbView;
                if (nodeRow.checkBox.isChecked()) {
                    result.append(this.value);
                }
            }

            // Example: with the root checked, value "a", and checked children "b" and "c", the
            // result is "a;b;c".
            collectCheckedValues(this.rootView.getChildren(), result);

            if (result != null && result.length() > 0)
                pageId = result.toString();
            else
                pageId = "";

            // Stored under the same key loadAttributes reads into value, so a reload picks up the
            // joined string.
            this.getAttributes().put(AttributeKeys.get(201), pageId);

            if (listener != null) {
                this.listener.setFieldName(this.text);
                this.listener.setFieldValue(this.pageId);
            } else {
                // Without a listener, the value goes into the form data keyed by text, and only
                // when text is non-empty.
                if (this.text.length() > 0) {
                    cxt.put(this.text, this.pageId);
                }

            }
        }
    }

    /**
     * Stores a new collapse-icon path, reloads all three icons and refreshes the layout.
     */
    public void setValueOne(ViewElement currentPage, String iconPath) {
        AttributeMap attributes = this.getAttributes();
        attributes.put(AttributeKeys.get(329), iconPath);
        loadIcons(attributes);
        this.refreshLayout(currentPage, 0, 0);
    }

    /**
     * Appends " " plus the value of each checked leaf. Checked branch nodes add nothing, but their
     * children are still visited. A node whose findCheckBox returns null is skipped along with its
     * subtree.
     */
    public void appendCheckedValues(StringBuffer result, ArrayList nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNodeView node = (TreeNodeView) nodes.get(i);
            // Get the checkbox of the current node
            View cbView = node.findCheckBox();
            if (cbView != null) {
                if ((cbView instanceof TreeNodeRow)) {

                    TreeNodeRow nodeRow = (TreeNodeRow) cbView;
                    if (nodeRow.checkBox.isChecked() && !node.hasChildren())
                        result.append(" " + node.getValue());
                }
                appendCheckedValues(result, node.getChildren());
            }
        }

    }

    // Creates a row view for every node and recurses into nodes that have children
    public void addChildNodes(ArrayList nodes, Context context, int level, TreeNodeView parent, LinearLayout layout) {
        // depth is reset to level after each recursion, so childLevel is always level + 1. Root
        // children are level 2, grandchildren level 3, and so on.
        int depth = level;
        for (int i = 0; i < nodes.size(); i++) {
            NodeData data = (NodeData) nodes.get(i);
            TreeNodeView nodeView = new TreeNodeView(this, context);
            nodeView.setLevel(level);
            nodeView.setContent(data);
            parent.addChild(nodeView);
            allNodes.add(nodeView);
            nodeView.parentView = parent;
            // Since each row is added right before its descendants recurse, a node's subtree
            // appears directly beneath it in the flat layout.
            layout.addView(nodeView, NewTreeView.ITEM_LAYOUT_PARAMS);
            if (data.hasChildren()) {
                ArrayList children = data.children;
                int childLevel = depth + 1;
                addChildNodes(children, context, childLevel, nodeView, layout);
                depth = childLevel - 1;
            }
        }
    }

    /**
     * Collects every checked node with a non-empty value, branches included, separated by ";".
     * Recursion continues even where no checkbox is found.
     */
    public void collectCheckedValues(ArrayList nodes, StringBuffer result) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNodeView node = (TreeNodeView) nodes.get(i);
            // Get the checkbox of the current node
            View cbView = node.findCheckBox();

            if ((cbView instanceof TreeNodeRow)) {
                TreeNodeRow nodeRow = (TreeNodeRow) cbView;
                if (nodeRow.checkBox.isChecked()) {
                    String value = node.getValue();
                    if (value != null && value.length() > 0) {
                        if (result.toString().length() > 0)
                            result.append(";" + node.getValue());
                        else
                            result.append(node.getValue());
                    }
                }
            }
            collectCheckedValues(node.getChildren(), result);

        }

    }

    /**
     * Same as setValueOne, but for the expand-icon path.
     */
    public void setValueTwo(ViewElement currentPage, String iconPath) {
        AttributeMap attributes = this.getAttributes();
        attributes.put(AttributeKeys.get(330), iconPath);
        loadIcons(attributes);
        this.refreshLayout(currentPage, 0, 0);
    }

    /**
     * Pre-order walk; each selected row adds " " plus its value. Example: selected rows "x" then
     * "y" give " x y".
     */
    public void appendSelectedValues(StringBuffer result, ArrayList nodes) {
        for (int i = 0; i < nodes.size(); i++) {
            TreeNodeView node = (TreeNodeView) nodes.get(i);
            if (node.isSelected()) {
                result.append(" " + node.getValue());
            }
            appendSelectedValues(result, node.getChildren());
        }
    }

    /**
     * Does nothing when the flag is unchanged. Otherwise it sets the attribute to "true" or
     * removes it, rebuilds the node data and refreshes with no page.
     */
    public void setCheckable(boolean checkable) {
        if (checkable != this.checkable) {
            AttributeMap attributes = this.getAttributes();
            if (checkable) {
                attributes.put(AttributeKeys.get(263), "true");
            } else {
                attributes.remove(AttributeKeys.get(263));
            }
            loadAttributes();
            this.checkable = checkable;
            refreshLayout(null, 0, 0);
        }
    }

    @Override
    public void clearReferences() {
        // This view's own references are dropped before the superclass clears its state.
        clearReferences2();
        super.clearReferences();
    }

    /**
     * Same as setValueOne, but for the leaf-icon path.
     */
    public void setValueThree(ViewElement currentPage, String iconPath) {
        AttributeMap attributes = this.getAttributes();
        attributes.put(AttributeKeys.get(331), iconPath);
        loadIcons(attributes);
        this.refreshLayout(currentPage, 0, 0);
    }

    /**
     * Renames the root node in the data, in the element attribute that buildNodes reads on a
     * rebuild, and on the root row if it exists. The separate title label is not touched.
     */
    public void setLabelText(String labelText) {
        rootNode.label =labelText;
        node.attributes.put(AttributeKeys.get(233), labelText);
        if(rootView != null){
            this.rootView.setText(labelText);
        }
    }

    @Override
    public void onDestroy() {
        // Clears the reported value and, for checkable trees, unchecks the root and its children.
        pageId = "";
        if (checkable && rootView != null) {
            rootView.setCheckBox(false);
            rootView.setChildCheckBox(false);
        }
    }

    public String getValueOne() {
        return this.getAttributes().getString(AttributeKeys.get(329), "");
    }

    @Override
    public String getPageId() {
        // Checkable trees report checked leaf values; other trees report selected values. Both
        // paths require rootView to exist.
        if (checkable) {
            return getCheckedValues();
        } else {
            return getSelectedValues();
        }
    }

    public String getValueTwo() {
        return this.getAttributes()
                .getString(AttributeKeys.get(330), "");
    }

    public String getValueThree() {
        return this.getAttributes().getString(AttributeKeys.get(331), "");
    }

    /**
     * The root's value is included whenever the root is checked, even though appendCheckedValues
     * includes only leaves. Example: a checked root "r" and checked leaf "x" give " r x".
     */
    public String getCheckedValues() {
        StringBuffer result = new StringBuffer();
        View cbView = this.rootView.findCheckBox();
        if (cbView != null && cbView instanceof TreeNodeRow) {
            TreeNodeRow nodeRow = (TreeNodeRow) cbView;
            if (nodeRow.checkBox.isChecked()) {
                result.append(" " + this.rootView.getValue());
            }
        }
        appendCheckedValues(result, rootView.getChildren());
        return result.toString();
    }

    public String getSelectedValues() {
        StringBuffer result = new StringBuffer();

        if (rootView.isSelected()) {
            result.append(" " + rootView.getValue());
        }
        appendSelectedValues(result, rootView.getChildren());
        return result.toString();

    }

    public boolean isCheckable() {
        return this.checkable;
    }

    /**
     * Reads the selected flag on each node's data rather than view state. The root comes first,
     * then the other rows in allNodes order.
     */
    public ArrayList getSelectedNodes() {
        ArrayList result = new ArrayList(0);
        int nodeCount = allNodes.size();
        if (rootView.content.selected)
            result.add(rootView);
        for (int i = 0; i < nodeCount; i++) {
            TreeNodeView item = (TreeNodeView) allNodes.get(i);
            if (item.content.selected) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Afterwards rootView, rootNode and the container are null, so getters that dereference them
     * must not run until the data and views are rebuilt.
     */
    public void clearReferences2() {

        collapseIcon = null;
        expandIcon = null;
        leafIcon = null;
        if (allNodes != null)
            this.allNodes.clear();
        titleView = null;
        rootNode = null;
        listener = null;
        rootView = null;
        container = null;
    }
}
