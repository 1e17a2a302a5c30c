/*
 * Lets the user pick an asset from a list fetched from the server, or jump to a search screen
 * either directly or after scanning a code. loadAssets shows a loading dialog and starts
 * AssetRequestThread, whose reply reaches ResultHandler. The handler either shows an error dialog
 * or hands the items to showAssets. The fetched items are kept in the static selectedAssets list,
 * which AssetsSelectSearchActivity filters, so the search screen sees whatever this screen last
 * loaded.
 */
package com.wellavan.lightapp.assetinspect;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.qr.OrderCaptureActivity;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.assetinspect.adapter.AssetSelectAdapter;
import com.wellavan.lightapp.assetinspect.model.AssetItem;
import com.wellavan.lightapp.assetinspect.protocol.AssetRequestThread;
import com.wellavan.lightapp.assetinspect.protocol.command.AssetListRequest;
import com.wellavan.lightapp.assetinspect.protocol.command.AssetListResponse;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.view.NoNetView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 资产选择
 *
 */
public class AssetsSelectActivity extends WqBaseActivity implements
		View.OnClickListener {
	/**
	 * Shared with the search screen. showAssets clears and refills it, so a failed or empty load
	 * leaves it empty.
	 */
	public static ArrayList<AssetItem> selectedAssets = new ArrayList<AssetItem>();

	private ListView listView;
	private NoNetView noNetView;
	private AssetSelectAdapter adapter;
	private ResultHandler handler;
	private LoadingDialog loadingDialog = null;
	ConfirmDialog tipDialog;
	/**
	 * Value of the "returnto" extra, passed on unchanged to each search screen opened from here.
	 */
	String returnTo = "";

	private void initViews() {
		((ImageView) findViewById(R.id.assets_select_back))
				.setOnClickListener(this);
		((ImageButton) findViewById(R.id.assets_select_scan))
				.setOnClickListener(this);

		((RelativeLayout) findViewById(R.id.assets_select_search_view))
				.setOnClickListener(this);

		adapter = new AssetSelectAdapter(this);
		listView = (ListView) findViewById(R.id.assets_select_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AssetsSelectItemClickListener(this));
		noNetView = (NoNetView) findViewById(R.id.assets_select_nnv);
		noNetView.showEmptyMessage(getString(R.string.no_data));
	}

	/**
	 * Null and empty inputs both show the empty view. Otherwise the items are copied into
	 * selectedAssets and the adapter is pointed at that shared list.
	 */
	private void showAssets(ArrayList<AssetItem> assets) {
		selectedAssets.clear();
		if (assets != null && assets.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			noNetView.setVisibility(View.GONE);
			selectedAssets.addAll(assets);
			adapter.setItems(selectedAssets);
			adapter.notifyDataSetChanged();
		} else {
			listView.setVisibility(View.GONE);
			noNetView.setVisibility(View.VISIBLE);
		}
	}

	private void loadAssets() {
		loadingDialog.show();
		AssetListRequest request = new AssetListRequest();
		new AssetRequestThread(handler, request).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		// Code 102 is the scanner started from onClick. Its Bundle "qrResult" carries the scanned
		// text under "result", and that text becomes the search screen's productCode.
		case 102:
			Bundle bundle = data.getBundleExtra("qrResult");
			String pc = bundle.getString("result");
			Intent intent = new Intent(this, AssetsSelectSearchActivity.class);
			intent.putExtra("returnto", returnTo);
			intent.putExtra("productCode", pc);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.assets_select_back:
			finish();
			break;
		case R.id.assets_select_scan:
			intent = new Intent(mContext, OrderCaptureActivity.class);
			startActivityForResult(intent, 102);
			break;
		case R.id.assets_select_search_view:
			intent = new Intent(this, AssetsSelectSearchActivity.class);
			intent.putExtra("returnto", returnTo);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_right_in,
					R.anim.slide_left_out);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_assets_select_layout);
		handler = new ResultHandler(this);
		// The dialog and handler are created before loadAssets, which shows the dialog and gives
		// the handler to the worker thread.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage("");
		returnTo = getIntent().getStringExtra("returnto");

		initViews();
		loadAssets();
	}

	/**
	 * Holds the activity through a WeakReference so a pending reply does not keep a destroyed
	 * screen alive. Replies that arrive after the activity has been collected are dropped.
	 */
	static class ResultHandler extends Handler {
		private WeakReference<AssetsSelectActivity> activityRef;

		private ResultHandler(AssetsSelectActivity activity) {
			this.activityRef = new WeakReference<AssetsSelectActivity>(activity);
		}

		@Override
		public void dispatchMessage(Message msg) {
			AssetsSelectActivity activity = activityRef.get();
			if (activity == null)
				return;

			activity.dismissProgressDialog();
			switch (msg.what) {
			// what 1 is the asset list reply. Both the progress dialog and the loading dialog are
			// closed before the response is read.
			case 1:
				if (activity.loadingDialog != null
						&& activity.loadingDialog.isShowing()) {
					activity.loadingDialog.dismiss();
				}
				AssetListResponse response = (AssetListResponse) msg.obj;
				activity.tipDialog = new ConfirmDialog(
						activity,
						activity.getString(R.string.res_msg_tip),
                        ConfirmDialog.TYPE_CONFIRM,
						new AssetsSelectDialogClickListener(this, activity));
				// A successful call with code "0" is treated as a refusal: its message is shown,
				// or the timeout text if the message is blank. Any other code shows the items. A
				// failed call shows the timeout text.
				if (response.isSuccess()) {
					if ("0".equals(response.code)) {
						if (!TextUtils.isEmpty(response.message)) {
							activity.tipDialog.setMessage(response.message);
						} else {
							activity.tipDialog.setMessage(activity
									.getString(R.string.connect_timeout));
						}
						activity.tipDialog.show();
					} else
						activity.showAssets(response.items);
				} else {
					activity.tipDialog.setMessage(activity
							.getString(R.string.connect_timeout));
					activity.tipDialog.show();
				}
				break;
			}
		}
	}
}
