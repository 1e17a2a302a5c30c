/*
 * Adapts a list of comments to list rows, each a single text view showing the commenter's name, an
 * optional second name and the comment text. getView builds a styled span string for each row. It
 * then attaches a click listener that hands the row's comment to the registered item listener, and
 * a long-click listener that forwards the view. Those two listener classes read the item and
 * long-click listeners directly from package-private fields. The adapter holds the same comments
 * list object it was given.
 */
package com.wellavan.lightapp.dailyreport.model;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.DailySmileUtils;
import com.wellavan.lightapp.dailyreport.view.LinkSpan;

import java.util.ArrayList;

public class CommentListAdapter extends BaseAdapter {

	private Context context;
	ArrayList<CommentItem> comments;
	/**
	 * Chooses the compact row layout and turns off per-position padding. It only affects rows
	 * inflated after it is set, because recycled rows keep the layout they were inflated with.
	 */
	private boolean compact = false;
	OnItemClickListener itemClickListener;
	OnItemLongClickListener itemLongClickListener;

	public interface OnItemClickListener {
		public void onClick(View v, Object obj);
	}

	public interface OnItemLongClickListener {
		public void onLongClick(View v);
	}

	public CommentListAdapter(Context context, ArrayList<CommentItem> comments) {
		this.context = context;
		this.comments = comments;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}

	public void setOnItemLongClickListener(OnItemLongClickListener listener) {
		this.itemLongClickListener = listener;
	}

	public void setCompact(boolean compact) {
		this.compact = compact;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		// A new row is inflated and its text view is cached in a ViewHolder tag. Recycled rows
		// take the cached view from the tag instead of searching for it again.
		if (convertView == null) {
			View view;
			if (compact) {
				view = LayoutInflater.from(context).inflate(R.layout.daily_listview_item_comment_1, null);
			} else {
				view = LayoutInflater.from(context).inflate(R.layout.daily_listview_item_comment, null);
			}
			holder = new ViewHolder();
			view.setTag(holder);
			holder.contentView = (TextView) view.findViewById(R.id.tvItemContent);
			convertView = view;
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String content = comments.get(position).commentContent;
		String name = comments.get(position).commenterName;
		String nameTwo = comments.get(position).commentedName;
		SpannableStringBuilder spannableBuilder = null;
		String htmlContent = "";
		// Type "3" shows two names. The span offsets assume the comment_two_say format puts the
		// commenter name at index 0 and exactly two characters before the second name. For
		// example, names "Li" and "Wang" give spans 0–2 and 4–8.
		if ("3".equals(comments.get(position).commentedType)) {
			htmlContent = String.format(context.getString(R.string.comment_two_say), name, nameTwo).concat(content);
			spannableBuilder = new SpannableStringBuilder(htmlContent);
			spannableBuilder.setSpan(new LinkSpan(context, "toDaily_info", "", comments.get(position).commenterId, 0), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
			spannableBuilder.setSpan(new LinkSpan(context, "toDaily_info", "", comments.get(position).commentedId, 0), name.length() + 2, name.length() + 2 + nameTwo.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")), name.length() + 2, name.length() + 2 + nameTwo.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		} else {
			// Other types show only the commenter name, linked and coloured over the range 0 to
			// name.length().
			htmlContent = String.format(context.getString(R.string.comment_one_say), name).concat(content);
			spannableBuilder = new SpannableStringBuilder(htmlContent);
			spannableBuilder.setSpan(new LinkSpan(context, "toDaily_info", "", comments.get(position).commenterId, 0), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")), 0, name.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		}

		// 内容含链接时启用网址自动识别
		if (!TextUtils.isEmpty(htmlContent) && (htmlContent.contains("http://") || htmlContent.contains("https://") || htmlContent.contains("www.") || htmlContent.contains("<a "))) {
			holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
		} else {
			// Reset explicitly, because a recycled view may still carry the mask from an earlier
			// row.
			holder.contentView.setAutoLinkMask(0);
		}

		DailySmileUtils.addSmiles(context, spannableBuilder, 0.6f);
		// LinkMovementMethod lets clickable spans in the text react to taps.
		holder.contentView.setMovementMethod(LinkMovementMethod.getInstance());
		holder.contentView.setText(spannableBuilder);

		// A fresh listener on each bind keeps the captured position in step with the row being
		// shown.
		holder.contentView.setOnClickListener(new CommentClickListener(this, position));

		holder.contentView.setOnLongClickListener(new CommentLongClickListener(this));

		// In the full layout the first row gets 16px top padding, the last row 16px bottom padding
		// and middle rows none. The single-row check runs after the first two, so a one-item list
		// ends with 16 on both sides.
		if (!compact) {
			if (position == 0) {
				holder.contentView.setPadding(30, 16, 30, 0);
			}

			if (position == comments.size() - 1) {
				holder.contentView.setPadding(30, 0, 30, 16);
			}

			if (position == 0 && position == comments.size() - 1) {
				holder.contentView.setPadding(30, 16, 30, 16);
			}

			if (position != 0 && position != comments.size() - 1) {
				holder.contentView.setPadding(30, 0, 30, 0);
			}
		}

		return convertView;
	}

	private class ViewHolder {
		TextView contentView;
	}

}
