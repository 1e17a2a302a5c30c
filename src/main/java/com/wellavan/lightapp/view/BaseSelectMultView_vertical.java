/*
 * A form field for a multi-item selection, shown as one line of comma-joined names that an
 * optional fixed unModifiedText can lead. setList, addItems, clearItems and accepted results in
 * update change the items, and each then calls refreshValues, which rebuilds selectedNames and
 * selectedIds together and rewrites the line. setValue, setDisplayValue, setSelectedIds and
 * setSelectedNames instead overwrite the stored strings without touching items. Results come from
 * EventCenter once attachAndLoad or attachAndReload registers the view, filtered by requestId, and
 * an accepted result also fires the select-end listener.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public abstract class BaseSelectMultView_vertical<T> extends CMCustomView
        implements Observer{

    public interface OnVerticalSelectClickListener{
        void onOpen();
        void onClose();
    }

    public interface OnSelectEndListener{
        void onSelectEnd();
    }

    /**
     * Adds no methods, so any instance of it also fits setOnSelectEndListener.
     */
    public interface OnVerticalSelectEndListener extends OnSelectEndListener {
    }

    public interface OnVerticalSizeChangeListener{
        void onSizeChanged(int currentSize);
    }

    private String unModifiedText;
    private String selectedNames;

    private TextView nameText;
    private View bottomLine;

    OnVerticalSelectClickListener selectListener;
    protected OnSelectEndListener selectEndListener;

    private View.OnClickListener clickListener;

    private OnVerticalSizeChangeListener sizeListener;

    private String selectedIds,enableIds;

    private TextView labelText;
    private ImageView mustIcon;
    RelativeLayout customerLayout;
    /**
     * Kept for the TextSpanUtil call in setLabel.
     */
    private Context context;
    boolean editable =true;

    @Override
    public void setDisplayValue(String value) {
    	setSelectedNames(value);
    }

    @Override
    public String getNames()
    {
      return getSelectedNames();
    }

    public BaseSelectMultView_vertical(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context);
    }

    List<T> items = new ArrayList<T>();
    /**
     * 创建视图
     */
    private void initView(Context context) {
        this.context=context;
        View root = View.inflate(getContext(), R.layout.employee_select_mult_view_layout_vertical, null);
        addView(root);
        initClickListener();
        mustIcon = (ImageView) root.findViewById(R.id.mustIv);
        customerLayout = (RelativeLayout) root.findViewById(R.id.customerRl);
        nameText = (TextView) root.findViewById(R.id.nameTv);
        labelText = (TextView) root.findViewById(io.rong.imkit.R.id.title);
        customerLayout.setOnClickListener(new SelectMultVerticalClickListener(this));
        bottomLine = root.findViewById(R.id.bottomLine);

        // With no items yet, this leaves both strings empty and the name line blank.
        refreshValues();
    }

    private ConfirmDialog dialog;
    void showDialog(String text) {
        dialog = null;
        dialog = new ConfirmDialog(getContext(), "", text, ConfirmDialog.TYPE_DEFAULT, new SelectMultVerticalDialogListener(this));
        dialog.show();
    }

    /**
     * 选择后设置数据
     */
    private void setItemsAndRefresh(List<T> items) {
        // A null list keeps the items but still refreshes.
        if (items != null && this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        refreshValues();
    }

    private boolean fullDisplay = true;

    final void attachAndLoad() {
        EventCenter.getInstance().addObserver(this);
        loadInitialItems();
    }

    /**
     * 初始化点击事件
     */
    private void initClickListener() {
        clickListener = new SelectMultVerticalActionListener(this);
    }

    public abstract String getItemId(T item);

    /**
     * 添加并刷新列表
     */
    public void addItems(List<T> items){
        // Appends without clearing or checking for duplicates; a null list is ignored and nothing
        // is refreshed.
        if (items != null) {
            this.items.addAll(items);
            refreshValues();
        }
    }

    @Override
    public CharSequence getLabel() {
        // When showDescription is set, the plain label saved by setLabel is returned instead of
        // the TextView text, which then carries the description span.
        return showDescription?labelName:labelText.getText();
    }

    @Override
    public CharSequence getValue() {
        return getValueIds();
    }

    public abstract String getItemName(T item);

    public List<T> getItems() {
        return items;
    }

    /**
     * 自己添加观察者，重新加载选项列表
     */
    public void attachAndReload() {
        EventCenter.getInstance().addObserver(this);
        reloadItems();
    }

    @Override
    public void reset() {
        clearItems();
    }
    public String getValueIds(){
        return getSelectedIds();
    }

    public String getEnableIds() {
        return enableIds;
    }


    /**
     * 刷新数据
     */
    public void refreshValues() {
        selectedIds = "";
        selectedNames ="";
        int len = this.items.size();
        // Names and ids are appended in step; for example, items (A,7) and (B,9) give "A,B," and
        // "7,9,".
        for (int i = 0; i < len; i++)
        {
            selectedNames += getItemName(items.get(i)) + ",";
            selectedIds += getItemId(items.get(i)) + ",";
        }

        // 掐头去尾
        if (selectedIds != null && selectedIds.endsWith(",")) {
            selectedNames = selectedNames.substring(0,selectedNames.length() - 1);
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);

        }
        // 刷新大小
        if (sizeListener != null) {
            sizeListener.onSizeChanged(items.size());
        }
        String str = selectedNames;
        // With unModifiedText "X" the line reads "X,A,B", or just "X" when nothing is selected;
        // without it only the names show.
        if(!TextUtils.isEmpty(unModifiedText)){

            String names = TextUtils.isEmpty(selectedNames) ? "" : ("," + selectedNames);

            str = unModifiedText + names;
        }

        nameText.setText(str);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so EventCenter stops calling this view once it is detached; update also
        // unregisters after an accepted result.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    /**
     * 清除列表数据，并刷新
     */
    public void clearItems() {
        items.clear();
        refreshValues();
    }

    public String getSelectedIds() {
        return selectedIds;
    }

    public String getSelectedNames() {
        return selectedNames;
    }


    public abstract void reloadItems();

    /**
     * 设置底线
     */
    @Override
    public void setBottomLineStatus(boolean show){
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEdit(boolean bool) {
        editable=bool;
    }

    public void setEnableIds(String enableIds) {
        this.enableIds = enableIds;
    }

    public void setHint(CharSequence hint) {
        nameText.setHint(hint);
    }

    @Override
    public void setLabel(CharSequence s) {
        labelText.setText(s);
        if (s!=null) {
            // Saved as a plain String for getLabel, because the TextView may later hold a span
            // built from it.
            labelName = s.toString();
        }
        if(showDescription && s!=null){
            // Only a non-null label gets the description span.
            TextSpanUtil.setEllipsizedTextClickable(context, labelText, 2, s.toString(), null, R.drawable.view_description, new TextSpanUtil.EllipsizedTextClickable() {
                @Override
                public void onClick() {
                    // Tapping the description opens a dialog listing the current names.
                    showDialog(selectedNames);
                }
            });
        }
    }

    public void setList(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            refreshValues();
        }

    }

    @Override
    public void setMustinput(String s) {
        super.setMustinput(s);
        // editable is read only here, so setEdit must come before setMustinput to affect the icon.
        if ("1".equals(s) && editable){
            mustIcon.setVisibility(View.VISIBLE);
        } else {
            mustIcon.setVisibility(View.GONE);
        }
    }

    String dialogTitle = null;
    /**
     * Per-view id that a picker must send back as returnTo for update to accept its result.
     */
    public final String requestId = UUID.randomUUID().toString();

    public void setOnSelectClickDialog(String title, OnVerticalSelectClickListener clickListener) {
        this.selectListener=clickListener;
        this.dialogTitle=title;
    }

    public void setOnSelectEndListener(OnSelectEndListener listener){
        this.selectEndListener = listener;

    }

    public void setOnSizeChange(OnVerticalSizeChangeListener listener){
        this.sizeListener=listener;
    }

    /**
     * Overwrites only the ids string; items and names stay, and the next refreshValues rebuilds
     * the ids from items. Null is ignored and one trailing comma is trimmed.
     */
    public void setSelectedIds(String selectedIds){
        if (selectedIds != null) {
            this.selectedIds=selectedIds;
            // 掐头去尾
            if (this.selectedIds != null && this.selectedIds.endsWith(",")){
                this.selectedIds = this.selectedIds.substring(0,this.selectedIds.length() - 1);
            }
        }
    }

    /**
     * Sets the displayed names directly, trimming one trailing comma and adding the unModifiedText
     * prefix as refreshValues does; items and ids are untouched.
     */
    public void setSelectedNames(String selectedNames){
        if (this.selectedNames != null)
        {
            this.selectedNames = selectedNames;
            // 掐头去尾
            if (this.selectedNames != null && this.selectedNames.endsWith(","))
            {
                this.selectedNames = this.selectedNames.substring(0, this.selectedNames.length() - 1);
            }

            String str = this.selectedNames;
            if(!TextUtils.isEmpty(unModifiedText))
            {
                String names = TextUtils.isEmpty(this.selectedNames) ? "" : ("," + this.selectedNames);

                str = unModifiedText + names;
            }

            nameText.setText(str);
        }
    }

    @Override
    public void setValue(String s) {
        // The value is the id string, matching getValue, which returns getSelectedIds.
        setSelectedIds(s);
    }
    @Override
    public void setViewIgnore(boolean bool) {
        // GONE, so the hidden field takes no space in the layout.
        if(bool){
            this.setVisibility(GONE);
        }else {
            this.setVisibility(VISIBLE);
        }
    }

    public void setUnModifyText(String text)
    {
    	// Redraws right away with the current names, so it may be called before or after the
    	// selection is set.
    	unModifiedText = text;
    	
    	String str = this.selectedNames;
        if(!TextUtils.isEmpty(unModifiedText))
        {
            String names = TextUtils.isEmpty(this.selectedNames) ? "" : ("," + this.selectedNames);

            str = unModifiedText + names;
        }

        nameText.setText(str);
    }

    


    public boolean windowMode;
    public void setWindowMode(boolean windowMode){
        this.windowMode=windowMode;
    }

    public abstract void loadInitialItems();

    @Override
    public void update(Observable o, Object arg) {
        customerLayout.setEnabled(true);
        if (arg != null && arg instanceof ResultEvent) {
            // A matching ArrayList result replaces the items, unregisters the view and then
            // notifies selectEndListener, so the listener sees the refreshed names and ids. Null
            // data changes nothing except re-enabling the layout.
            if (requestId.equals(((ResultEvent) arg).returnTo)) {
                if (((ResultEvent) arg).data instanceof ArrayList){
                    ArrayList<T> selectlist = (ArrayList<T>) ((ResultEvent) arg).data;
                    EventCenter.getInstance().deleteObserver(this);
                    setItemsAndRefresh(selectlist);
                    if(selectEndListener!=null){
                        selectEndListener.onSelectEnd();
                    }
                }
            }
        }

    }

}
