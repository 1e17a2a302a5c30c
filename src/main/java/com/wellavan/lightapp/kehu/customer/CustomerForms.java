package com.wellavan.lightapp.kehu.customer;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.wellavan.base.db.cmfilteritem.CMFilterItem;
import com.wellavan.base.db.cmfilteritem.CMFilterItemManager;
import com.wellavan.base.db.offlinedata.OfflineDataManager;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.model.FieldOption;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CMCustomerTypePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CMTimeRangePickerView_vertical;
import com.wellavan.lightapp.kehu.view.CheckboxTextView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerApprovalStatusView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerNameCheckView_vertical;
import com.wellavan.lightapp.kehu.view.CustomerShareView;
import com.wellavan.lightapp.kehu.view.CustomerareapickerView_vertical;
import com.wellavan.lightapp.kehu.view.MultilineTextView_Vertical;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;
import com.wellavan.lightapp.kehu.view.RadioTextView_vertical;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.LocationView_Vertical;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the field views of the customer forms (add, edit, approval, contact person, filter) and
 * of the detail pages from the field configuration the server sends (CmDetailItem / FieldOption).
 * Field types follow the form codes of the app: "1" text, "2" long text, "3"/"5" single choice,
 * "4" multiple choice, "G" number; the fields name, type_id, district_id and addr use the views
 * the screen passes in, location the screen's location view. Every view is tagged with its code.
 */
public class CustomerForms {

	/** The field type of a configured field: type, else fieldType. */
	static String typeOf(CmDetailItem item) {
		return !TextUtils.isEmpty(item.type) ? item.type : (item.fieldType == null ? "" : item.fieldType);
	}

	/** Makes type and fieldType carry the same field type, whichever the reply filled. */
	public static void apply(CmDetailItem item, ArrayList<CmDetailItem> items) {
		CustomerLoader.apply(item, items);
	}

	/** A new, unconfigured view for the field's type; a single choice is ticked on value (its options tick the value set before them). */
	static CMCustomView createView(Context context, CmDetailItem item, String value) {
		String type = typeOf(item);
		CMCustomView view;
		if ("2".equals(type)) {
			view = new MultilineTextView_Vertical(context, null);
		} else if ("3".equals(type) || "5".equals(type)) {
			RadioTextView_vertical radio = new RadioTextView_vertical(context, null);
			if (value != null) {
				radio.setValue(value);
			}
			radio.setSelectItem(item.selectItem == null ? "" : item.selectItem);
			view = radio;
		} else if ("4".equals(type)) {
			CheckboxTextView_vertical check = new CheckboxTextView_vertical(context, null);
			check.setSelectItem(item.selectItem == null ? "" : item.selectItem);
			view = check;
		} else if ("G".equals(type)) {
			view = new NumberTextView_vertical(context, null);
		} else {
			SingleTextView_vertical text = new SingleTextView_vertical(context, null);
			if ("mobile".equals(item.code) || "linkman_mobile".equals(item.code) || "tel".equals(item.code)) {
				text.setInputType(InputType.TYPE_CLASS_PHONE);
			}
			view = text;
		}
		return view;
	}

	/** Label, code, value, required flag and read-only state of a field view. */
	static void configure(CMCustomView view, CmDetailItem item, boolean editable) {
		view.setLabel(item.label == null ? "" : item.label);
		view.setCode(item.code == null ? "" : item.code);
		view.setMustinput(item.mustInput);
		if (!TextUtils.isEmpty(item.maxLen)) {
			view.setMaxlen(item.maxLen);
		}
		if (item.value != null && item.value.length() > 0) {
			view.setValue(item.value);
		}
		if (item.displayValue != null && item.displayValue.length() > 0) {
			view.setDisplayValue(item.displayValue);
		}
		view.setEdit(editable && !item.readonly && !item.readOnly);
		view.setViewIgnore(item.ignore);
		if (item.ignore) {
			view.setVisibility(View.GONE);
		}
		view.setTag(item.code);
	}

	/** Adds an editable view for each field, in order; the screen's own views take their fields. */
	static void addFormFields(Activity activity, LinearLayout container, List<CmDetailItem> items, boolean editable,
			Map<String, View> own) {
		if (items == null) {
			return;
		}
		for (CmDetailItem item : items) {
			// who a customer is shared with is changed on the share screen, not typed in a form
			if (item == null || item.code == null || "1".equals(item.canShare)) {
				continue;
			}
			View ownView = own.get(item.code);
			if (ownView != null) {
				if (ownView.getParent() == null) {
					container.addView(ownView);
				}
				if (ownView instanceof CMCustomView) {
					configure((CMCustomView) ownView, item, editable);
				}
				continue;
			}
			if (own.containsKey(item.code)) {
				continue;
			}
			CMCustomView view = createView(activity, item, item.value);
			configure(view, item, editable);
			container.addView(view);
		}
	}

	/** The add-customer form. */
	public static void loadFields(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean editable, CustomerNameCheckView_vertical nameView, CMCustomerTypePickerView_vertical typePicker,
			CustomerareapickerView_vertical areaPicker, LocationView_Vertical locationView,
			SingleTextView_vertical addressView, boolean pepsiCn) {
		HashMap<String, View> own = new HashMap<String, View>();
		own.put("name", nameView);
		own.put("type_id", typePicker);
		own.put("district_id", areaPicker);
		own.put("addr", addressView);
		own.put("location", locationView);
		addFormFields(activity, container, items, editable, own);
		if (locationView != null && items != null) {
			for (CmDetailItem item : items) {
				if ("location".equals(item.code)) {
					locationView.setLabel(item.label == null ? "" : item.label);
					locationView.setCode(item.code);
					locationView.setMustinput(item.mustInput);
				}
			}
		}
	}

	/**
	 * The fields of a customer waiting for approval, as they were filled: read-only rows (the
	 * approver passes or returns them; changing them goes through the edit form).
	 */
	public static void loadFields(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean showEmpty, boolean readOnly) {
		loadDetailViews(activity, container, items, showEmpty, !readOnly);
	}

	/** The edit-customer form. */
	public static void buildFieldViews(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			String cmId, CustomerNameCheckView_vertical nameView, CMCustomerTypePickerView_vertical typeView,
			CustomerareapickerView_vertical areaView, SingleTextView_vertical addressView, boolean isCmRoster,
			DealerInfo dealerInfo) {
		HashMap<String, View> own = new HashMap<String, View>();
		own.put("name", nameView);
		own.put("type_id", typeView);
		own.put("district_id", areaView);
		own.put("addr", addressView);
		// the place is marked on the map screen; the edit sends it empty (unchanged)
		own.put("location", null);
		addFormFields(activity, container, items, true, own);
	}

	/** The read-only rows of a customer's details: label and shown value, tagged by code. */
	public static void addDetailViews(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean showEmpty, boolean editable) {
		loadDetailViews(activity, container, items, showEmpty, editable);
	}

	/** The read-only rows; returns the row of the share field (canShare "1"), if any. */
	public static CustomerShareView loadDetailViews(Activity activity, LinearLayout container, ArrayList items,
			boolean showEmpty, boolean editable) {
		CustomerShareView shareView = null;
		if (items == null) {
			return null;
		}
		for (Object o : items) {
			CmDetailItem item = (CmDetailItem) o;
			if (item == null || item.ignore || item.viewIgnore) {
				continue;
			}
			String shown = !TextUtils.isEmpty(item.displayValue) ? item.displayValue : item.value;
			if (TextUtils.isEmpty(shown) && !showEmpty) {
				continue;
			}
			if ("1".equals(item.canShare)) {
				shareView = new CustomerShareView(activity, null);
				shareView.setLabel(item.label == null ? "" : item.label);
				shareView.setValue(shown == null ? "" : shown);
				shareView.setCode(item.code);
				shareView.setCmId(item.cmId);
				shareView.setSharedIds(item.value);
				shareView.setTag(item.code);
				container.addView(shareView);
				continue;
			}
			LabelView_vertical row = new LabelView_vertical(activity);
			row.setLabel(item.label == null ? "" : item.label);
			row.setContent(shown == null ? "" : shown);
			row.setItem(item);
			row.setTag(item.code);
			container.addView(row);
		}
		return shareView;
	}

	/** The contact-person fields, with the name and phone already known (from the phone book). */
	public static void addLinkmanViews(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean readonly, String name, String phone) {
		addContactFields(activity, container, items, !readonly, name, phone, null);
	}

	public static void addFieldViews(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean readonly, String mobile, String name) {
		addContactFields(activity, container, items, !readonly, name, mobile, null);
	}

	/** The contact-person fields filled with a saved contact's values (code to value). */
	public static void load(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			HashMap<String, String> values) {
		addContactFields(activity, container, items, true, null, null, values);
	}

	static void addContactFields(Activity activity, LinearLayout container, ArrayList<CmDetailItem> items,
			boolean editable, String name, String phone, Map<String, String> values) {
		if (items == null) {
			return;
		}
		for (CmDetailItem item : items) {
			if (item == null || item.code == null) {
				continue;
			}
			String value = values == null ? null : values.get(item.code);
			CMCustomView view = createView(activity, item, value);
			configure(view, item, editable);
			if ("linkman".equals(item.code) || "name".equals(item.code)) {
				if (name != null) {
					value = name;
				}
			} else if ("linkman_mobile".equals(item.code) || "mobile".equals(item.code)) {
				view.setTag("linkman_mobile");
				if (phone != null) {
					value = phone;
				}
			}
			if (value != null) {
				view.setValue(value);
			}
			container.addView(view);
		}
	}

	/** The inputs of the customer filter: a range for dates, the approval states, else a text. */
	public static void addFilterViews(Context context, LinearLayout container, ArrayList<FieldOption> options,
			String tradeType, boolean inlineMode) {
		if (options == null) {
			return;
		}
		for (FieldOption option : options) {
			String code = option.fieldKey;
			String type = option.fieldType == null ? "" : option.fieldType;
			CMCustomView view;
			if ("approval_status".equals(code)) {
				view = new CustomerApprovalStatusView_vertical(context, null);
			} else if ("6".equals(type) || "7".equals(type) || "J".equals(type)) {
				view = new CMTimeRangePickerView_vertical(context, null);
			} else if (("3".equals(type) || "4".equals(type) || "5".equals(type))
					&& !TextUtils.isEmpty(option.selectItem)) {
				RadioTextView_vertical radio = new RadioTextView_vertical(context, null);
				radio.setSelectItem(option.selectItem);
				view = radio;
			} else {
				view = new SingleTextView_vertical(context, null);
			}
			view.setLabel(option.label == null ? "" : option.label);
			view.setCode(code);
			view.setFieldName(code);
			view.setTag(code);
			if (!TextUtils.isEmpty(option.value)) {
				view.setValue(option.value);
			}
			container.addView(view);
		}
	}

	/** Remembers the chosen customer types as recent choices; false when none was given. */
	public static boolean saveItems(Context context, ArrayList<CMFilterItem> items, Map<String, CMFilterItem> selected,
			Object unused, String tradeType) {
		if (selected == null) {
			return false;
		}
		for (CMFilterItem item : selected.values()) {
			CMFilterItemManager.getInstance().save(item);
		}
		return true;
	}

	/** The districts under parent (all top ones when null), checked where already selected. */
	public static ArrayList<CMFilterItem> loadAreaItems(Context context, Map<String, CMFilterItem> selected,
			CMFilterItem parent, String deptId, HashMap<String, String> names, HashMap<String, String> partial) {
		HashMap<String, CMFilterItem> checked = new HashMap<String, CMFilterItem>();
		if (selected != null) {
			checked.putAll(selected);
		}
		ArrayList<CMFilterItem> list = OfflineDataManager.getInstance(context).listDistricts(
				parent == null ? "" : parent.getId(), checked, parent, deptId, names, partial);
		return list == null ? new ArrayList<CMFilterItem>() : list;
	}

	/** The items under a tree item: districts for districts, customer types for types. */
	public static ArrayList<CMFilterItem> loadChildItems(Context context, HashMap<String, CMFilterItem> selected,
			CMFilterItem parent, String keyword, HashMap<String, String> extra, HashMap<String, String> partial) {
		return loadAreaItems(context, selected, parent, null, extra, partial);
	}
}
