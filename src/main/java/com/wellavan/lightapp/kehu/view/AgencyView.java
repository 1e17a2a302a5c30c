/*
 * A form field that holds the selected customers as two parallel lists, ids in valueList and names
 * in displayList, and draws at most three removable rows for them. startSelectActivity registers
 * this view with EventCenter and launches the multi-select screen. update() later receives the
 * chosen CustomerInfo list under the customerList key, unregisters, and passes it to setData.
 * setData, setDisplayValue and onDelete all rebuild the rows through refreshItems, which also
 * switches the hint, select icon and select area by the editable flag. getValue and
 * getDisplayValue join the lists with commas.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMAllSelectAgencyActivity;
import com.wellavan.lightapp.kehu.OfflineCmSelectMultiModeActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.EventMessage;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONObject;

public class AgencyView extends CMCustomView implements AlertConfirmListener,
		Observer {
	private Context context;
	private View mustIcon;
	private View bottomLine;
	private RelativeLayout selectLayout;
	private TextView inputText;
	private ImageView selectIcon;
	private TextView labelText;
	private LinearLayout moreLayout;
	private LinearLayout contentLayout;
	/**
	 * valueList and displayList are kept index-aligned by setData and onDelete; originList is the
	 * exact list last passed to setData, handed on unchanged by startAllSelectActivity.
	 */
	private ArrayList valueList;
	private ArrayList displayList;
	private ArrayList originList;
	private boolean editable = true;
	public String storeId = "";

	public AgencyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;

		LayoutInflater mLayoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater.inflate(R.layout.cm_layout_custview_agencyview, this);
		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		selectLayout = (RelativeLayout) findViewById(R.id.custview_id_agencypicker_relselect);
		inputText = (TextView) findViewById(R.id.custview_id_agencypicker_inputtext);
		inputText.setOnClickListener(new AgencyInputClickListener(this));
		selectIcon = (ImageView) findViewById(R.id.custview_id_agencypicker_img);
		selectIcon.setOnClickListener(new AgencyIconClickListener(this));
		labelText = (TextView) findViewById(R.id.custview_id_agencypicker_label);
		moreLayout = (LinearLayout) findViewById(R.id.custview_id_agencypicker_more);
		moreLayout.setOnClickListener(new AgencyMoreClickListener(this));
		contentLayout = (LinearLayout) findViewById(R.id.custview_id_agencypicker_content);
	}

	private void applyData(ArrayList selectItem) {
		if (selectItem != null) {
			setData(selectItem);
		}
	}

	final void startSelectActivity() {
		// Nothing happens unless the context is an Activity, because the screen is opened with
		// startActivityForResult.
		if (context instanceof Activity) {
			// The same string becomes this view's tag and the "code" extra.
			String code = "AgencyView" + getFieldName();
			setTag(code);
			// Registered before launch; update() removes this observer only when a message with
			// the customerList key and non-null data arrives, so other messages leave it
			// listening.
			EventCenter.getInstance().addObserver(this);
			Intent intent = new Intent(context,
					OfflineCmSelectMultiModeActivity.class);
			intent.putExtra("superTradeType", "2");
			String jsonStr = "{}";
			try {
				JSONObject json = new JSONObject();
				json.put("customerIds", getValue());
				jsonStr = json.toString();
			} catch (Exception e) {
			}
			ArrayList list = new ArrayList();
			// Preselected customers are rebuilt from the two lists. If displayList is null or
			// differs in size from valueList, the loop breaks on its first pass and an empty list
			// is sent, e.g. after setValue("a,b") alone.
			for (int i = 0; valueList != null && i < valueList.size(); i ++) {
				if (displayList == null || valueList.size() != displayList.size())
					break;
				CustomerInfo itemCustomer = new CustomerInfo();
				itemCustomer.id = (String) valueList.get(i);
				itemCustomer.name = (String) displayList.get(i);
				itemCustomer.tradeType = "2";
				list.add(itemCustomer);
			}
			intent.putExtra("list", list);
			
			intent.putExtra("isOnline", true);
			intent.putExtra("isAgency", true);
			intent.putExtra("jsonStr", jsonStr);
			intent.putExtra("code", code);
			// This is the same key that update() compares incoming messages against.
			intent.putExtra("returnTo", customerList);
			((Activity) context).startActivityForResult(intent, 204);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}
	
	/**
	 * Opens the full agency list with originList and the editable flag; unlike startSelectActivity
	 * it does not register with EventCenter, so update() is not armed by this path.
	 */
	final void startAllSelectActivity() {
		if (context instanceof Activity) {
			String code = "AgencyView" + getFieldName();
			setTag(code);
			Intent intent = new Intent(context, CMAllSelectAgencyActivity.class);
			String jsonStr = "{}";
			try {
				JSONObject json = new JSONObject();
				json.put("customerIds", getValue());
				jsonStr = json.toString();
			} catch (Exception e) {}
			
			intent.putExtra("storeId", storeId != null ? storeId : "");
			intent.putExtra("jsonStr", jsonStr);
			intent.putExtra("code", code);
			intent.putExtra("isedit", editable);
			intent.putExtra("list", originList);
			((Activity) context).startActivityForResult(intent, 204);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
		}
	}

	@Override
	public void onDelete(View view) {
		// Rows are added in list order from index 0, so a row's child index equals its position in
		// both lists; only the first three entries ever have rows.
		int titleIndex = contentLayout.indexOfChild(view);
		valueList.remove(titleIndex);
		displayList.remove(titleIndex);
		refreshItems();
	}

	@Override
	public String getDisplayValue() {
		StringBuffer result = new StringBuffer();
		for (int i = 0; displayList != null && i < displayList.size(); i ++) {
			result.append((String) displayList.get(i));
			result.append(",");
		}

		// Every entry is followed by a comma, so only the last one is cut: names ["A","B"] give
		// "A,B", and an empty or null list gives "".
		String tempResult = result.toString();
		if (tempResult.endsWith(",")) {
			tempResult = tempResult.substring(0, tempResult.length() - 1);
		}
		return tempResult;
	}

	@Override
	public CharSequence getLabel() {
		return labelText.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		// Joins the ids the same way as getDisplayValue; both select activities send this string
		// as "customerIds".
		StringBuffer result = new StringBuffer();
		for (int i = 0; valueList != null && i < valueList.size(); i ++) {
			result.append((String) valueList.get(i));
			result.append(",");
		}

		String tempResult = result.toString();
		if (tempResult.endsWith(",")) {
			tempResult = tempResult.substring(0, tempResult.length() - 1);
		}
		return tempResult;
	}

	public void refreshItems() {
		contentLayout.removeAllViews();
		// displayList must already be set by setData or setDisplayValue. The visible row count is
		// capped at three, e.g. five names give three rows and show moreLayout.
		int itemCounts = displayList.size();
		if (itemCounts > 0) {
			if (itemCounts > 3) {
				moreLayout.setVisibility(View.VISIBLE);
				itemCounts = 3;
			} else {
				moreLayout.setVisibility(View.GONE);
			}

			// 最多显示三行
			for (int i = 0; i < itemCounts; i++) {
				AgencyItemView itemView = new AgencyItemView(context, null);
				itemView.setText((String) displayList.get(i));
				itemView.setEdit(editable);
				itemView.setDeleteListener(this);
				contentLayout.addView(itemView);
			}

			// 根据是否可编辑处理输入框与选择图标
			if (editable) {
				// With rows present the prompt switches to the add-more hint and the select icon
				// hides, while the select area stays visible.
				inputText.setText(context
						.getString(R.string.cm_str_hint_customaddvalue));
				selectIcon.setVisibility(View.GONE);
				selectLayout.setVisibility(View.VISIBLE);
			} else {
				// Read-only with rows: the whole select area is hidden and the label is turned
				// black.
				selectLayout.setVisibility(View.GONE);
				labelText.setTextColor(Color.rgb(0, 0, 0));
			}
		} else {
			moreLayout.setVisibility(View.GONE);
			// With no rows the select area is shown even when read-only, but then with empty text
			// and no icon.
			selectLayout.setVisibility(View.VISIBLE);
			if (editable) {
				inputText.setText(context
						.getString(R.string.cm_str_hint_customselectvalue));
				selectIcon.setVisibility(View.VISIBLE);
			} else {
				inputText.setText(null);
				selectIcon.setVisibility(View.GONE);
				labelText.setTextColor(Color.rgb(0, 0, 0));
			}
		}
	}

	@Override
	public void setBottomLineStatus(boolean show) {
		if (show) {
			bottomLine.setVisibility(VISIBLE);
		} else {
			bottomLine.setVisibility(GONE);
		}
	}

	public void setData(ArrayList list) {
		// Keeps the caller's list object itself. Each element must be a CustomerInfo, whose id and
		// name go to the same index in valueList and displayList.
		originList = list;
		int arrayLength = list.size();

		valueList = new ArrayList(arrayLength);
		displayList = new ArrayList(arrayLength);

		// 保存原列表数据
		for (int i = 0; i < arrayLength; i++) {
			CustomerInfo customerInfo = (CustomerInfo) list.get(i);
			valueList.add(i, customerInfo.id);
			displayList.add(i, customerInfo.name);
		}

		refreshItems();
	}

	@Override
	public void setDisplayValue(String v) {
		// Replaces only the names; valueList is untouched, so the lists line up only if both
		// strings hold the same number of entries.
		displayList = new ArrayList();
		DisplayUtils.split(v, ',', displayList);

		refreshItems();
	}

	@Override
	public void setEdit(boolean canEdit) {
		this.editable = canEdit;
		inputText.setEnabled(canEdit);
		inputText.setFocusable(canEdit);
		// The required marker is only ever hidden here; switching back to editable does not show
		// it again, and the select area changes only on the next refreshItems.
		if (!editable) {
			mustIcon.setVisibility(View.INVISIBLE);
		}
		int itemCounts = contentLayout.getChildCount();
		for (int i = 0; i < itemCounts; i++) {
			((AgencyItemView) contentLayout.getChildAt(i)).setEdit(editable);
		}
	}

	@Override
	public void setLabel(CharSequence l) {
		labelText.setText(l);
	}

	@Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
		// The marker appears only for "1" while editable, so a read-only field never shows it
		// whichever of setEdit and setMustinput runs first.
		if ("1".equals(mustinput) && editable) {
			mustIcon.setVisibility(View.VISIBLE);
		}
	}
	
	public void setStoreId(String storeId) {
		this.storeId = storeId;
	}

	@Override
	public void setValue(String v) {
		valueList = new ArrayList();
		DisplayUtils.split(v, ',', valueList);
	}

	@Override
	public void setViewIgnore(boolean setIgnore) {
		if (setIgnore) {
			setVisibility(GONE);
		} else {
			setVisibility(VISIBLE);
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof EventMessage) {
			if (!customerList
					.equals(((EventMessage) data).key))
				return;
			if (((EventMessage) data).data == null)
				return;
			ArrayList item = (ArrayList) ((EventMessage) data).data;
			// Unregistering before applyData means a later result is only received after another
			// startSelectActivity call.
			EventCenter.getInstance().deleteObserver(this);
			applyData(item);
		}
	}

}
