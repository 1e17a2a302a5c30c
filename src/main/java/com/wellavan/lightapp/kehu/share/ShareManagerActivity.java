/*
 * Lists employees from OfflineDataManager2 for choosing whom to share the customer from the cmId
 * extra with, and sends the chosen ids to the server. onCreate creates the handler and reads the
 * intent before initViews, because the adapters and the confirm count are built on allCustomers
 * and selectedCustomers. Each Employee carries two string flags: shareState ("0" already shared,
 * "1" not) from the comma-separated SharedIds, and selectState ("1" selected, "0" not) from
 * selectedCustomers. The search box narrows the list via filterCustomers, the screening screen
 * narrows it by position and job, and the confirm button posts a ShareRequest with handler through
 * ApiRequestThread.
 */
package com.wellavan.lightapp.kehu.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.core.ActivityHelper;
import com.welmerex.gaea.client.view.ConfirmDialog;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.base.login.mainview.LoginDataManager;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.api.ApiRequestThread;
import com.wellavan.lightapp.kehu.api.request.ShareRequest;
import com.wellavan.lightapp.kehu.share.data.CustomerAdapter;
import com.wellavan.lightapp.kehu.share.data.CustomerComparator;
import com.wellavan.lightapp.kehu.share.data.Employee;
import com.wellavan.lightapp.kehu.share.view.HorizontalListView;
import com.wellavan.lightapp.kehu.share.view.SideBar;
import com.wellavan.lightwork.directory.select.SelectedAdapter;

import java.util.ArrayList;
import java.util.Collections;

public class ShareManagerActivity extends WqBaseActivity implements View.OnClickListener {
	/**
	 * Split of sharedIds on commas, refreshed whenever sharedIds is read from an intent; every
	 * reader checks sharedIds for null first.
	 */
	private String[] sharedIdArray;

	private String customerId;

	/**
	 * Comma-joined ids and names of selectedCustomers, rebuilt on each confirm press; null before
	 * the first press, which the screening branch of onClick allows for.
	 */
	StringBuilder selectedIds;

	StringBuilder selectedNames;

	String sharedNames;

	/**
	 * Comma-separated ids the customer is already shared with: first taken from the starting
	 * intent, then replaced by the value the screening screen returns.
	 */
	String sharedIds;

	String code;

	/** 标题TextView */
	private TextView titleView;

	/** 右边按钮 */
	private TextView rightView;

	/** 正在拖动的dialog */
	private TextView dialogView;

	/** 无数据提示 */
	private TextView emptyView;

	private View leftView;

	/** 搜索输入框 */
	private EditText searchEdit;

	/** ListView */
	ListView listView;

	LinearLayout selectLayout;

	/** 岗位 */
	private RelativeLayout positionLayout;

	private ImageView filterIcon;

	/** 横向ListView */
	private HorizontalListView selectedListView;

	Button confirmButton;

	/** 字母索引 */
	private SideBar sideBar;// 字母索引

	private ArrayList allCustomers;

	ArrayList selectedCustomers;

	CustomerAdapter customerAdapter;

	SelectedAdapter selectedAdapter;

	private CustomerComparator customerComparator;

	/**
	 * Set in onActivityResult: true when the screening screen returned a position or job
	 * selection, with filteredCustomers holding the matching employees, and false when both were
	 * empty.
	 */
	private boolean filtered;

	private ArrayList filteredCustomers;

	/**
	 * Lists last returned by the screening screen and sent back to it, which can reuse them
	 * instead of reloading; null before the first screening result.
	 */
	private ArrayList positionList;

	private ArrayList jobList;

	private Handler handler;

	ConfirmDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityHelper.initActivity(this);
		this.setContentView(R.layout.share_layout_sharemanager);
		initHandler();
		loadIntentData();
		initViews();
	}

	/**
	 * Sets both flags in place on each employee of the list and returns the same list. selectState
	 * is "1" when the id matches any selectedCustomers entry, and shareState is "0" when the id is
	 * in sharedIdArray. An employee with a null id always ends as unselected and unshared.
	 */
	private ArrayList markSelection(ArrayList allCustomer) {
		if (selectedCustomers != null && selectedCustomers.size() > 0) {
			for (int i = 0; i < allCustomer.size(); i++) {
				// Each mismatch writes "0" and the first match breaks, so the last write wins:
				// with selected ids x and y, employee y gets "0" at j=0, then "1" at j=1.
				for (int j = 0; j < selectedCustomers.size(); j++) {
					if (((Employee) allCustomer.get(i)).id != null && ((Employee) allCustomer.get(i)).id.equals(((Employee) selectedCustomers.get(j)).id)) {
						((Employee) allCustomer.get(i)).selectState = "1"; // 已经选中
						break;
					} else {
						((Employee) allCustomer.get(i)).selectState = "0";// //未选中
					}
				}
			}
		} else {
			for (int i = 0; i < allCustomer.size(); i++) {
				((Employee) allCustomer.get(i)).selectState = "0";// //未选中
			}
		}

		// Same scheme for sharing: with sharedIds "a,b", employee b gets "1" at j=0, then "0" at
		// j=1.
		if (sharedIds != null && sharedIdArray.length > 0) {
			for (int i = 0; i < allCustomer.size(); i++) {
				for (int j = 0; j < sharedIdArray.length; j++) {
					if (((Employee) allCustomer.get(i)).id != null && ((Employee) allCustomer.get(i)).id.equals(sharedIdArray[j])) {
						((Employee) allCustomer.get(i)).shareState = "0";// 客户已经被共享
						break;
					} else {
						((Employee) allCustomer.get(i)).shareState = "1";// 客户未共享
					}
				}
			}
		} else {
			for (int i = 0; i < allCustomer.size(); i++) {
				((Employee) allCustomer.get(i)).shareState = "1";// 客户未共享
			}
		}
		return allCustomer;
	}

	private void initHandler(){
		handler = new ShareManagerHandler(this);
	}

	/**
	 * An empty string shows the whole source, marked and sorted. Otherwise an employee is kept
	 * when its name contains the lower-cased filter, or when its pinyin or the second
	 * space-separated word of its pinyin starts with it. Name and pinyin must be non-null.
	 */
	void filterCustomers(String filterString) {

		ArrayList temp = new ArrayList();
		Employee employ = new Employee();
		ArrayList customerArray = new ArrayList();
		// When a position/job filter is active, searching is limited to employees matching that filter.
		if (filtered) {
			customerArray = filteredCustomers;
		} else {
			// Without a screen, the source is fetched from OfflineDataManager2 on every call
			// rather than taken from allCustomers.
			customerArray = OfflineDataManager2.getInstance(this).getAllEmployees();
		}
		if (TextUtils.isEmpty(filterString)) {
			temp.clear();
			// Clearing the search reloads all employees, or only those matching an active position/job filter.
			temp.addAll(markSelection(customerArray));
			listView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			Collections.sort(temp, customerComparator);
			customerAdapter.setData(temp);
			customerAdapter.notifyDataSetChanged();
		} else {
			temp.clear();

			for (int i = 0, size = customerArray.size(); i < size; i++) {

				employ = (Employee) customerArray.get(i);
				String employName = employ.name;
				String employPingYin = employ.pinyin;
				String employLetter = "";
				// For pinyin "wang wei", typing "we" matches through the second word; pinyin with
				// no space leaves employLetter empty, which never matches a non-empty filter.
				if (employPingYin.split(" ").length > 1) {
					employLetter = employPingYin.split(" ")[1];
				}

				if (employName.indexOf(filterString.toString().toLowerCase()) == -1 && (!employPingYin.startsWith(filterString.toString().toLowerCase())) && (!employLetter.startsWith(filterString.toString().toLowerCase()))) {
				} else {
					temp.add(employ);
				}
			}
			// Matches are marked after filtering so their flags follow the current selection; with
			// no matches, the list is hidden behind emptyView and the adapter keeps its previous
			// data.
			ArrayList newSelectedCustomer = markSelection(temp);
			if (newSelectedCustomer.size() > 0) {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				Collections.sort(newSelectedCustomer, customerComparator);
				customerAdapter.setData(newSelectedCustomer);
				customerAdapter.notifyDataSetChanged();
			} else {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	void showConfirmDialog(String message, boolean finish) {
		dialog = new ConfirmDialog(this, "提示", message, ConfirmDialog.MODE_SINGLE, new ShareManagerDialogListener(this, finish));
		dialog.show();
	}

	/**
	 * 得到传入的参数
	 */
	private void loadIntentData() {
		// Only shareState is set in this method; selectState stays as loaded, and
		// selectedCustomers starts empty, so the confirm button first shows a count of 0.
		Intent intent = getIntent();
		sharedIds = intent.getStringExtra("SharedIds");
		if (sharedIds != null) {
			sharedIdArray = sharedIds.split(",");
		}
		customerId = intent.getStringExtra("cmId");
		sharedNames = intent.getStringExtra("SharedNames");
		code = intent.getStringExtra("code");
		customerComparator = new CustomerComparator();
		selectedCustomers = new ArrayList();
		allCustomers = OfflineDataManager2.getInstance(this).getAllEmployees();
		Collections.sort(allCustomers, customerComparator);
		if (sharedIds != null && sharedIdArray.length > 0) {
			for (int i = 0; i < allCustomers.size(); i++) {
				for (int j = 0; j < sharedIdArray.length; j++) {
					if (((Employee) allCustomers.get(i)).id != null && ((Employee) allCustomers.get(i)).id.equals(sharedIdArray[j])) {
						((Employee) allCustomers.get(i)).shareState = "0";// 客户已经被共享
						break;
					} else {
						((Employee) allCustomers.get(i)).shareState = "1";// 客户未共享
					}
				}
			}
		} else {
			for (int i = 0; i < allCustomers.size(); i++) {
				((Employee) allCustomers.get(i)).shareState = "1";// 客户未共享
			}
		}
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		leftView = findViewById(R.id.share_topbar_tv_left);
		leftView.setOnClickListener(this);

		titleView = ((TextView) findViewById(R.id.share_topbar_tv_center));
		rightView = ((TextView) findViewById(R.id.share_topbar_tv_right));
		rightView.setOnClickListener(this);

		dialogView = ((TextView) findViewById(R.id.share_customershare_dialog));

		titleView.setText(getResources().getString(R.string.share_str_customrshare_choose));
		rightView.setText(getResources().getString(R.string.share_str_customrshare_select));
		rightView.setVisibility(View.INVISIBLE);

		filterIcon = (ImageView) findViewById(R.id.share_topbar_iv_right);

		listView = (ListView) findViewById(R.id.share_sharemanager_lv);
		emptyView = ((TextView) findViewById(R.id.share_sharemanager_tv_nodata));
		selectedListView = ((HorizontalListView) findViewById(R.id.share_sharemanager_lv_select));
		positionLayout = ((RelativeLayout) findViewById(R.id.share_sharemanager_rl_position));
		positionLayout.setOnClickListener(this);
		selectLayout = ((LinearLayout) findViewById(R.id.share_sharemanager_ll_select));
		confirmButton = ((Button) findViewById(R.id.share_sharemanager_btn_select));
		confirmButton.setText(getString(R.string.ok) + "(" + selectedCustomers.size() + ")");
		confirmButton.setOnClickListener(this);
		sideBar = ((SideBar) findViewById(R.id.share_customershare_sidebar));
		sideBar.setTextView(dialogView);
		sideBar.setOnTouchingLetterChangedListener(new ShareManagerLetterListener(this));
		searchEdit = ((EditText) findViewById(R.id.query));
		searchEdit.addTextChangedListener(new ShareManagerSearchWatcher(this));

		// customerAdapter starts on the sorted allCustomers; selectedAdapter gets
		// selectedCustomers, which onActivityResult clears in place before notifying it.
		customerAdapter = new CustomerAdapter(this, allCustomers);
		listView.setAdapter(customerAdapter);
		selectedAdapter = new SelectedAdapter(this, selectedCustomers);
		selectedListView.setAdapter(selectedAdapter);
		listView.setOnItemClickListener(new ShareManagerSelectListener(this));
		selectedListView.setOnItemClickListener(new ShareManagerRemoveListener(this));
	}

	/**
	 * Dispatches on resultCode, not requestCode: 103 carries a new position/job choice from
	 * ShareManagerScreeningActivity, and 105 hands the returned data to this activity's caller as
	 * result 119 and closes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 103:
			ArrayList temp = new ArrayList();
			positionList = (ArrayList) data.getSerializableExtra("positionlist");
			jobList = (ArrayList) data.getSerializableExtra("joblist");
			searchEdit.setText("");
			sharedIds = data.getStringExtra("SharedIds");
			if (sharedIds != null) {
				sharedIdArray = sharedIds.split(",");
			}
			String positionSelected = data.getStringExtra("positionselect");
			String jobSelected = data.getStringExtra("jobselect");
			// Both selections empty means no screen, so all employees are shown. A null extra
			// fails the "".equals test and is passed to getEmployeesBySelection like a real
			// selection.
			if ("".equals(positionSelected) && ("".equals(jobSelected))) {
				temp.clear();
				temp.addAll(OfflineDataManager2.getInstance(this).getAllEmployees());
				filtered = false;
				filterIcon.setVisibility(View.GONE);
			} else {

				ArrayList customers = OfflineDataManager2.getInstance(this).getEmployeesBySelection(positionSelected, jobSelected);

				temp.clear();
				temp.addAll(customers);
				filteredCustomers = customers;
				filtered = true;
				filterIcon.setVisibility(View.VISIBLE);
			}
			Collections.sort(temp, customerComparator);
			// Shares are re-marked against the returned SharedIds, and unshared employees get
			// selectState "0". selectedCustomers is then cleared, so each screening result drops
			// any pending selection.
			if (sharedIds != null && sharedIdArray.length > 0) {
				for (int i = 0; i < temp.size(); i++) {
					for (int j = 0; j < sharedIdArray.length; j++) {
						if (((Employee) temp.get(i)).id != null && ((Employee) temp.get(i)).id.equals(sharedIdArray[j])) {
							((Employee) temp.get(i)).shareState = "0";// 客户已经被共享
							break;
						} else {
							((Employee) temp.get(i)).shareState = "1";// 客户未共享
							((Employee) temp.get(i)).selectState = "0";// /未选中
						}
					}
				}
			} else {
				for (int i = 0; i < temp.size(); i++) {
					((Employee) temp.get(i)).shareState = "1";// 客户未共享
					((Employee) temp.get(i)).selectState = "0";// /未选中
				}
			}

			customerAdapter.setData(temp);
			customerAdapter.notifyDataSetChanged();
			selectedCustomers.clear();
			selectLayout.setVisibility(View.GONE);
			selectedAdapter.notifyDataSetChanged();
			break;
		case 105:
			setResult(119, data);
			back();
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_topbar_tv_left:
			back();
			break;
		case R.id.share_topbar_tv_right:
			Intent screeningIntent = new Intent(this, ShareManagerScreeningActivity.class);
			screeningIntent.putExtra("positionlist", positionList);
			screeningIntent.putExtra("joblist", jobList);
			// The screening screen gets the already-shared ids plus the last confirmed selection:
			// sharedIds "a,b" and selectedIds "c" give "a,b,c"; with neither set, no SharedIds
			// extra is sent.
			if (sharedIds != null && !"".equals(sharedIds)) {
				if (selectedIds != null && (!"".equals(selectedIds.toString()))) {
					screeningIntent.putExtra("SharedIds", sharedIds + "," + selectedIds.toString());
				} else {
					screeningIntent.putExtra("SharedIds", sharedIds);
				}
			} else {
				if (selectedIds != null && (!"".equals(selectedIds.toString()))) {
					screeningIntent.putExtra("SharedIds", selectedIds.toString());
				}
			}

			startActivityForResult(screeningIntent, 102);// 跳到筛选界面
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.share_sharemanager_rl_position:
			Intent selectIntent = new Intent(this, ShareSelectByDepartmentActivity.class);
			if (sharedNames != null && !"".equals(sharedNames)) {
				selectIntent.putExtra("SharedNames", sharedNames);
			} else {
				selectIntent.putExtra("SharedNames", "");
			}
			if (sharedIds != null && !"".equals(sharedIds)) {
				selectIntent.putExtra("SharedIds", sharedIds);
			} else {
				selectIntent.putExtra("SharedIds", "");
			}
			selectIntent.putExtra("code", code);
			selectIntent.putExtra("cmId", customerId);
			startActivityForResult(selectIntent, 104);// 对客户共享
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			break;
		case R.id.share_sharemanager_btn_select:
			// Ids and names are joined in selection order: ids 7 and 9 give "7,9", and no
			// selection gives "". The request and progress dialog happen only for a non-empty
			// cmId; otherwise only the strings change.
			selectedIds = new StringBuilder();
			selectedNames = new StringBuilder();
			for (int i = 0; i < selectedCustomers.size(); i++) {
				if (i > 0) {
					selectedIds.append(",");
					selectedNames.append(",");
				}
				selectedIds.append(((Employee) selectedCustomers.get(i)).id);
				selectedNames.append(((Employee) selectedCustomers.get(i)).name);

			}
			String token = LoginDataManager.getInstance().getToken(this);
			if (customerId != null && !"".equals(customerId)) {
				ShareRequest shareRequest = new ShareRequest(token, customerId, selectedIds.toString());
				new ApiRequestThread(handler, shareRequest).start(); // 发送共享到的员工Id给服务器
				showProgressDialog("");
			}
			break;
		}

	}
}
