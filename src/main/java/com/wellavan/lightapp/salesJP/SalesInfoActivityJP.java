/*
 * Collects and submits one sales report for the customer passed in the intent. onCreate reads the
 * intent, builds the handler and dialogs, then wires up the views. The top-bar submit button runs
 * checkSubmit, which shows either a warning or the confirmation dialog. Confirming builds the
 * ContendSale from the date, remark, cart cache and photos, posts it on a RequestThread whose
 * reply goes to SalesInfoHandler, and then queues the photo upload. Cart contents are read through
 * ProductPriceHelper with cacheKey, which differs for senior visits.
 */
package com.wellavan.lightapp.salesJP;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.CartItem;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.salesJP.config.SalesJpConfig;
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.RequestThread;
import com.wellavan.lightapp.salesJP.net.api.SaveContendRequest;
import com.wellavan.lightapp.view.DateViewNoClear;
import com.wellavan.lightapp.view.ImagePreview;
import com.wellavan.lightapp.view.LabelViewH;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class SalesInfoActivityJP extends WqBaseActivity implements
		View.OnClickListener, ConfirmDialog.ConfirmDialogListener {

	private ImageView backImage;
	private TextView titleText;
	TextView submitText;
	/** 本次提交的本地图片路径，详情页在图片上传完成前用来显示 */
	ArrayList<String> picPaths = new ArrayList<String>();
	private LabelViewH customerLabel;
	private LinearLayout remarkLayout;
	EditText remarkEdit;
	private ImagePreview imagePreview;
	private CustomerInfo customer;
	private ContendSale sale;
	private ConfirmDialog alertDialog;
	private ConfirmDialog confirmDialog;
	private Handler handler;
	private DateViewNoClear dateView;
	/**
	 * Set from the intent; it selects the senior-visit cache key and makes submit attach the
	 * seniorVisitId extra.
	 */
	boolean isSeniorVisit;
	String cacheKey;
	/**
	 * Created once per activity instance, so every submit from this screen sends the same request
	 * id.
	 */
	private String requestId=UUID.randomUUID().toString();
	/**
	 * Holds the local photo urls copied at confirm time. It is cleared on each confirm so that
	 * confirming again does not add duplicates.
	 */
	ArrayList<String> photoUrls=new ArrayList<String>(0);
	private void initHandler() {
		handler = new SalesInfoHandler(this);
	}


	/**
	 * Must run after readIntent, because the sale's customer id and name come from the customer it
	 * read; with no customer they stay unset. Both dialogs use this activity as their click
	 * listener, so onClick tells them apart by button id.
	 */
	private void initData() {
		sale = new ContendSale();
		if (customer != null) {
			sale.customerId = customer.id;
			sale.customerName = customer.name;
		}
		alertDialog = new ConfirmDialog(this,
				getString(R.string.res_msg_tip),
				ConfirmDialog.TYPE_ALERT, this);
		confirmDialog = new ConfirmDialog(this, getString(R.string.res_msg_tip),
				getString(R.string.sales_report_tip),
				ConfirmDialog.TYPE_CONFIRM, this);

		alertDialog.setOnDismissListener(new SalesInfoDismissListener(this));
		confirmDialog.setOnDismissListener(new SalesInfoDialogDismissListener(this));
	}

	private void readIntent() {
		customer = (CustomerInfo) getIntent().getSerializableExtra("customer");
		isSeniorVisit = getIntent().getBooleanExtra("isSeniorVisit", false);
		// The two keys keep the senior-visit cart separate from the ordinary sales cart in the
		// cache.
		cacheKey = isSeniorVisit ? "salesJP_sv_cache" : "salesJP_cache";
	}
	
	private void initViews() {
		      backImage = (ImageView) this.findViewById(R.id.sales_topbar_img_left);
		      titleText = (TextView) this.findViewById(R.id.sales_topbar_tv_center);
		      titleText.setText(this.getResources().getString(R.string.salesJP_info));
		      submitText = (TextView) this.findViewById(R.id.sales_topbar_submit);
		      submitText.setVisibility(View.VISIBLE);
		      customerLabel = (LabelViewH) this.findViewById(R.id.sales_info_customer_ll);
		      customerLabel.setLabel(this.getString(R.string.customer));
		      customerLabel.setMustinput("1");
		      if(customer != null) {
		         customerLabel.setValue(this.customer.name);
		      }
		      this.dateView = (DateViewNoClear)this.findViewById(R.id.sales_time_tv);
		      this.dateView.setLabel(this.getString(R.string.sales_date));
		      this.dateView.setMustinput("1");
		      this.remarkLayout = (LinearLayout)this.findViewById(R.id.sales_info_remark_ll);
		      this.remarkEdit = (EditText)this.findViewById(R.id.sales_info_remark_et);
		      this.remarkEdit.addTextChangedListener(new SalesInfoTextWatcher(this));
		      this.imagePreview = (ImagePreview)this.findViewById(R.id.sales_info_ctv);
		      this.imagePreview.setBottomLineStatus(false);
		      this.imagePreview.setLabel(this.getString(R.string.photo_takephotos));
		      this.imagePreview.setLabelColor(this.getResources().getColor(R.color.order_gary_dark));
		      // The photo limit, the selection permission and the width all come from
		      // SalesJpConfig; checkSubmit compares against the same getMaxNum value.
		      this.imagePreview.setMaxPic(SalesJpConfig.getInstance(this.mContext).getMaxNum());
		      this.imagePreview.setAllowSelect(SalesJpConfig.getInstance(this.mContext).isAllowSelect());
		      this.imagePreview.setPwidth(SalesJpConfig.getInstance(this.mContext).getMaxWidth());
		      this.imagePreview.setPhotoType(this.getString(R.string.customer_sales));
			 imagePreview.setCustomerName(this.customer.name);
			 imagePreview.setCmLocation(this.customer.location);
	   }
	private void initListeners() {
		backImage.setOnClickListener(this);
		submitText.setOnClickListener(this);
	}
	/**
	 * An empty or missing cart gives a warning first, and the photo count is checked only for a
	 * non-empty cart. For example, with a limit of 9, ten photos show the too-many alert and nine
	 * show the confirmation.
	 */
	private void checkSubmit() {
		  List<CartItem> saveSites = ProductPriceHelper.queryCacheItems(this.cacheKey);
		  if(saveSites != null && saveSites.size() != 0) {
		      if(this.imagePreview.getPhotoCount() > SalesJpConfig.getInstance(this.mContext).getMaxNum()) {
		         this.alertDialog.setMessage(this.getString(R.string.sales_confirm_pic_size_toomuch));
		         this.alertDialog.show();
		      }  else {
		         this.confirmDialog.show();
		      }
		   } else {
		      this.alertDialog.setMessage(this.getString(R.string.sales_cart_not_be_null));
		      this.alertDialog.show();
		   }
	}


	/**
	 * Shows the progress dialog and sends the sale on a background RequestThread, with the
	 * response arriving through handler. The sale must be filled in before this is called, as
	 * onClick does.
	 */
	private void submit() {
		showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		if(this.isSeniorVisit) {
		         // seniorVisitId is read straight from the intent at submit time, and only for
		         // senior visits.
		         this.sale.seniorVisitId = this.getIntent().getStringExtra("seniorVisitId");
		}

		SaveContendRequest request = new SaveContendRequest(token, this.sale,this.requestId);
		(new RequestThread(this.handler, request)).start();
	}

	@Override
	public void onClick(View v) {
			// Handles both the dialog buttons and the top-bar clicks: button1 and button2 come
			// from the confirmation dialog, and button3 is handled as the alert dialog's button.
			switch (v.getId()) {
			case R.id.button1:
				// Every field is rebuilt from the current UI and cache on each confirm, so edits
				// made after a cancelled confirmation are picked up.
				this.sale.submitSaleTime = this.dateView.getDate("yyyy-MM-dd");
				this.sale.remarks = this.remarkEdit.getText().toString();
				this.sale.amount = ProductPriceHelper.calculateTotalAmount(this.cacheKey);
				List<CartItem> prods = ProductPriceHelper.queryCacheItems(this.cacheKey);
				// Cleared first so that pressing confirm again does not duplicate products in the
				// details list.
				this.sale.details.clear();
				if (prods != null) {
					for (CartItem prod : prods) {
						this.sale.details.add(new ProductInfo(prod));
					}
				}
				// Picture names are joined with the configured url prefix for the request, while
				// picPaths keeps the local urls.
				this.sale.pictures = this.imagePreview.joinPhotoNames(SalesJpConfig.getInstance(
						this.mContext).getPictureUrlPrefix());
				this.picPaths.clear();
				for (ImageInfo photo : this.imagePreview.getPhotoList()) {
					this.picPaths.add(photo.url);
				}
				// The report request is sent before the photo upload is queued; the report carries
				// only the joined picture names.
				submit();
				this.confirmDialog.dismiss();
				this.submitText.setEnabled(true);
				//////////////////////////////////////////////////////////////////发送图片
				this.photoUrls.clear();
				// The upload runs only when there are photos. Its params carry the upload url, the
				// tenant, the prefix, the customer id if one is known and a fixed business id, and
				// then UpLoadService is started with the RUN action.
				if(this.imagePreview != null &&this.imagePreview.getPhotoCount()>0) {
			         UploadParams pa = new UploadParams();
			         pa.uploadUrl = SalesJpConfig.getInstance(this.mContext).getUploadUrl();
			         pa.tenantId = LoginConfig.getInstance().getPersonTenantId(this);
			         pa.pictureUrlPrefix = SalesJpConfig.getInstance(this.mContext).getPictureUrlPrefix();
			         for(int i = 0; i < this.imagePreview.getPhotoList().size(); ++i) {
			            this.photoUrls.add(((ImageInfo) this.imagePreview.getPhotoList().get(i)).url);
			         }
			         if(this.customer != null) {
			            pa.cmId = this.customer.id;
			         }
			         pa.businessId = "5005141859932390942";
			         this.imagePreview.uploadPhotos(pa);
			         Intent i = new Intent("android.intent.action.RUN");
					  i.setClass(this, UpLoadService.class);
					  startService(i);
			      }
				break;
			case R.id.button2:
				this.confirmDialog.dismiss();
				this.submitText.setEnabled(true);
				break;
			case R.id.button3:
				this.alertDialog.dismiss();
				this.submitText.setEnabled(true);
				break;
			case R.id.sales_topbar_img_left:
				this.back();
				break;
			case R.id.sales_topbar_submit:
				// Stays disabled until one of the dialog buttons, button1, button2 or button3,
				// enables it again.
				this.submitText.setEnabled(false);
				checkSubmit();
				break;
			}
	}

	/**
	 * 初始化
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Order matters: readIntent sets customer and cacheKey, which initData and initViews use,
		// and the handler must exist before any submit.
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.sales_jp_layout_salesinfo);
		readIntent();
		initHandler();
		initData();
		initViews();
		initListeners();
	}

	/**
	 * 屏蔽软键盘
	 */
	@Override
	protected void onResume() {
         StringUtils.hideInputMethod(this);
         super.onResume();
	}
	
}
