/*
 * Binds a list of daily reports to list rows, and sends row actions back to the hosting screen.
 * Each row shows either the author's avatar, name and department or, in person-info mode, a day
 * and month column grouped by publish date. Below the content come the score bar, images,
 * location, likes and comments, read from maps keyed by report id that the host supplies through
 * the setters. Taps open profiles, toggle the like icon, open one shared comment dialog or ask the
 * host to delete. Score results come back through ScoreCallback, which updates the report, the
 * cache and the hidden score bar found by its tag.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.welmerex.dailyreport.SearchDailyReportActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SupportUser;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.UpdateStatusRequest;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.CustomGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * Behaviour depends on the concrete type of the context: the mode, the delete and refresh targets,
 * and the dialog host all come from instanceof checks or casts. The comment dialog is opened
 * through getFragmentManager, so the context must be an Activity.
 */
public class ReportListAdapter extends BaseAdapter {

	/**
	 * Host screen; it is also the Activity that owns the dialog fragment.
	 */
	Context context;
	/**
	 * Rows in display order; list positions index into it and are stored in the click listeners.
	 */
	ArrayList<ReportItem> reports;
	/**
	 * Comments per report id; a report with no entry shows no comments.
	 */
	HashMap<String, ArrayList<CommentItem>> comments;
	/**
	 * Users who liked each report, keyed by report id; a missing entry counts as an empty list.
	 */
	HashMap<String, ArrayList<SupportUser>> supports;
	/**
	 * Report ids the current user has liked; only the keys are read, and the value put in is
	 * always "1".
	 */
	HashMap<String, String> supportedIds;
	
	/**
	 * One dialog instance shared by every row; OpenDialogClickListener sets its report before
	 * adding it.
	 */
	CommentDialogFragment dialog;
	
	static long lastUpdateTime;
	
	/**
	 * Passed to BlogRequestThread so that request results come back through ReportMessageHandler.
	 */
	Handler handler;
	/**
	 * Created only in person-info mode and shared by every divider that has no indent; it is null
	 * in the other mode, where it is never read.
	 */
	private LinearLayout.LayoutParams dividerParams;
	
	/**
	 * Scratch field holding the comments of the row currently being bound in getView.
	 */
	private ArrayList<CommentItem> currentComments;
	int pendingIndex;
	public CustomListview listView;
	private boolean isPersonInfoMode = false;
	/**
	 * Position whose comment dialog was opened last; onPositionChanged scores this report.
	 */
	int selectedIndex;
	
	/**
	 * Parses publishTime, which must have the 19-character form yyyy-MM-dd HH:mm:ss.
	 */
	private SimpleDateFormat smft;
	private List<HashMap<String, Object>> contacts;
	private LinearLayout copy_llt;
	private TextView copy_tv;
	/**
	 * Full-screen copy popup, built on first use and reused after that.
	 */
	PopupWindow copy_popup;
	private ScoreCallback scoreCallback;
	
	public ReportListAdapter(Context context, ArrayList<ReportItem> reports)
	{
		init(context, reports, null);
	}
	
	public ReportListAdapter(Context context, ArrayList<ReportItem> reports, List<HashMap<String, Object>> list)
	{
		init(context, reports, list);
	}

	/**
	 * Builds the popup views only once, then wires both listeners again on every show, so that
	 * Copy acts on the view that was long-pressed this time. With a background drawable set, a
	 * touch outside the content dismisses the popup. Because the popup fills the screen, a tap on
	 * copy_llt anywhere outside the copy label closes it.
	 */
	void showCopyPopup(final Context context, View view) {
		if(copy_popup==null){
			LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View copyView = mLayoutInflater.inflate(R.layout.daily_popup_copy, null);
			copy_llt = (LinearLayout) copyView.findViewById(R.id.id_daily_ll_copy);
			copy_tv = (TextView) copyView.findViewById(R.id.id_daily_tv_copy);
			// 实例化popupWindow,宽高为填充屏幕
			copy_popup = new PopupWindow(copyView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// 设置popupWindow可获取焦点
		copy_popup.setFocusable(true);
		// 设置popupWindow可在外面点击事件消失
		copy_popup.setOutsideTouchable(true);
		// 设置背景未设置仍空白
		copy_popup.setBackgroundDrawable(new BitmapDrawable());
		// 设置显示位置
		copy_popup.showAtLocation(view, Gravity.CENTER, 0, 0);
		copy_llt.setOnClickListener(new DismissClickListener());
		copy_tv.setOnClickListener(new CopyClickListener(view,context));
	}

	// 复制所长按的文字
	class CopyClickListener implements OnClickListener {
		private View parentView;
		private Context cont;

		public CopyClickListener(View view, Context context) {
			parentView = view;
			this.cont = context;
		}

		public void onClick(View v) {
			copy_popup.dismiss();
			StringUtils.copyToClipboard(cont, parentView);
		}
	}

	class DismissClickListener implements OnClickListener {
		public void onClick(View v) {
			copy_popup.dismiss();
		}
	}

	/**
	 * Both constructors end up here. Person-info mode is chosen only when the context is a
	 * NewPersonInfoActivity, and only that mode creates dividerParams. The comment and support
	 * maps start empty, so rows show no likes or comments until the setters supply data.
	 */
	private void init(Context context, ArrayList<ReportItem> reports, List<HashMap<String, Object>> list){
		this.context = context;
		this.contacts = list;
		scoreCallback = new ScoreCallback();
		if(this.context instanceof NewPersonInfoActivity){
			isPersonInfoMode = true;
			dividerParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		}else{
			isPersonInfoMode = false;
		}
		this.reports= reports;
		dialog = new CommentDialogFragment();
		dialog.setCallback(scoreCallback);
		comments = new HashMap<String, ArrayList<CommentItem>>();
		supports = new HashMap<String, ArrayList<SupportUser>>();
		supportedIds = new HashMap<String, String>();
		smft =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		initHandler();
	}
	
	/**
	 * Receives results from the comment dialog. Both methods pick the host by its type and tell it
	 * to refresh or end commenting; a host of any other type is not told.
	 */
	class ScoreCallback implements OnChannelChangeListener{

		@Override
		public void onDataChanged() {
			if(context instanceof NewPersonInfoActivity){
				((NewPersonInfoActivity) context).refreshList();
				((NewPersonInfoActivity) context).dataChanged = true;
			}else if(context instanceof SearchDailyReportActivity){
				((SearchDailyReportActivity)context).refreshList();
			}else if(context instanceof LoginMainActivity){
				LoginMainActivity mainActivity=(LoginMainActivity) context;
				mainActivity.dailyCommentEnd();
			}
		}

		@Override
		public void onPositionChanged(int index) {
			try {
				if (index>0){
					reports.get(selectedIndex).score=String.valueOf(index);
					ReportCache.getInstance(context).updateScore(reports.get(selectedIndex).id,String.valueOf(index));
					RatingBar rb=(RatingBar) listView.findViewWithTag("scoreRatbar"+reports.get(selectedIndex).id+selectedIndex);
					if (rb!=null){
						rb.setVisibility(View.VISIBLE);
						rb.setRating(index);
					}
				}
				
				if(context instanceof NewPersonInfoActivity){
					((NewPersonInfoActivity) context).refreshList();
					((NewPersonInfoActivity) context).dataChanged = true;
				}else if(context instanceof SearchDailyReportActivity){
					((SearchDailyReportActivity)context).refreshList();
				}else if(context instanceof LoginMainActivity){
					LoginMainActivity mainActivity=(LoginMainActivity) context;
					mainActivity.dailyCommentEnd();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Does the same work as onPositionChanged, but for a row index given by the caller, and it
	 * does not set dataChanged on a NewPersonInfoActivity host.
	 */
	public void onScoreChanged(int score,int index) {
		if (score>0){
			reports.get(index).score=String.valueOf(score);
			ReportCache.getInstance(context).updateScore(reports.get(index).id,String.valueOf(score));
			RatingBar rb=(RatingBar) listView.findViewWithTag("scoreRatbar"+reports.get(index).id+index);
			if (rb!=null){
				rb.setVisibility(View.VISIBLE);
				rb.setRating(score);
			}
		}
		
		if(context instanceof NewPersonInfoActivity){
			((NewPersonInfoActivity) context).refreshList();
		}else if(context instanceof SearchDailyReportActivity){
			((SearchDailyReportActivity)context).refreshList();
		}else if(context instanceof LoginMainActivity){
			LoginMainActivity mainActivity=(LoginMainActivity) context;
			mainActivity.dailyCommentEnd();
		}
		
	}
	
	/**
	 * Passes the text on to the shared comment dialog.
	 */
	public void setKeyword(String keyword)
	{
		dialog.appendText(keyword);
	}

	@Override
	public int getCount() {
		return reports.size();
	}

	@Override
	public Object getItem(int position) {
		return reports.get(position);
	}

	/**
	 * The id is the position, so ids change whenever the list is reordered or replaced.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are recycled through ViewHolder, so every branch must set each view's visibility, text
	 * and listeners again; anything left unset would show the previous report's state. The comment
	 * area is cleared and rebuilt on every bind.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ViewHolder holder;
		if(convertView == null)
		{
			convertView = LayoutInflater.from(context)
					.inflate(R.layout.daily_listview_item, null);
			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.dividerView = convertView.findViewById(R.id.id_view_divider);
			holder.avatarImage=(ImageView) convertView.findViewById(R.id.imageView_item);
			holder.dayText=(TextView) convertView.findViewById(R.id.tv_item_day);
			holder.monthText=(TextView) convertView.findViewById(R.id.tv_item_month);
			holder.nameText=(TextView) convertView.findViewById(R.id.tvItemName);
			holder.deptText=(TextView) convertView.findViewById(R.id.tvItemDept);
			holder.redirectText=(TextView) convertView.findViewById(R.id.tweet_redirect);
			holder.scoreBar=(RatingBar) convertView.findViewById(R.id.score_ratingBar);
			holder.contentText = (TextView) convertView.findViewById(R.id.tvItemContent);
			holder.bizArea = (LinearLayout) convertView.findViewById(R.id.ll_bizArea);
			holder.imageGrid = (CustomGridView) convertView.findViewById(R.id.gridview_main_weibo_image);
			holder.dateText=(TextView) convertView.findViewById(R.id.tvItemDate);
			holder.fromText = (TextView) convertView.findViewById(R.id.tweet_form);
			holder.deleteText = (TextView) convertView.findViewById(R.id.tvItemDel);
			holder.supportImage = (ImageView) convertView.findViewById(R.id.id_img_support);
			holder.commentImage = (ImageView) convertView.findViewById(R.id.id_img_comment);
			holder.commentImage.setVisibility(View.VISIBLE);
			holder.locationLayout = (RelativeLayout)convertView.findViewById(R.id.ll_location);
			holder.locationText = (TextView) convertView.findViewById(R.id.tv_location_text);
			holder.commentList = (LinearLayout) convertView.findViewById(R.id.ll_commentlist);
			holder.controlArea = (LinearLayout) convertView.findViewById(R.id.ll_controlArea);
		}
		else 
		{
			holder = (ViewHolder)convertView.getTag();
		}
		// publishTime is trimmed without a null check, so each report must carry a non-null
		// publish time.
		String rid = reports.get(position).id;
		String tmpDate = reports.get(position).publishTime.trim();
		holder.deptText.setVisibility(View.GONE);
		if (!isPersonInfoMode)
		{
			holder.dividerView.setVisibility(View.VISIBLE);
			holder.avatarImage.setVisibility(View.VISIBLE);
			holder.dayText.setVisibility(View.GONE);
			holder.monthText.setVisibility(View.GONE);
			holder.fromText.setVisibility(View.VISIBLE);
			holder.controlArea.setPadding(StringUtils.dpToPx(context, 12.0F), 0, 0, 0);
			EmployeeInfo employee;
			String code = reports.get(position).publishId;
			// If the author is found in the offline employee store, the department name and a face
			// URL built from the view base URL are used. Otherwise the report's own small-face URL
			// is used. The faceTimestamp query makes the URL change whenever the employee's face
			// timestamp changes.
			employee = OfflineDataStore.getInstance(context).getEmployeeItem(code);
			String url;
			if (employee != null&&employee.id!=null)
			{
				String deptName = OfflineDataStore.getInstance(context).getDeptName(employee.deptId);
				if (!TextUtils.isEmpty(deptName))
				{
					holder.deptText.setVisibility(View.VISIBLE);
					holder.deptText.setText(deptName);
				}
				url = LoginConfig.getInstance().getViewUrl(context) + "/" + code + "/face/" + code + "_small.jpg?timestamp=" + employee.faceTimestamp;
			}
			else
			{
				url = reports.get(position).publishSmallFace;
			}
			
			StringUtils.loadImage(context, holder.avatarImage, url);
			holder.avatarImage.setOnClickListener(new PersonInfoOpenListener(position));
			holder.nameText.setVisibility(View.VISIBLE);
			holder.nameText.setOnClickListener(new NamePersonInfoOpenListener(position));
			holder.nameText.setText(ReportTextUtils.applyMarks(reports.get(position).publishName,contacts));

		}
		else{

			holder.dividerView.setVisibility(View.VISIBLE);
			holder.avatarImage.setVisibility(View.GONE);
			holder.fromText.setVisibility(View.GONE);
			// The 85dp left padding matches the 85dp indent given to dividers between rows of the
			// same day.
			holder.controlArea.setPadding(StringUtils.dpToPx(context,85.0F), 0, 0, 0);
				// Dates are compared by their first 10 characters, the yyyy-MM-dd part. Characters
				// 8-10 give the day and 5-7 the month. When two neighbouring rows fall on the same
				// day, the second one hides its day column and gets an indented divider, so each
				// day's label appears only once.
				if (tmpDate != null && tmpDate.length() >= 19 ){
					if(position>0){
						String preDate = reports.get(position-1) .publishTime.trim();
						if (preDate != null&& preDate.length() >= 19)
						{
							if(tmpDate.substring(0,10).equals(preDate.substring(0,10))){
								holder.dayText.setVisibility(View.INVISIBLE);
								holder.monthText.setVisibility(View.INVISIBLE);
								// dividerParams is one shared object, created only in person-info
								// mode. The indented divider gets its own params so the shared
								// object keeps zero margins for the other dividers.
								LinearLayout.LayoutParams indentParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
								indentParams.setMargins(StringUtils.dpToPx(85), 0, 0, 0);
								holder.dividerView.setLayoutParams(indentParams);
								holder.dayText.setText("20");
								holder.monthText.setText("11月");
							}
							else{
								holder.dayText.setVisibility(View.VISIBLE);
								holder.monthText.setVisibility(View.VISIBLE);
								dividerParams.setMargins(0, 0, 0, 0);
								holder.dividerView.setLayoutParams(dividerParams);
								holder.dayText.setText(tmpDate.substring(8, 10));
								holder.monthText.setText(tmpDate.substring(5, 7).concat("月"));
							}
						} else
						{
							holder.dayText.setVisibility(View.INVISIBLE);
							holder.monthText.setVisibility(View.INVISIBLE);
							dividerParams.setMargins(0, 0, 0, 0);
							holder.dividerView.setLayoutParams(dividerParams);
							holder.dayText.setText("20");
							holder.monthText.setText("11月");
						}
					}
					else{
						holder.dayText.setVisibility(View.VISIBLE);
						holder.monthText.setVisibility(View.VISIBLE);
						holder.dividerView.setVisibility(View.VISIBLE);
						holder.dayText.setText(tmpDate.substring(8, 10));
						holder.monthText.setText(tmpDate.substring(5, 7).concat("月"));
					}
				}
				else{
					holder.dayText.setVisibility(View.INVISIBLE);
					holder.monthText.setVisibility(View.INVISIBLE);
					dividerParams.setMargins(0, 0, 0, 0);
					holder.dividerView.setLayoutParams(dividerParams);
					holder.dayText.setText("20");
					holder.monthText.setText("11月");
				}


			holder.nameText.setVisibility(View.INVISIBLE);
		}

		// The first row never shows a divider, whatever the date logic above set.
		if(position ==0)
		{
			holder.dividerView.setVisibility(View.GONE);
		}
		else{
			holder.dividerView.setVisibility(View.VISIBLE);
		}


		// The tag is cleared first so that a recycled row never keeps a lookup tag that belongs to
		// another report.
		holder.scoreBar.setTag(null);
		// Blog types 2, 3 and 100 never show a score. For other types, a score of 0 or a value
		// that does not parse hides the bar and tags it, so that a score given later can find this
		// bar and show it.
		if ("2".equals(reports.get(position).blogType)
				|| "3".equals(reports.get(position).blogType)
				|| "100".equals(reports.get(position).blogType))
		{
			holder.scoreBar.setVisibility(View.GONE);
		}
		else
		{
			int score = StringUtils.toInt(reports.get(position).score, 0);
			if (score>0)
			{
				holder.scoreBar.setVisibility(View.VISIBLE);
				holder.scoreBar.setIsIndicator(true);
				holder.scoreBar.setRating(score);
			}
			else
			{
				holder.scoreBar.setVisibility(View.GONE);
				holder.scoreBar.setTag("scoreRatbar"+reports.get(position).id+position);
			}
		}
		holder.redirectText.setText(reports.get(position).redirectText);
        // Person-info mode passes 64 in place of 24; the last argument is 3 in both cases.
        if(!isPersonInfoMode){
        	ReportTextUtils.fillBusinessSummary(context, holder.bizArea, reports.get(position).bizModelValue, 24, 3);
        }else{
        	ReportTextUtils.fillBusinessSummary(context, holder.bizArea, reports.get(position).bizModelValue, 64, 3); 
        }
		ReportTextUtils.renderContent(context, holder.contentText, ReportTextUtils.buildSpecialLink(reports.get(position).content, reports.get(position).workId, reports.get(position).workType),contacts,false, reports.get(position).id, position);
		holder.contentText.setOnLongClickListener(new ItemLongClickListener());
		// When the date is shorter than 19 characters, dateText is cleared.
		if (tmpDate != null && tmpDate.length() >= 19){
			String nextDate = "";
			if (position + 1 < reports.size())
			{
				nextDate = reports.get(position + 1).publishTime.trim();
			}
			
			String showDate = "";
			// The first row shows "just now" only when its time string equals the next row's
			// exactly. Otherwise the time is parsed and formatted against the current clock, and a
			// parse failure leaves the date empty.
			if (position == 0 && tmpDate.equals(nextDate))
			{
				showDate = context.getString(R.string.just_now);
			}
			else
			{
				try {
					Date date = smft.parse(tmpDate);
					Calendar current = Calendar.getInstance();
					Calendar target = Calendar.getInstance();
					target.setTime(date);
					showDate = ReportTextUtils.formatTime(current, target);
				} catch (Exception e) {
					showDate = "";
					
				}
			}
			holder.dateText.setText(showDate);
		}else{
			holder.dateText.setText("");
		}
		// terminalType 1, 2 and 3 pick the iPhone, Android and web labels; any other value, or one
		// that does not parse, clears the label.
		int formInt = StringUtils.toInt(reports.get(position).terminalType, 0);
		
		if (formInt==1){
			holder.fromText.setText(context.getText(R.string.come_iphone));
		}else if (formInt==2){
			holder.fromText.setText(context.getText(R.string.come_android));
		}else if (formInt==3){
			holder.fromText.setText(context.getText(R.string.come_web));
		}else{
			holder.fromText.setText("");
		}
		// The like icon only reflects supportedIds; tapping it toggles the id locally and redraws
		// the list.
		holder.supportImage.setOnClickListener(new ReportStatusClickListener(position));
		if (supportedIds.containsKey(rid)){
			holder.supportImage.setImageResource(R.drawable.daily_img_support_p);
		}else{
			holder.supportImage.setImageResource(R.drawable.daily_img_support_n);
		}

		holder.commentImage.setOnClickListener(new OpenDialogClickListener(position));
		String addr = reports.get(position).location;
		if (!TextUtils.isEmpty(addr)){
			holder.locationLayout.setVisibility(View.VISIBLE);
			holder.locationText.setText(addr);
		}else{
			holder.locationLayout.setVisibility(View.GONE);
		}
		
		if (reports.get(position).pictures.size()>0){
			holder.imageGrid.setVisibility(View.VISIBLE);
			PhotoGridAdapter pga = new PhotoGridAdapter(context, reports.get(position));
			holder.imageGrid.setAdapter(pga);
		}else{
			holder.imageGrid.setVisibility(View.GONE);
		}
	
		// Support and comment views are added again on every bind, so the old ones must be removed
		// first or recycled rows would pile them up.
		holder.commentList.removeAllViews();
		ArrayList<SupportUser> sList = supports.get(rid);
		if (sList==null)
		{
			sList = new ArrayList<SupportUser>();
		}
		currentComments = comments.get(rid);

		
		// Delete is offered only when all of these hold: no score bar is visible, the current user
		// published the report, it has no likes and no comments, and its blog type is 1, 2, 5 or
		// 6. Otherwise the listener is cleared as well as the view hidden.
		String code = LoginConfig.getInstance().getPersonUserId(context);
		if(holder.scoreBar.getVisibility()!=View.VISIBLE&&code.equals(reports.get(position).publishId)&&sList.size()==0&&(currentComments==null||currentComments.size()<=0)&&
			("1".equals(reports.get(position).blogType)||"5".equals(reports.get(position).blogType)||"6".equals(reports.get(position).blogType)||"2".equals(reports.get(position).blogType))){
			holder.deleteText.setVisibility(View.VISIBLE);
			holder.deleteText.setOnClickListener(new DeleteConfirmClickListener(position));
		}else{
			holder.deleteText.setVisibility(View.GONE);
			holder.deleteText.setOnClickListener(null);
		}			


		// When comments follow the like line, a separator and 8dp of bottom padding are shown;
		// otherwise both are removed.
		if (sList.size()>0)
		{
			View supportView = LayoutInflater.from(context).inflate(R.layout.daily_listview_item_support,	null);
			TextView nameText = (TextView) supportView.findViewById(R.id.id_tv_supportname);
			
			ReportTextUtils.showMembers(context, nameText, sList);
			holder.commentList.addView(supportView);
			
			if (currentComments!=null&&currentComments.size()>0){
				supportView.findViewById(R.id.id_view_supportline).setVisibility(View.VISIBLE);
				supportView.setPadding(0, 0, 0, StringUtils.dpToPx(context, 8.0F));
			}else{
				supportView.findViewById(R.id.id_view_supportline).setVisibility(View.GONE);
				supportView.setPadding(0, 0, 0, 0);
			}
			
			
		}
		
		if (currentComments!=null&&currentComments.size()>0){
			// Each comment gets its own TextView, with a 3dp top margin on every one after the
			// first.
			for (int i=0;i<currentComments.size();i++)
			{
				TextView contentText = new TextView(context);
				LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				if (i!=0)
				{
					lparams.setMargins(0, StringUtils.dpToPx(context, 3.0F), 0, 0);
				}
				contentText.setLayoutParams(lparams);
				CommentItem comItem = currentComments.get(i);
				String comment = comItem.commentContent;
				String authText = comItem.commenterName;
				String points = comItem.commentedName;
				SpannableStringBuilder builder;
				String tmpText;
				// For type "3" the text names both the commenter and the commented person. With a
				// commenter name of length 3 and a fixed middle string of length 2, the commented
				// person's link covers characters 5 to 5 plus that name's length. The colour span
				// for that name always starts two characters after the commenter name, whatever
				// the length of the middle resource.
				if("3".equals(comItem.commentedType)){
					String format = String.format(context.getString(R.string.comment_two_say), authText, points);
					// A comment that is exactly "[赞]" is built from the zan format and measured
					// with zan_for_length instead of comment_for_length.
					if("[赞]".equals(comment)){
						tmpText=String.format(context.getString(R.string.zan), authText, points).concat(comment);
						builder=new SpannableStringBuilder(tmpText);
        				builder.setSpan(new LinkSpan(context, "toDaily_info", "", comItem.commenterId, 0), 0, authText.length(),
        						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),
        						0, authText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        				builder.setSpan(new LinkSpan(context, "toDaily_info", "", comItem.commentedId, 0), 
        						authText.length() + context.getString(R.string.zan_for_length).length(),
        						authText.length() + context.getString(R.string.zan_for_length).length() + points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),
        						authText.length() + 2,
        						authText.length() + context.getString(R.string.zan_for_length).length() + points.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}else{
						tmpText = format.concat(comment);
        				builder=new SpannableStringBuilder(tmpText);
        				builder.setSpan(new LinkSpan(context, "toDaily_info", "", comItem.commenterId, 0), 0, authText.length(),
        						Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),
        						0, authText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        				builder.setSpan(new LinkSpan(context, "toDaily_info", "", comItem.commentedId, 0), 
        						authText.length() + context.getString(R.string.comment_for_length).length(),
        						authText.length() + context.getString(R.string.comment_for_length).length() + points.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        				builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),
        						authText.length() + 2,
        						authText.length() + context.getString(R.string.comment_for_length).length() + points.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
					}
				}else{
					// Other comment types name only the commenter, whose name is linked and
					// coloured over its first characters.
					String format = String.format(context.getString(R.string.comment_one_say), authText);
					tmpText = format.concat(comment);
					builder=new SpannableStringBuilder(tmpText);
					builder.setSpan(new LinkSpan(context, "toDaily_info", "", comItem.commenterId, 0), 0, authText.length(),
							Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),
        						0, authText.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				}
				
				if (!TextUtils.isEmpty(tmpText)) {
					if (tmpText.contains("http://")||tmpText.contains("https://")||tmpText.contains("www.")||tmpText.contains("<a ")) {
						contentText.setAutoLinkMask(Linkify.WEB_URLS);
					} else {
						contentText.setAutoLinkMask(0);
					}
				} else {
					contentText.setAutoLinkMask(0);
				}
				// Smileys are added after the spans are set, at a scale of 0.6. LinkMovementMethod
				// is what makes the LinkSpans respond to taps.
				DailySmileUtils.addSmiles(context, builder, 0.6f);
				contentText.setMovementMethod(LinkMovementMethod.getInstance());
				contentText.setText(builder);
				contentText.setTextColor(Color.parseColor("#333333"));
				contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.dailyreport_home_adapter_comment));
				contentText.setOnTouchListener(new TouchHighlightListener(contentText));
				contentText.setOnClickListener(new ItemMenuClickListener(comItem));
				contentText.setOnLongClickListener(new ContentCopyLongClickListener());
				
				// 过滤赞
				if(!"3".equals(comItem.commentedType)||!"[赞]".equals(tmpText)){
					holder.commentList.addView(contentText);
				}
				
			}
		}

		// The comment area is shown only if it got at least one child, whether a like line or a
		// comment.
		if (holder.commentList != null && holder.commentList.getChildCount() > 0)
		{
			holder.commentList.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.commentList.setVisibility(View.GONE);
		}

		return convertView;
	}
	

	
	/**
	 * Only this setter redraws the list. The other three replace maps without notifying, so the
	 * caller must call notifyDataSetChanged after them.
	 */
	public void setReports(ArrayList<ReportItem> reports)
	{
		this.reports = reports;
		notifyDataSetChanged();
	}
	
	public void setComments(HashMap<String, ArrayList<CommentItem>> comments)
	{
		this.comments = comments;
	}
	
	public void setSupports(HashMap<String, ArrayList<SupportUser>> supports)
	{
		this.supports = supports;
	}
	
	public void setSupportedIds(HashMap<String, String> supportedIds)
	{
		this.supportedIds = supportedIds;
	}
	
	/**
	 * Caches the row's child views in the row's tag, so findViewById runs once per inflated row.
	 */
	class ViewHolder
	{
		View dividerView;
		ImageView avatarImage;
		TextView dayText;
		TextView monthText;
		TextView nameText;
		TextView deptText;
		TextView redirectText;
		RatingBar scoreBar;
		TextView contentText;
		LinearLayout bizArea;
		CustomGridView imageGrid;
		TextView dateText;
		TextView fromText;
		TextView deleteText;
		ImageView supportImage;
		ImageView commentImage;
		RelativeLayout locationLayout;
		TextView locationText;
		LinearLayout commentList;
		LinearLayout controlArea;
	}
	
	/**
	 * Both profile listeners check the stored position again at click time, because the list may
	 * have shrunk since the row was bound.
	 */
	class PersonInfoOpenListener implements OnClickListener
	{
		int index;
		public PersonInfoOpenListener(int pos)
		{
			index = pos;
		}
		
		@Override
		public void onClick(View v)
		{
			if (index>=0&&index<reports.size()){
				Intent intent = new Intent(context,NewPersonInfoActivity.class);
				intent.putExtra("personCode", reports.get(index).publishId);
				context.startActivity(intent);
			}
		}
	}
	
	class NamePersonInfoOpenListener implements OnClickListener
	{
		int index;
		public NamePersonInfoOpenListener(int pos)
		{
			index = pos;
		}
		
		@Override
		public void onClick(View v)
		{
			if (index>=0&&index<reports.size()){
				Intent intent = new Intent(context,NewPersonInfoActivity.class);
				intent.putExtra("personCode", reports.get(index).publishId);
				context.startActivity(intent);
			}
		}
	}
	
	/**
	 * Hands the delete to the host together with the report id and position; hosts of other types
	 * do nothing.
	 */
	class DeleteConfirmClickListener implements OnClickListener
	{
		int index;
		public DeleteConfirmClickListener(int pos)
		{
			index = pos;
		}
		
		@Override
		public void onClick(View v) 
		{
			if (index>=0&&index<reports.size()){
				if (context instanceof LoginMainActivity){
					((LoginMainActivity) context).loginDailyLay.deleteDailyReport(reports.get(index).id,index);
				}else if (context instanceof NewPersonInfoActivity){
					((NewPersonInfoActivity) context).deleteDailyReport(reports.get(index).id,index);
				}else if (context instanceof SearchDailyReportActivity){
					((SearchDailyReportActivity) context).deleteDailyReport(reports.get(index).id,index);
				}
			}
			
		}
	}
	
	/**
	 * Returns false, so the long press is not consumed.
	 */
	class ItemLongClickListener implements OnLongClickListener
	{
		public ItemLongClickListener(){
		}
		@Override
		public boolean onLongClick(View v) {
			showCopyPopup(context,v);
			return false;
		}

	}
	
	/**
	 * Returns true so that the long press is consumed, and the comment's click listener, which
	 * opens a profile, does not also run.
	 */
	class ContentCopyLongClickListener implements OnLongClickListener{
		public ContentCopyLongClickListener(){
		}
		@Override
		public boolean onLongClick(View v) {	
			showCopyPopup(context,v);
			return true;
		}

	}
	/**
	 * On press it saves the current background in the view's tag and paints it grey. On release or
	 * cancel it puts the saved background back. Returning false lets the click and long-click
	 * listeners still receive the event.
	 */
	private class TouchHighlightListener implements OnTouchListener{
		private TextView myview;
		
		public TouchHighlightListener(TextView v){
			myview=v;
		}
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
	        case MotionEvent.ACTION_DOWN:
	        	myview.setTag(myview.getBackground());
	        	myview.setBackgroundColor(0xFFCCCCCC);
	        	break;
	        case MotionEvent.ACTION_MOVE:
	        	break;
	        case MotionEvent.ACTION_UP:
	        case MotionEvent.ACTION_CANCEL:
	        	myview.setBackgroundDrawable((Drawable)myview.getTag());
	            break;
	        }
			return false;
		}
	}
	/**
	 * Opens the commenter's profile from the comment item this listener captured.
	 */
	class ItemMenuClickListener implements OnClickListener{
		CommentItem comItem;
		
		public ItemMenuClickListener(CommentItem item){
			comItem=item;
		}
		
		@Override
		public void onClick(View view) {
			Intent intent = new Intent(context,NewPersonInfoActivity.class);
			intent.putExtra("personCode", comItem.commenterId);
			context.startActivity(intent);
		}
	}
	
	/**
	 * Changes only local state; no request is sent here.
	 */
	class ReportStatusClickListener implements OnClickListener
	{
		int index;
		
		public ReportStatusClickListener(int pos)
		{
			index = pos;
		}
		
		@Override
		public void onClick(View v) 
		{
			if (index>=0&&index<reports.size()){
				String reportId = reports.get(index).id;
				if (supportedIds.containsKey(reportId)) {
					supportedIds.remove(reportId);
				} else {
					supportedIds.put(reportId, "1");
				}
				notifyDataSetChanged();
			}
		}
	}
	
		
	/**
	 * The report is set on the shared dialog even when it is already showing. selectedIndex
	 * changes only when the dialog is newly added. commitAllowingStateLoss avoids an exception if
	 * the Activity has already saved its state.
	 */
	class OpenDialogClickListener implements OnClickListener
	{
		int index;
		
		public OpenDialogClickListener(int pos)
		{
			index = pos;
		}
		
		@Override
		public void onClick(View v) 
		{
			if (index>=0&&index<reports.size()){
				dialog.setReport(reports.get(index));
				if (!dialog.isAdded()) {
					selectedIndex = index;
					((Activity) context).getFragmentManager()
							.beginTransaction().add(dialog, "dialog")
							.commitAllowingStateLoss();
				}
			}
		}
	}
	
	ConfirmDialog loadingDialog;

	/**
	 * Asks the server to delete the report (status 3); the answer (8) drops it from the list and
	 * the cache.
	 */
	public void deleteReport(String id) {
		new BlogRequestThread(handler, new UpdateStatusRequest(id, "3")).start();
	}
	
	/**
	 * Called from init, so the handler exists before deleteReport can pass it to a request thread.
	 */
	private void initHandler(){
		
		handler = new ReportMessageHandler(this);
	}
}
