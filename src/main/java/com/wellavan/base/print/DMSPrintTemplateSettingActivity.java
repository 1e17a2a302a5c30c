/*
 * Lets the user edit a delivery-note print template: paper width (80 or 58 mm), title text, footer
 * text and three draggable field lists. The template is fetched from the server on a
 * PrintRequestThread and handed back through DmsTemplateHandler, after which showTemplate fills
 * every control. Each list on screen is backed by one template list and draws new fields from
 * another: the head list shows bodyItems and draws from headerItems, the body list shows signItems
 * and draws from footerItems, and the footer list shows extraItems and draws from adItems.
 * buildParams turns the shown lists into comma-joined key strings and writes title, footer and
 * width back into the template; save sends the result to the server and preview passes the
 * template on to DMSPrintPreviewActivity.
 */
package com.wellavan.base.print;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.escpos.PrintDocument;
import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.task.PrintRequestThread;
import com.wellavan.base.print.api.OrderSentTemplateRequest;
import com.wellavan.base.print.api.SaveOrderSentTemplateRequest;
import com.wellavan.base.print.view.DMSPrintFieldItemView;
import com.wellavan.base.print.view.DMSPrintFieldItemView.OnRemoveListener;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.view.DragLinearLayout;

import java.util.HashMap;
import java.util.List;

public class DMSPrintTemplateSettingActivity extends WqBaseActivity implements OnClickListener {

	private ImageView backButton;

	private TextView titleView;
	private TextView rightButton;

	private LinearLayout paperWidthLayout;
	private LinearLayout width80Layout;
	private LinearLayout width58Layout;

	private LinearLayout titleLayout;
	
	private LinearLayout footerLayout;

	DragLinearLayout headFieldsLayout;
	DragLinearLayout bodyFieldsLayout;
	DragLinearLayout footerFieldsLayout;

	private View headAddButton;
	private View bodyAddButton;
	private View footerAddButton;

	private LinearLayout previewLayout;

	private ImageView width80Check;
	private ImageView width58Check;

	/**
	 * 打印纸宽度
	 */
	private int paperWidth = 58;

	private EditText titleEdit;
	private EditText footerEdit;

	/**
	 * Null until the server reply arrives; showTemplate, buildParams, updateAddButtons and the add
	 * buttons all read it, so they must only run after it is set.
	 */
	PrintDocument template;

	private Handler handler;

	/**
	 * Rebuilt from empty on every buildParams call, so earlier values never carry over.
	 */
	private String headKeys = "";
	private String bodyKeys = "";
	private String footerKeys = "";

	/**
	 * Taken from the "supply_id" extra and sent both with the template request and as
	 * data.target_value when saving.
	 */
	private String supplyId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.print_dms_template_setting_layout);
		supplyId = getIntent().getStringExtra("supply_id");
		// The handler must exist before requestTemplate hands it to the request thread.
		initHandler();
		initViews();
		// Must follow initViews because it sets swap listeners on the drag layouts that initViews
		// looks up, and must come before showTemplate because createFieldView attaches these
		// remove listeners.
		initListeners();
		initTitle();
		// The template arrives asynchronously through DmsTemplateHandler, which is expected to set
		// template and call showTemplate.
		requestTemplate();
	}

	/**
	 * One remove listener per section is created here and shared by every field view later added
	 * to that section.
	 */
	private void initListeners() {
		headRemoveListener = new FieldRemoveTopListener(this);
		bodyRemoveListener = new FieldRemoveBodyListener(this);
		footerRemoveListener = new FieldRemoveFooterListener(this);
		headFieldsLayout.setOnViewSwapListener(new HeadSwapListener(this));
		bodyFieldsLayout.setOnViewSwapListener(new BodySwapListener(this));
		footerFieldsLayout.setOnViewSwapListener(new FooterSwapListener(this));
	}

	/**
	 * Code 1 selects 80 mm and code 2 selects 58 mm; any other code changes neither the check
	 * icons nor paperWidth.
	 */
	private void selectPaperWidth(int width) {
		switch (width) {
		// 80mm
		case 1:
			width80Check.setImageResource(R.drawable.daily_checkbox_checked);
			width58Check.setImageResource(R.drawable.daily_checkbox_unchecked);
			paperWidth = 80;
			break;
		// 58mm
		case 2:
			width58Check.setImageResource(R.drawable.daily_checkbox_checked);
			width80Check.setImageResource(R.drawable.daily_checkbox_unchecked);
			paperWidth = 58;
			break;
		default:
			break;
		}
	}

	/**
	 * Same fetch as on the preview screen; the reply is delivered to the DmsTemplateHandler made
	 * in initHandler.
	 */
	private void requestTemplate() {
		showProgressDialog(getString(R.string.get_template));
		String authCode = LoginConfig.getInstance().getToken(this);
		OrderSentTemplateRequest templateRequest = new OrderSentTemplateRequest(authCode, supplyId);
		PrintRequestThread thread = new PrintRequestThread(handler, templateRequest);
		thread.start();
	}

	private void initHandler() {
		handler = new DmsTemplateHandler(this);
	}

	final void showTemplate() {
		// Only the exact value "58" selects 58 mm; any other printerName, including null or empty,
		// falls back to 80 mm even though the field starts at 58.
		if ("58".equals(template.printerName)) {
			selectPaperWidth(2);
		} else {
			selectPaperWidth(1);
		}
		// Empty header or footer values leave whatever text the edit boxes already hold.
		if (!TextUtils.isEmpty(template.header)) {
			titleEdit.setText(template.header);
		}
		if (!TextUtils.isEmpty(template.footer)) {
			footerEdit.setText(template.footer);
		}
		// Each list is cleared and rebuilt from the template, then the add rows are shown or
		// hidden to match what is left to add.
		showHeadFields();
		showBodyFields();
		showFooterFields();
		updateAddButtons();
	}

	private DMSPrintFieldItemView createFieldView(PrintItem item, OnRemoveListener removeListener) {
		DMSPrintFieldItemView itemView = new DMSPrintFieldItemView(mContext);
		itemView.setLabel(item.label);
		itemView.setKey(item.key);
		// Required fields get no remove control, so only optional ones can leave a list.
		itemView.setRemovable(!item.required);
		// The PrintItem is kept as the view tag so listeners can tell which template entry a view
		// stands for.
		itemView.setTag(item);
		itemView.setRemoveListener(removeListener);
		return itemView;
	}

	private OnRemoveListener headRemoveListener;
	private OnRemoveListener bodyRemoveListener;
	private OnRemoveListener footerRemoveListener;

	/**
	 * The head section is filled from template.bodyItems, in list order, which is the same list
	 * buildParams sends as data.TH.
	 */
	private void showHeadFields() {
		headFieldsLayout.removeAllViews();
		if (template != null) {
			
			for (int i = 0; i < template.bodyItems.size(); i++) {
				DMSPrintFieldItemView itemView = createFieldView(template.bodyItems.get(i), headRemoveListener);
				headFieldsLayout.addDragView(itemView, itemView.getDragHandle());
			}
		}
	}

	/**
	 * The body section is filled from template.signItems, which buildParams sends as data.TB.
	 */
	private void showBodyFields() {
		bodyFieldsLayout.removeAllViews();
		if (template != null) {
			for (int i = 0; i < template.signItems.size(); i++) {
				DMSPrintFieldItemView itemView = createFieldView(template.signItems.get(i), bodyRemoveListener);
				bodyFieldsLayout.addDragView(itemView, itemView.getDragHandle());
			}
		}
	}

	/**
	 * The footer section is filled from template.extraItems, which buildParams sends as data.TF.
	 */
	private void showFooterFields() {
		footerFieldsLayout.removeAllViews();
		if (template != null) {
			for (int i = 0; i < template.extraItems.size(); i++) {
				DMSPrintFieldItemView itemView = createFieldView(template.extraItems.get(i), footerRemoveListener);
				footerFieldsLayout.addDragView(itemView, itemView.getDragHandle());
			}
		}
	}

	private void initTitle() {
		// A template_type of 1 picks label_print_39; any other value, including the default 0 when
		// the extra is absent, picks label_print_37.
		int type = getIntent().getIntExtra("template_type", 0);
		switch (type) {
		case 1:
			titleView.setText(getString(R.string.label_print_39));
			break;
		default:
			titleView.setText(getString(R.string.label_print_37));
			break;
		}
	}

	private void initViews() {
		headFieldsLayout = (DragLinearLayout) findViewById(R.id.print_table_head_fields_ll);
		bodyFieldsLayout = (DragLinearLayout) findViewById(R.id.print_table_body_fields_ll);
		footerFieldsLayout = (DragLinearLayout) findViewById(R.id.print_table_footer_fields_ll);

		headAddButton = findViewById(R.id.tv_head_add);
		bodyAddButton = findViewById(R.id.tv_body_add);
		footerAddButton = findViewById(R.id.tv_footer_add);

		backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
		backButton.setOnClickListener(this);
		rightButton = (TextView) findViewById(R.id.cm_topbar_tv_right);
		// The top-right button acts as submit and leads to saveTemplate in onClick.
		rightButton.setText(getString(R.string.submit));
		rightButton.setOnClickListener(this);

		paperWidthLayout = (LinearLayout) findViewById(R.id.print_paper_width);

		titleLayout = (LinearLayout) findViewById(R.id.print_title);

		footerLayout = (LinearLayout) findViewById(R.id.print_paper_footer);

		previewLayout = (LinearLayout) findViewById(R.id.print_preview);

		width80Layout = (LinearLayout) findViewById(R.id.print_pager_width_80_ll);
		width58Layout = (LinearLayout) findViewById(R.id.print_pager_width_58_ll);
		width80Check = (ImageView) findViewById(R.id.print_pager_width_80);
		width58Check = (ImageView) findViewById(R.id.print_pager_width_58);

		titleEdit = (EditText) findViewById(R.id.print_et_title);
		footerEdit = (EditText) findViewById(R.id.print_et_footer);

		width80Layout.setOnClickListener(this);
		width58Layout.setOnClickListener(this);
		previewLayout.setOnClickListener(this);

		headAddButton.setOnClickListener(this);
		bodyAddButton.setOnClickListener(this);
		footerAddButton.setOnClickListener(this);
	}

	// 保存打印模板设置
	private void saveTemplate() {
		// Builds the request map first, which also writes the edited title, footer and width into
		// template, then posts the save on a background thread whose reply goes to the same
		// handler as the fetch.
		showProgressDialog("");
		HashMap<String, String> params = buildParams();
		String authCode = LoginConfig.getInstance().getToken(this);
		SaveOrderSentTemplateRequest saveRequest = new SaveOrderSentTemplateRequest(authCode, params);
		PrintRequestThread thread = new PrintRequestThread(handler, saveRequest);
		thread.start();
	}
	/**
	 * Joins each section's keys in list order with commas; for example keys "a" and "b" become
	 * "a,b", while an empty list stays "" because the trailing-comma check then fails.
	 */
	private HashMap<String, String> buildParams() {
		headKeys = "";
		bodyKeys = "";
		footerKeys = "";
		PrintItem item;
		for (int i = 0; i < template.bodyItems.size(); i++) {
			item = template.bodyItems.get(i);
			headKeys += item.key + ",";
		}
		// Drops the single trailing comma left by the loop above; the same is done for the body
		// and footer strings.
		if (headKeys.endsWith(","))
			headKeys = headKeys.substring(0, headKeys.length() - 1);
		for (int i = 0; i < template.signItems.size(); i++) {
			item = template.signItems.get(i);
			bodyKeys += item.key + ",";
		}
		if (bodyKeys.endsWith(","))
			bodyKeys = bodyKeys.substring(0, bodyKeys.length() - 1);
		for (int i = 0; i < template.extraItems.size(); i++) {
			item = template.extraItems.get(i);
			footerKeys += item.key + ",";
		}
		if (footerKeys.endsWith(","))
			footerKeys = footerKeys.substring(0, footerKeys.length() - 1);

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("data.title", titleEdit.getText().toString());
		params.put("data.table_footer_value", footerEdit.getText().toString());
		// The width goes out as text, for example 80 becomes "80".
		params.put("data.paper_breadth", "" + paperWidth);
		// Note the pairing: TB carries the signItems keys and TH carries the bodyItems keys,
		// matching which list each section shows.
		params.put("data.TB", bodyKeys);
		params.put("data.TH", headKeys);
		params.put("data.TF", footerKeys);
		params.put("data.target_value", supplyId);
		// Writing the edits back into template is what lets preview show unsaved changes;
		// printerName becomes "80" or "58", the two values the preview screen checks.
		template.header = titleEdit.getText().toString();
		template.footer = footerEdit.getText().toString();
		template.printerName = "" + paperWidth;
		return params;
	}

	/**
	 * An add row is hidden when its pool of remaining fields is empty: headerItems for the head
	 * row, footerItems for the body row and adItems for the footer row.
	 */
	final void updateAddButtons() {
		if (template.headerItems.size() == 0) {
			findViewById(R.id.ll_head_add).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_head_add).setVisibility(View.VISIBLE);
		}

		if (template.footerItems.size() == 0) {
			findViewById(R.id.ll_body_add).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_body_add).setVisibility(View.VISIBLE);
		}

		if (template.adItems.size() == 0) {
			findViewById(R.id.ll_footer_add).setVisibility(View.GONE);
		} else {
			findViewById(R.id.ll_footer_add).setVisibility(View.VISIBLE);
		}
	}

	private void preview() {
		// Called only to copy the edit boxes and paper width into template; the returned map is
		// not used.
		buildParams();
		Intent intent = new Intent(this, DMSPrintPreviewActivity.class);
		intent.putExtra("isFromSetting", true);
		intent.putExtra("supply_id", supplyId);
		intent.putExtra("template_type", getIntent().getIntExtra("template_type", 0));
		// The preview screen reads this extra as its template and, because isFromSetting is true,
		// shows it without a server request.
		intent.putExtra("template_detail", template);
		startActivity(intent);
	}

	/**
	 * The request code is the id of the add button that started the picker, which routes the
	 * picked items to the right section.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or a missing result leaves everything as it was.
		if (resultCode == RESULT_OK && data != null) {
			// The picker returns a serialized list of PrintItem; a null list is ignored.
			List<PrintItem> list = (List<PrintItem>) data.getSerializableExtra("data");
			if (list == null)
				return;
			PrintItem item;
			DMSPrintFieldItemView itemView;
			switch (requestCode) {
			// Each picked item is appended to the list shown in the section and removed from that
			// section's pool, then given a view at the end of the list.
			case R.id.tv_head_add:
				for (int i = 0; i < list.size(); i++) {
					item = list.get(i);
					template.bodyItems.add(item);
					template.headerItems.remove(item);
					itemView = createFieldView(item, headRemoveListener);
					headFieldsLayout.addDragView(itemView, itemView.getDragHandle());
				}
				break;
			case R.id.tv_body_add:
				for (int i = 0; i < list.size(); i++) {
					item = list.get(i);
					template.signItems.add(item);
					template.footerItems.remove(item);
					itemView = createFieldView(item, bodyRemoveListener);
					bodyFieldsLayout.addDragView(itemView, itemView.getDragHandle());
				}
				break;
			case R.id.tv_footer_add:
				for (int i = 0; i < list.size(); i++) {
					item = list.get(i);
					template.extraItems.add(item);
					template.adItems.remove(item);
					itemView = createFieldView(item, footerRemoveListener);
					footerFieldsLayout.addDragView(itemView, itemView.getDragHandle());
				}
				break;
			default:
				break;
			}
			// The pools have just shrunk, so an add row may now need hiding.
			updateAddButtons();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.print_pager_width_80_ll:
			selectPaperWidth(1);
			break;
		case R.id.print_pager_width_58_ll:
			selectPaperWidth(2);
			break;
		case R.id.cm_topbar_tv_right:
			// 提交打印模板设置
			saveTemplate();
			break;
		case R.id.print_preview:
			preview();
			break;
		// Opens the multi-select picker on the head pool, using the button id as the request code
		// so onActivityResult can tell the sections apart.
		case R.id.tv_head_add:
			Intent headIntent = new Intent(mContext, SimpleSelectMultActivity.class);
			headIntent.putExtra("list", template.headerItems);
			headIntent.putExtra("title", getString(R.string.add_field));
			startActivityForResult(headIntent, R.id.tv_head_add);
			break;
		case R.id.tv_body_add:
			Intent bodyIntent = new Intent(mContext, SimpleSelectMultActivity.class);
			bodyIntent.putExtra("list", template.footerItems);
			bodyIntent.putExtra("title", getString(R.string.add_field));
			startActivityForResult(bodyIntent, R.id.tv_body_add);
			break;
		case R.id.tv_footer_add:
			Intent footerIntent = new Intent(mContext, SimpleSelectMultActivity.class);
			footerIntent.putExtra("list", template.adItems);
			footerIntent.putExtra("title", getString(R.string.add_field));
			startActivityForResult(footerIntent, R.id.tv_footer_add);
			break;
		default:
			break;
		}
	}

}
