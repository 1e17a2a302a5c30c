/* Stand-in for the RongCloud IM SDK (imlib/imkit 2.x; cloud and native library cannot be had): the row body of a conversation in the list. */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.rong.imkit.model.ConversationProviderTag;
import io.rong.imkit.model.UIConversation;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Title and time on the first line, the draft or the latest message on the second; built in code.
 */
@ConversationProviderTag(portraitPosition = 1)
public class ConversationItemProvider implements IContainerItemProvider<UIConversation> {

	static class Holder {
		TextView title;
		TextView time;
		TextView content;
	}

	@Override
	public View newView(Context context, ViewGroup group) {
		int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(pad, pad, pad, pad);
		LinearLayout top = new LinearLayout(context);
		top.setOrientation(LinearLayout.HORIZONTAL);
		Holder holder = new Holder();
		holder.title = new TextView(context);
		holder.title.setSingleLine(true);
		holder.title.setEllipsize(TextUtils.TruncateAt.END);
		holder.title.setTypeface(Typeface.DEFAULT_BOLD);
		holder.title.setTextSize(16);
		top.addView(holder.title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		holder.time = new TextView(context);
		holder.time.setTextSize(12);
		top.addView(holder.time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(top);
		holder.content = new TextView(context);
		holder.content.setSingleLine(true);
		holder.content.setEllipsize(TextUtils.TruncateAt.END);
		holder.content.setTextSize(14);
		root.addView(holder.content);
		root.setTag(holder);
		return root;
	}

	@Override
	public void bindView(View view, int position, UIConversation data) {
		Holder holder = (Holder) view.getTag();
		holder.title.setText(data.getUIConversationTitle());
		holder.time.setText(data.getUIConversationTime() > 0 ? formatTime(data.getUIConversationTime()) : "");
		if (!TextUtils.isEmpty(data.getDraft())) {
			holder.content.setText("[草稿] " + data.getDraft());
		} else if (data.getMessageContent() != null) {
			holder.content.setText(data.getMessageContent().getSummary());
		} else {
			holder.content.setText("");
		}
	}

	/** "HH:mm" for today, "MM-dd" for an earlier day. */
	static String formatTime(long time) {
		Calendar then = Calendar.getInstance();
		then.setTimeInMillis(time);
		Calendar now = Calendar.getInstance();
		boolean today = then.get(Calendar.YEAR) == now.get(Calendar.YEAR)
				&& then.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
		return new SimpleDateFormat(today ? "HH:mm" : "MM-dd", Locale.getDefault()).format(new Date(time));
	}
}
