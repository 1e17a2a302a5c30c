/*
 * One row of an approval timeline. init inflates wq_newkaoqin_new_process_item and caches its
 * child views, and setExeLogs styles the row by its position in the log list and fills it from the
 * ApproveLog at that position. The first row draws only the half connector line, later rows draw
 * the full line, and the last row gets the bottom line and the current-step icon. A comment and
 * location area appears when the log has a comment or a location, and it becomes clickable only
 * when a location is present.
 */
package com.wellavan.lightapp.kaoqin.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;

import java.util.List;

public class CustomOperationView extends LinearLayout {
    public TextView approverText;
    public ImageView processIcon;
    public View halfLine;
    public View fillLine;
    public ImageView rightArrow;
    public CircleImageView headerImage;
    public TextView timeText;
    public TextView commentText;
    public ImageView locationIcon;
    public TextView locationText;
    public View bottomLine;
    public RelativeLayout commentLayout;

    public Context context;
    /**
     * The list last passed to setExeLogs; position indexes into it.
     */
    List<ApproveLog> exeLogs;

    public CustomOperationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    public CustomOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public CustomOperationView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void init() {
        // All lookups run on this view after the inflated layout is added, so they search its
        // children.
        addView(View.inflate(context, R.layout.wq_newkaoqin_new_process_item, null));
        halfLine = findViewById(R.id.wnnpi_view_half);
        fillLine = findViewById(R.id.wnnpi_view_fill);
        processIcon = (ImageView) findViewById(R.id.wnnpi_iv_process_icon);
        timeText = (TextView) findViewById(R.id.wnnpi_tv_time);
        headerImage = (CircleImageView) findViewById(R.id.wnnpi_civ_header);
        approverText = (TextView) findViewById(R.id.wnnpi_tv_approver);
        commentText = (TextView) findViewById(R.id.wnnpi_tv_comment);
        commentLayout = (RelativeLayout) findViewById(R.id.wnnpi_ll_comment);
        locationIcon = (ImageView) findViewById(R.id.wnnpi_iv_dingwei);
        locationText = (TextView) findViewById(R.id.wnnpic_tv_dingwei);
        rightArrow = (ImageView) findViewById(R.id.wnnpi_iv_rightarrow);
        bottomLine = findViewById(R.id.wnnpi_view_bottom);
    }

    /**
     * Needs a non-null list and a position from 0 to size-1. The first two branches split position
     * 0 by whether it is also the last, so a one-item list takes the second branch and shows both
     * the half line and the bottom line. With three logs, position 0 takes the first branch, 1 the
     * last branch and 2 the third branch.
     */
    public void setExeLogs(List<ApproveLog> exeLogs, int position) {
        this.exeLogs = exeLogs;
        if (position == 0 && position != this.exeLogs.size() - 1) {
            fillLine.setVisibility(View.GONE);
            halfLine.setVisibility(View.VISIBLE);
            processIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.wq_newkaoqin_process_icon_before));
            // Rows before the last share this text colour and the before icon; the last row uses
            // the now icon and #51bd89.
            approverText.setTextColor(Color.parseColor("#999999"));
        } else if (position == 0 && position == this.exeLogs.size() - 1) {
            fillLine.setVisibility(View.GONE);
            halfLine.setVisibility(View.VISIBLE);
            // bottomLine is only ever set VISIBLE, in the two last-row branches; the other
            // branches leave it as it was.
            bottomLine.setVisibility(View.VISIBLE);
            processIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.wq_newkaoqin_process_icon_now));
            approverText.setTextColor(Color.parseColor("#51bd89"));
        } else if (position == this.exeLogs.size() - 1) {
            fillLine.setVisibility(View.VISIBLE);
            halfLine.setVisibility(View.GONE);
            bottomLine.setVisibility(View.VISIBLE);
            processIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.wq_newkaoqin_process_icon_now));
            approverText.setTextColor(Color.parseColor("#51bd89"));
        } else {
            fillLine.setVisibility(View.VISIBLE);
            halfLine.setVisibility(View.GONE);
            processIcon.setImageDrawable(context.getResources().getDrawable(
                    R.drawable.wq_newkaoqin_process_icon_before));
            approverText.setTextColor(Color.parseColor("#999999"));
        }

        ApproveLog temp = this.exeLogs.get(position);
        timeText.setText(temp.time);
        StringUtils.loadHeadImage(context, headerImage, temp.headUrl);
        approverText.setText(temp.approver);
        // Comment and location share one layout, so it hides only when both are empty; with only a
        // location, the comment text is hidden inside the visible layout.
        if (TextUtils.isEmpty(temp.comment) && TextUtils.isEmpty(temp.location)) {
            commentLayout.setVisibility(View.GONE);
        } else {
            commentText.setText(temp.comment);
            commentLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(temp.comment)) {
                // commentText is hidden here and shown again when a comment is present.
                commentText.setVisibility(View.GONE);
            } else {
                commentText.setVisibility(View.VISIBLE);
            }
        }

        if (!TextUtils.isEmpty(temp.location)) {
            locationIcon.setVisibility(View.VISIBLE);
            locationText.setVisibility(View.VISIBLE);
            // When a location has an empty address, the fixed fallback text is shown instead.
            locationText.setText(TextUtils.isEmpty(temp.address) ? "定位失败" : temp.address);
            // The click listener is attached only when there is a location, and it is cleared
            // in the else branch.
            commentLayout.setOnClickListener(new BusinesstripDetailClickListener(this, temp));
        } else {
            locationIcon.setVisibility(View.GONE);
            locationText.setVisibility(View.GONE);
            commentLayout.setOnClickListener(null);
        }
    }
}
