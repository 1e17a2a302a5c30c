/*
 * Edits a group's name: the current name arrives in the "groupname" extra, and a non-empty edited
 * name is returned in the same extra with RESULT_OK. The title bar's confirm button starts
 * disabled and grey, and the text watcher is attached after the initial text is set.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;

public class GroupChageNameActivty extends WqBaseActivity implements View.OnClickListener{

	EditText nameInput;
	ImageView clearButton;
	TitleBar titleBar;

	String groupName = "";

	public void initViews() {
		
		clearButton = (ImageView) findViewById(R.id.iagcn_iv_delete);
		titleBar = (TitleBar) findViewById(R.id.iagcn_tb);
		nameInput = (EditText) findViewById(R.id.iagcn_et_change_name);
		
		titleBar.leftButton.setOnClickListener(this);
		titleBar.titleText.setText(getString(R.string.label_im_21));
		titleBar.rightContainer.setVisibility(View.GONE);
		titleBar.actionButton.setText(getString(R.string.confirm));
		titleBar.actionButton.setVisibility(View.VISIBLE);
		titleBar.buttonContainer.setVisibility(View.VISIBLE);
		titleBar.actionButton.setOnClickListener(this);
		
		// Starts greyed out; the text watcher attached in loadData is registered after the initial
		// setText, so that text does not fire it.
		titleBar.actionButton.setEnabled(false);
		titleBar.actionButton.setTextColor(Color.parseColor("#bdbdbd"));
		
	}
	
	public void loadData() {
		groupName = getIntent().getStringExtra("groupname");
		if (groupName != null && groupName.length() > 0) {
			// A name equal to the default group string is shown as an empty field, so the user
			// types a new name instead of editing the placeholder.
			if(!TextUtils.isEmpty(groupName) && getString(R.string.group).equals(groupName)){
				nameInput.setText("");
			}else{
				nameInput.setText(groupName);
			}
			// The clear button is shown whenever a non-empty name came in, even when the field was
			// left empty for the default name.
			clearButton.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(nameInput.getText().toString())){
				// Puts the cursor after the existing text so typing continues at the end.
				nameInput.setSelection(nameInput.getText().toString().length());
			}
			
		}
		clearButton.setOnClickListener(new GroupChageNameClearListener(this));
		nameInput.addTextChangedListener(new GroupChageNameTextWatcher(this));
		
		StringUtils.showSoftInput(nameInput);
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btb_ib_left:
			finish();
			break;
		case R.id.btb_btn_right:
			String name = nameInput.getText().toString();
			// An empty field returns nothing and the screen stays open.
			if(!TextUtils.isEmpty(name)){
				Intent i = new Intent();
				i.putExtra("groupname", name);
				setResult(RESULT_OK, i);
				finish();
			}
			break;

		}
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.im_activity_group_change_name);

		initViews();

		// Runs after initViews because it writes to nameInput and clearButton, which initViews
		// looks up.
		loadData();
	}
	
}
