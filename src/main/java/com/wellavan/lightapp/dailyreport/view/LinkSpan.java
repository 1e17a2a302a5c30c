package com.wellavan.lightapp.dailyreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.DetailH5Activity;
import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dms.chepu.ChepuRecordDetailActivity;
import com.wellavan.lightapp.visit.SeniorVisitRecordDetailActivity;

public class LinkSpan extends ClickableSpan {

	private String url;
	private String title;
	private String commentId;
	private Context context;
	/**
	 * The row position passed on to the detail screens. The initial -1 is always replaced by the
	 * constructor.
	 */
	private int position = -1;
	
	public LinkSpan(Context context, String url,String t,String c,int position){
		this.context = context;
		this.url = url;
		this.title = t;
		this.position = position;
		this.commentId  = c;
	}
	
	@Override
	public void onClick(View widget) {
		if(url.startsWith("http://special:")){
			// format: http://special:<id>_<type>
			String id = url.substring("http://special:".length(), url.indexOf('_'));
			String type = url.substring(url.indexOf('_') + 1);
			// Types 1 and 2 share the visit detail screen, and ischexiao is true only for type 2.
			// Types other than 1, 2 and 3 do nothing.
			if("1".equals(type) || "2".equals(type)){
				Intent intent = new Intent(context, SeniorVisitRecordDetailActivity.class);
				intent.putExtra("isFromPush", true);
				intent.putExtra("visitId", id);
				intent.putExtra("editable", false);
				intent.putExtra("canViewCM", true);
				intent.putExtra("showComment", true);
				intent.putExtra("comment_id", commentId);
				intent.putExtra("ischexiao","2".equals(type));
				intent.putExtra("position", position);
				intent.putExtra("canViewAll", true);
				((Activity) context).startActivityForResult(intent, 50);
				if(context instanceof Activity ){
					((Activity) context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			}else if("3".equals(type)){
				// Type 3 opens the record detail screen, without the ischexiao and position
				// extras.
				Intent intent = new Intent(context, ChepuRecordDetailActivity.class);
				intent.putExtra("isFromPush", true);
				intent.putExtra("visitId", id);
				intent.putExtra("editable", false);
				intent.putExtra("canViewCM", true);
				intent.putExtra("showComment", true);
				intent.putExtra("comment_id", commentId);
				intent.putExtra("canViewAll", true);
				((Activity) context).startActivityForResult(intent, 50);
				if(context instanceof Activity ){
					((Activity) context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
				}
			}
		}else if(url.equals("toDaily_info")){
			// Uses request code 4114 and passes commentId as the user id.
			Intent intent = new Intent(context,
					NewPersonInfoActivity.class);
			intent.putExtra("useid", commentId);
			((Activity) context).startActivityForResult(intent, 4114);
			((Activity) context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
		}else{
			Intent intent = new Intent(context, DetailH5Activity.class);
			intent.putExtra("comment_id", commentId);
			intent.putExtra("title", title);
			intent.putExtra("url", url);
			intent.putExtra("position", position);
			((Activity) context).startActivityForResult(intent, 50);
			if(context instanceof Activity ){
				((Activity) context).overridePendingTransition(R.anim.slide_right_in,R.anim.slide_left_out);
			}
		}
	}
	
	@Override
	public void updateDrawState(TextPaint ds) {
		// Keeps the theme's link colour but removes the underline.
		ds.setColor(ds.linkColor);
		ds.setUnderlineText(false);
	}

}
