/*
 * Binds comment records to list rows. Each row shows an avatar, a highlighted "who commented on
 * whom" header, a relative time, the body text with smileys and links, and a boxed quote of the
 * commented content. Inflated rows are reused through a ViewHolder kept in the view tag. The
 * avatar and comment-button listeners read back into this adapter's items, context and its one
 * comment dialog, which every row shares. When that dialog reports through onPositionChanged, a
 * LoginMainActivity host is told the comment has ended.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CommentItemAdapter extends BaseAdapter{
	/**
	 * Read by the per-row listeners by position; setItems swaps the reference.
	 */
	ArrayList<CommentItem> items;
	Context context;
	public CustomListview listView;
	/**
	 * Its pattern is 19 characters long, which is why getView only parses times at least that
	 * long.
	 */
	private SimpleDateFormat dateFormat;
	/**
	 * Created once in the constructor and reused for every row, so its reply target is whatever
	 * row was clicked last.
	 */
	CommentDialogFragment commentDialog;
	public CommentItemAdapter(Context context,ArrayList<CommentItem> items) {
		this.context = context;
		this.items=items;
		final CommentListener commentListener=new CommentListener();
		dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		commentDialog=new CommentDialogFragment();
		commentDialog.setCallback(commentListener);
	}
	public List<CommentItem> getItems(){
		return items;
	}
	/**
	 * Despite the name, this passes the text into the comment dialog via appendText; the list
	 * itself is not filtered.
	 */
	public void applyFilter(String text) {
		commentDialog.appendText(text);
	}
	/**
	 * 评论对话框的回调，评论结束时通知主界面
	 */
	class CommentListener implements OnChannelChangeListener{

		@Override
		public void onDataChanged() {

		}

		@Override
		public void onPositionChanged(int position) {
			// Only a LoginMainActivity host is notified; any other context ignores the end of a
			// comment.
			if(context instanceof LoginMainActivity){
				((LoginMainActivity)context).dailyCommentEnd();
			}
		}
	}
	
	public void setItems(ArrayList<CommentItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		// The id is just the position, so ids are not stable after setItems.
		return arg0;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View view, ViewGroup arg2) {
		ViewHolder  holder;
		if(null == view){
			view=LayoutInflater.from(context).inflate(R.layout.daily_listview_item, null);	 
			holder=new ViewHolder();
			view.setTag(holder);
			holder.avatarView=(CircleImageView)view.findViewById(R.id.imageView_item);
			holder.commentButton=(ImageView)view.findViewById(R.id.id_img_comment);
			holder.nameView=(TextView)view.findViewById(R.id.tvItemName);
			holder.dateView=(TextView)view.findViewById(R.id.tvItemDate);
			holder.contentView=(TextView)view.findViewById(R.id.tvItemContent);
			holder.subContentView=(TextView)view.findViewById(R.id.tvItemSubContent);
			holder.sourceView=(TextView)view.findViewById(R.id.tweet_form);
			holder.deleteView=(TextView)view.findViewById(R.id.tvItemDel);
			holder.locationLayout=(RelativeLayout)view.findViewById(R.id.ll_location);
			holder.supportButton=(ImageView)view.findViewById(R.id.id_img_support);
		}else{
			holder=(ViewHolder) view.getTag();
		}

		// These are reset on every bind because a recycled row keeps its old state; comment rows
		// never use the source, delete, location or support views.
		holder.subContentView.setVisibility(View.VISIBLE);
		holder.sourceView.setVisibility(View.GONE);
		holder.deleteView.setVisibility(View.GONE);
		holder.locationLayout.setVisibility(View.GONE);
		holder.supportButton.setVisibility(View.GONE);
		// Only the first row hides its divider.
		if(position == 0){
			view.findViewById(R.id.id_view_divider).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.id_view_divider).setVisibility(View.VISIBLE);
		}
		String userId = items.get(position).commenterId;
		String imgUrl = null;
		OfflineDataStore offdata=OfflineDataStore.getInstance(context);
		EmployeeInfo employee = offdata.getEmployeeItem(userId);
		// If the offline employee store has an avatar for the commenter, the URL is built from the
		// view URL, the user id and the face timestamp. For example, user u1 with timestamp 5
		// gives base/u1/face/u1_small.jpg?timestamp=5, so a new timestamp gives a new URL.
		// Otherwise the item's own publishSmallFace is used.
		if (employee == null || employee.avatar == null) {
			imgUrl = items.get(position).publishSmallFace;
		} else {
			imgUrl = LoginConfig.getInstance().getViewUrl(context)+"/"+userId+"/face/"+userId+"_small.jpg?timestamp="+employee.faceTimestamp;
		}

		StringUtils.loadImage(context, holder.avatarView, imgUrl);
		// 打开个人信息界面
		holder.avatarView.setOnClickListener(new OpenPersonInfoListener(CommentItemAdapter.this, position));
		holder.commentButton.setOnClickListener(new CommentClickListener(CommentItemAdapter.this, position));

		String from=items.get(position).commenterName;
		String to=items.get(position).commentedName;
		String replyAuthor=items.get(position).commentedTypeName;
		String content=items.get(position).commentContent;
		String sourceString=String.format(context.getString(R.string.comment_info),from, to,replyAuthor);

		SpannableStringBuilder style=new SpannableStringBuilder(sourceString);

		// The offsets assume the formatted text starts with from, then the connector whose length
		// the *_for_length resource gives, then to. For example, from "Li" (2), a connector of
		// length 3 and to "Wang" (4) color the ranges [0,2) and [5,9).
		if("[赞]".equals(content)){
			sourceString=String.format(context.getString(R.string.zan_on),from, to,replyAuthor);
			style=new SpannableStringBuilder(sourceString);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),0,from.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),from.length()+context.getString(R.string.zan_for_length).length(),from.length()+context.getString(R.string.zan_for_length).length()+to.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}else{
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),0,from.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			style.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")),from.length()+context.getString(R.string.comment_for_length).length(),from.length()+context.getString(R.string.comment_for_length).length()+to.length(),Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		holder.nameView.setText(style);
		// A null time, or one shorter than 19 chars, the length of "yyyy-MM-dd HH:mm:ss", shows
		// an empty date.
		String createTimeStr=items.get(position).commentTime;
		String dateStr="";
			// A parse exception is swallowed, which leaves the date empty.
			if(createTimeStr!=null && (createTimeStr=createTimeStr.trim()).length()>=19){
				try{
					Date createTime=dateFormat.parse(createTimeStr);
					Calendar now=Calendar.getInstance();
					Calendar created=Calendar.getInstance();
					created.setTime(createTime);
					dateStr=ReportTextUtils.formatTime(now,created);
				}catch (Exception e){

				}
			}
		holder.dateView.setText(dateStr);

		// The link mask is set on every bind, and cleared when no link marker is found, so a
		// recycled row does not keep links from an earlier comment.
		if(!TextUtils.isEmpty(content) && (content.contains("http://") || content.contains("https://") || content.contains("www.") || content.contains("<a "))){
			holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
		}else{
			holder.contentView.setAutoLinkMask(0);
		}
		// 设置表情文本及根据大小显示表情
		if("[赞]".equals(content)){
			holder.contentView.setVisibility(View.GONE);
		}else{
			holder.contentView.setVisibility(View.VISIBLE);
			holder.contentView.setText(DailySmileUtils.getSmiledText(context, content, 0.6f));
		}
		// The quote reads "to:commentedContent". It is wrapped as a special link to the commented
		// work's id and type, then rendered with the item's infoId and this position.
		String replyInfo=to+":"+items.get(position).commentedContent;
		String replyBuilder=ReportTextUtils.buildSpecialLink(replyInfo,items.get(position).commentedWorkId,items.get(position).commentedWorkType);
		ReportTextUtils.renderContent(context, holder.subContentView, replyBuilder,null,true,items.get(position).infoId,position);
		// A new background is built on every bind: a #f5f5f5 rectangle with a 1-pixel #e0e0e0
		// border.
		GradientDrawable circleDrawable=new GradientDrawable();
		circleDrawable.setShape(GradientDrawable.RECTANGLE);
		circleDrawable.setStroke(1, Color.parseColor("#e0e0e0"));
		circleDrawable.setColor(Color.parseColor("#f5f5f5"));
		holder.subContentView.setBackgroundDrawable(circleDrawable);
		return view;
	}

	/**
	 * Caches the findViewById lookups so a reused row skips them.
	 */
	class ViewHolder{
		CircleImageView avatarView;
		ImageView commentButton;
		TextView nameView;
		TextView dateView;
		TextView contentView;
		TextView subContentView;
		TextView sourceView;
		TextView deleteView;
		RelativeLayout locationLayout;
		ImageView supportButton;
	}
}
