/*
 * A shared list screen with a filter panel that slides in from the right. onCreate inflates the
 * layout, builds the panel through initFilterView, wires the title bar and the no-network reload
 * button, then starts the list's refresh. Every tap on the title bar or the panel goes to one
 * onClick switch, which closes the screen, opens or dismisses the panel, clears its fields, or
 * calls onFilterConfirmed. onFilterConfirmed does nothing here and isStatusFilterEnabled returns
 * false; both are public and non-final, so a subclass can override them to run its query and add
 * an extra status choice.
 */
package com.wellavan.lightapp.chexiao;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.adapter.ZhuangcheAdapter;
import com.wellavan.lightapp.chexiao.model.ChexiaoSelectItem;
import com.wellavan.lightapp.dailyreport.view.CustomListview;
import com.wellavan.lightapp.kehu.view.SingleTextView_vertical;
import com.wellavan.lightapp.view.CustomerSelectView_Vertical;
import com.wellavan.lightapp.view.DateViewNoClear_vertical;
import com.wellavan.lightapp.view.EmployeeSelectView_Vertical;
import com.wellavan.lightapp.view.NoNetView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;
import com.wellavan.lightapp.view.SlidePopup;

import java.util.ArrayList;
import java.util.List;

public class CXRecordsListBaseActy extends WqBaseActivity implements View.OnClickListener {
    public TitleBar titleBar;
    public CustomListview listView;
    public NoNetView noNetView;
    public ZhuangcheAdapter recordAdapter;
    public View filterView;
    public SlidePopup filterPopup;
    /**
     * Paging state starts at page 1 with nothing loaded and more pages assumed; no method in this
     * class changes these values.
     */
    public int pageNo = 1;
    public int totalRecords = 0;
    public int loadedRecords = 0;
    public boolean hasMore = true;
    public SingleTextView_vertical carNoView;
    public CustomerSelectView_Vertical customerView;
    public EmployeeSelectView_Vertical submitterView;
    public DateViewNoClear_vertical submitDateStartView;
    public DateViewNoClear_vertical submitDateEndView;
    public SingleTextView_vertical codeView;
    public SingleTextView_vertical remarkView;
    public SingleSelectViewNew_vertical checkStateView;

    /**
     * Inflates the filter layout, labels each field, leaves both dates empty and puts the status
     * on "all", then wraps the view in a full-screen SlidePopup that slides in from the right.
     * onClick shows filterPopup with no null check, so this has to run before the title bar's
     * right button can be tapped.
     */
    public void initFilterView() {
        LayoutInflater lif = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        filterView = lif.inflate(R.layout.chexiao_shoukuan_photo_list_filter, null);
        TextView tvLeft = (TextView) filterView.findViewById(R.id.plt_topbar_tv_left);
        TextView tvHCenter = (TextView) filterView.findViewById(R.id.plt_topbar_tv_center);
        TextView tvRight = (TextView) filterView.findViewById(R.id.plt_topbar_tv_right);
        Button startFilter = (Button) filterView.findViewById(R.id.csplf_btn_reset);
        Button endFilter = (Button) filterView.findViewById(R.id.csplf_btn_ok);
        carNoView = (SingleTextView_vertical) filterView.findViewById(R.id.csplf_stv_car_no);
        carNoView.setLabel(getString(R.string.car_no));
        carNoView.setHint(getString(R.string.click_input));
        customerView = (CustomerSelectView_Vertical) filterView.findViewById(R.id.csplf_csv_customer);
        customerView.setLabel(getString(R.string.customer));
        customerView.setHint(getString(R.string.pleaseSelect));
        submitterView = (EmployeeSelectView_Vertical) filterView.findViewById(R.id.csplf_esmh_submit_user);
        submitterView.setLabel(getString(R.string.submitter));
        submitterView.setHint(getString(R.string.pleaseSelect));
        submitDateStartView = (DateViewNoClear_vertical) filterView.findViewById(R.id.csplf_dvnc_submit_time_start);
        submitDateStartView.setLabel(getString(R.string.submit_date) + getString(R.string.start));
        submitDateStartView.setHintText(getString(R.string.pleaseSelect));
        submitDateStartView.setMustinput("0");
        submitDateStartView.setBottomLineStatus(true);
        submitDateStartView.setType(0);
        submitDateStartView.setDate(null);
        submitDateEndView = (DateViewNoClear_vertical) filterView.findViewById(R.id.csplf_dvnc_submit_time_end);
        submitDateEndView.setLabel(getString(R.string.submit_date) + getString(R.string.end));
        submitDateEndView.setHintText(getString(R.string.pleaseSelect));
        submitDateEndView.setMustinput("0");
        submitDateEndView.setBottomLineStatus(true);
        submitDateEndView.setType(0);
        submitDateEndView.setDate(null);
        submitDateEndView.setOnDateTimePickerBtnOnClickListener(new RecordsEndDateListener(this));
        submitDateStartView.setOnDateTimePickerBtnOnClickListener(new RecordsStartDateListener(this));
        checkStateView = (SingleSelectViewNew_vertical) filterView.findViewById(R.id.csplf_ssvn_check_state);
        checkStateView.setLabel(getString(R.string.approval_status));
        checkStateView.setMustinput("2");
        checkStateView.setBottomLineStatus(true);
        // Each status choice keeps its display text in code and its value in label: empty for all,
        // then "0" and "1", plus "2" only when isStatusFilterEnabled returns true. One call
        // therefore adds three or four entries, with "all" at index 0.
        ChexiaoSelectItem item1 = new ChexiaoSelectItem();
        item1.code = getString(R.string.home_all);
        item1.label = "";
        filterItems.add(item1);
        ChexiaoSelectItem item2 = new ChexiaoSelectItem();
        item2.code = getString(R.string.no_approval);
        item2.label = "0";
        filterItems.add(item2);
        ChexiaoSelectItem item3 = new ChexiaoSelectItem();
        item3.code = getString(R.string.approved);
        item3.label = "1";
        filterItems.add(item3);
        if (isStatusFilterEnabled()) {
            ChexiaoSelectItem item4 = new ChexiaoSelectItem();
            item4.code = getString(R.string.dbd_status_3);
            item4.label = "2";
            filterItems.add(item4);
        }
        checkStateView.setValueItems(filterItems);
        checkStateView.setSelectedItem(item1);
        codeView = (SingleTextView_vertical) filterView.findViewById(R.id.csplf_stv_code);
        codeView.setLabel(getString(R.string.sales_code));
        codeView.setHint(getString(R.string.click_input));
        codeView.setHasFilter(false);
        remarkView = (SingleTextView_vertical) filterView.findViewById(R.id.csplf_stv_remark);
        remarkView.setLabel(getString(R.string.bills_remark));
        remarkView.setHint(getString(R.string.click_input));
        remarkView.setHasFilter(false);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // The right top-bar text is hidden, so confirming normally goes through the OK button,
        // although onClick handles both ids in one branch.
        tvRight.setVisibility(View.GONE);
        startFilter.setOnClickListener(this);
        endFilter.setOnClickListener(this);
        filterPopup = new SlidePopup(mContext, filterView, LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT, SlidePopup.AnimType.TYPE_RIGHT);
    }

    /**
     * Initialized with the instance, before onCreate runs, so initFilterView can append to it even
     * though it is declared below that method; the reset branch depends on index 0 being "all".
     */
    public List<ChexiaoSelectItem> filterItems = new ArrayList<ChexiaoSelectItem>();

    /**
     * Returns false here; an override returning true adds the fourth status choice, with value
     * "2", when initFilterView builds the list.
     */
    public boolean isStatusFilterEnabled() {
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.btb_ib_left:
                finish();
                break;
            case R.id.btb_ibtn_right:
                // Shows the full-screen panel anchored on the list layout's root view at offset
                // 0,0.
                filterPopup.show(findViewById(R.id.plv_root), 0, 0);
                break;
            case R.id.plt_topbar_tv_right:
            case R.id.csplf_btn_ok:
                // The hook runs while the panel's fields still hold the chosen values, before the
                // panel is dismissed.
                onFilterConfirmed();
                if (filterPopup != null) {
                    filterPopup.dismissPopup();
                }
                break;
            case R.id.plt_topbar_tv_left:
                filterPopup.dismissPopup();
                break;
            case R.id.csplf_btn_reset:
                // Reset clears the text, customer, submitter and date fields and puts the status
                // back on "all", but keeps the panel open; nothing is queried until OK is pressed.
                customerView.clearCustomer();
                carNoView.setValue("");
                submitterView.setEmpInfo(null);
                submitDateStartView.setDate(null);
                submitDateEndView.setDate(null);
                codeView.setValue("");
                remarkView.setValue("");
                if (filterItems != null && filterItems.size() > 0) {
                    checkStateView.setSelectedItem(filterItems.get(0));//全部
                }
                break;
            default:
                break;
        }
    }

    /**
     * Empty here, so confirming the filter only closes the panel unless a subclass overrides this.
     */
    public void onFilterConfirmed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chexiao_records_base_list_acty);
        // The panel is built before the title bar listeners are set, so filterPopup already exists
        // when the right button becomes tappable.
        initFilterView();
        titleBar = (TitleBar) findViewById(R.id.csla_tb);
        titleBar.leftButton.setOnClickListener(this);
        titleBar.titleText.setText(getString(R.string.back_warehouse_apply) + getString(R.string.records));
        titleBar.rightButton.setOnClickListener(this);
        titleBar.rightButton.setBackgroundResource(R.drawable.chexiao_search_filter_seletor);
        listView = (CustomListview) findViewById(R.id.csla_lv);
        noNetView = (NoNetView) findViewById(R.id.nnv_view);
        noNetView.reloadButton.setOnClickListener(new RecordsBackClickListener(this));
        listView.startRefresh();
    }
}
