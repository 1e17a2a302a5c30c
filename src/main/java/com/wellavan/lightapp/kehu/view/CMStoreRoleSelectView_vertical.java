/*
 * Shows a store-role field whose choices come from a JSON array given to setValueItems. Tapping
 * the row opens CMStoreRoleSelectActivity with the roles and the current selection. The chosen
 * RoleItem comes back as a ResultEvent on EventCenter, matched by returnTo. setValue can only
 * match roles already loaded, so setValueItems must run first.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMStoreRoleSelectActivity;
import com.wellavan.lightapp.kehu.model.RoleItem;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择门店角色
 */
public class CMStoreRoleSelectView_vertical extends CMCustomView implements
        Observer {
    private ImageView mustIcon;
    private TextView contentView;
    private TextView titleView;
    /**
     * Starts as null until setValueItems runs; after that it is a list, possibly empty.
     */
    private ArrayList<RoleItem> roles;
    private View bottomLine;
    private LinearLayout container;
    /**
     * The current choice; getValue reads its code, or returns "" while it is null.
     */
    private RoleItem selectedRole;
    private Context context;
    private boolean editable = true;

	public CMStoreRoleSelectView_vertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.cm_store_role_select_layout_vertical, null);
        mustIcon = (ImageView) view.findViewById(R.id.ivMust);
        titleView = (TextView) view.findViewById(R.id.tvTitle);
        contentView = (TextView) view.findViewById(R.id.tvContent);
        bottomLine = view.findViewById(R.id.bottomLine);
        container = (LinearLayout) view.findViewById(R.id.custview_id_singletv_filed);
        container.setOnClickListener(new CMStoreRoleSelectViewVerticalClickListener(this));
        
        this.addView(view);

    }

    private void showRole(RoleItem role) {
        // A null role leaves the previous text on screen.
        if (role != null) {
            contentView.setText(role.name);
        }
    }


    @Override
    public CharSequence getLabel() {
        return titleView.getText().toString();
    }

    @Override
    public CharSequence getValue() {
        return selectedRole == null ? "" : selectedRole.code;
    }

    @Override
    public void setBottomLineStatus(boolean visible) {
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEdit(boolean editable) {
        this.editable = editable;
        container.setEnabled(editable);
        contentView.setEnabled(editable);
        contentView.setFocusable(editable);
        // Only hides the required marker; a later setEdit(true) does not bring it back.
        if (!this.editable) {
            mustIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void setLabel(CharSequence label) {
        titleView.setText(label);

    }

    @Override
    public void setMustinput(String mustInput) {
        super.setMustinput(mustInput);
        if ("1".equals(mustInput) && editable) {
            mustIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setValue(String value) {
        // Matches on either code or name and takes the first hit; with no match, or no roles
        // loaded, the previous selection stays.
        for (int i = 0; roles != null && i < roles.size(); i++) {
            if (roles.get(i).code.equals(value) || roles.get(i).name.equals(value)) {
                selectedRole = roles.get(i);
                showRole(selectedRole);
                break;
            }
        }
    }

    public void setValueItems(String itemsStr) {
        // Replaces the list on each call, so stale roles never survive; an empty or null string
        // leaves it empty.
        roles = new ArrayList<RoleItem>();
        if (!TextUtils.isEmpty(itemsStr)) {
            try {
                JSONArray itemsJson = new JSONArray(itemsStr);
                JSONObject item;
                RoleItem role;
                for (int i = 0; itemsJson != null && i < itemsJson.length(); i++) {
                    item = itemsJson.getJSONObject(i);
                    role = new RoleItem();
                    // Keys missing from a JSON object become "", so every RoleItem field is
                    // non-null.
                    role.description = item.optString("role_auth", "");
                    role.code = item.optString("role_id", "");
                    role.name = item.optString("role_name", "");
                    roles.add(role);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void setViewIgnore(boolean viewIsIgnore) {
        if (viewIsIgnore) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 打开选择界面
     */
    final void openRolePicker() {
        // Observer is removed when a non-null result with a matching returnTo arrives; a
        // cancelled picker leaves it registered until this view is detached.
        EventCenter.getInstance().addObserver(this);
        Intent intent = new Intent(this.context, CMStoreRoleSelectActivity.class);
        // The activity gets the full role list and the current choice to mark it as selected.
        intent.putExtra("roles", roles);
        intent.putExtra("selectRole", selectedRole);
        intent.putExtra("returnTo", returnTo);
        context.startActivity(intent);
    }

    @Override
    protected void onDetachedFromWindow() {
        EventCenter.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data != null && data instanceof ResultEvent
                && returnTo.equals(((ResultEvent) data).returnTo)) {
            RoleItem selectRole = null;
            // A null result is ignored and the observer stays registered.
            if (((ResultEvent) data).result != null) {
                // Casts the result directly, so the picker must return a RoleItem for this
                // returnTo.
                selectRole = (RoleItem) ((ResultEvent) data).result;
                EventCenter.getInstance().deleteObserver(this);
                this.selectedRole = selectRole;
                showRole(selectedRole);
            }
        }
    }

}
