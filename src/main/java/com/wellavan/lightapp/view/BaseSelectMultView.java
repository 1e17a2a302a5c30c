/*
 * A form field for a multi-item selection. It lists up to three chosen items in their own rows
 * plus a fourth row counting the rest, or shows one summary line. Items change through setList,
 * removeItem, clearItems or an accepted result in update, and each of these ends in refreshView,
 * which rebinds the rows, rebuilds the comma-joined selectedIds and reports the count.
 * attachAndLoad and attachAndReload register the view with EventCenter before the subclass's load
 * runs. update takes only results addressed to requestId. Subclasses define item ids, names and
 * loading.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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

public abstract class BaseSelectMultView<T> extends CMCustomView implements
        Observer {
    /**
     * Three item rows have a text and a clear button; item4 has only a text, which shows how many
     * items follow the third.
     */
    private TextView item1Text, item2Text, item3Text, item4Text;
    private View item1View, item2View, item3View, item4View;

    private View item1Clear, item2Clear, item3Clear;

    private View bottomLine;

    OnSelectClickListener selectListener;

    private View.OnClickListener clickListener;

    private TextView summaryText;

    private OnSizeChangeListener sizeListener;

    private String selectedIds, enableIds;

    private TextView labelText;
    private ImageView mustIcon;
    RelativeLayout customerLayout;
    /**
     * Read by setMustinput when deciding whether to show the required icon.
     */
    boolean editable = true;


    public BaseSelectMultView(Context context, AttributeSet atts) {
        super(context, atts);
        initView(context);
    }

    List<T> items = new ArrayList<T>();

    /**
     * 绑定节点值
     */
    private void bindItem(int i) {
        // refreshView calls this for each index in order. Index 3 stands for every item past the
        // third: with 6 items the fourth row shows 6 - 3 = "3", and indexes 4 and up match no
        // case. In summary mode each call overwrites the line, so the last index bound decides it;
        // for example, two items give "A，B".
        switch (i) {
            case 0:
                if (detailed) {
                    item1View.setVisibility(View.VISIBLE);
                    // Row and clear button both carry the item as their tag, so the shared click
                    // listener can read the item from whichever view was clicked.
                    item1View.setTag(items.get(0));
                    item1Clear.setTag(items.get(0));
                    item1Text.setText(getItemName(items.get(0)));
                } else {
                    summaryText.setText(getItemName(items.get(0)));
                }
                break;
            case 1:
                if (detailed) {
                    item2View.setVisibility(View.VISIBLE);
                    item2View.setTag(items.get(1));
                    item2Clear.setTag(items.get(1));
                    item2Text.setText(getItemName(items.get(1)));
                } else {
                    summaryText.setText(getItemName(items.get(0)) + "，"
                            + getItemName(items.get(1)));
                }
                break;
            case 2:
                if (detailed) {
                    item3View.setVisibility(View.VISIBLE);
                    item3View.setTag(items.get(2));
                    item3Clear.setTag(items.get(2));
                    item3Text.setText(getItemName(items.get(2)));
                } else {
                    summaryText.setText(getItemName(items.get(0)) + "，"
                            + getItemName(items.get(1)) + "，"
                            + getItemName(items.get(2)));
                }
                break;
            case 3:
                if (detailed) {
                    item4View.setVisibility(View.VISIBLE);
                    item4Text.setText(items.size() - 3 + "");
                } else {
                    summaryText.setText(getItemName(items.get(0)) + "，"
                            + getItemName(items.get(1)) + "，"
                            + getItemName(items.get(2))
                            + getContext().getString(R.string.label_daily_13));
                }
                break;
        }
    }

    private void initView(Context context) {
        View root = View.inflate(getContext(),
                R.layout.employee_select_mult_view_layout, null);
        addView(root);
        // Must come before the setOnClickListener calls below, which would otherwise all receive a
        // null listener.
        initClickListener();
        mustIcon = (ImageView) root.findViewById(R.id.mustIv);
        customerLayout = (RelativeLayout) root.findViewById(R.id.customerRl);
        summaryText = (TextView) root.findViewById(R.id.nameTv);
        labelText = (TextView) root.findViewById(io.rong.imkit.R.id.title);
        customerLayout.setOnClickListener(new SelectMultClickListener(this));
        bottomLine = root.findViewById(R.id.bottomLine);

        item1View = root.findViewById(R.id.item1);
        item2View = root.findViewById(R.id.item2);
        item3View = root.findViewById(R.id.item3);
        item4View = root.findViewById(R.id.item4);

        item1Text = (TextView) root.findViewById(R.id.tvItem1);
        item2Text = (TextView) root.findViewById(R.id.tvItem2);
        item3Text = (TextView) root.findViewById(R.id.tvItem3);
        item4Text = (TextView) root.findViewById(R.id.tvItem4);

        item1Clear = root.findViewById(R.id.itemClear1);
        item2Clear = root.findViewById(R.id.itemClear2);
        item3Clear = root.findViewById(R.id.itemClear3);

        item1View.setOnClickListener(clickListener);
        item2View.setOnClickListener(clickListener);
        item3View.setOnClickListener(clickListener);
        item4View.setOnClickListener(clickListener);

        item1Clear.setOnClickListener(clickListener);
        item2Clear.setOnClickListener(clickListener);
        item3Clear.setOnClickListener(clickListener);
        // Runs last, after every row view is found, so the empty list hides all four rows and sets
        // selectedIds to empty.
        refreshView();
    }

    private ConfirmDialog dialog;

    void showDialog(String text) {
        // Each call replaces the stored dialog, so hidePopup can dismiss only the latest one.
        dialog = null;
        dialog = new ConfirmDialog(getContext(), "", text,
                ConfirmDialog.TYPE_DEFAULT, new SelectMultDialogListener(this));
        dialog.show();
    }

    private void setItems(List<T> items) {
        // A null list leaves the current items as they are, but the view is still refreshed.
        if (items != null && this.items != null) {
            this.items.clear();
            this.items.addAll(items);
        }
        refreshView();
    }

    private boolean detailed = true;

    final void attachAndLoad() {
        EventCenter.getInstance().addObserver(this);
        loadInitialItems();
    }

    private void initClickListener() {
        clickListener = new SelectMultActionListener(this);
    }

    /**
     * remove that item from list, and refresh the screen
     */
    public void removeItem(T item) {
        // contains and remove match by equals, and only the first equal item is dropped.
        if (item != null && items.contains(item)) {
            items.remove(item);
            refreshView();
        }
    }

    public abstract String getItemId(T item);

    @Override
    public CharSequence getLabel() {
        return labelText.getText();
    }

    public abstract String getItemName(T item);

    public List<T> getItems() {
        return items;
    }

    /** Closes the confirm dialog this field opened, if it is showing. */
    public void hidePopup() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /** Listens for the picker's answer and opens the picker. */
    public void subscribeAndFetch() {
        attachAndReload();
    }

    /**
     * 自己添加观察者，重新加载选项列表
     */
    public void attachAndReload() {
        // Registering before reloadItems means a result posted during or after the subclass's
        // reload reaches update.
        EventCenter.getInstance().addObserver(this);
        reloadItems();
    }

    @Override
    public void reset() {
        clearItems();
    }

    public String getEnableIds() {
        return enableIds;
    }

    /**
     * 刷新界面
     */
    public void refreshView() {
        // All rows are hidden first and bindItem then shows only those that have an item, so going
        // from three items to one hides rows two and three.
        item1View.setVisibility(View.GONE);
        item2View.setVisibility(View.GONE);
        item3View.setVisibility(View.GONE);
        item4View.setVisibility(View.GONE);
        selectedIds = "";
        int len = items.size();
        for (int i = 0; i < len; i++) {
            bindItem(i);
            selectedIds += getItemId(items.get(i)) + ",";
        }
        // 掐头去尾
        if (selectedIds != null && selectedIds.endsWith(",")) {
            selectedIds = selectedIds.substring(0, selectedIds.length() - 1);
        }
        // 刷新大小
        if (sizeListener != null) {
            sizeListener.onSizeChanged(items.size());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so EventCenter no longer holds or calls this view once it leaves the window.
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    public void clearItems() {
        items.clear();
        refreshView();
    }

    public String getSelectedIds() {
        return selectedIds;
    }

    public abstract void reloadItems();

    /**
     * 设置底线
     */
    @Override
    public void setBottomLineStatus(boolean show) {
        bottomLine.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setEdit(boolean bool) {
        // Only stored; the required icon reflects it on the next setMustinput call, so call this
        // first.
        editable = bool;
    }

    public void setEnableIds(String enableIds) {
        this.enableIds = enableIds;
    }

    public void setHint(CharSequence hint) {
        summaryText.setHint(hint);
    }

    @Override
    public void setLabel(CharSequence s) {
        labelText.setText(s);
    }

    /**
     * Unlike setItems, a null list skips the refresh entirely.
     */
    public void setList(List<T> list) {
        if (list != null) {
            items.clear();
            items.addAll(list);
            refreshView();
        }
    }

    @Override
    public void setMustinput(String s) {
        super.setMustinput(s);
        // The icon is shown only for a required, editable field and hidden otherwise.
        if ("1".equals(s) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        } else {
            mustIcon.setVisibility(View.GONE);
        }
    }

    String dialogTitle = null;
    /**
     * Random per view, so two fields on one screen do not take each other's results.
     */
    public final String requestId = UUID.randomUUID().toString();

    public void setOnSelectClickDialog(String title,
                                       OnSelectClickListener clickListener) {
        this.selectListener = clickListener;
        this.dialogTitle = title;
    }

    public void setOnSizeChange(OnSizeChangeListener listener) {
        this.sizeListener = listener;
    }

    /**
     * Stores the string without touching items, so the next refreshView overwrites it. Null is
     * ignored, and only one trailing comma is trimmed, so "1,2,," becomes "1,2,".
     */
    public void setSelectedIds(String selectedIds) {
        if (selectedIds != null) {
            this.selectedIds = selectedIds;
            // 掐头去尾
            if (this.selectedIds != null && this.selectedIds.endsWith(",")) {
                this.selectedIds = this.selectedIds.substring(0,
                        this.selectedIds.length() - 1);
            }
        }
    }
    public boolean windowMode;
    public void setWindowMode(boolean windowMode){
        this.windowMode=windowMode;
    }
    public interface OnSelectClickListener {
        void onOpen();

        void onClose();
    }

    public interface OnSizeChangeListener {
        void onSizeChanged(int currentSize);
    }

    public abstract void loadInitialItems();

    @Override
    public void update(Observable o, Object arg) {
        // The layout is re-enabled on every notification, whether or not the event is addressed
        // here.
        customerLayout.setEnabled(true);
        if (arg != null && arg instanceof ResultEvent) {
            if (requestId.equals(((ResultEvent) arg).returnTo)) {
                // Only a matching event with ArrayList data replaces the selection and unregisters
                // this view. Null data, as sent by the picker's back press, leaves both the
                // selection and the registration unchanged.
                if (((ResultEvent) arg).data instanceof ArrayList) {
                    ArrayList<T> selectlist = (ArrayList<T>) ((ResultEvent) arg).data;
                    EventCenter.getInstance().deleteObserver(this);
                    setItems(selectlist);
                }
            }
        }

    }

}
