package com.wellavan.lightapp.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavan.lightapp.base.WqBaseActivity;

/**
 * 收货（退货）地址与联系人编辑。intent 带入 "lxrName"、"lxrPhone"、"lxrMobile"、"shdz"，
 * 保存时以同样的键返回给调用页（RESULT_OK）；"isReturnGood" 为 true 时标题为退货地址。
 */
public class OrderAddressActivity extends WqBaseActivity implements View.OnClickListener {

	static final int ID_BACK = 1;
	static final int ID_SAVE = 2;

	EditText nameEdit;
	EditText phoneEdit;
	EditText mobileEdit;
	EditText addressEdit;

	private EditText addField(LinearLayout root, String label, String value, int inputType) {
		TextView labelView = new TextView(this);
		labelView.setText(label);
		labelView.setPadding(24, 24, 24, 4);
		root.addView(labelView);
		EditText edit = new EditText(this);
		edit.setInputType(inputType);
		edit.setText(value == null ? "" : value);
		root.addView(edit);
		return edit;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout topBar = new LinearLayout(this);
		topBar.setGravity(Gravity.CENTER_VERTICAL);
		TextView backView = new TextView(this);
		backView.setId(ID_BACK);
		backView.setText("返回");
		backView.setPadding(24, 24, 24, 24);
		backView.setOnClickListener(this);
		TextView titleView = new TextView(this);
		titleView.setText(getIntent().getBooleanExtra("isReturnGood", false) ? "退货地址" : "收货地址");
		titleView.setGravity(Gravity.CENTER);
		TextView saveView = new TextView(this);
		saveView.setId(ID_SAVE);
		saveView.setText("保存");
		saveView.setPadding(24, 24, 24, 24);
		saveView.setOnClickListener(this);
		topBar.addView(backView);
		topBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		topBar.addView(saveView);
		root.addView(topBar);

		Intent data = getIntent();
		nameEdit = addField(root, "联系人", data.getStringExtra("lxrName"), InputType.TYPE_CLASS_TEXT);
		phoneEdit = addField(root, "联系电话", data.getStringExtra("lxrPhone"), InputType.TYPE_CLASS_PHONE);
		mobileEdit = addField(root, "手机", data.getStringExtra("lxrMobile"), InputType.TYPE_CLASS_PHONE);
		addressEdit = addField(root, "地址", data.getStringExtra("shdz"), InputType.TYPE_CLASS_TEXT);
		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case ID_BACK:
			back();
			break;
		case ID_SAVE:
			Intent result = new Intent();
			result.putExtra("lxrName", nameEdit.getText().toString().trim());
			result.putExtra("lxrPhone", phoneEdit.getText().toString().trim());
			result.putExtra("lxrMobile", mobileEdit.getText().toString().trim());
			result.putExtra("shdz", addressEdit.getText().toString().trim());
			setResult(Activity.RESULT_OK, result);
			finish();
			break;
		default:
			break;
		}
	}
}
