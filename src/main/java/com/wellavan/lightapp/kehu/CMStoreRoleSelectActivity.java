/*
 * Shows a list of store roles to pick one from, with the role passed in as "selectRole" already
 * marked. onCreate flags the matching entry in the "roles" extra, then initViews hands that list
 * to RoleListAdapter. Row clicks go through RoleSelectItemClickListener. The chosen role is sent
 * back as a ResultEvent through EventCenter, not through setResult, and carries the launching
 * intent's "returnTo" extra.
 */
package com.wellavan.lightapp.kehu;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.RoleItem;
import com.wellavan.lightapp.kehu.model.RoleListAdapter;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;

public class CMStoreRoleSelectActivity extends WqBaseActivity implements View.OnClickListener {
	
	private ImageView backButton;
	private TextView titleView;
	private TextView rightView;
	private ListView listView;
	RoleListAdapter adapter;
	ArrayList<RoleItem> roles;
	RoleItem selectedRole;

	private void initViews() {
		backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
		rightView = (TextView) findViewById(R.id.cm_topbar_tv_right);
		rightView.setVisibility(View.GONE);
		titleView.setText(getString(R.string.cm_select_store_role));
		backButton.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.listview);
		adapter = new RoleListAdapter(this, roles);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new RoleSelectItemClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cm_role_select_acty_layout);

		roles = (ArrayList<RoleItem>) this.getIntent().getSerializableExtra(
				"roles");
		selectedRole = (RoleItem) this.getIntent().getSerializableExtra(
				"selectRole");
		// Roles are matched by code and only the first match is flagged. A selected role with a
		// null code, or a missing roles list, flags nothing.
		if (roles != null && selectedRole != null) {
			for (int i = 0; i < roles.size(); i++) {
				if (selectedRole.code != null
						&& selectedRole.code.equals(roles.get(i).code)) {
					roles.get(i).selected = true;
					break;
				}
			}
		}
		// initViews runs after roles has been read and flagged, because the adapter is built from
		// that list.
		initViews();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		}
	}
	
	// 返回选择的角色
	public void returnSelectedRole(RoleItem role) {
		ResultEvent event = new ResultEvent();
		// Copied from the launching intent; it is null when no "returnTo" extra was passed.
		event.returnTo = getIntent().getStringExtra("returnTo");
		event.role = role;
		EventCenter.getInstance().notifyObservers(event);

		// The event is published before the screen closes, and back here only calls finish.
		back();
	}
	
	@Override
	public void back(){
		finish();
	}

}
