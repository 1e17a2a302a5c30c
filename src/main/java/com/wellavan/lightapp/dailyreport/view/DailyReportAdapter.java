/*
 * Binds a list whose entries are either CommentItem or ReportItem objects, drawing each type
 * differently on one recycled row layout in getView. Comment rows show who commented on which
 * report and quote the original; report rows show author, score, content, pictures, location and a
 * nested block of supporters and comments. Those extras come from three maps keyed by report id,
 * supplied through the setters and read only when a row is bound. Score changes from updateScore
 * or the comment dialog's callback update the item, ReportCache and a tagged RatingBar in
 * listView, then ask the hosting activity, chosen by its type, to refresh.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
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
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.CustomGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DailyReportAdapter extends BaseAdapter {

    /**
     * Must be assigned by the owner before updateScore or onPositionChanged runs, since both
     * search it with findViewWithTag to reveal a rating bar.
     */
    public CustomListview listView;
    Context context;
    /**
     * getView, updateScore and the callback all index this list directly by position, and
     * getItemId returns the position itself.
     */
    ArrayList<Object> dataList;// 包含 ReportItem 和 CommentItem
    static long lastRefreshTime = 0;
    /**
     * Receives a ReportCallback in initialize, so dialog results come back through onDataChanged
     * and onPositionChanged; setSearchKey also forwards text to it.
     */
    CommentDialogFragment actionHelper;
    ConfirmDialog popupHelper;
    /**
     * Parses timestamps of the form yyyy-MM-dd HH:mm:ss, which is 19 characters long; this is why
     * getView skips parsing shorter strings.
     */
    private SimpleDateFormat dateFormat;
    /**
     * Comments per report id; a report with no key or an empty list gets no comment lines.
     */
    HashMap<String, ArrayList<CommentItem>> commentsByReportId;
    /**
     * Supporters per report id; a missing key is treated as an empty list.
     */
    HashMap<String, ArrayList<SupportUser>> supportersByReportId;
    /**
     * Only the keys matter: getView shows the filled support icon when the report id is a key, and
     * never reads the values.
     */
    HashMap<String, String> supportedReportIds;
    /**
     * onPositionChanged reads the entry at clickedPosition and rebuilds the rating bar tag from
     * it, so it has to hold the position of the report the dialog acted on.
     */
    int clickedPosition, ratingScore;
    /**
     * Created once in initialize with a reference back to this adapter.
     */
    Handler handler;
    /**
     * Created on the first showCopyPopup call and reused afterwards, together with copyTextView
     * and copyLayout.
     */
    PopupWindow copyPopup;
    private TextView copyTextView;
    private LinearLayout copyLayout;

    public DailyReportAdapter(Context context, ArrayList<Object> dataList) {
        this.initialize(context, dataList);
    }

    /**
     * Shows a full-screen copy popup centred over the given view. The popup view is inflated only
     * once. On each call the window settings are reapplied and both listeners are replaced, so the
     * copy action always targets the view from the latest call.
     */
    void showCopyPopup(Context context, View view) {
        if (copyPopup == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View copyPopupView = inflater.inflate(R.layout.daily_popup_copy,
                    null);
            copyLayout = (LinearLayout) copyPopupView
                    .findViewById(R.id.id_daily_ll_copy);
            copyTextView = (TextView) copyPopupView
                    .findViewById(R.id.id_daily_tv_copy);
            copyPopup = new PopupWindow(copyPopupView, LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
        }
        // Focusable plus outside-touchable with a background drawable lets a tap outside or the
        // back key close the popup; on older platform versions a PopupWindow without a background
        // does not react to outside touches.
        copyPopup.setFocusable(true);
        copyPopup.setOutsideTouchable(true);
        copyPopup.setBackgroundDrawable(new BitmapDrawable());
        copyPopup.showAtLocation(view, Gravity.CENTER, 0, 0);

        // Tapping the surrounding layout only dismisses; tapping the copy text copies the view's
        // text.
        copyLayout.setOnClickListener(new PopupDismissListener(this));
        copyTextView.setOnClickListener(new CopyTextClickListener(this, view,
                context));
    }

    /**
     * The maps start empty so getView can call get and containsKey before any setter has run; for
     * the same reason, the setters must not pass null.
     */
    private void initialize(Context context, ArrayList<Object> dataList) {
        this.context = context;
        ReportCallback callback = new ReportCallback();
        this.dataList = dataList;
        actionHelper = new CommentDialogFragment();
        actionHelper.setCallback(callback);
        this.commentsByReportId = new HashMap<String, ArrayList<CommentItem>>();
        this.supportersByReportId = new HashMap<String, ArrayList<SupportUser>>();
        this.supportedReportIds = new HashMap<String, String>();
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        this.createHandler();
    }

    private void createHandler() {
        this.handler = new DailyReportHandler(this);
    }

    /**
     * Applies a new score to the report at position, where index is the score. Only values above
     * zero change anything; zero or less skips straight to the host refresh. For example,
     * updateScore(4, 7) with a ReportItem of id "r1" at 7 stores "4" on the item and in
     * ReportCache, then looks for the tag "scoreRatbarr17" and shows that bar at four stars. A
     * CommentItem at the position is left unchanged.
     */
    public void updateScore(int index, int position) {
        if (index > 0) {
            Object object = dataList.get(position);
            if (object instanceof ReportItem) {
                ReportItem item = (ReportItem) object;
                item.score = String.valueOf(index);
                ReportCache.getInstance(context)
                        .updateScore(item.id, String.valueOf(index));
                // getView only tags a bar whose report had no score, and clears the tag on every
                // bind. So this finds a bar only while that row is on screen and still unscored;
                // if none is found, the new score appears on the next getView.
                RatingBar bar = (RatingBar) listView.findViewWithTag("scoreRatbar"
                        + item.id + position);
                if (bar != null) {
                    bar.setVisibility(View.VISIBLE);
                    bar.setRating(index);
                }
            }
        }
        // Only these three host types are refreshed; any other context gets no refresh call.
        // Unlike the callback, this path does not set dataChanged on NewPersonInfoActivity.
        if (context instanceof NewPersonInfoActivity) {
            ((NewPersonInfoActivity) context).refreshList();
        } else if (context instanceof com.welmerex.dailyreport.SearchDailyReportActivity) {
            ((SearchDailyReportActivity) context).refreshList();
        } else if (context instanceof LoginMainActivity) {
            ((LoginMainActivity) context).dailyCommentEnd();
        }

    }

    public void setSearchKey(String searchKey) {
        actionHelper.appendText(searchKey);
    }

    /**
     * Replaces the list and redraws at once; the three maps are kept as they are, so they need
     * their own setters when the data changes.
     */
    public void setData(ArrayList<Object> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    /**
     * The map setters do not redraw; new comments, supporters or support flags appear only on the
     * next getView pass, for example after setData or notifyDataSetChanged.
     */
    public void setComments(HashMap<String, ArrayList<CommentItem>> comments) {
        this.commentsByReportId = comments;
    }

    public void setSupporters(HashMap<String, ArrayList<SupportUser>> supporters) {
        this.supportersByReportId = supporters;
    }

    public void setSupportedIds(HashMap<String, String> supportedIds) {
        this.supportedReportIds = supportedIds;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they are not stable when the list changes.
        return position;
    }

    /**
     * Rows are recycled through a ViewHolder kept in the row's tag, and the same layout serves
     * both entry types. Each branch therefore sets the visibility of every view the other branch
     * might have changed. Entries of neither type only get the divider and tag reset.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflated without a parent, so the row's root layout attributes are not resolved against
        // the list.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.daily_listview_item, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.divider = convertView.findViewById(R.id.id_view_divider);
            holder.avatarView = (ImageView) convertView
                    .findViewById(R.id.imageView_item);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tvItemName);
            holder.deptView = (TextView) convertView
                    .findViewById(R.id.tvItemDept);
            holder.redirectView = (TextView) convertView
                    .findViewById(R.id.tweet_redirect);
            holder.scoreBar = (RatingBar) convertView
                    .findViewById(R.id.score_ratingBar);
            holder.contentView = (TextView) convertView
                    .findViewById(R.id.tvItemContent);
            holder.subContentView = (TextView) convertView
                    .findViewById(R.id.tvItemSubContent);
            holder.bizAreaLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_bizArea);
            holder.imageGrid = (CustomGridView) convertView
                    .findViewById(R.id.gridview_main_weibo_image);
            holder.dateView = (TextView) convertView
                    .findViewById(R.id.tvItemDate);
            holder.formView = (TextView) convertView
                    .findViewById(R.id.tweet_form);
            holder.deleteView = (TextView) convertView
                    .findViewById(R.id.tvItemDel);
            holder.supportImage = (ImageView) convertView
                    .findViewById(R.id.id_img_support);
            holder.commentImage = (ImageView) convertView
                    .findViewById(R.id.id_img_comment);
            // commentImage is made visible once when the row is inflated; neither branch hides it,
            // so every row shows it.
            holder.commentImage.setVisibility(View.VISIBLE);
            holder.locationLayout = (RelativeLayout) convertView
                    .findViewById(R.id.ll_location);
            holder.locationView = (TextView) convertView
                    .findViewById(R.id.tv_location_text);
            holder.commentListLayout = (LinearLayout) convertView
                    .findViewById(R.id.ll_commentlist);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only the first row hides its divider, so no line appears above the top entry.
        if (position == 0) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }
        Object object = dataList.get(position);
        // Clearing the tag on each bind keeps a recycled row from answering findViewWithTag for a
        // report it no longer shows; only an unscored report row sets it again.
        holder.scoreBar.setTag(null);
        // Comment row: report-only views are hidden, the business area is emptied and the name
        // click is removed, since the recycled row may have shown a report before.
        if (object instanceof CommentItem) {
            final CommentItem item = (CommentItem) object;
            holder.subContentView.setVisibility(View.VISIBLE);
            holder.deptView.setVisibility(View.GONE);
            holder.redirectView.setVisibility(View.GONE);
            holder.scoreBar.setVisibility(View.GONE);
            holder.imageGrid.setVisibility(View.GONE);
            holder.formView.setVisibility(View.GONE);
            holder.deleteView.setVisibility(View.GONE);
            holder.locationLayout.setVisibility(View.GONE);
            holder.supportImage.setVisibility(View.GONE);
            holder.commentListLayout.setVisibility(View.GONE);
            holder.bizAreaLayout.removeAllViews();
            holder.nameView.setOnClickListener(null);

            // ----------设置图片
            EmployeeInfo employeeInfo=null;
            // The avatar defaults to the item's publishSmallFace URL. When the offline store knows
            // the commenter, it is replaced by a path under the login view URL with the face
            // timestamp as a query value. For example, with view URL V, commenter "u9" and
            // timestamp 123, the path is V/u9/face/u9_small.jpg?timestamp=123.
            String userId = item.commenterId;
                employeeInfo = OfflineDataStore.getInstance(context).getEmployeeItem(
                        userId);
                String url=item.publishSmallFace;
                if (employeeInfo != null && employeeInfo.id != null) {
                    LoginConfig loginInfoManager = LoginConfig.getInstance();
                    String viewUrl = loginInfoManager.getViewUrl(context);
                    url = viewUrl + "/" + userId
                            + "/face/" + userId + "_small.jpg?timestamp=" + employeeInfo.faceTimestamp;
                }
            StringUtils.loadImage(context, holder.avatarView, url);
                // Avatar taps go to CommentAvatarClickListener and the comment icon to
                // ReportDetailClickListener, both built with this comment.
                holder.avatarView.setOnClickListener(new CommentAvatarClickListener(this,
                        item));
            // ----------
            // 按钮和评论绑定点击事件
            holder.commentImage.setOnClickListener(new ReportDetailClickListener(this,item));
            // -------------
            String proposerName = item.commenterName;
            String toName = item.commentedName;
            String reportName = item.commentedTypeName;
            String commentContent = item.commentContent;

            // The header colours two names: the commenter from index 0, and the commented person
            // starting right after the connector text whose length comment_for_length gives. With
            // commenter "Ann", a two-character connector and target "Bo", the spans cover 0 to 3
            // and 5 to 7. The resource lengths must match the format strings, and both names must
            // be non-null.
            String comment = String.format(
                    context.getString(R.string.comment_info), proposerName,
                    toName, reportName);
            SpannableStringBuilder style = new SpannableStringBuilder(comment);
            // A comment whose content is exactly "[赞]" is a like: the header uses zan_on, and the
            // offsets use zan_for_length instead.
            if ("[赞]".equals(commentContent)) {
                String str = String.format(context.getString(R.string.zan_on),
                        proposerName, toName, reportName);
                style = new SpannableStringBuilder(str);
                style.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4A6792")), 0, proposerName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4A6792")), proposerName.length()
                        + context.getString(R.string.zan_for_length).length(), proposerName.length()
                        + context.getString(R.string.zan_for_length).length()
                        + toName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            } else {
                style.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4A6792")), 0, proposerName.length(),
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                style.setSpan(new ForegroundColorSpan(Color
                                .parseColor("#4A6792")), proposerName.length()
                        + context.getString(R.string.comment_for_length).length(), proposerName.length()
                        + context.getString(R.string.comment_for_length).length()
                        + toName.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            holder.nameView.setText(style);

            // A null createTime shows an empty date.
            String timestamp = item.commentTime == null ? null : item.commentTime.trim();
            // A value without seconds, in the form yyyy-MM-dd HH:mm, is 16 characters and shows an
            // empty date with no parse attempt. A parse failure is swallowed and leaves dateStr
            // empty, so the row shows a blank date instead of failing.
            if (timestamp != null && timestamp.length() >= 19) {
                String dateStr = "";
                try {
                    Date postDate = this.dateFormat.parse(timestamp);
                    Calendar today = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(postDate);
                    dateStr = ReportTextUtils.formatTime(today,cal);
                } catch (Exception e) {
                }
                holder.dateView.setText(dateStr);
            } else {
                holder.dateView.setText("");
            }
            // 评论回复内容部分
            // 自动超链接处理
            if (!TextUtils.isEmpty(commentContent)
                    && (commentContent.contains("http://")
                    || commentContent.contains("https://")
                    || commentContent.contains("www.") || commentContent
                    .contains("<a "))) {
                // 链接地址
                holder.contentView.setAutoLinkMask(Linkify.WEB_URLS);
            } else {
                // Resetting the mask to 0 matters on recycled rows. The auto-link mask takes
                // effect when text is set, so it has to be chosen before the setText below.
                holder.contentView.setAutoLinkMask(0);// 去掉内容的超链接效果
            }
            // Likes hide the content line entirely; the header already says who liked which
            // report.
            if ("[赞]".equals(commentContent)) {
                holder.contentView.setVisibility(View.GONE);
            } else {
                holder.contentView.setVisibility(View.VISIBLE);
                holder.contentView.setText(DailySmileUtils.getSmiledText(context, commentContent, 0.6f));
            }
            // The quoted original is built as "commented name:commented content", passed through
            // buildSpecialLink with the work id and type, and rendered into subContentView.
            String secCommentName = toName + ":" + item.commentedContent;
            //构建特殊文字链接
            secCommentName = ReportTextUtils.buildSpecialLink(secCommentName, item.commentedWorkId, item.commentedWorkType);
            //渲染回复评论内容
            ReportTextUtils.renderContent(context, holder.subContentView, secCommentName,null, true, item.infoId, position);

            // A new drawable on each bind gives the quoted original a 1-pixel grey border on a
            // light grey fill.
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.RECTANGLE);
            gradientDrawable.setStroke(1, Color.parseColor("#e0e0e0"));
            gradientDrawable.setColor(Color.parseColor("#f5f5f5"));
            //noinspection deprecation
            holder.subContentView.setBackgroundDrawable(gradientDrawable);

        } else if (object instanceof ReportItem) {
            // Report row. publishTime is trimmed without a null check, so a report must carry a
            // publish time; the length check further down only guards against short values.
            final ReportItem item = (ReportItem) object;
            String reportId = item.id;
            String timestamp = item.publishTime.trim();
            // The department line starts hidden and is shown only when the author is in the
            // offline store and the department name is non-empty.
            holder.deptView.setVisibility(View.GONE);
            holder.redirectView.setVisibility(View.VISIBLE);
            holder.subContentView.setVisibility(View.GONE);
            holder.supportImage.setVisibility(View.VISIBLE);
            holder.formView.setVisibility(View.VISIBLE);

            // ----------设置图片
            EmployeeInfo employeeInfo=null;
            String userId = item.publishId;
                employeeInfo = OfflineDataStore.getInstance(context).getEmployeeItem(
                        userId);
                String url = item.publishSmallFace;
                if (employeeInfo != null && employeeInfo.id != null) {
                    String deptName = OfflineDataStore.getInstance(context).getDeptName(
                            employeeInfo.deptId);
                    if (!TextUtils.isEmpty(deptName)) {
                        holder.deptView.setVisibility(View.VISIBLE);
                        holder.deptView.setText(deptName);
                    }
                    LoginConfig loginInfoManager = LoginConfig.getInstance();
                    String viewUrl = loginInfoManager.getViewUrl(context);
                    // Same avatar path rule as comment rows, using the publisher id.
                    url = viewUrl + "/" + userId
                            + "/face/" + userId + "_small.jpg?timestamp=" + employeeInfo.faceTimestamp;
                }
            StringUtils.loadImage(context, holder.avatarView, url);
                holder.avatarView
                        .setOnClickListener(new MemberInfoClickListener(this,item));
                holder.nameView.setOnClickListener(new ContactInfoClickListener(this,item));

            // ----------
            // 姓名
            holder.nameView.setText(ReportTextUtils.applyMarks(item.publishName,null));
            // 评分
            if ("2".equals(item.blogType) || "3".equals(item.blogType)
                    || "100".equals(item.blogType)) {
                // Blog types 2, 3 and 100 never show a score bar.
                holder.scoreBar.setVisibility(View.GONE);
            } else {
                // A missing or unparsable score counts as 0. A positive score shows a read-only
                // bar. A score of 0 hides the bar and tags it "scoreRatbar" + id + position, for
                // example "scoreRatbarr13" for id "r1" at position 3, so updateScore and
                // onPositionChanged can find and reveal it later.
                int score = StringUtils.parseInt(item.score, 0);
                if (score > 0) {
                    holder.scoreBar.setVisibility(View.VISIBLE);
                    // Indicator mode keeps taps from changing the displayed score.
                    holder.scoreBar.setIsIndicator(true);
                    holder.scoreBar.setRating(score);
                } else {
                    holder.scoreBar.setVisibility(View.GONE);
                    holder.scoreBar.setTag("scoreRatbar" + item.id
                            + position);
                }

            }
            // 发表内容
            holder.redirectView.setText(item.redirectText);
            ReportTextUtils.fillBusinessSummary(context, holder.bizAreaLayout, item.bizModelValue, 24, 3);
            holder.contentView.setVisibility(View.VISIBLE);
            String postContent = ReportTextUtils.buildSpecialLink(item.content, item.workId, item.workType);
            //渲染日志主体内容
            ReportTextUtils.renderContent(context, holder.contentView, postContent, null, false, item.id, position);
            // 长按复制
            holder.contentView.setOnLongClickListener(new ReportLongPressListener(this));
            // 时间
            if (timestamp != null && timestamp.length() >= 19) {
                // As in comment rows, only values of 19 characters or more are parsed, and a
                // failed parse leaves the date blank.
                String dateStr = "";
                try {
                    Date postDate = this.dateFormat.parse(timestamp);
                    Calendar today = Calendar.getInstance();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(postDate);
                    dateStr = ReportTextUtils.formatTime(today,cal);
                } catch (Exception e) {
                }
                holder.dateView.setText(dateStr);
            } else {
                holder.dateView.setText("");
            }
            // A missing or unparsable terminalType counts as 0. Values 1, 2 and 3 each pick their
            // own source label string; any other value shows nothing.
            int form = StringUtils.parseInt(item.terminalType, 0);
            if (form == 1) {
                holder.formView.setText(context.getText(R.string.come_iphone));
            } else if (form == 2) {
                holder.formView.setText(context.getText(R.string.come_android));
            } else if (form == 3) {
                holder.formView.setText(context.getText(R.string.come_web));
            } else {
                holder.formView.setText("");
            }
            // 点赞和评论
            holder.supportImage
                    .setOnClickListener(new ReportStatusToggleListener(
                            this, position, item));
            // The filled or empty icon depends only on whether the report id is a key of
            // supportedReportIds; the toggle listener set just above is given this position and
            // item.
            if (supportedReportIds.containsKey(reportId)) {
                holder.supportImage
                        .setImageResource(R.drawable.daily_img_support_p);
            } else {
                holder.supportImage
                        .setImageResource(R.drawable.daily_img_support_n);
            }
            holder.commentImage
                    .setOnClickListener(new ReportEditClickListener(this,position, item));
            // 位置，没有为空
            String location = item.location;
            // The location row is shown only for a non-empty location string, and hidden otherwise
            // so a recycled row drops the old text.
            if (!TextUtils.isEmpty(location)) {
                holder.locationLayout.setVisibility(View.VISIBLE);
                holder.locationView.setText(location);
            } else {
                holder.locationLayout.setVisibility(View.GONE);
            }
            // 图片
            if (item.pictures.size() > 0) {
                // item.pictures must be non-null. A fresh PhotoGridAdapter is set on each bind, so
                // the grid shows only this report's pictures.
                holder.imageGrid.setVisibility(View.VISIBLE);
                PhotoGridAdapter adapter = new PhotoGridAdapter(context, item);
                holder.imageGrid.setAdapter(adapter);
            } else {
                holder.imageGrid.setVisibility(View.GONE);
            }
            // ----------支持和评论
            holder.commentListLayout.removeAllViews();
            // The nested block is rebuilt from scratch on every bind after removeAllViews, so a
            // recycled row never keeps another report's supporters or comments. A missing
            // supporter list becomes an empty one so the size checks below work.
            ArrayList<SupportUser> supporters = supportersByReportId
                    .get(reportId);
            if (supporters == null) {
                supporters = new ArrayList<SupportUser>();
            }
            final ArrayList<CommentItem> comments = commentsByReportId
                    .get(reportId);
            // The current user id must be non-null, since equals is called on it.
            String curPersonUserId = LoginConfig.getInstance().getPersonUserId(
                    context);
            // The delete link appears only when all of these hold: the score bar is hidden, the
            // current user wrote the report, nobody supports it, it has no comments, and its blog
            // type is 1, 2, 5 or 6. The score bar's state is set just above, so this check must
            // stay after the score block. For example, an unscored type 1 report of one's own
            // shows delete until the first supporter or comment arrives.
            if (holder.scoreBar.getVisibility() != View.VISIBLE
                    && curPersonUserId.equals(item.publishId)
                    && supporters.size() == 0
                    && (comments == null || comments.size() <= 0)
                    && ("1".equals(item.blogType) || "5".equals(item.blogType)
                    || "6".equals(item.blogType) || "2".equals(item.blogType))) {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.deleteView
                        .setOnClickListener(new ReportDeleteDialogListener(this,item));
            } else {
                holder.deleteView.setVisibility(View.GONE);
                // Clearing the listener keeps a recycled row from acting on the report it showed
                // before.
                holder.deleteView.setOnClickListener(null);
            }
            // Supporters come first in the nested block. A separator line and 8 dp of bottom
            // padding are added only when comments follow; otherwise both are removed.
            if (supporters.size() > 0) {
                LayoutInflater inflater = LayoutInflater.from(context);
                View supportPart = inflater.inflate(
                        R.layout.daily_listview_item_support, null);
                TextView nameText = (TextView) supportPart.findViewById(R.id.id_tv_supportname);
                ReportTextUtils.showMembers(context,nameText, supporters);

                holder.commentListLayout.addView(supportPart);
                if (comments != null && comments.size() > 0) {
                    View line = supportPart.findViewById(R.id.id_view_supportline);
                    line.setVisibility(View.VISIBLE);
                    supportPart.setPadding(0, 0, 0, StringUtils.dip2px(context, 8.0f));
                } else {
                    supportPart.findViewById(R.id.id_view_supportline)
                            .setVisibility(View.GONE);
                    supportPart.setPadding(0, 0, 0, 0);
                }
            }
            if (comments != null && comments.size() > 0) {
                // One TextView per comment, each with a 3 dp top margin except the first.
                for (int i = 0; i < comments.size(); i++) {
                    TextView commentText = new TextView(context);
                    LayoutParams layout = new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.WRAP_CONTENT);
                    if (i != 0) {
                        layout.setMargins(0, StringUtils.dip2px(context, 3.0f), 0, 0);
                    }
                    commentText.setLayoutParams(layout);
                    CommentItem commentItem = comments.get(i);
                    String content = commentItem.commentContent;
                    String proposerName = commentItem.commenterName;
                    String toName = commentItem.commentedName;
                    SpannableStringBuilder style = null;
                    String comment = null;
                    // 第三人
                    if ("3".equals(commentItem.commentedType)) {
                        // Type "3" comments name two people. The prefix holds the commenter and
                        // the commented person, and each name gets a LinkSpan carrying that
                        // person's id plus a colour span.
                        comment = String.format(
                                context.getString(R.string.comment_two_say),proposerName, toName);
                        // A like appends "[赞]" to the zan prefix instead, and uses zan_for_length
                        // for the second name's offset.
                        if ("[赞]".equals(content)) {
                            String format = String.format(
                                    context.getString(R.string.zan),proposerName, toName);
                            comment = format.concat(content);
                            style = new SpannableStringBuilder(comment);
                            style.setSpan(
                                    new LinkSpan(context,"toDaily_info", "",
                                            commentItem.commenterId, 0), 0,
                                    proposerName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(
                                    new ForegroundColorSpan(Color
                                            .parseColor("#4A6792")), 0,
                                    proposerName.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            style.setSpan(
                                    new LinkSpan(context,"toDaily_info", "",
                                            commentItem.commentedId, 0),
                                    proposerName.length()
                                            + context.getString(R.string.zan_for_length).length(),
                                    proposerName.length()
                                            + context.getString(R.string.zan_for_length).length()
                                            + toName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Each second colour span starts at the proposer length plus 2, while
                            // its link span starts after the zan_for_length or comment_for_length
                            // text; the two ranges line up only when that text is two characters
                            // long.
                            style.setSpan(
                                    new ForegroundColorSpan(Color
                                            .parseColor("#4A6792")), proposerName
                                            .length() + 2,
                                    proposerName.length()
                                            + context.getString(R.string.zan_for_length).length()
                                            + toName.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        } else {
                            comment = comment.concat(content);
                            style = new SpannableStringBuilder(comment);
                            style.setSpan(
                                    new LinkSpan(context,"toDaily_info", "",
                                            commentItem.commenterId, 0), 0,
                                    proposerName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(
                                    new ForegroundColorSpan(Color
                                            .parseColor("#4A6792")), 0,
                                    proposerName.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                            style.setSpan(
                                    new LinkSpan(context,"toDaily_info", "",
                                            commentItem.commentedId, 0),
                                    proposerName.length()
                                            + context.getString(R.string.comment_for_length).length(),
                                    proposerName.length()
                                            + context.getString(R.string.comment_for_length).length()
                                            + toName.length(),
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            style.setSpan(
                                    new ForegroundColorSpan(Color
                                            .parseColor("#4A6792")), proposerName
                                            .length() + 2,
                                    proposerName.length()
                                            + context.getString(R.string.comment_for_length).length()
                                            + toName.length(),
                                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        }

                    } else {
                        // Other types name only the commenter: the comment_one_say prefix, then
                        // the content, with the link and colour on the name from 0 to its length.
                        comment = String.format(
                                context.getString(R.string.comment_one_say),proposerName);
                        comment = comment.concat(content);
                        style = new SpannableStringBuilder(comment);
                        style.setSpan(
                                new LinkSpan(context,"toDaily_info", "", commentItem.commenterId,
                                        0), 0,
                                proposerName.length(),
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(
                                new ForegroundColorSpan(Color
                                        .parseColor("#4A6792")), 0,
                                proposerName.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // 自动超链接处理
                    if (!TextUtils.isEmpty(comment)
                            && (comment.contains("http://")
                            || comment.contains("https://")
                            || comment.contains("www.") || comment
                            .contains("<a "))) {
                        // 链接地址
                        commentText.setAutoLinkMask(Linkify.WEB_URLS);
                    } else {
                        // Link detection here scans the whole line, including names and prefix,
                        // not just the content; as with comment rows, the mask is set before
                        // setText.
                        commentText.setAutoLinkMask(0);// 去掉内容的超链接效果
                    }
                    DailySmileUtils.addSmiles(context, style, 0.6f);

                    // Without a link movement method, clickable spans in a TextView do not receive
                    // taps.
                    commentText.setMovementMethod(LinkMovementMethod.getInstance());
                    commentText.setText(style);
                    commentText.setTextColor(Color.parseColor("#333333"));
                    // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX
                    // to avoid scaling it a second time.
                    commentText
                            .setTextSize(
                                    TypedValue.COMPLEX_UNIT_PX,
                                    context.getResources()
                                            .getDimension(
                                                    R.dimen.dailyreport_home_adapter_comment));
                    // Each line gets its own touch, click and long-click listeners; the touch
                    // listener is given this line's TextView.
                    commentText
                            .setOnTouchListener(new CommentTouchHighlightListener(
                                    this, commentText));
                    commentText
                            .setOnClickListener(new ReportDeleteClickListener(
                                    this,commentItem));
                    commentText.setOnLongClickListener(new ReportLongClickListener(this));

                    // 判断该评论是评论中的赞
                    if (!("3".equals(commentItem.commentedType) && "[赞]".equals(comment))) {
                        holder.commentListLayout.addView(commentText);
                    }

                }

            }
            // The nested block is shown only if supporters or at least one comment line were added
            // to it.
            if (holder.commentListLayout != null
                    && holder.commentListLayout.getChildCount() > 0) {
                holder.commentListLayout.setVisibility(View.VISIBLE);
            } else {
                holder.commentListLayout.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    /**
     * Holds the looked-up child views of one row, stored as the row's tag so recycling skips
     * findViewById.
     */
    class ViewHolder {

        View divider;
        ImageView avatarView;
        TextView nameView;// 姓名，评论提交人姓名
        TextView deptView;// 部门
        TextView redirectView;// 转发工作内容，评论源日志姓名
        RatingBar scoreBar;// 评分
        LinearLayout bizAreaLayout;// 关联业务
        TextView contentView;// 日志原始内容，评论内容
        TextView subContentView;// 评论第一小条回复
        CustomGridView imageGrid;// 图片
        TextView dateView;// 时间
        TextView formView;// 来自
        TextView deleteView;// 删除
        ImageView supportImage;// 支持按钮
        ImageView commentImage;// 评论按钮
        RelativeLayout locationLayout;// 位置图片和文字
        TextView locationView;// 位置文字
        LinearLayout commentListLayout;// 评论列表
    }

    /**
     * Passed to the comment dialog in initialize. onDataChanged refreshes the host as updateScore
     * does, but it also sets dataChanged on NewPersonInfoActivity.
     */
    class ReportCallback implements OnChannelChangeListener {

        @Override
        public void onDataChanged() {
            if (context instanceof NewPersonInfoActivity) {
                ((NewPersonInfoActivity) context).refreshList();
                ((NewPersonInfoActivity) context).dataChanged = true;
            } else if (context instanceof SearchDailyReportActivity) {
                ((SearchDailyReportActivity) context).refreshList();
            } else if (context instanceof LoginMainActivity) {
                ((LoginMainActivity) context).dailyCommentEnd();
            }
        }

        /**
         * Same score update as updateScore, but for the row at clickedPosition. The whole body
         * sits in a catch-all, so an out-of-range clickedPosition or an unset listView drops the
         * update and also skips the host refresh that follows it.
         */
        @Override
        public void onPositionChanged(int index) {
            try {
                if (index > 0) {
                    Object object = dataList.get(clickedPosition);
                    if (object instanceof ReportItem) {
                        ReportItem item = (ReportItem) object;
                        item.score = String.valueOf(index);
                        ReportCache.getInstance(context).updateScore(item.id,
                                String.valueOf(index));
                        RatingBar bar = (RatingBar) listView
                                .findViewWithTag("scoreRatbar"
                                        + item.id + clickedPosition);
                        if (bar != null) {
                            bar.setVisibility(View.VISIBLE);
                            bar.setRating(index);
                        }
                    }
                }
                if (context instanceof NewPersonInfoActivity) {
                    ((NewPersonInfoActivity) context).refreshList();
                    ((NewPersonInfoActivity) context).dataChanged = true;
                } else if (context instanceof SearchDailyReportActivity) {
                    ((SearchDailyReportActivity) context).refreshList();
                } else if (context instanceof LoginMainActivity) {
                    ((LoginMainActivity) context).dailyCommentEnd();
                }
            } catch (Exception e) {
            }
        }
    }

}
