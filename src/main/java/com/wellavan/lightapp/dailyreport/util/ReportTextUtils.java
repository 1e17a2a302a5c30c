/*
 * Static helpers for the daily report screens. They turn report and comment text into styled,
 * clickable Android text, format post times, show and hide the soft keyboard, reset cached data
 * when the logged-in user changes, fill business summary rows, and start a background sync
 * request. buildModelLink and buildSpecialLink write the `<wqhref>url##text##</wqhref>` markup
 * that renderContent later parses into grey model text or link spans. renderContent uses
 * applyMarks/highlightKeyword for search marks and DailySmileUtils for emoticons. The key
 * constants are shared between clearLoginCache and AppHelper storage.
 */
package com.wellavan.lightapp.dailyreport.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.keyvalue.KeyValueItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;
import com.wellavan.lightapp.dailyreport.model.SupportUser;
import com.wellavan.lightapp.dailyreport.task.BlogRequestThread;
import com.wellavan.lightapp.dailyreport.request.InfoKeysRequest;
import com.wellavan.lightapp.dailyreport.view.DailyBusinessSumView;
import com.wellavan.lightapp.dailyreport.view.LinkSpan;
import com.wellavan.lightapp.dailyreport.view.PersonNameSpan;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportTextUtils {
	/**
	 * Preference keys used with AppHelper; clearLoginCache resets two of the time keys and
	 * rewrites the user id key when a different user logs in.
	 */
	public static String LOGIN_USER_ID_KEY = "login_userid";
	public static String HOME_LATEST_TIME_KEY = "home_latest_time";
	public static String HOME_OLDEST_TIME_KEY = "home_oldest_time";
	public static String COMMENT_LATEST_TIME_KEY = "comment_latest_time";
	public static String COMMENT_OLDEST_TIME_KEY = "comment_oldest_time";
	public static String BLOG_MODEL_HAVE_UPDATE_KEY = "blog_model_haveupdate";

	/**
	 * 实现文本高亮显示(same color)
	 */
	public static SpannableStringBuilder highlight(CharSequence text,
			CharSequence keyword, int color) {
		// Delegates with size -1, so only a colour span is added and the text size is left as is.
		return highlightKeyword(text, keyword, color);
	}

	public static SpannableStringBuilder highlightKeyword(CharSequence text,
			CharSequence keyword, int color) {
		return highlightKeyword(text, keyword, color, -1);
	}

	/**
	 * 实现文本高亮显示
	 * 
	 * @param text
	 *            原文本
	 * @param keyword
	 *            关键字
	 * @param color
	 *            颜色
	 * @param size
	 *            字号（像素），-1表示不变化
	 */
	public static SpannableStringBuilder highlightKeyword(CharSequence text,
			CharSequence keyword, int color, int size) {
		SpannableStringBuilder builder = null;
		// An empty or null keyword adds no spans: the result is a copy of text, or an empty
		// builder when text is also null.
		if (TextUtils.isEmpty(keyword)) {// 若关键字为null/""
			if (text == null)
				builder = new SpannableStringBuilder();
			else
				builder = new SpannableStringBuilder(text);
		} else {
			builder = new SpannableStringBuilder();
			// append copies the spans of a Spanned input, so marks from earlier passes survive
			// when applyMarks feeds the builder back in.
			builder.append(text);

			// 原文本包含了关键字
			if (text.toString().contains(keyword.toString())) {
				int start = 0;
				int end = 0;
				// Marks every non-overlapping occurrence, resuming the search at the end of each
				// match; e.g. keyword "aa" in "aaaa" marks 0-2 and 2-4, while in "aaa" only 0-2.
				while (text.toString()
						.indexOf(keyword.toString(), start) != -1) {
					start = text.toString()
							.indexOf(keyword.toString(), start);
					end = start + keyword.toString().length();
					ForegroundColorSpan ssa = new ForegroundColorSpan(color);
					builder.setSpan(ssa, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					// -1 is the sentinel for "keep size"; any other value becomes an
					// AbsoluteSizeSpan in pixels over the same range as the colour.
					if(size!=-1){
						AbsoluteSizeSpan  sss = new AbsoluteSizeSpan (size);
						builder.setSpan(sss, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					start = start + keyword.toString().length();
				}
			}
		}
		return builder;
	}

	/**
	 * Each mark map may hold "markString", "color" and "markSize"; the marks are applied in list
	 * order, each pass working on the previous result, so spans pile up and a later mark can
	 * overlap an earlier one.
	 */
	public static SpannableStringBuilder applyMarks(CharSequence text,
			List<HashMap<String, Object>> marks) {
		SpannableStringBuilder builder = null;
		if (marks == null) {
			if (text == null)
				builder = new SpannableStringBuilder();
			else
				builder = new SpannableStringBuilder(text);
		} else {
			builder = new SpannableStringBuilder();
			builder.append(text);

			if (marks != null) {
				for (int i = 0; i < marks.size(); i++) {
					HashMap<String, Object> map = marks.get(i);
					String markString = map.get("markString") == null ? null
							: map.get("markString").toString();
					int color = Color.YELLOW;
					try {
						// The colour must be a decimal int string such as "-65536"; a missing key
						// gives 0xffffff00 (the value of Color.YELLOW), and a value like "#FF0000"
						// fails to parse and also falls back to yellow.
						color = map.get("color") == null ? 0xffffff00 : Integer
								.parseInt(map.get("color").toString());
					} catch (Exception e) {
						color = Color.YELLOW;
					}
					int markSize = 22;
					try {
						// A missing or unparsable markSize ends as -1, so that mark changes only
						// colour.
						markSize = map.get("markSize") == null ? -1 : Integer
								.parseInt(map.get("markSize").toString());
					} catch (Exception e) {
						markSize = -1
								;
					}
					builder = highlightKeyword(builder, markString, color, markSize);
				}
			}
		}
		return builder;
	}

	public static String buildModelLink(String modelKey) {
		String text = String.format("<wqhref>%s##%s##</wqhref>",
				"http://modelkey", modelKey);
		return text;
	}

	public static String buildSpecialLink(String pre, String after, String type) {
		if (!TextUtils.isEmpty(after)) {
			String model = ExmobiApp.getInstance().getString(
					R.string.daily_view_detail);
			String text = String.format("%s<wqhref>%s%s_%s##" + model
					+ "##</wqhref>", pre, "http://special:", after, type);
			return text;
		}
		return pre;
	}

	public static String formatTime(Calendar nowCal, Calendar postCal) {
		// Picks one of four formats. Same day and year gives the today label + "H:MM". One day
		// earlier in the same year gives the yesterday label + " H:MM". Any earlier year gives
		// "Y-M-D H:MM". Anything else gives "M-D H:MM". Hours are not zero-padded; minutes are. A
		// post on Dec 31 seen on Jan 1 falls in the full-date branch, because the years differ.
		if (nowCal.get(Calendar.DAY_OF_YEAR)
				- postCal.get(Calendar.DAY_OF_YEAR) == 0
				&& nowCal.get(Calendar.YEAR) - postCal.get(Calendar.YEAR) == 0) {
			return String.format(
					ExmobiApp.getInstance().getString(R.string.today) + "%s:%s",
					postCal.get(Calendar.HOUR_OF_DAY),
					postCal.get(Calendar.MINUTE) < 10 ? "0"
							+ postCal.get(Calendar.MINUTE) : postCal
							.get(Calendar.MINUTE));
		} else if (nowCal.get(Calendar.DAY_OF_YEAR)
				- postCal.get(Calendar.DAY_OF_YEAR) == 1
				&& nowCal.get(Calendar.YEAR) - postCal.get(Calendar.YEAR) == 0) {
			return String
					.format(ExmobiApp.getInstance().getString(
							R.string.yestoday)
							+ " %s:%s", postCal.get(Calendar.HOUR_OF_DAY),
							postCal.get(Calendar.MINUTE) < 10 ? "0"
									+ postCal.get(Calendar.MINUTE) : postCal
									.get(Calendar.MINUTE));
		} else if (nowCal.get(Calendar.YEAR) - postCal.get(Calendar.YEAR) > 0) {
			return String.format("%s-%s-%s %s:%s", postCal.get(Calendar.YEAR),
					postCal.get(Calendar.MONTH) + 1,
					postCal.get(Calendar.DAY_OF_MONTH),
					postCal.get(Calendar.HOUR_OF_DAY),
					postCal.get(Calendar.MINUTE) < 10 ? "0"
							+ postCal.get(Calendar.MINUTE) : postCal
							.get(Calendar.MINUTE));
		} else {
			return String.format("%s-%s %s:%s", postCal.get(Calendar.MONTH) + 1,
					postCal.get(Calendar.DAY_OF_MONTH),
					postCal.get(Calendar.HOUR_OF_DAY),
					postCal.get(Calendar.MINUTE) < 10 ? "0"
							+ postCal.get(Calendar.MINUTE) : postCal
							.get(Calendar.MINUTE));
		}
	}

	public static void hideSoftInput(Activity act) {
		hideKeyboard(act);
	}

	/** Brings the keyboard up for the focused field. */
	public static void showSoftInput(Activity act) {
		// Does nothing when no view in the activity has focus.
		View focus = act.getCurrentFocus();
		if (focus != null) {
			((InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(focus, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void hideKeyboard(Activity act) {
		InputMethodManager im = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (act.getCurrentFocus() != null) {
			// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED on screen; without
			// a focused view nothing is hidden.
			im.hideSoftInputFromWindow(act.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 若登陆用户已经不是上次的用户，则清空缓存
	 * 
	 * @param context
	 */
	public static void clearLoginCache(Context context) {
		// The stored id defaults to "", so the first login with any non-null id counts as a user
		// change.
		String lastUserId = AppHelper.getString2(context, LOGIN_USER_ID_KEY,
				"");
		String userId = LoginConfig.getInstance().getPersonUserId(context);
		// The ids are compared ignoring case; a null current id skips the reset and takes the else
		// branch.
		if (userId != null && !userId.equalsIgnoreCase(lastUserId)) {
			// 首先清除缓存
			ReportCache.getInstance(context).clearAll();
			// Only the home and comment "latest" time keys are blanked, plus the new user id, in
			// one AppHelper.saveValues call.
			ArrayList<KeyValueItem> kvis = new ArrayList<KeyValueItem>();
			// 首页最前一紀錄 时间key
			KeyValueItem kvi1 = new KeyValueItem(HOME_LATEST_TIME_KEY, "");
			kvis.add(kvi1);

			// 评论最前一紀錄 时间
			KeyValueItem kvi3 = new KeyValueItem(COMMENT_LATEST_TIME_KEY, "");
			kvis.add(kvi3);

			KeyValueItem kvi5 = new KeyValueItem(LOGIN_USER_ID_KEY, userId);
			kvis.add(kvi5);

			AppHelper.saveValues(context, kvis);

			// 清除可能存在的全局缓存
			ArrayList<String> keys = new ArrayList<String>();
			keys.add(BLOG_MODEL_HAVE_UPDATE_KEY);
			keys.add("blogmodel_cache_key");
			AppHelper.removeValues(context, keys);

			// 清空缓存的模板数据文件
			FileUtil.deletePath(PathConstants.dailyDir + "blogmodel_data_new");
			// 清空缓存的分组数据文件(关注/未关注数据)
			FileUtil.deletePath(PathConstants.dailyDir + "blogchannel_attent");
			FileUtil.deletePath(PathConstants.dailyDir
					+ "blogchannel_notattent");

			// The early return keeps fillPicPaths from running on a cache that was just cleared;
			// it runs only when the user is unchanged or unknown.
			return;
		} else {
			// 缓存中图片路径名填充
			ReportCache.getInstance(context).fillPicPaths();
		}
	}

	/**
	 * 渲染业务数据
	 */
	public static void fillBusinessSummary(Context context, LinearLayout linear,
			String jsonStr, int labWidth, int labHeight) {
		// Old rows are removed first so that rebinding the same layout does not stack summaries.
		linear.removeAllViews();
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				// Expects an array of {"label", "value"} objects; value is a comma list of
				// "key:value" pairs.
				JSONArray array = new JSONArray(jsonStr);
				for (int i = 0; i < array.length(); i++) {
					JSONObject json = array.getJSONObject(i);
					String label = json.getString("label");
					String dat = json.getString("value");
					DailyBusinessSumView view = new DailyBusinessSumView(
							context, null);
					view.setLabel(label);
					ArrayList<String> list = new ArrayList<String>();
					StringUtils.split(dat, ",", list);
					List<KeyValueItem> busiSumDatas = new ArrayList<KeyValueItem>();
					for (int j = 0; j < list.size(); j++) {
						// Entries without ':' are dropped; the split is at the first colon, so
						// "orders:3:x" gives key "orders" and value "3:x".
						if (list.get(j).contains(":")) {
							KeyValueItem item = new KeyValueItem();
							item.setKey(list.get(j).substring(0,
									list.get(j).indexOf(":")));
							item.setValue(list.get(j).substring(
									list.get(j).indexOf(":") + 1));
							busiSumDatas.add(item);
						}
					}
					view.setData(busiSumDatas);
					view.setGetFailShow(false);
					view.setRefreshHidden(true);
					view.setBottomLineHidden(true);
					view.setBackgroundColor("#F8F7F7");
					view.setLabelSize(14);
					view.setNumWidth(context, labWidth, labHeight);
					linear.addView(view);
				}
				// An empty array adds no rows and so hides the layout.
				if (linear.getChildCount() > 0) {
					linear.setVisibility(View.VISIBLE);
				} else {
					linear.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				// Any JSON error hides the layout; rows added before the error stay in it, just
				// hidden.
				linear.setVisibility(View.GONE);
			}
		} else {
			linear.setVisibility(View.GONE);
		}
	}

	/**
	 * 渲染内容<br/>
	 */
	public static void renderContent(Context context, TextView view,
			String content, List<HashMap<String, Object>> matchs, boolean done,
			String itemType, int itemPosition) {
		// sb is rewritten in place; each `<wqhref>` block is replaced and the search restarts from
		// the beginning, so positions recorded in rangs refer to sb as it is after all
		// replacements before them.
		StringBuffer sb = new StringBuffer(content);
		int index = sb.indexOf("<wqhref>");
		int end = sb.indexOf("</wqhref>");
		boolean notIsWqhref = false;
		ArrayList<String> linkTexts = new ArrayList<String>();
		ArrayList<IndexRange> rangs = new ArrayList<IndexRange>();
		try {
			while (index >= 0 && end > index) {
				// index + 8 skips the opening `<wqhref>` tag; hrefStr is "URL##TEXT##".
				String hrefStr = sb.substring(index + 8, end);
				// 链接到应用(处理模板)
				if (hrefStr.startsWith("http://modelkey")) {
					IndexRange indexRang = new IndexRange();
					String formatHrefStr = hrefStr.substring(
							hrefStr.indexOf("##") + 2,
							hrefStr.lastIndexOf("##"));
					// Extends end past the 9-character closing tag so that the whole block is
					// replaced by the text plus a newline.
					end += "</wqhref>".length();
					sb = sb.replace(index, end, formatHrefStr + "\n");
					indexRang.start = index;
					// The range covers the text only, not the added newline.
					indexRang.end = index + formatHrefStr.length();
					rangs.add(indexRang);
				} else {
					// The flag turns true as soon as one non-model link is seen; it sends
					// rendering down the HTML path below.
					notIsWqhref = true;
					if (!hrefStr.startsWith("http://")
							&& !hrefStr.startsWith("https://")) {
						// Relative links are prefixed with the base URL and a slash before
						// becoming anchors.
						hrefStr = GlobalSettings.getBaseUrl()
								+ "/" + hrefStr;
					}
					String temp = hrefStr.substring(hrefStr.indexOf("##") + 2,
							hrefStr.lastIndexOf("##"));
					linkTexts.add(temp);
					// Builds an anchor from "URL##Open##". It inserts `<a href='` at the start,
					// `'>` before the first "##", and `</a>` after the last "##", giving `<a
					// href='URL'>##Open##</a>`.
					StringBuffer sbTemp = new StringBuffer(hrefStr);
					sbTemp.insert(0, "<a href='");
					sbTemp.insert(sbTemp.indexOf("##"), "'>");
					sbTemp.insert(sbTemp.lastIndexOf("##") + 2, "</a>");
					String text = sbTemp.toString();
					// Ordinary links lose the "##" pairs, giving `<a href='URL'>Open</a>`. Special
					// links keep them inside the anchor text, and they are made transparent later.
					if (!hrefStr.startsWith("http://special:")) {
						// 普通链接去掉##
						text = text.replaceAll("'>##", "'>");
						text = text.replaceAll("##</a>", "</a>");
					}
					sb = sb.replace(index, end + "</wqhref>".length(), text);
				}
				index = sb.indexOf("<wqhref>");
				end = sb.indexOf("</wqhref>");
			}
		} catch (Exception e) {
			// Malformed markup, such as a block with no "##", throws inside substring; the flag is
			// reset so that the plain path renders whatever sb holds at that point.
			notIsWqhref = false;
		}

		if (!notIsWqhref) {// 不是wqhref链接
			// Linkify is enabled only when the original content looks like it has a web address or
			// an anchor tag.
			if (TextUtils.isEmpty(content)
					|| (!content.contains("http://")
							&& !content.contains("https://")
							&& !content.contains("www.") && !content
								.contains("<a "))) {
				view.setAutoLinkMask(0);
			} else {
				view.setAutoLinkMask(Linkify.WEB_URLS);
			}

			// Reply mode: the sender prefix up to and including the first ':' is coloured; e.g.
			// "Li:hi" colours "Li:". With no colon the span is zero-length at 0.
			if (done) {// 已回复
				SpannableStringBuilder  contentSS = new SpannableStringBuilder(sb);
				// 高亮回复人姓名
				contentSS.setSpan(new ForegroundColorSpan(Color.parseColor("#4A6792")), 0,
						sb.indexOf(":") + 1, 34);

				// Model texts recorded during parsing are shown grey at 14dip; their positions are
				// valid here because sb is used as is.
				for (int i = 0; i < rangs.size(); i++) {// 处理模板显示
					contentSS.setSpan(new ForegroundColorSpan(Color.rgb(153,
							153, 153)), rangs.get(i).start, rangs.get(i).end,
							34);
					contentSS.setSpan(new AbsoluteSizeSpan(StringUtils
							.dipToPx(context, 14.0f)), rangs.get(i).start,
							rangs.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				// Emoticons are added last, after the colour and size spans, at scale 0.6.
				DailySmileUtils.addSmiles(context, contentSS, 0.6f);
				view.setText(contentSS);

			} else {// 日志内容
				// Report content gets the caller's search marks through applyMarks before the
				// model ranges are styled.
				SpannableStringBuilder contentSS = applyMarks(sb, matchs);
				for (int i = 0; i < rangs.size(); i++) {// 处理模板显示
					contentSS.setSpan(new ForegroundColorSpan(Color.rgb(153,
							153, 153)), rangs.get(i).start, rangs.get(i).end,
							34);
					contentSS.setSpan(new AbsoluteSizeSpan(StringUtils
							.dipToPx(context, 14.0f)), rangs.get(i).start,
							rangs.get(i).end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				DailySmileUtils.addSmiles(context, contentSS, 0.6f);
				view.setText(contentSS);
			}
		} else {// 是wqhref链接
			view.setAutoLinkMask(0);
			view.setMovementMethod(LinkMovementMethod.getInstance());
			// Html.fromHtml collapses plain newlines, so they become `<br/>` to keep the line
			// breaks added after model texts.
			String s = sb.toString().replaceAll("\n", "<br/>");
			view.setText(Html.fromHtml(s));
			CharSequence text = view.getText();
			if (text instanceof Spannable) {
				int end1 = text.length();
				Spannable sp = (Spannable) view.getText();
				URLSpan[] urls = sp.getSpans(0, end1, URLSpan.class);
				SpannableStringBuilder ss = new SpannableStringBuilder(text);

				if (notIsWqhref) {// 清除span
					// Every span from HTML parsing is cleared, and each URLSpan is replaced by a
					// LinkSpan paired with the link text recorded at the same index during
					// parsing.
					ss.clearSpans();
					for (int i = 0; i < urls.length; i++) {
						URLSpan url = urls[i];
						LinkSpan linkSpan = new LinkSpan(context,
								url.getURL(), linkTexts.get(i), itemType,
								itemPosition);
						ss.setSpan(linkSpan, sp.getSpanStart(url),
								sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						// 处理下特殊链接的显示
						if (url.getURL().startsWith("http://special:")) {
							// 为##设置透明
							int indexNew = text.toString().indexOf(
									"##" + linkTexts.get(i) + "##", sp.getSpanStart(url));
							ForegroundColorSpan ssa1 = new ForegroundColorSpan(
									Color.TRANSPARENT);
							ss.setSpan(ssa1, indexNew, indexNew + 2,
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// 为链接配色
							ForegroundColorSpan ssa2 = new ForegroundColorSpan(
									Color.parseColor("#4A6792"));
							ss.setSpan(ssa2, indexNew + 2,
									indexNew + 2 + linkTexts.get(i).length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							// 为链接结尾##设置透明
							ForegroundColorSpan ssa3 = new ForegroundColorSpan(
									Color.TRANSPARENT);
							ss.setSpan(ssa3, indexNew + 2
									+ linkTexts.get(i).length(),
									indexNew + 4 + linkTexts.get(i).length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						} else {
							ForegroundColorSpan ssa2 = new ForegroundColorSpan(
									Color.parseColor("#4A6792"));
							ss.setSpan(ssa2, sp.getSpanStart(url),
									sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					}
				}

				// Search marks are applied again by hand because applyMarks is not used on this
				// path. Their positions come from the rendered text, only colour is set, and the
				// spans go on top of the link spans.
				if (matchs != null) {
					for (int i = 0; i < matchs.size(); i++) {
						HashMap<String, Object> map = matchs.get(i);
						String markString = map.get("markString") == null ? null
								: map.get("markString").toString();
						int color = Color.YELLOW;
						try {
							color = map.get("color") == null ? 0xffffff00
									: Integer.parseInt(map.get("color")
											.toString());
						} catch (Exception e) {
							color = Color.YELLOW;
						}
						if (!TextUtils.isEmpty(markString)) {
							int start = 0;
							int end1_1 = 0;
							if (text.toString().contains(markString)) {
								while (text.toString().indexOf(markString,
										start) != -1) {
									start = text.toString().indexOf(markString,
											start);
									end1_1 = start + markString.length();
									ForegroundColorSpan ssa = new ForegroundColorSpan(
											color);
									ss.setSpan(ssa, start, end1_1,
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
									start = end1_1;
								}
							}
						}
					}
				}

				if (done) {// 内容前的姓名配色
					// The name prefix is coloured up to the first ':' of sb, the HTML source.
					SpannableStringBuilder contentSS = ss;
					// 高亮回复人姓名
					contentSS.setSpan(new ForegroundColorSpan(Color.rgb(41,
							70, 121)), 0, sb.indexOf(":") + 1, 34);
					ss = contentSS;
				}

				// rangs hold positions in sb, which shift once the HTML is rendered. Each model
				// text is therefore found again in the rendered text, searching forward from the
				// previous match, and texts that are not found are skipped.
				int from = 0;
				for (int i = 0; i < rangs.size(); i++) {// 处理模板显示
					String modelText = sb.substring(rangs.get(i).start, rangs.get(i).end);
					int modelStart = text.toString().indexOf(modelText, from);
					if (modelStart < 0) {
						continue;
					}
					int modelEnd = modelStart + modelText.length();
					from = modelEnd;
					ss.setSpan(new ForegroundColorSpan(Color.rgb(153, 153, 153)), modelStart, modelEnd, 34);
					ss.setSpan(new AbsoluteSizeSpan(StringUtils.dipToPx(context, 14.0f)), modelStart, modelEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}

				SpannableStringBuilder contentSS = ss;
				DailySmileUtils.addSmiles(context, contentSS, 0.6f);
				view.setText(contentSS);

			}
		}
	}

	/**
	 * 显示点赞成员
	 */
	public static void showSupporters(Context context, TextView comment,
			ArrayList<SupportUser> list) {
		showMembers(context, comment, list);
	}

	public static void showMembers(Context context, TextView comment,
			ArrayList<SupportUser> list) {
		// Clears first so that rebinding does not duplicate names; an empty list leaves the view
		// empty.
		comment.setText("");
		for (int i = 0; i < list.size(); i++) {
			SupportUser su = list.get(i);
			SpannableString ss = new SpannableString(su.name);
			// Each name gets a PersonNameSpan, and the LinkMovementMethod set at the end makes it
			// clickable; "、" separates names, with no separator after the last one.
			ss.setSpan(new PersonNameSpan(context, list.get(i)), 0, ss.length(),
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			comment.append(ss);
			// append顿号
			if (i != list.size() - 1) {
				comment.append("、");
			}
		}
		comment.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 抽象出来的日志促发刷新
	 */
	public static void startReportSync(ArrayList<ReportItem> items,
			HashMap<String, ArrayList<CommentItem>> comments, int pageSize,
			Handler handler) {
		// Comment times are compared as strings. The last comment's time is a candidate for latest
		// and the first comment's time a candidate for oldest. E.g. lists ["B","D"] and ["A","C"]
		// end with latest "D" and oldest "A".
		String commentLatestTime = "";
		String commentOldestTime = "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			ReportItem finalPostItem = items.get(i);
			String blogId = finalPostItem.id;
			String score = TextUtils.isEmpty(finalPostItem.score) ? "0"
					: finalPostItem.score;

			String temp = "";
			int commentCount = 0;
			ArrayList<CommentItem> cms = comments.get(blogId);
			if (cms != null && cms.size() > 0) {
				commentCount = cms.size();
				temp = cms.get(cms.size() - 1).commentTime;
				if (!TextUtils.isEmpty(temp) && commentLatestTime.compareTo(temp) < 0) {
					// oldest starts as "", which is never greater than a time, so it is seeded
					// here from the first latest value and can only fall from there.
					if ("".equals(commentOldestTime)) {
						commentLatestTime = temp;
						commentOldestTime = temp;
					} else {
						commentLatestTime = temp;
					}
				}
				temp = cms.get(0).commentTime;
				if (!TextUtils.isEmpty(temp) && commentOldestTime.compareTo(temp) > 0) {
					commentOldestTime = temp;
				}
			}

			// id:score:commentCount
			sb.append(String.format("%s:%s:%s", blogId, score, commentCount));
			if (i != items.size() - 1) {
				sb.append(",");
			}
		}

		InfoKeysRequest req = new InfoKeysRequest(commentLatestTime,
				commentOldestTime, sb.toString());
		req.pageSize = pageSize;
		// The request runs on its own thread and is given the caller's Handler.
		BlogRequestThread request = new BlogRequestThread(handler, req);
		request.start();
	}

	/**
	 * 是否有日报查看权限
	 */
	public static boolean isReportEnabled() {
		return hasViewPermission();
	}

	public static boolean hasViewPermission() {
		boolean ret = false;
		// Looks up one fixed menu id, first among the menu items by id and then among the hidden
		// ones; access is granted only when that item's ops contain "VIEW".
		MenuItem mi = LoginConfig.getInstance().menuItemsById
				.get("5743865903900146783");
		if (mi == null) {
			mi = LoginConfig.getInstance().hiddenMenuItems.get("5743865903900146783");
		}
		if (mi != null) {
			if(mi.ops.contains("VIEW")){
				ret = true;
			}
		}
		return ret;
	}

	/**
	 * 打开或隐藏输入法
	 */
	public static void toggleKeyboard(Activity act) {
		InputMethodManager im = (InputMethodManager) act
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, showing it with no flags when hidden and hiding it unless it was
		// shown with SHOW_FORCED.
		im.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Start (inclusive) and end (exclusive) of a model text within renderContent's rewritten
	 * buffer.
	 */
	static class IndexRange {
		int start;
		int end;
	}

	/**
	 * 抽象出来的日志促发刷新
	 */
	public static void startReportSyncFromObjects(ArrayList<Object> items,
			HashMap<String, ArrayList<CommentItem>> comments, int pageSize,
			Handler handler) {
		// Same summary as startReportSync, but entries that are not ReportItem are skipped.
		String commentLatestTime = "";
		String commentOldestTime = "";
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < items.size(); i++) {
			Object object = items.get(i);
			if (object instanceof ReportItem) {
				ReportItem finalPostItem = (ReportItem)object;

				String blogId = finalPostItem.id;
				String score = TextUtils.isEmpty(finalPostItem.score) ? "0"
						: finalPostItem.score;

				String temp = "";
				int commentCount = 0;
				ArrayList<CommentItem> cms = comments.get(blogId);
				if (cms != null && cms.size() > 0) {
					commentCount = cms.size();
					temp = cms.get(cms.size() - 1).commentTime;
					if (!TextUtils.isEmpty(temp) && commentLatestTime.compareTo(temp) < 0) {
						if ("".equals(commentOldestTime)) {
							commentLatestTime = temp;
							commentOldestTime = temp;
						} else {
							commentLatestTime = temp;
						}
					}
					temp = cms.get(0).commentTime;
					if (!TextUtils.isEmpty(temp) && commentOldestTime.compareTo(temp) > 0) {
						commentOldestTime = temp;
					}
				}

				// id:score:commentCount
				sb.append(String.format("%s:%s:%s", blogId, score,
						commentCount));
				sb.append(",");

			}
		}
		String tempStr = sb.toString();
		if(tempStr.endsWith(",")){
			// The trailing comma is cut here instead of being skipped in the loop, since the last
			// ReportItem position is not known in advance; with no ReportItem the summary is "".
			tempStr = tempStr.substring(0, sb.length()-1);
		}
		InfoKeysRequest req = new InfoKeysRequest(commentLatestTime,
				commentOldestTime, tempStr);
		req.pageSize = pageSize;
		BlogRequestThread request = new BlogRequestThread(handler, req);
		request.start();
	}

	/**
	 * A shared mutable list with initial capacity 1; no method here adds or reads entries.
	 */
	public static ArrayList<Activity> activityStack = new ArrayList<Activity>(1);
	
}
