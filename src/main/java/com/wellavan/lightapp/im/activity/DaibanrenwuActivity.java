/*
 * Shows the user's to-do messages in a pull-to-refresh list, lets the user filter them by type
 * from a sliding popup, and in batch mode lets them select items to mark read or delete. Each
 * server call here is built from the login token and run by a SendTask, whose reply comes back as
 * a Message to MessageHandler. The handler branches on msg.what to refill the list, drop removed
 * items and broadcast "updateUnreadMessage" on the shared observable. isRefresh tells the handler
 * whether a list reply replaces the list or appends to it. The adapter's selection mode decides
 * which top-bar and bottom-menu views are shown.
 */
package com.wellavan.lightapp.im.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.imnotice.NoticeMessage;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.im.adapter.CheckableItemAdapter;
import com.wellavan.lightapp.im.adapter.TaskAdapter;
import com.wellavan.lightapp.im.domain.FilterType;
import com.wellavan.lightapp.im.domain.ImMessage;
import com.wellavan.lightapp.im.utils.SharedObservableHolder;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SlidePopup;
import com.wellavan.lightapp.xgpush.request.SendTask;
import com.wellavan.lightapp.xgpush.request.cmd.CommonResponse;
import com.wellavan.lightapp.xgpush.request.cmd.DeletePushRequest;
import com.wellavan.lightapp.xgpush.request.cmd.DeletePushResponse;
import com.wellavan.lightapp.xgpush.request.cmd.MessageListResponse;
import com.wellavan.lightapp.xgpush.request.cmd.PushInfoRequest;
import com.wellavan.lightapp.xgpush.request.cmd.ReadPushRequest;
import com.wellavan.lightapp.xgpush.request.cmd.TodoListRequest;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DaibanrenwuActivity extends WqBaseActivity implements
		View.OnClickListener,Observer{

	private TextView titleText;
	private TextView leftText;
	private ImageView leftImage;
	private TextView rightText;
	private NoNetView noNetView;

	CustomListview listView;
	TaskAdapter noticeAdapter;
	/**
	 * Backing list for noticeAdapter; the handler mutates it and then calls notifyDataSetChanged
	 * so the rows follow.
	 */
	List<ImMessage> notices = new ArrayList<ImMessage>();
	Button deleteButton;
	CheckBox selectAllBox;
	/**
	 * Single message awaiting removal; deletePending sends a request for it on each resume, and
	 * the handler removes it from notices once the server confirms.
	 */
	NoticeMessage pendingNotice;

	private TextView markReadText;
	private View bottomMenu;
	
	private RelativeLayout typeLayout;
	TextView typeText;
	private ImageView dropIcon;
	
	private View popupView;
	private ListView popupListView;
	CheckableItemAdapter typeAdapter;

	private MessageHandler messageHandler;

	Context context;

	/**
	 * True for a full reload (the reply clears notices and ends the pull-to-refresh header); false
	 * means a history page that is appended and ends the footer.
	 */
	boolean isRefresh = true;

	List<FilterType> filterTypes = new ArrayList<FilterType>();
	SlidePopup typePopup;
	/**
	 * Type code sent with every list request; the empty default matches the code of the first
	 * filter entry built in onCreate.
	 */
	String currentType = "";
	
	public DaibanrenwuActivity() {

		// Built in the constructor so the adapter already exists when initViews attaches it to the
		// list and registers the selection listener.
		noticeAdapter = new TaskAdapter(this, notices);
	}

	private void initViews(){
		noNetView = (NoNetView) findViewById(R.id.nnv_view);
		noNetView.reloadButton
				.setOnClickListener(new DaibanrenwuButtonClickListener(this));

		leftImage = (ImageView) findViewById(R.id.im_topbar_iv_left);
		leftImage.setOnClickListener(this);
		leftText = (TextView) findViewById(R.id.im_topbar_tv_left);
		leftText.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.im_topbar_tv_center);
		titleText.setText(getString(R.string.to_do_work));
		rightText = (TextView) findViewById(R.id.im_topbar_tv_right);
		rightText.setText(getString(R.string.batch_operation));
		rightText.setOnClickListener(this);
		rightText.setTextColor(Color.parseColor("#333333"));
		

		markReadText = (TextView) findViewById(R.id.idl_tv_set_has_read);
		markReadText.setOnClickListener(this);
		bottomMenu = findViewById(R.id.bottomMenu);
		selectAllBox = (CheckBox) findViewById(R.id.checkBox1);
		selectAllBox.setOnClickListener(new DaibanrenwuCheckClickListener(this));
		deleteButton = (Button) findViewById(R.id.btnDelete);
		deleteButton.setOnClickListener(this);
		deleteButton.setEnabled(false);

		listView = (CustomListview) findViewById(R.id.listView1);
		listView.setAdapter(noticeAdapter);
		listView.setHeadViewBackgroundResource(R.color.system_bg);
		listView.setFooterViewBackgroundResource(R.color.system_bg);
		listView.setOnItemClickListener(new DaibanrenwuTaskClickListener(this));
		listView.setonRefreshListener(new DaibanrenwuLoadListener(this));
		listView.setonHistoryListener(new DaibanrenwuPullListener(this));
		// The load-more footer stays hidden until a list reply returns a full page.
		listView.hideHistoryView();

		noticeAdapter.setCountListener(new DaibanrenwuSelectionListener(this));
		
		typeLayout = (RelativeLayout) findViewById(R.id.idl_rl_type);
		typeText = (TextView) findViewById(R.id.idl_tv_daiban_type);
		dropIcon = (ImageView) findViewById(R.id.idl_iv_drop);
		typeLayout.setOnClickListener(this);
	}

	/**
	 * 获取待办列表
	 * 
	 * @param date
	 */
	final void loadNotices(String date) {
		// The progress dialog opened here is closed by MessageHandler, which dismisses it first on
		// every reply.
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(context);
		TodoListRequest todoReq = new TodoListRequest(token, date,currentType);
		new SendTask(messageHandler, todoReq).start();
	}

	final void refresh() {
		isRefresh = true;
		loadNotices("");
	}

	/**
	 * 调用接口删除选中的消息
	 * 
	 * @param ids
	 *            要删除的消息的id列表
	 */
	private void deleteNotices(String ids) {
		// An empty id string means nothing was selected, so a tip is shown and no request is sent.
		if (TextUtils.isEmpty(ids)) {
			CustomToast.showToast(context,
					getString(R.string.dbrw_delete_tips), Toast.LENGTH_SHORT);
		} else {
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(context);
			DeletePushRequest deleteReq = new DeletePushRequest(token, ids);
			new SendTask(messageHandler, deleteReq).start();
		}
	}

	/**
	 * Does nothing when no message is pending, which keeps onResume from sending empty requests.
	 */
	private void deletePending() {
		if (pendingNotice != null) {
			showProgressDialog("");
			String token = LoginConfig.getInstance().getToken(context);
			PushInfoRequest req = new PushInfoRequest(token, pendingNotice
					.getId());
			new SendTask(messageHandler, req).start();
		}
	}

	/**
	 * 将选中的消息标记为已读
	 * 
	 * @param ids
	 */
	final void markRead(String ids) {
		// Skips the request when nothing was selected; onClick has already updated the rows
		// locally either way.
		if (!TextUtils.isEmpty(ids)) {
			String token = LoginConfig.getInstance().getToken(context);
			ReadPushRequest req = new ReadPushRequest(token, ids);
			new SendTask(messageHandler, req).start();
		}
	}

	@Override
	public void onClick(View v) {
		// The read and delete cases join the selected ids with commas and strip the trailing one:
		// ids 12 and 15 give "12,15," and then "12,15".
		switch (v.getId()) {
		case R.id.im_topbar_iv_left:
			back();
			break;
		case R.id.im_topbar_tv_right:
			toggleBatchMode();
			break;
		case R.id.idl_rl_type:
			// Opening the type popup leaves batch mode first, restoring the same top-bar and
			// bottom-menu state as cancelling it.
			noticeAdapter.setSelectionMode(false);
			rightText.setText(getString(R.string.batch_operation));
			rightText.setTextColor(Color.parseColor("#333333"));
			bottomMenu.setVisibility(View.GONE);
			leftImage.setVisibility(View.VISIBLE);
			leftText.setVisibility(View.GONE);
			typePopup.show(v, 0, 2);
			break;
		case R.id.idl_tv_set_has_read:
			String ids = "";
			for (ImMessage notice : noticeAdapter.getSelectedItems()) {
				ids += notice.getId() + ",";
				// Rows are flagged read locally before the request is sent, so the list updates
				// without waiting for the server.
				notice.setReadStatus("1");
			}
			if (ids.endsWith(",")) {
				ids = ids.substring(0, ids.length() - 1);
			}
			noticeAdapter.setSelectionMode(false);
			rightText.setText(getString(R.string.batch_operation));
			rightText.setTextColor(Color.parseColor("#333333"));
			bottomMenu.setVisibility(View.GONE);
			leftImage.setVisibility(View.VISIBLE);
			leftText.setVisibility(View.GONE);
			noticeAdapter.notifyDataSetChanged();
			markRead(ids);
			break;
		case R.id.btnDelete:
			String selectedIds = "";
			for (ImMessage notice : noticeAdapter.getSelectedItems()) {
				selectedIds += notice.getId() + ",";
			}
			if (selectedIds.endsWith(",")) {
				selectedIds = selectedIds.substring(0,
						selectedIds.length() - 1);
			}
			deleteNotices(selectedIds);
			break;
		case R.id.im_topbar_tv_left:
			// The left label doubles as state: while it reads select-all, a tap selects every item
			// and switches the label, and otherwise a tap clears the selection.
			if ("全选".equals(leftText.getText().toString())) {
				noticeAdapter.selectAll();
				leftText.setText("全不选");
			} else {
				noticeAdapter.deselectAll();
				leftText.setText("全选");
			}
			noticeAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * 批量操作
	 */
	private void toggleBatchMode() {
		// Each branch sets the right label, the bottom menu and the left image/text together, so
		// the two modes never mix.
		if (!noticeAdapter.isSelectionMode()) {
			noticeAdapter.setSelectionMode(true);
			rightText.setText(getString(R.string.cancel));
			rightText.setTextColor(Color.parseColor("#333333"));
			bottomMenu.setVisibility(View.VISIBLE);
			leftImage.setVisibility(View.GONE);
			leftText.setVisibility(View.VISIBLE);
			// Each time batch mode starts, the left label resets to select-all, so its first tap
			// selects everything.
			leftText.setText("全选");
		} else {
			noticeAdapter.setSelectionMode(false);
			rightText.setText(getString(R.string.batch_operation));
			rightText.setTextColor(Color.parseColor("#333333"));
			bottomMenu.setVisibility(View.GONE);
			leftImage.setVisibility(View.VISIBLE);
			leftText.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Static, with a weak reference, so queued replies do not keep a finished activity in memory;
	 * replies that arrive after it is collected are dropped.
	 */
	private static class MessageHandler extends Handler {
		private WeakReference<DaibanrenwuActivity> activityRef;

		public MessageHandler(DaibanrenwuActivity activity) {
			activityRef = new WeakReference<DaibanrenwuActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			DaibanrenwuActivity activity = activityRef.get();
			if (activity == null) {
				return;
			}
			activity.dismissProgressDialog();
			switch (msg.what) {
			case 3: {
				activity.listView.setVisibility(View.VISIBLE);
				// The list's pending header or footer animation is ended before the reply is
				// checked, so a failed load does not leave it spinning.
				if (activity.isRefresh) {
					activity.listView.onRefreshComplete("");
				} else {
					activity.listView.onHistoryComplete();
				}
				MessageListResponse resp = (MessageListResponse) msg.obj;
				if (resp.isSuccess() && "0".equals(resp.code)) {
					if (resp.messages != null) {
						if (activity.isRefresh) {
							activity.notices.clear();
						}
						activity.notices.addAll(resp.messages);
						// A page of fewer than 20 messages is treated as the last one: 7 items
						// hide the load-more footer, 20 items show it.
						if (resp.messages.size() == 0 || resp.messages.size()< 20 ) {
							activity.listView.hideHistoryView();
						} else {
							activity.listView.showHistoryView();
						}
					}else{
						activity.listView.hideHistoryView();
					}
					// Checked on the whole list, not the page, so an empty history page after a
					// full list keeps the list visible.
					if (activity.notices.size() == 0) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showEmpty();
						activity.listView.setVisibility(View.GONE);
					} else {
						activity.noNetView.setVisibility(View.GONE);
					}
				} else {
					// The full-screen error view is used only when a refresh fails with nothing on
					// screen; otherwise the list stays and the footer is reshown so the user can
					// retry.
					if (activity.isRefresh && activity.notices.size() == 0) {
						activity.noNetView.setVisibility(View.VISIBLE);
						activity.noNetView.showNetError(resp.errorCode);
						activity.listView.setVisibility(View.GONE);
					} else {
						activity.listView.showHistoryView();
					}
					// With no server message the toast falls back to the generic network text,
					// plus the code in brackets when it is non-zero, e.g. errorCode 500 appends
					// "(500)".
					String toastText = resp.message;
					if (TextUtils.isEmpty(toastText)) {
						StringBuffer sb = new StringBuffer();
						sb.append(activity.getString(R.string.net_connect_error_tips));
						if (resp.errorCode != 0) {
							sb.append("(").append(resp.errorCode).append(")");
						}
						toastText = sb.toString();
					}
					CustomToast.showToast(activity, toastText,
							Toast.LENGTH_SHORT);
				}
				activity.noticeAdapter.notifyDataSetChanged();
			}
				break;
			case 4:
				SharedObservableHolder.getSharedObservable().notifyObservers("updateUnreadMessage");
				break;
			case 5: {
				CommonResponse resp = (CommonResponse) msg.obj;
				if (resp.isSuccess() && "0".equals(resp.code)) {
					if (resp.result) {
						// The pending message is removed only when the reply's result flag is
						// true; a false result leaves it in place with no toast.
						activity.notices.remove(activity.pendingNotice);
						activity.pendingNotice = null;
						activity.noticeAdapter.notifyDataSetChanged();
						SharedObservableHolder.getSharedObservable().notifyObservers("updateUnreadMessage");
					} 
				} else {
					String toastText = resp.message;
					if (TextUtils.isEmpty(toastText)) {
						StringBuffer sb = new StringBuffer();
						sb.append(activity.getString(R.string.net_connect_error_tips));
						if (resp.errorCode != 0) {
							sb.append("(").append(resp.errorCode).append(")");
						}
						toastText = sb.toString();
					}
					CustomToast.showToast(activity, toastText,
							Toast.LENGTH_SHORT);
				}
			}
				break;

			case 6: {
				DeletePushResponse resp = (DeletePushResponse) msg.obj;
				String toastStr = resp.message;
				// On success the server message is replaced by the delete-success text; on failure
				// resp.message is kept and the network fallback below applies only if it is empty.
				if (resp.isSuccess() && "0".equals(resp.code)) {
					toastStr = activity.getString(R.string.delete_success);
					if (activity.pendingNotice != null) {
						activity.notices.remove(activity.pendingNotice);
					}
					activity.pendingNotice = null;
					if (activity.noticeAdapter != null
							&& activity.noticeAdapter.getSelectedItems() != null) {
						// The batch selection is removed from the list and then cleared, so the
						// next batch starts empty.
						activity.notices.removeAll(activity.noticeAdapter.getSelectedItems());
						activity.noticeAdapter.getSelectedItems().clear();
					}
					activity.noticeAdapter.notifyDataSetChanged();
					SharedObservableHolder.getSharedObservable().notifyObservers("updateUnreadMessage");
				}
				if (TextUtils.isEmpty(toastStr)) {
					StringBuffer sb = new StringBuffer();
					sb.append(activity.getString(R.string.net_connect_error_tips));
					if (resp.errorCode != 0) {
						sb.append("(").append(resp.errorCode).append(")");
					}
					toastStr = sb.toString();
				}
				CustomToast.showToast(activity, toastStr, Toast.LENGTH_SHORT);
			}
				break;
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		// The handler and context must exist before initViews and refresh, because loadNotices
		// passes the handler to SendTask and reads the token through context.
		messageHandler = new MessageHandler(this);
		setContentView(R.layout.im_daibanrenwu_layout);
		context = this;
		initViews();
		
		refresh();
		SharedObservableHolder.getSharedObservable().addObserver(this);
		// Entry order here is the order shown in the popup; the first entry starts checked, and
		// its empty code matches currentType's default.
		FilterType ft1 = new FilterType();
		ft1.checked = 1;
		ft1.name = "全部";
		ft1.code = "";
		filterTypes.add(ft1);
		
		FilterType ft2 = new FilterType();
		ft2.checked = 0;
		ft2.name = "审批";
		ft2.code = "1";
		filterTypes.add(ft2);
		
		FilterType ft3 = new FilterType();
		ft3.checked =0;
		ft3.name = "任务";
		ft3.code = "3";
		filterTypes.add(ft3);
		
		FilterType ft4= new FilterType();
		ft4.checked = 0;
		ft4.name = "拜访";
		ft4.code = "6";
		filterTypes.add(ft4);
		
		FilterType ft5 = new FilterType();
		ft5.checked = 0;
		ft5.name = "日报";
		ft5.code = "2";
		filterTypes.add(ft5);
		
		// Runs after filterTypes is filled because CheckableItemAdapter is built from that list.
		initPopup();
	}
	
	private void initPopup(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		popupView = inflater.inflate(R.layout.im_daibanrenwu_pop_layout, null);
		popupListView = (ListView)popupView.findViewById(R.id.idpl_lv_drop);
		typeAdapter = new CheckableItemAdapter(context,filterTypes);
		popupListView.setAdapter(typeAdapter);
		popupListView.setOnItemClickListener(new DaibanrenwuItemClickListener(this));
		typePopup = new SlidePopup(context, popupView, LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT
				,SlidePopup.AnimType.TYPE_TOP);
		
	}

	@Override
	protected void onDestroy() {
		// Unregisters from the shared observable so it does not keep a reference to this destroyed
		// activity.
		SharedObservableHolder.getSharedObservable().deleteObserver(this);
		super.onDestroy();
	}

	@Override
	protected void onResume() {		

		// Runs on every resume, including the first one right after onCreate.
		deletePending();

		
		super.onResume();
	}

	@Override
	public void update(Observable arg0, Object notice) {
	}

}
