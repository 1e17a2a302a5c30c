/*
 * Shows a paged list of dynamic records with a category filter popup. loadDynamics sends the page,
 * page size, cmId and appId on a RequestThread. DynamicResultHandler stores the tag maps and data
 * groups back into this fragment, builds the popup menu once and calls setData, which flattens the
 * groups into Comment items and appends one row per item through fillDynamicList. Picking a
 * category, resetFilter or the footer's load-next button change page or appId and request again.
 * onCreateView must run before any request, since it creates the handler and every view the other
 * methods use.
 */
package com.wellavan.lightapp.kehu;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.LoadingDialog;
import com.wellavan.lightapp.kehu.model.DynamicRecord;
import com.wellavan.lightapp.kehu.model.DynamicRecord.Comment;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.QueryRequest;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class DynamicListFragment extends Fragment implements View.OnClickListener {
    private View rootView;

    private RelativeLayout rootLayout;

    /**
     * Holds the rows in order, with footerView kept as the last child while more pages may follow.
     */
    LinearLayout listContainer;

    private View dividerView;

    private TextView noDataView;

    /**
     * loadDynamics hands it to each RequestThread, so it must exist before the first request.
     */
    private Handler resultHandler;

    /**
     * page is 1-based and sent as conditions.page; pageRows, sent as conditions.rows, is also the
     * group count below which a response counts as the last page.
     */
    int page, pageRows = 3;

    /**
     * Set only through setQuery and sent unchanged with every request.
     */
    private String cmId;

    /**
     * Category filter sent as conditions.appId; resetFilter and the All entry clear it, a category
     * entry sets its id.
     */
    private String appId;

    private LoadingDialog loadingDialog;

    private LinearLayout catalogLayout;

    private TextView catalogTitle;

    private ImageView arrowImage;

    private PopupWindow catalogPopup;

    private LinearLayout catalogContainer;

    boolean arrowExpanded = false;

    /**
     * Index of the highlighted popup entry, equal to both the entry's tag and its child position;
     * 0 is All.
     */
    private int selectedIndex = 0;

    View footerView;

    /**
     * Groups of the latest response, set by DynamicResultHandler; their count against pageRows
     * decides whether the footer stays.
     */
    ArrayList<HashMap<String, ArrayList<DynamicRecord>>> dataGroups;

    /**
     * Maps a type key to its display label, used when a record has no title.
     */
    HashMap<String, String> nameMap;

    /**
     * Flattened comments of the last non-empty response only, since setData replaces it;
     * updateEmptyState tests it.
     */
    private ArrayList<Comment> dynamicList;

    /**
     * Parallel to categoryNames: the entry showing categoryNames.get(i) carries categoryIds.get(i)
     * as its content description.
     */
    ArrayList<String> categoryIds;

    ArrayList<String> categoryNames;

    /**
     * Detaches the footer first and re-attaches it at the end, so it stays below the new rows.
     * lastDate is local, so dates are grouped only among items of this call.
     */
    private void fillDynamicList(LinearLayout layout, ArrayList<Comment> items) {
        if (footerView.getParent() == listContainer) listContainer.removeView(footerView);
        String lastDate = "";
        for (Comment item : items) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.cm_layout_fragment_base, null);

            TextView timeTV = (TextView) view.findViewById(R.id.cm_customer_dynamic_time);
            LinearLayout picPos = (LinearLayout) view.findViewById(R.id.cm_customer_dynamic_pic_pos);
            TextView name = (TextView) view.findViewById(R.id.cm_pic_pos_title);
            TextView locationTV = (TextView) view.findViewById(R.id.cm_pic_pos_name);
            TextView timeTV2 = (TextView) view.findViewById(R.id.cm_pic_pos_time);
            TextView contentTV = (TextView) view.findViewById(R.id.cm_pic_pos_content);
            ImageView imgIV = (ImageView) view.findViewById(R.id.cm_pic_pos_imgs);
            TextView imgNumTV = (TextView) view.findViewById(R.id.cm_pic_pos_img_num);
            TextView distanceTV = (TextView) view.findViewById(R.id.cm_pic_pos_distance);
            RelativeLayout imgContainer = (RelativeLayout) view.findViewById(R.id.cm_pic_pos_img_container);
            // Compared with item.date, so both use yyyy-MM-dd; a match shows the today label
            // instead of the date.
            String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            // Consecutive items with the same date show only the first header; e.g. dates A, A, B
            // show headers on rows 1 and 3.
            if (item.date.equals(lastDate)) {
                timeTV.setVisibility(View.GONE);
            } else if (today.equals(item.date)) {
                lastDate = item.date;
                timeTV.setVisibility(View.VISIBLE);
                timeTV.setText(getString(R.string.today));
            } else {
                lastDate = item.date;
                timeTV.setVisibility(View.VISIBLE);
                timeTV.setText(lastDate);
            }

            // Label comes from the item's title, else nameMap's entry for typeKey, else the first
            // key in HashMap iteration order that contains typeKey, e.g. typeKey visit can match a
            // key visit_plan.
            String tagValue = "";
            if (!TextUtils.isEmpty(item.title)) {
                tagValue = item.title;
            } else {
                tagValue = nameMap.get(item.typeKey);
                if (TextUtils.isEmpty(tagValue)) {
                    for (String key : nameMap.keySet()) {
                        if (key.contains(item.typeKey)) {
                            tagValue = nameMap.get(key);
                            break;
                        }
                    }
                }
            }

            // Blank values leave the view's text unchanged rather than setting it.
            if (!(tagValue == null || tagValue.trim().length() <= 0)) {
                name.setText(tagValue);
            }

            if (!(item.content == null || item.content.trim().length() <= 0)) {
                contentTV.setText(item.content);
            }

            if (!(item.name == null || item.name.trim().length() <= 0)) {
                locationTV.setText(item.name);
            }

            if (!(item.time == null || item.time.trim().length() <= 0)) {
                timeTV2.setText(item.time);
            }

            // The distance is parsed as a float, as in the later comparison, so values such as
            // "12.5" are accepted.
            if (!(item.distance == null || item.distance.trim().length() <= 0)
                    && StringUtils.toFloat(item.distance.trim(), -1f) > 0) {
                // The threshold comes from the senorvisit map in the login parameters; without
                // that map the distance line is hidden even for a valid distance.
                HashMap<String, String> senorvisit = (HashMap<String, String>) LoginConfig.getInstance().getParams(getActivity()).get("senorvisit");
                if (senorvisit != null) {
                    // 2000 is the fallback passed to toInt for cust_visit_position_distance.
                    int customerVisitPositionDistance = StringUtils.toInt(senorvisit.get("cust_visit_position_distance"), 2000);
                    String info = "";
                    // A distance strictly above the threshold uses location_tips in orange; equal
                    // or below uses location_tips_2 in blue.
                    if (StringUtils.toFloat(item.distance.trim(), -1f) > customerVisitPositionDistance) {
                        // Below 1000 the threshold shows in meters as is (800 gives 800 with the
                        // meter string); otherwise integer division gives whole kilometers (2000
                        // gives 2, 1500 gives 1).
                        info = String.format(getString(R.string.location_tips), customerVisitPositionDistance / 1000 == 0 ? customerVisitPositionDistance
                                + "" : customerVisitPositionDistance / 1000 + "",
                                customerVisitPositionDistance / 1000 == 0 ? getString(R.string.meter) : getString(R.string.km));
                        distanceTV.setTextColor(Color.rgb(245, 71, 0));
                    } else {
                        info = String.format(getString(R.string.location_tips_2), customerVisitPositionDistance / 1000 == 0 ? customerVisitPositionDistance
                                + "" : customerVisitPositionDistance / 1000 + "",
                                customerVisitPositionDistance / 1000 == 0 ? getString(R.string.meter_in) : getString(R.string.km_in));
                        distanceTV.setTextColor(Color.rgb(37, 144, 249));
                    }

                    distanceTV.setText(info);
                    distanceTV.setVisibility(View.VISIBLE);
                } else {
                    distanceTV.setVisibility(View.GONE);
                }
            } else if (!TextUtils.isEmpty(item.status)) {
                distanceTV.setText(item.status);
                distanceTV.setVisibility(View.VISIBLE);
                if (item.status.startsWith(getString(R.string.be_back))) {
                    distanceTV.setTextColor(Color.parseColor("#FC694C"));
                } else if (item.status.startsWith(getString(R.string.be_pass))) {
                    distanceTV.setTextColor(Color.parseColor("#89D499"));
                } else {
                    distanceTV.setTextColor(Color.parseColor("#83B7F2"));
                }
            } else {
                distanceTV.setVisibility(View.GONE);
            }

            // imagePaths is comma-separated; the count covers every path, the thumbnail only the
            // first.
            if (!(item.imagePaths == null || item.imagePaths.trim().length() <= 0)) {
                String[] imgs = item.imagePaths.split(",");
                imgNumTV.setText(imgs.length + getString(R.string.unit_zhang));
                imgContainer.setVisibility(View.VISIBLE);
                String imgPath = imgs[0];
                // The thumbnail path inserts _small before the last dot, e.g. a/b.jpg becomes
                // a/b_small.jpg; with no dot after the first character nothing is loaded.
                int pointIndex = imgPath.lastIndexOf(".");
                if (pointIndex > 0) {
                    String smallImage = imgPath.substring(0, pointIndex) + "_small" + imgPath.substring(pointIndex);
                    if (StringUtils.isFileMissing(smallImage)) {
                        imgIV.setImageResource(R.drawable.image_failed_s);
                    } else ImageLoader.getInstance(getActivity())
                            .loadImageOrFile(smallImage).into(imgIV);
                }
                // Each photo map uses its index as image_id, and photoIds lists the same indexes
                // in order for the preview screen.
                ArrayList<HashMap<String, Object>> photoList = new ArrayList<>();
                ArrayList<String> photoIds = new ArrayList<>();
                for (int i = 0; i < imgs.length; i++) {
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("image_id", i + "");
                    map.put("path", imgs[i]);
                    photoIds.add(i + "");
                    photoList.add(map);
                }
                imgIV.setOnClickListener(new ImagePreviewClickListener(this, photoList, photoIds));
            } else {
                imgContainer.setVisibility(View.GONE);
            }

            picPos.setOnClickListener(new PushMessageClickListener(this, item));
            layout.addView(view);
        }
        // Re-attached only when not already present and the current response had groups;
        // DynamicResultHandler may still remove it when groups are fewer than pageRows.
        if (footerView.getParent() != listContainer && dataGroups != null && dataGroups.size() > 0)
            listContainer.addView(footerView);
    }

    /**
     * Tag gives the menu index and content description the appId; clearing rows and setting page
     * to 1 before loading makes the new filter start from the first page.
     */
    void onCatalogSelected(TextView v) {
        selectedIndex = (Integer) v.getTag();
        listContainer.removeAllViews();
        page = 1;
        appId = v.getContentDescription().toString();
        catalogTitle.setText(v.getText());
        catalogPopup.dismiss();
        showLoadingDialog();
        loadDynamics();
    }

    /**
     * Rotates 180 degrees about the center over 200 ms; fillAfter keeps the end angle, so open and
     * close must alternate for the arrow to match arrowExpanded.
     */
    void rotateArrow(boolean open) {
        RotateAnimation animation;
        if (open) {
            animation = new RotateAnimation(0.0f, 180.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        } else {
            animation = new RotateAnimation(180.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }
        animation.setDuration(200);
        animation.setFillAfter(true);
        arrowImage.startAnimation(animation);
        arrowExpanded = open;
    }

    private void initResultHandler() {
        resultHandler = new DynamicResultHandler(this);
    }

    /**
     * Builds entries only while the container is empty, so later responses add no duplicates;
     * categoryIds needs at least as many items as categoryNames. All takes child 0 and tag 0, each
     * category tag i + 1, keeping tag equal to child index.
     */
    final void buildCatalogMenu() {
        if (catalogContainer.getChildCount() == 0) {
            TextView allTV = new TextView(getActivity());
            allTV.setText(getString(R.string.cm_str_all_dynamic));
            allTV.setContentDescription("");
            allTV.setTextColor(Color.parseColor("#ff9008"));
            allTV.setTextSize(16f);
            allTV.setTag(0);
            allTV.setOnClickListener(new AllCatalogClickListener(this));
            catalogContainer.addView(allTV);

            for (int i = 0; i < categoryNames.size(); i++) {
                TextView tv = new TextView(getActivity());
                tv.setText(categoryNames.get(i));
                tv.setTextColor(Color.parseColor("#1a1a1a"));
                tv.setTextSize(16f);
                tv.setContentDescription(categoryIds.get(i));
                tv.setTag(i + 1);
                tv.setPadding(0, StringUtils.dpToPx(getActivity(), 10f), 0, 0);
                tv.setOnClickListener(new CatalogItemClickListener(this));
                catalogContainer.addView(tv);
            }
        }
    }

    /**
     * Highlights the child whose position equals selectedIndex, relying on tags matching positions
     * as buildCatalogMenu sets them.
     */
    private void refreshCatalogColors() {
        for (int i = 0; i < catalogContainer.getChildCount(); i++) {
            if (selectedIndex == i) {
                ((TextView) catalogContainer.getChildAt(i)).setTextColor(Color.parseColor("#ff9008"));
            } else {
                ((TextView) catalogContainer.getChildAt(i)).setTextColor(Color.parseColor("#1a1a1a"));
            }
        }

    }

    /**
     * Creates the dialog and shows it.
     */
    private void showLoadingDialog() {
        // Not cancelable, so it stays until hideLoadingDialog runs after a result arrives.
        loadingDialog = new LoadingDialog(getActivity());
        loadingDialog.setMessage("");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * Clearing the field makes a second call do nothing.
     */
    final void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }

    }

    /**
     * Returns to All and page 1 and reloads; unlike onCatalogSelected it shows no loading dialog.
     */
    public void resetFilter() {
        selectedIndex = 0;
        listContainer.removeAllViews();
        page = 1;
        appId = "";
        catalogTitle.setText(getString(R.string.cm_str_all_dynamic));
        catalogPopup.dismiss();
        loadDynamics();
    }

    /**
     * Entry point for the first load: stores paging and filter values and requests at once, so it
     * must follow onCreateView.
     */
    public void setQuery(int page, String cmId, String appId) {
        this.page = page;
        this.cmId = cmId;
        this.appId = appId;
        loadDynamics();
    }

    /**
     * Flattens each group's record lists into one comment list, ordered by list within a group but
     * by HashMap key order across keys; records with null comments add nothing.
     */
    public void setData(ArrayList<HashMap<String, ArrayList<DynamicRecord>>> dataGroups) {
        dynamicList = new ArrayList<>();
        for (int i = 0; i < dataGroups.size(); i++) {
            HashMap<String, ArrayList<DynamicRecord>> map = dataGroups.get(i);
            for (Iterator<String> iterator = map.keySet().iterator(); iterator.hasNext(); ) {
                String key = iterator.next();
                ArrayList<DynamicRecord> every = map.get(key);
                for (DynamicRecord item : every) {
                    ArrayList<Comment> comments = item.comments;
                    if (comments != null)
                        dynamicList.addAll(comments);
                }
            }
        }
        fillDynamicList(listContainer, dynamicList);
    }


    /**
     * Reads page, pageRows, cmId and appId at call time, so callers set them first; the login
     * token is added and the request runs on a new RequestThread.
     */
    public void loadDynamics() {
        HashMap<String, String> map = new HashMap<>();
        map.put("conditions.page", String.valueOf(page));
        map.put("conditions.rows", String.valueOf(pageRows));
        map.put("conditions.cmId", cmId);
        map.put("conditions.appId", appId);

        String tk = LoginConfig.getInstance().getToken(getActivity());
        QueryRequest tagReq = new QueryRequest(tk, map);
        RequestThread rt = new RequestThread(resultHandler, tagReq);
        rt.start();
    }

    /**
     * Null or empty dynamicList hides divider and catalog bar and shows the no-data text; the
     * footer is also detached when groups are absent or fewer than pageRows.
     */
    public void updateEmptyState() {
        if (dynamicList == null || dynamicList.size() == 0) {
            dividerView.setVisibility(View.GONE);
            catalogLayout.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
            catalogLayout.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        }
        if ((dataGroups == null || dataGroups.size() < pageRows) && footerView.getParent() == listContainer)
            listContainer.removeView(footerView);
    }

    /**
     * Colors are refreshed before showing so the current selection is highlighted; an already
     * showing popup is left as is.
     */
    public void showCatalogPopup() {
        if (!catalogPopup.isShowing()) {
            refreshCatalogColors();
            catalogPopup.setOutsideTouchable(true);
            catalogPopup.showAsDropDown(catalogTitle);
            catalogPopup.setFocusable(true);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Rotates the arrow open; PopupDismissListener rotates it back on dismiss.
            case R.id.cm_layout_catlogLay: {
                rotateArrow(true);
                showCatalogPopup();
                break;
            }
            // If the next page comes back empty, DynamicResultHandler steps page back so another
            // tap requests the same page again.
            case R.id.footer_ll: {
                showLoadingDialog();
                page++;
                loadDynamics();
                break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created first because every request depends on the handler.
        initResultHandler();
        rootView = inflater.inflate(R.layout.cm_crcfragment_dynamic, null);
        rootLayout = (RelativeLayout) rootView.findViewById(R.id.cm_layout_rl_root);
        listContainer = (LinearLayout) rootView.findViewById(R.id.cm_ll_for_list);
        dividerView = rootView.findViewById(R.id.cm_layout_v_devider_);
        dividerView.setVisibility(View.GONE);
        noDataView = (TextView) rootView.findViewById(R.id.cm_fragment_tv_nodata);
        catalogLayout = (LinearLayout) rootView.findViewById(R.id.cm_layout_catlogLay);
        catalogLayout.setOnClickListener(this);
        catalogLayout.setVisibility(View.GONE);
        catalogTitle = (TextView) rootView.findViewById(R.id.cm_layout_catlogTv);
        arrowImage = (ImageView) rootView.findViewById(R.id.cm_layout_select_top);
        // Inflated detached; fillDynamicList attaches it after the rows.
        footerView = LayoutInflater.from(getActivity()).inflate(R.layout.cm_listview_footer, null);
        footerView.findViewById(R.id.footer_ll).setOnClickListener(this);
        ((TextView) footerView.findViewById(R.id.footer_infoText)).setText(getString(R.string.load_next));

        View popupView = getActivity().getLayoutInflater().inflate(R.layout.cm_layout_dynamicpop, null);
        catalogContainer = (LinearLayout) popupView.findViewById(R.id.dynamicpop_id_lay);
        catalogPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so touches outside the popup dismiss it.
        catalogPopup.setBackgroundDrawable(new BitmapDrawable());
        catalogPopup.setOutsideTouchable(true);
        catalogPopup.setOnDismissListener(new PopupDismissListener(this));
        return rootView;
    }
}
