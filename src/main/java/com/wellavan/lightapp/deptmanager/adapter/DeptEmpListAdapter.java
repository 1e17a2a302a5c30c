/*
 * Binds a list of tree nodes for the department manager screen, where each node's leaf flag picks
 * its row style. Leaf nodes are cast to DMEmployee and show an avatar, the name and, in detail
 * mode, the mobile number. Other nodes are cast to DeptGroup and show their remark and count. In
 * detail mode the name and mobile pass through ReportTextUtils.applyMarks with the mark list.
 * Employee rows get an edit icon only when DeptManagerState.canUpdateEmp is true, and a tap is
 * handled by EditEmpClickListener.
 */
package com.wellavan.lightapp.deptmanager.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.adapter.BaseListAdapter;
import com.wellavan.base.login.mainview.CircleImageView;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.deptmanager.DeptManagerState;
import com.wellavan.lightapp.deptmanager.model.DMEmployee;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.model.TreeNode;

import java.util.HashMap;
import java.util.List;

public class DeptEmpListAdapter extends BaseListAdapter {
    /**
     * Held by reference, not copied, so changes the caller makes appear on the next bind.
     */
    private List<TreeNode> items;
    /**
     * Used only when showDetail is true, as the marks given to applyMarks.
     */
    private List<HashMap<String, Object>> mMarks;
    private boolean showDetail;

    public DeptEmpListAdapter(Context context, List<TreeNode> list, boolean detail, List<HashMap<String, Object>> marks) {
        super(context);
        this.items = list;
        this.showDetail = detail;
        this.mMarks = marks;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dept_manager_item;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent, ViewHolder holder) {
        TreeNode item = (TreeNode) this.items.get(position);
        CircleImageView headView = (CircleImageView) holder.findView(view, R.id.ivHead);
        TextView nameView = (TextView) holder.findView(view, R.id.tvName);
        TextView mobileView = (TextView) holder.findView(view, R.id.tvMobile);
        LinearLayout countLayout = (LinearLayout) holder.findView(view, R.id.llCount);
        TextView countView = (TextView) holder.findView(view, R.id.tvCount);
        ImageView editView = (ImageView) holder.findView(view, R.id.ivEdit);
        View bottomLine = holder.findView(view, R.id.bottomLine);
        CharSequence mobile;
        // The leaf flag alone picks the cast, so a leaf that is not a DMEmployee, or a non-leaf
        // that is not a DeptGroup, throws ClassCastException.
        if (item.leaf) {
            DMEmployee emp = (DMEmployee) item;
            // Every view's visibility is set in both branches, because a reused row view may last
            // have shown the other kind of node.
            headView.setVisibility(View.VISIBLE);
            // TextUtils.isEmpty is true for both null and "", so either one falls back to the
            // default head image.
            if (TextUtils.isEmpty(emp.pic)) {
                headView.setImageResource(R.drawable.index_more_head_new);
            } else {
                // The stored pic is first resolved into a loadable URL through LoginConfig before
                // the image is loaded.
                StringUtils.loadImage(getContext(), headView, LoginConfig.getInstance().resolveUrl(getContext(), emp.pic));
            }
            if (this.showDetail) {
                nameView.setText(ReportTextUtils.applyMarks(emp.name, this.mMarks));
                mobile = ReportTextUtils.applyMarks(emp.mobile, this.mMarks);
                mobileView.setVisibility(View.VISIBLE);
                mobileView.setText(mobile);
            } else {
                nameView.setText(emp.name);
                mobileView.setVisibility(View.GONE);
            }
            countLayout.setVisibility(View.GONE);
            if (DeptManagerState.canUpdateEmp) {
                editView.setVisibility(View.VISIBLE);
                // The employee rides on the view's tag so that EditEmpClickListener can read it
                // back when tapped.
                editView.setTag(emp);
                editView.setOnClickListener(new EditEmpClickListener(this));
            } else {
                editView.setVisibility(View.GONE);
            }
        } else {
            // Group rows show no avatar, mobile or edit icon, only the remark and the count box.
            DeptGroup group = (DeptGroup) item;
            headView.setVisibility(View.GONE);
            nameView.setText(group.remark);
            mobileView.setVisibility(View.GONE);
            countLayout.setVisibility(View.VISIBLE);
            countView.setText(group.count);
            editView.setVisibility(View.GONE);
        }
        // Only the last row shows its bottom line; with 4 items, only position 3 does.
        if (position == this.items.size() - 1) {
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            bottomLine.setVisibility(View.GONE);
        }
        return view;
    }

    public TreeNode getEntry(int position) {
        return (TreeNode) this.items.get(position);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntry(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids are not stable when the list changes.
        return position;
    }
}
