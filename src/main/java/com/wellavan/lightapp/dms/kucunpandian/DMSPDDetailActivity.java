/*
 * Shows one inventory-count record with its header fields, product tabs and submit/approval
 * history, and lets a user with verify permission approve or void a pending record. onCreate saves
 * the verify permission from the menu id, hides the action bar, creates the handler and a tip
 * dialog, registers with EventCenter, and requests the record by its intent id on an ApiThread.
 * initViews, setListeners and refreshProductTab all read the detail field, so they can only run
 * once it has been filled. The approve and void requests send the same request id and record
 * number, and their results also arrive through the handler.
 */
package com.wellavan.lightapp.dms.kucunpandian;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.config.CarSaleHelper;
import com.wellavan.lightapp.dms.kucunpandian.adapter.PdDetailAdapter;
import com.wellavan.lightapp.dms.kucunpandian.action.InventoryCheckHelper;
import com.wellavan.lightapp.dms.kucunpandian.message.ApproveStockCheckRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.CancelCheckRequest;
import com.wellavan.lightapp.dms.kucunpandian.message.CheckRecordByIdRequest;
import com.wellavan.lightapp.dms.kucunpandian.model.CheckOrder;
import com.wellavan.lightapp.dms.kucunpandian.net.ApiThread;
import com.wellavan.lightapp.kaoqin.util.KaoqinUtils;
import com.wellavan.lightapp.product.model.StockItemInput;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * DMS库存盘点	审批详情模块
 */
public class DMSPDDetailActivity extends WqBaseActivity implements
        View.OnClickListener, ConfirmDialog.ConfirmDialogListener {
	private ImageView leftImageView;
	private TextView rightTitleView;
	private TextView printPreviewView;
	private TextView titleView;

	private LinearLayout tabLayout;
	TextView tab1View;
	TextView tab2View;
	TextView tab3View;
	private View tabLine1;
	private View tabLine2;
	private View tabLine3;

	private View confirmLayout;
	private TextView submitView;
	private TextView confirmView;

	private TextView nameView;
	private TextView codeView;
	private TextView stateView;
	private TextView dateView;
	private LinearLayout dateLayout;
	private TextView storehouseView;
	private TextView pdTypeView;
	private LinearLayout remarkLayout;
	private TextView remarkView;

	private ListView productListView;
	private List<StockItemInput> products = new ArrayList<StockItemInput>();
	private PdDetailAdapter adapter;

	private LinearLayout bottomLayout;
	private Button cancelButton;
	private Button okButton;

	private Handler handler;

	/**
	 * Generated once per screen instance and sent with both the approve and the void request, so
	 * every action from this screen carries the same id.
	 */
	private String requestId = UUID.randomUUID().toString();
	/**
	 * Holds the loaded record; the view setup methods and both action requests dereference it.
	 */
	CheckOrder detail;

	/**
	 * Tip dialog for a data failure. Its button reaches this activity's onClick as button3, which
	 * dismisses it and leaves the screen.
	 */
	ConfirmDialog confirmDialog;

	private void initHandler() {
		handler = new DMSPDDetailHandler(this);
	}

	/**
	 * Runs asynchronously: the request goes out on a new ApiThread, and its outcome is delivered
	 * to handler rather than returned here.
	 */
	private void requestPdRecord(String id) {
		showProgressDialog("");
		CheckRecordByIdRequest request = new CheckRecordByIdRequest(auth_code, id);
		new ApiThread(handler, request).start();
	}

	/**
	 * Sends an ApproveStockCheckRequest with the intent's id and the loaded record number; it is
	 * called from the confirm button of the ok_btn dialog.
	 */
	final void requestDetail() {
		showProgressDialog("");
		ApproveStockCheckRequest request = new ApproveStockCheckRequest(auth_code, requestId,
		        getIntent().getStringExtra("id"), detail.recordNo);
		new ApiThread(handler, request).start();
	}

	/**
	 * Sends a CancelCheckRequest with the same id and record number; it is called from the confirm
	 * button of the cancle_btn dialog.
	 */
	final void requestSummary() {
		showProgressDialog("");
		CancelCheckRequest request = new CancelCheckRequest(auth_code, requestId,
		        getIntent().getStringExtra("id"), detail.recordNo);
		new ApiThread(handler, request).start();
	}

	/**
	 * Fills a list header with the record's fields and a footer with its submit and approval
	 * history. It then shows the action bar only for a pending record the user may verify.
	 */
	final void initViews() {
		leftImageView = (ImageView) findViewById(R.id.order_topbar_img_left);
		rightTitleView = (TextView) findViewById(R.id.order_topbar_tv_right);
		printPreviewView = (TextView) findViewById(R.id.print_preview_iv);
		printPreviewView.setOnClickListener(this);
		printPreviewView.setBackgroundResource(R.drawable.print_preview_selector);
		rightTitleView.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.order_topbar_tv_center);
		titleView.setText(getResources().getString(R.string.chexiao_pd_detail));

		productListView = (ListView) findViewById(R.id.product_lv);
		adapter = new PdDetailAdapter(this, products);
		View header = LayoutInflater.from(this).inflate(R.layout.dms_pd_detail_header, null);
		dateLayout = (LinearLayout) header.findViewById(R.id.date_ll);
		stateView = (TextView) header.findViewById(R.id.state_tv);
		nameView = (TextView) header.findViewById(R.id.name_tv);
		nameView.setText(detail.name);
		codeView = (TextView) header.findViewById(R.id.code_tv);
		codeView.setText(detail.code);

		// 打印权限；随后打印按钮仍被统一隐藏
		if (!TextUtils.isEmpty(detail.createTime)
		        && !TextUtils.isEmpty(detail.submitTime)) {
			Date start = KaoqinUtils.parseDate(detail.createTime,
			                                   "yyyy-MM-dd HH:mm:ss");
			Date end = KaoqinUtils.parseDate(detail.submitTime,
			                                 "yyyy-MM-dd HH:mm:ss");
			// Compares createTime minus submitTime with the configured day count in milliseconds.
			// The long cast comes before the multiplication, so 30 days gives 2,592,000,000 ms
			// instead of overflowing int.
			if (start != null
			        && end != null
			        && ((start.getTime() - end.getTime()) < (long) CarSaleHelper
			                .getCarSaleDisableDay() * 24 * 60 * 60 * 1000)) {
				printPreviewView.setVisibility(View.VISIBLE);
			} else {
				printPreviewView.setVisibility(View.GONE);
			}
		} else {
			printPreviewView.setVisibility(View.GONE);
		}
		printPreviewView.setVisibility(View.GONE);
		// Each known status code maps to its own label and background; any other status, null
		// included, hides the badge.
		if ("PDZT_DSH".equals(detail.status)) {
			stateView.setText(getString(R.string.no_approval));
			stateView.setBackgroundResource(R.drawable.shape_rect_83b7f2_radius_3dp);
		} else if ("PDZT_YSH".equals(detail.status)) {
			stateView.setText(getString(R.string.approved));
			stateView.setBackgroundResource(R.drawable.shape_rect_89d499_radius_3dp);
		} else if ("PDZT_YZF".equals(detail.status)) {
			stateView.setText(getString(R.string.dbd_status_3));
			stateView.setBackgroundResource(R.drawable.shape_rect_a6a6a6_radius_3dp);
		} else {
			stateView.setVisibility(View.GONE);
		}
		dateView = (TextView) header.findViewById(R.id.date_tv);
		// A blank date hides the whole date row; null and the empty string are treated alike, and
		// the remark row below follows the same rule.
		if (detail.date == null || "".equals(detail.date)) {
			dateLayout.setVisibility(View.GONE);
			dateView.setText("");
		} else {
			dateView.setText(detail.date);
		}

		pdTypeView = (TextView) header.findViewById(R.id.pdlx_tv);
		// Only PDLX_QBPD selects the full-count label; every other value, null included, gets the
		// partial-count label.
		pdTypeView.setText("PDLX_QBPD".equals(detail.pdType) ? getString(R.string.pd_all)
		        : getString(R.string.pd_part));

		storehouseView = (TextView) header.findViewById(R.id.storehouse_tv);
		storehouseView.setText(detail.storehouse);

		remarkLayout = (LinearLayout) header.findViewById(R.id.remark_ll);
		remarkView = (TextView) header.findViewById(R.id.remark_tv);
		if (detail.remark == null || "".equals(detail.remark)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkView.setText(detail.remark);
		}

		tabLayout = (LinearLayout) header.findViewById(R.id.llTab);
		tab1View = (TextView) header.findViewById(R.id.tab1);
		tab2View = (TextView) header.findViewById(R.id.tab2);
		tab3View = (TextView) header.findViewById(R.id.tab3);
		tabLine1 = header.findViewById(R.id.tabLine1);
		tabLine2 = header.findViewById(R.id.tabLine2);
		tabLine3 = header.findViewById(R.id.tabLine3);

		View footer = LayoutInflater.from(this).inflate(R.layout.cxpd_detail_footer, null);
		submitView = (TextView) footer.findViewById(R.id.tvSp);
		confirmView = (TextView) footer.findViewById(R.id.tvQr);
		confirmLayout = footer.findViewById(R.id.ll_sp_qr);
		// Built by plain concatenation, so a null submitter or time appears as the text null.
		submitView.setText(detail.submitter + " " + detail.submitTime + " ["
		        + getString(R.string.submit) + "]");
		// A pending record shows only the submit step, in the accent colour, with the approval row
		// hidden. Otherwise the submit step is greyed and the approval row shows the approver, the
		// time and a label that differs for PDZT_YZF.
		if ("PDZT_DSH".equals(detail.status)) {
			((ImageView) footer.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources()
			        .getDrawable(R.drawable.shape_dot_51bd89_6dp));
			submitView.setTextColor(Color.parseColor("#51bd89"));
			confirmLayout.setVisibility(View.GONE);
		} else {
			((ImageView) footer.findViewById(R.id.iv_dot_tj)).setImageDrawable(getResources()
			        .getDrawable(R.drawable.shape_dot_e0e0e0_6dp));
			submitView.setTextColor(Color.parseColor("#1a1a1a"));
			confirmLayout.setVisibility(View.VISIBLE);
			if ("PDZT_YZF".equals(detail.status)) {
				confirmView.setTextColor(Color.parseColor("#51bd89"));
				confirmView.setText(detail.approver + " " + detail.approveTime
				        + " [" + getString(R.string.chexiao_cancle) + "]");
			} else {
				confirmView.setTextColor(Color.parseColor("#51bd89"));
				confirmView.setText(detail.approver + " " + detail.approveTime
				        + " [" + getString(R.string.rg_check_pass) + "]");
			}
		}

		// Header and footer are added before setAdapter, the order older ListView versions
		// require.
		productListView.addHeaderView(header);
		productListView.addFooterView(footer);
		productListView.setAdapter(adapter);

		bottomLayout = (LinearLayout) findViewById(R.id.bottom_ll);
		cancelButton = (Button) findViewById(R.id.cancle_btn);
		okButton = (Button) findViewById(R.id.ok_btn);
		// Both conditions are needed: a pending status and the permission saved in onCreate.
		if (("PDZT_DSH".equals(detail.status)) && InventoryCheckHelper.canVerify()) {
			bottomLayout.setVisibility(View.VISIBLE);
		} else {
			bottomLayout.setVisibility(View.GONE);
		}
	}

	final void setListeners() {
		leftImageView.setOnClickListener(this);

		cancelButton.setOnClickListener(this);
		okButton.setOnClickListener(this);

		tab1View.setOnClickListener(this);
		tab2View.setOnClickListener(this);
		tab3View.setOnClickListener(this);
	}

	/**
	 * Refills the shared products list from whichever tab carries the checked tag and restyles all
	 * three tabs, always updating the three counts. When neither tab1 nor tab2 is tagged,
	 * including before any tag has been set, the loss list is shown.
	 */
	final void refreshProductTab() {
		products.clear();
		// String.valueOf turns a null tag into the text null, so an untagged view never matches.
		if ("checked".equals(String.valueOf(tab1View.getTag()))) {
			products.addAll(detail.allProducts);
			adapter.notifyDataSetChanged();
			tab1View.setText(getString(R.string.product_all) + "("
			        + detail.allProducts.size() + ")");
			tab1View.setTextColor(Color.parseColor("#ff9008"));
			tab2View.setText(getString(R.string.chexiao_py_products) + "("
			        + detail.profitProducts.size() + ")");
			tab2View.setTextColor(Color.parseColor("#1a1a1a"));
			tab3View.setText(getString(R.string.chexiao_pk_products) + "("
			        + detail.lossProducts.size() + ")");
			tab3View.setTextColor(Color.parseColor("#1a1a1a"));
			tabLine1.setVisibility(View.VISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
		} else if ("checked".equals(String.valueOf(tab2View.getTag()))) {
			products.addAll(detail.profitProducts);
			adapter.notifyDataSetChanged();
			tab1View.setText(getString(R.string.product_all) + "("
			        + detail.allProducts.size() + ")");
			tab1View.setTextColor(Color.parseColor("#1a1a1a"));
			tab2View.setText(getString(R.string.chexiao_py_products) + "("
			        + detail.profitProducts.size() + ")");
			tab2View.setTextColor(Color.parseColor("#ff9008"));
			tab3View.setText(getString(R.string.chexiao_pk_products) + "("
			        + detail.lossProducts.size() + ")");
			tab3View.setTextColor(Color.parseColor("#1a1a1a"));
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.VISIBLE);
			tabLine3.setVisibility(View.INVISIBLE);
		} else {
			products.addAll(detail.lossProducts);
			adapter.notifyDataSetChanged();
			tab1View.setText(getString(R.string.product_all) + "("
			        + detail.allProducts.size() + ")");
			tab1View.setTextColor(Color.parseColor("#1a1a1a"));
			tab2View.setText(getString(R.string.chexiao_py_products) + "("
			        + detail.profitProducts.size() + ")");
			tab2View.setTextColor(Color.parseColor("#1a1a1a"));
			tab3View.setText(getString(R.string.chexiao_pk_products) + "("
			        + detail.lossProducts.size() + ")");
			tab3View.setTextColor(Color.parseColor("#ff9008"));
			tabLine1.setVisibility(View.INVISIBLE);
			tabLine2.setVisibility(View.INVISIBLE);
			tabLine3.setVisibility(View.VISIBLE);
		}
	}

	private void printPreview() {
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		// The tip dialog's button closes the failure message and then leaves the screen.
		case R.id.button3:
			confirmDialog.dismiss();
			back();
			break;
		case R.id.order_topbar_img_left:
			back();
			break;
		case R.id.print_preview_iv:
			printPreview();
			break;
		case R.id.cancle_btn:
			// Voiding needs confirmation; only the dialog's confirm button sends the cancel
			// request, and other buttons do nothing here.
			ConfirmDialog dialog1 = new ConfirmDialog(mContext, "", getString(R.string.invaild_pass_pd_record),
			                                          ConfirmDialog.TYPE_CONFIRM, new ConfirmDialog.ConfirmDialogListener(){

				@Override
				public void onClick(View v) {
					final int id = v.getId();
					switch (id) {
					case R.id.waiqinbase_dialog_btn_confirm:
						requestSummary();
						break;
					default:
						break;
					}
				}
			});
			dialog1.show();
			break;
		case R.id.ok_btn:
			// Approval follows the same confirmation flow and ends in requestDetail.
			ConfirmDialog dialog2 = new ConfirmDialog(mContext, "", getString(R.string.confirm_pass_pd_record),
			                                          ConfirmDialog.TYPE_CONFIRM, new ConfirmDialog.ConfirmDialogListener(){

				@Override
				public void onClick(View v) {
					final int id = v.getId();
					switch (id) {
					case R.id.waiqinbase_dialog_btn_confirm:
						requestDetail();
						break;
					default:
						break;
					}
				}
			});
			dialog2.show();
			break;
		// Exactly one tab is tagged checked before the refresh, which is what refreshProductTab
		// relies on to pick a list.
		case R.id.tab1:
			tab1View.setTag("checked");
			tab2View.setTag("");
			tab3View.setTag("");
			refreshProductTab();
			break;
		case R.id.tab2:
			tab1View.setTag("");
			tab2View.setTag("checked");
			tab3View.setTag("");
			refreshProductTab();
			break;
		case R.id.tab3:
			tab1View.setTag("");
			tab2View.setTag("");
			tab3View.setTag("checked");
			refreshProductTab();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dms_pd_layout_detail);
		// Saved before any view is built, because initViews later asks
		// InventoryCheckHelper.canVerify whether to show the action bar.
		InventoryCheckHelper.saveVerifyPermission(getIntent().getStringExtra("menuId"));
		// Hidden at start; only initViews makes it visible, and only for a pending record the user
		// may verify.
		findViewById(R.id.bottom_ll).setVisibility(View.GONE);
		// The handler must exist before requestPdRecord, since the ApiThread delivers its result
		// to it.
		initHandler();
		confirmDialog = new ConfirmDialog(this,
		                                  getString(R.string.res_msg_tip),
		                                  getString(R.string.getdata_fail_2),
		                                  ConfirmDialog.TYPE_TIP, this);
		EventCenter.getInstance().addObserver(this);
		// The same intent id is sent again by the approve and void requests.
		requestPdRecord(getIntent().getStringExtra("id"));
	}
}
