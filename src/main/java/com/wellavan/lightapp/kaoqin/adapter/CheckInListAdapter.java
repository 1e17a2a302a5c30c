/*
 * Binds a list of attendance records into list rows and lets the user submit an explanation for
 * flagged entries. getView hides the date header when a row has the same date as the row above,
 * and builds one child line per attendance entry. Entries whose supplyData and offsite are both
 * "1" get a tappable explain label. showExplainPopup builds a popup once and reuses it; each
 * showing replaces requestParams with the entry id. submitSupplyData sends those parameters
 * through RequestThread, and SupplyDataHandler receives the result and may set dialog. A tap on a
 * row opens the location screen through LocationClickListener.
 */
package com.wellavan.lightapp.kaoqin.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dailyreport.view.CustomPopupFrame;
import com.wellavan.lightapp.kaoqin.attendance.RemarkUpdate;
import com.wellavan.lightapp.kaoqin.data.RequestThread;
import com.wellavan.lightapp.kaoqin.entity.AttendanceItem;
import com.wellavan.lightapp.kaoqin.entity.UserAttendanceInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/*
 * 考勤列表适配器
 */
public class CheckInListAdapter extends BaseAdapter {
	/**
	 * Cast to WqBaseActivity in submitSupplyData and SupplyDataHandler, and to Activity in
	 * LocationClickListener, so it must be an activity of that type.
	 */
	Context context;
	/**
	 * Read directly by LocationClickListener and SupplyDataHandler; every element's attInfos must
	 * be non-null because getView calls size() on it.
	 */
	ArrayList<UserAttendanceInfo> items;
	private String today; // 今天的日期

	/**
	 * Only the value 2 is tested: it shows the avatar and name on each row, and any other value
	 * hides them.
	 */
	private int type;
	/**
	 * Null until the first showExplainPopup call builds the popup and its widgets; after that the
	 * same window, edit text and buttons are reused.
	 */
	PopupWindow popupWindow;
	/**
	 * Created in the constructor through a plain Handler subclass, so it binds to the constructing
	 * thread's looper; the adapter must be built on a looper thread such as the main thread.
	 */
	private Handler handler;
	/** 弹出窗体 */
	private CustomPopupFrame popupFrame;
	/** 确定 */
	Button okButton;
	/** 取消 */
	private Button cancelButton;
	/** 编辑区 */
	EditText explainEditText;
	/** 提交参数 */
	public HashMap<String, String> requestParams;
	/** 提交失败时的提示框 */
	ConfirmDialog dialog;

	/**
	 * Static, so one 2-second click debounce is shared by every adapter instance and every row's
	 * LocationClickListener.
	 */
	static long lastClickTime;

	public CheckInListAdapter(Context context, ArrayList<UserAttendanceInfo> items, int type) {
		this.context = context;
		this.items = items;
		this.type = type;
		Calendar cal = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Fixed once at construction in yyyy-MM-dd form from the device's current time.
		today = format.format(cal.getTime());

		initHandler();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so they change when items is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wq_newtgang_dakalist_item, null);

			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.timeText = (TextView) convertView.findViewById(R.id.newtgang_id_dakalistitem_tv_time);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.newtgang_id_dakalistitem_rlay);
			holder.divider = convertView.findViewById(R.id.newtgang_id_dakalistitem_view_line);
			holder.bottomLine = (LinearLayout) convertView.findViewById(R.id.newtgang_id_dakalistitem_lay_bottomline);

			holder.headImage = (CircleImageView) convertView.findViewById(R.id.newtgang_id_dakalistitem_img_head);
			holder.nameText = (TextView) convertView.findViewById(R.id.newtgang_id_dakalistitem_tv_name);

			holder.outsideLayout = (LinearLayout) convertView.findViewById(R.id.newtgang_id_dakalistitem_lay_outsidecontent);
			holder.contentLayout = (LinearLayout) convertView.findViewById(R.id.newtgang_id_dakalistitem_lay_content);

			holder.reasonText = (TextView) convertView.findViewById(R.id.newtgang_id_dakalistitem_tv_reason);
			holder.locLayout = (LinearLayout) convertView.findViewById(R.id.newtgang_id_dakalistitem_lay_loc);
			holder.locImage = (ImageView) convertView.findViewById(R.id.newtgang_id_dakalistitem_img_loc);

			holder.line = convertView.findViewById(R.id.newtgang_id_dakalistitem_line);

		} else {
			// Recycled rows keep every visibility and padding from their last use, which is why
			// each branch below sets both states explicitly.
			holder = (ViewHolder) convertView.getTag();
		}

		String date = items.get(position).date;
		holder.timeText.setText(date + " " + items.get(position).time);

		// Example with dates [A, A, B]: row 0 always shows its header, row 1 hides it because row
		// 0 is also A, and row 2 shows it because B differs from A.
		if (position > 0) {
			String lastDate = items.get(position - 1).date;
			if (lastDate != null && lastDate.equals(date)) {
				holder.timeText.setVisibility(View.GONE);
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.timeText.setVisibility(View.VISIBLE);
				holder.divider.setVisibility(View.VISIBLE);
			}
		} else {
			holder.timeText.setVisibility(View.VISIBLE);
			holder.divider.setVisibility(View.VISIBLE);
		}

		// 底部的线段距离左侧边距12dp
		if (position < items.size() - 1) {
			String nextDate = items.get(position + 1).date;
			// For dates [A, A, B], row 0 gets the 12dp indent because row 1 continues A; rows 1
			// and 2 get full width as the end of a group and of the list.
			if (nextDate != null && nextDate.equals(date)) {
				holder.bottomLine.setPadding(StringUtils.dip(12), 0, 0, 0);
			} else {
				holder.bottomLine.setPadding(0, 0, 0, 0);
			}
		} else {
			holder.bottomLine.setPadding(0, 0, 0, 0);
		}

		if (type == 2) {
			holder.headImage.setVisibility(View.VISIBLE);
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setText(items.get(position).name);

			String url = items.get(position).headUrl;
			StringUtils.loadImage(context, holder.headImage, url);
		} else {
			holder.headImage.setVisibility(View.GONE);
			holder.nameText.setVisibility(View.GONE);
		}

		String reason = items.get(position).reason;
		if (!TextUtils.isEmpty(reason)) {
			holder.reasonText.setVisibility(View.VISIBLE);
			holder.reasonText.setText(reason);
		} else {
			holder.reasonText.setVisibility(View.GONE);
		}

		ArrayList<AttendanceItem> attendanceItems = items.get(position).attInfos;
		if (attendanceItems.size() > 0) {
			holder.locLayout.setVisibility(View.VISIBLE);
			holder.contentLayout.setVisibility(View.VISIBLE);

			// A recycled row still holds the child views of its previous entries, so they are
			// cleared before new ones are added; without this, lines would pile up.
			holder.contentLayout.removeAllViews();
			for (int k = 0; k < attendanceItems.size(); k++) {
				View childView = LayoutInflater.from(context).inflate(R.layout.wq_newtgang_dakalist_childitem, null);
				TextView tvTime = (TextView) childView.findViewById(R.id.newtgang_id_dakalistitem_tv_time);
				tvTime.setText(attendanceItems.get(k).time);
				TextView tvTitle = (TextView) childView.findViewById(R.id.newtgang_id_dakalistitem_tv_title);
				tvTitle.setText(attendanceItems.get(k).title);
				showOffsiteStatus(((TextView) childView.findViewById(R.id.newtgang_id_dakalistitem_tv_status)), attendanceItems.get(k));
				TextView tvExplain = (TextView) childView.findViewById(R.id.newtgang_id_dakalistitem_tv_explain);
				tvExplain.setContentDescription(String.valueOf(position));// 记录所在列表项的位置
				bindExplainStatus(tvExplain, attendanceItems.get(k));

				// Only the first child line sits flush; each later one gets 8dp of top spacing.
				if (k != 0) {
					childView.setPadding(0, StringUtils.dip(8), 0, 0);
				}
				holder.contentLayout.addView(childView);

			}

			// The line under the reason appears only when the row has both a reason and at least
			// one entry.
			if (!TextUtils.isEmpty(reason)) {
				holder.line.setVisibility(View.VISIBLE);
			} else {
				holder.line.setVisibility(View.GONE);
			}

		} else {
			holder.locLayout.setVisibility(View.GONE);
			holder.contentLayout.setVisibility(View.GONE);
			holder.line.setVisibility(View.GONE);
			// Gives a row with no entries a 30dp minimum height.
			holder.outsideLayout.setMinimumHeight(StringUtils.dip(context, 30.0F));

		}

		// 直接查看位置点击的监听
		holder.itemLayout.setOnClickListener(new LocationClickListener(this, position));
		return convertView;
	}

	/**
	 * Sends the explanation held in requestParams, so it must follow showExplainPopup. position
	 * goes into RemarkUpdate and later comes back as the response type; the progress dialog shown
	 * here is closed by SupplyDataHandler. The retry button in SupplyDataDialogListener calls this
	 * again with the same parameters.
	 */
	final void submitSupplyData(int position) {
		// 提交打卡附加信息
		String userId = LoginConfig.getInstance().getToken(context);
		((WqBaseActivity) context).showProgressDialog("");
		RequestThread supplyDataThread = new RequestThread(handler, new RemarkUpdate(userId, requestParams, position));
		supplyDataThread.start();
	}

	/*
	 * 初始化所需要的handler对象
	 */
	private void initHandler() {
		handler = new SupplyDataHandler(this);
	}

	/*
	 * 显示补传信息界面
	 */
	final void showExplainPopup(String id, View parent, int position) {

		// The popup and its listeners are built only on first use; later calls skip straight to
		// resetting and showing it.
		if (popupWindow == null) {
			final LayoutInflater inf = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			popupFrame = (CustomPopupFrame) inf.inflate(R.layout.wq_newkaoqin_pop_explain, null);

			explainEditText = (EditText) popupFrame.findViewById(R.id.id_newkaoqin_et_explain);
			explainEditText.addTextChangedListener(new ExplainTextWatcher(this));
			cancelButton = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_cancle);
			okButton = (Button) popupFrame.findViewById(R.id.id_newkaoqin_btn_ok);

			// The final true makes the popup focusable so the edit text can take keyboard input.
			popupWindow = new PopupWindow(popupFrame, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			popupWindow.setOutsideTouchable(true);
			// A non-null background is what lets a PopupWindow react to outside touches and the
			// back key on older Android versions.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
		}

		// 初始化
		explainEditText.setText("");
		// The views are reused from the last showing, so the text is cleared and OK is disabled
		// each time the popup opens.
		okButton.setEnabled(false);

		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
		popupFrame.setPopWindow(popupWindow);
		// Replaced on every showing, so a submission sends the id of the entry opened most
		// recently.
		requestParams = new HashMap<String, String>();
		requestParams.put("conditions.id", id);

		// 取消按钮
		cancelButton.setOnClickListener(new DismissDialogListener(this));

		// 提交按钮
		okButton.setOnClickListener(new SubmitRemarksListener(this, position));

	}

	/**
	 * The string comparison puts "1" first, so a null flag simply hides the status.
	 */
	public void showOffsiteStatus(TextView status, AttendanceItem item) {
		// 可补传且在范围外时，显示此状态
		if ("1".equals(item.supplyData) && "1".equals(item.offsite)) {
			status.setText(context.getString(R.string.kaoqin_offsite));
			status.setVisibility(View.VISIBLE);
		} else {
			status.setVisibility(View.GONE);
		}
	}

	/**
	 * Three states, checked in order: an entry with remarks gets a grey, non-clickable done label
	 * with background and padding removed. An entry with supplyData and offsite both "1" gets a
	 * white, clickable label on the selector background. Any other entry hides the label.
	 */
	public void bindExplainStatus(TextView tvExplain, AttendanceItem item) {
		// 先显示补传后的原因
		if (!TextUtils.isEmpty(item.remarks)) {
			tvExplain.setText(context.getString(R.string.label_kaoqin_29));
			tvExplain.setTextColor(Color.rgb(189, 189, 189));
			tvExplain.setBackgroundDrawable(null);
			tvExplain.setPadding(0, 0, 0, 0);
			tvExplain.setOnClickListener(null);
			tvExplain.setClickable(false);
			tvExplain.setVisibility(View.VISIBLE);
		} else {
			if ("1".equals(item.supplyData) && "1".equals(item.offsite)) {
				tvExplain.setText(context.getString(R.string.kaoqin_supplydata_expain));
				tvExplain.setTextColor(Color.WHITE);
				tvExplain.setBackgroundResource(R.drawable.newkaoqin_explain_bg_selector);

				tvExplain.setOnClickListener(new ItemClickListener(this, item));
				tvExplain.setClickable(true);
				tvExplain.setVisibility(View.VISIBLE);
			} else {
				tvExplain.setVisibility(View.GONE);
				tvExplain.setOnClickListener(null);
				tvExplain.setClickable(false);
			}

		}

	}

	/**
	 * Created once per inflated row and stored as its tag, so findViewById runs only when a row is
	 * first inflated.
	 */
	class ViewHolder {
		TextView timeText; // 时间
		View divider; // 分隔线
		RelativeLayout itemLayout;
		LinearLayout bottomLine; // 底部的线段

		CircleImageView headImage;
		TextView nameText;

		LinearLayout outsideLayout;
		LinearLayout contentLayout;

		TextView reasonText; // 异常原因
		LinearLayout locLayout;
		ImageView locImage; // 查看位置点

		View line; // 异常原因下方的背景线
	}
}
