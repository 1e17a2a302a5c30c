/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the adapter of the conversation list. */
package io.rong.imkit.widget.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.RongContext;
import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.AsyncImageView;
import io.rong.imkit.widget.ProviderContainerView;
import io.rong.imkit.widget.provider.IContainerItemProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Rows of the conversation list. A row is a portrait, the body drawn by the conversation type's
 * template and an unread badge, built in code; subclasses draw their own rows through newView and
 * bindView. A row's id is the hash code of its UIConversation.
 */
public class ConversationListAdapter extends BaseAdapter {

	protected Context mContext;
	private final List<UIConversation> items = new ArrayList<UIConversation>();

	public ConversationListAdapter(Context context) {
		this.mContext = context;
	}

	public void add(UIConversation conversation) {
		items.add(conversation);
	}

	public void addCollection(Collection<UIConversation> conversations) {
		items.addAll(conversations);
	}

	public void remove(int position) {
		items.remove(position);
	}

	public void clear() {
		items.clear();
	}

	/** Position of the row with the id, or -1. */
	public int findPosition(long id) {
		for (int i = 0; i < items.size(); i++) {
			if (getItemId(i) == id) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public UIConversation getItem(int position) {
		return position >= 0 && position < items.size() ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		UIConversation item = getItem(position);
		return item != null ? item.hashCode() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : newView(mContext, position, parent);
		bindView(view, position, getItem(position));
		return view;
	}

	protected View findViewById(View view, int id) {
		return view.findViewById(id);
	}

	static class Holder {
		AsyncImageView portrait;
		ProviderContainerView content;
		TextView unread;
	}

	protected View newView(Context context, int position, ViewGroup group) {
		float density = context.getResources().getDisplayMetrics().density;
		int pad = (int) (8 * density);
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		row.setPadding(pad, pad, pad, pad);
		Holder holder = new Holder();
		holder.portrait = new AsyncImageView(context);
		int size = (int) (44 * density);
		row.addView(holder.portrait, new LinearLayout.LayoutParams(size, size));
		holder.content = new ProviderContainerView(context);
		row.addView(holder.content, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		holder.unread = new TextView(context);
		holder.unread.setGravity(Gravity.CENTER);
		holder.unread.setTextColor(0xffffffff);
		holder.unread.setBackgroundColor(0xffff5c0d);
		row.addView(holder.unread, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		row.setTag(holder);
		return row;
	}

	@SuppressWarnings("unchecked")
	protected void bindView(View view, int position, UIConversation data) {
		Holder holder = (Holder) view.getTag();
		IContainerItemProvider provider = RongContext.getInstance().getConversationTemplate(
				data.getConversationType().getName());
		if (provider != null) {
			provider.bindView(holder.content.inflate(provider), position, data);
		}
		holder.portrait.setAvatar(data.getIconUrl() != null ? data.getIconUrl().toString() : null, 0);
		if (data.getUnReadMessageCount() > 0) {
			holder.unread.setVisibility(View.VISIBLE);
			setUnReadViewLayoutParams(holder.unread, data.getUnReadType());
			holder.unread.setText(data.getUnReadType() == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING
					? (data.getUnReadMessageCount() > 99 ? "99+" : String.valueOf(data.getUnReadMessageCount())) : "");
		} else {
			holder.unread.setVisibility(View.GONE);
		}
	}

	/**
	 * Sizes the unread badge: room for a count, or a small dot when only a remind is shown.
	 */
	protected void setUnReadViewLayoutParams(View view, UIConversation.UnreadRemindType type) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			return;
		}
		float density = view.getResources().getDisplayMetrics().density;
		if (type == UIConversation.UnreadRemindType.REMIND_WITH_COUNTING) {
			params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
			params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			view.setMinimumWidth((int) (18 * density));
			view.setMinimumHeight((int) (18 * density));
		} else {
			params.width = (int) (9 * density);
			params.height = (int) (9 * density);
		}
		view.setLayoutParams(params);
	}
}
