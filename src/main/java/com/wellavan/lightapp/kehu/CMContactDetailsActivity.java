/*
 * Shows one contact's fields as labelled rows, driven by a list of field configs, and opens the
 * edit screen with request 107. Edit results replace the held contact and redraw it through
 * populateDetails, while a delete result is passed straight back to the caller. Leaving by back
 * key or top-bar icon returns result code 109 with the current contact, its list position and the
 * storeBoss flag, which the contact list uses to update the matching row.
 */
package com.wellavan.lightapp.kehu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.LabelViewH;
import com.wellavan.lightapp.view.LabelViewV;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CMContactDetailsActivity extends WqBaseActivity implements
		View.OnClickListener {
	private HashMap<String, String> linkman;
	private int position;
	/**
	 * Set only from an edit result and reported on exit, so the contact list can change other
	 * contacts with role "1".
	 */
	private boolean storeBoss;

	private LinearLayout detailContainer;
	private boolean canModify;
	private boolean canDelete;
	private String customerId;

	private ArrayList<CmDetailItem> linkmanConfig;
	private String noVerifyVals;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.cm_layout_contactdetails);
		loadIntentExtras();
		initViews();
		// populateDetails needs both the extras and the container found in initViews, hence this
		// order.
		populateDetails();
	}

	/**
	 * 填充联系人详情
	 */
	private void populateDetails() {
		// Clearing first lets this run again after each edit without duplicating rows.
		detailContainer.removeAllViews();
		LinearLayout.LayoutParams lineDividerLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				StringUtils.dip2px(mContext, 0.5f));
		LinearLayout.LayoutParams paddingDividerLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				StringUtils.dip2px(mContext, 12f));
		// A null config list renders no field rows.
		for (int i = 0; linkmanConfig != null && i < linkmanConfig.size(); i++) {
			String confId = linkmanConfig.get(i).code;
			String confName = linkmanConfig.get(i).label;
			String confValue = linkman.get(confId);
			LabelViewV lbv = new LabelViewV(this);
			lbv.setLabel(confName);
			// Fields with empty values, and the id and is_main fields, are left out entirely
			// rather than shown blank.
			if (!TextUtils.isEmpty(confValue)
					&& !"id".equals(confId)
					&& !"is_main".equals(confId)) {
				lbv.setContent(confValue);
				String data = linkmanConfig.get(i).fieldData;
				// For role fields the stored value is a role id, and fieldData holds a JSON array
				// mapping role_id to role_name, e.g. value "2" with
				// [{"role_id":"1","role_name":"A"},{"role_id":"2","role_name":"B"}] shows "B".
				// With no match or unparsable JSON the raw id stays shown.
				if (linkmanConfig.get(i).fieldType.equals("G")) {// 角色
					if (!TextUtils.isEmpty(data)) {
						JSONArray dataSources;
						try {
							dataSources = new JSONArray(data);
							for (int j = 0; dataSources != null
									&& j < dataSources.length(); j++) {
								JSONObject dataSource = dataSources
										.getJSONObject(j);
								if (confValue.equals(dataSource.optString(
										"role_id", ""))) {
									lbv.setContent(dataSource.optString(
											"role_name", ""));
									break;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				}
				detailContainer.addView(lbv);
			}
		}
		// With no rows the index is -1 and getChildAt returns null, so the check skips this;
		// otherwise the last row's own bottom line is hidden and a full-width 0.5 dp divider is
		// added instead.
		View lbvLastChild = detailContainer.getChildAt(detailContainer
				.getChildCount() - 1);
		if (lbvLastChild instanceof CMCustomView) {
			((CMCustomView) lbvLastChild).setBottomLineStatus(false);
			View divider = new View(mContext);
			divider.setBackgroundColor(getResources().getColor(R.color.system_content_line));
			detailContainer.addView(divider, lineDividerLayout);
		}

		// Contacts with openaccount "1" get a 12 dp gap and a right-aligned account status row
		// framed by divider lines.
		if ("1".equals(linkman.get("openaccount"))) {
			View paddingDevider = new View(mContext);
			paddingDevider.setBackgroundColor(getResources().getColor(R.color.system_bg));
			detailContainer.addView(paddingDevider, paddingDividerLayout);
			View line0 = new View(mContext);
			line0.setBackgroundColor(getResources().getColor(R.color.system_content_line));
			detailContainer.addView(line0, lineDividerLayout);
			LabelViewH lvhLinkman = new LabelViewH(mContext);
			lvhLinkman.setLabel(getString(R.string.customerAccount));
			lvhLinkman.setContent(getString(R.string.already_opened));
			lvhLinkman.setContentGravity(Gravity.RIGHT);
			lvhLinkman.setBottomLineStatus(false);
			detailContainer.addView(lvhLinkman);
			View line1 = new View(mContext);
			line1.setBackgroundColor(getResources().getColor(R.color.system_content_line));
			detailContainer.addView(line1, lineDividerLayout);
		}
	}

	private void loadIntentExtras() {
		Intent intent = getIntent();
		Bundle extra = intent.getExtras();
		linkman = (HashMap<String, String>) extra.getSerializable("linkman");
		linkmanConfig = (ArrayList<CmDetailItem>) extra
				.getSerializable("linkmanConfig");
		// The list position is only carried through and returned on exit.
		position = extra.getInt("position");
		customerId = extra.getString("cmId");
		noVerifyVals = extra.getString("hasNoVerifyVals");
		canModify = extra.getBoolean("LINKMAN_MODIFY", false);
		canDelete = extra.getBoolean("LINKMAN_DEL", false);
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.cm_topbar_img_left) {
			finishWithResult();
		} else if (id == R.id.cm_topbar_tv_right) {
			// Editing is refused while noVerifyVals is "1"; the edit screen receives the config
			// under the key "linkmanConfigs".
			if ("1".equals(noVerifyVals)) {
				CustomToast.showToast(CMContactDetailsActivity.this, getResources()
						.getString(R.string.cm_info_cant_edit_tip), Toast.LENGTH_SHORT);
			} else {
				Intent intent = new Intent(this, CMContactEditActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("linkman", linkman);
				bundle.putSerializable("linkmanConfigs", linkmanConfig);
				bundle.putString("cmId", customerId);
				bundle.putBoolean("LINKMAN_DEL", canDelete);
				intent.putExtras(bundle);
				startActivityForResult(intent, 107);
				overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
			}
		}
	}

	/**
	 * The contact list handles code 109 as an edit and replaces the row whose id matches this
	 * contact's id.
	 */
	private void finishWithResult() {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("linkman", linkman);
		bundle.putString("hasNoVerifyVals", noVerifyVals);
		bundle.putInt("position", position);
		bundle.putBoolean("storeBoss", storeBoss);
		intent.putExtras(bundle);
		setResult(109, intent);
		back();
	}

	private void initViews() {
		ImageView iv_back = (ImageView) findViewById(R.id.cm_topbar_img_left);
		iv_back.setOnClickListener(this);
		TextView tv_title = (TextView) findViewById(R.id.cm_topbar_tv_center);
		TextView tv_right = (TextView) findViewById(R.id.cm_topbar_tv_right);

		tv_title.setText(getString(R.string.linkman_detail));
		// The edit action is hidden without modify permission.
		if (canModify) {
			tv_right.setVisibility(View.VISIBLE);
		} else {
			tv_right.setVisibility(View.GONE);
		}
		tv_right.setText(getString(R.string.edit));
		tv_right.setOnClickListener(this);
		detailContainer = (LinearLayout) findViewById(R.id.cm_contact_detail_info);
	}

	//编辑或删除联系人后同步详情数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// RESULT_OK with event type 5 means the contact was deleted: the whole bundle is returned
		// unchanged as RESULT_OK, so the list's delete branch can read the deleted contact and the
		// new main id, and this screen closes.
		switch (resultCode) {
		case Activity.RESULT_OK:
			Bundle bundle = data.getExtras();
			int evtType = bundle.getInt("returnEvtType", -1);
			if(evtType == 5){ // 删除联系人
				Intent returnData = new Intent();
				returnData.putExtras(bundle);
				setResult(Activity.RESULT_OK, returnData);
				finish();
				overridePendingTransition(R.anim.slide_left_in,
						R.anim.slide_right_out);
			}else{
				// Any other RESULT_OK replaces the contact, storeBoss and noVerifyVals from the
				// edit result and redraws.
				HashMap<String, String> linkman = (HashMap<String, String>) bundle.getSerializable("linkman");
				storeBoss = bundle.getBoolean("storeBoss", false);
				this.linkman = linkman;
				noVerifyVals = bundle.getString("hasNoVerifyVals");
				populateDetails();
			} 
			break;
		// Result 127 replaces only the contact and redraws, leaving storeBoss and noVerifyVals as
		// they were.
		case 127:
			Bundle bundle2 = data.getExtras();
			HashMap<String, String> linkman = (HashMap<String, String>) bundle2.getSerializable("linkman");
			this.linkman = linkman;
			populateDetails();
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		finishWithResult();
	}
}
