/*
 * Shows a submitted sales order read-only, as a list of detail lines with a header and a footer.
 * onCreate reads salesId and the local picture paths from the intent, then sends a
 * ContendDetailRequest with the login token on a RequestThread whose results go to
 * SalesDetailHandler. bindViews fills the header, list and footer from salesInfo, which this class
 * never assigns itself. bindListeners uses the back image that bindViews looks up, so it has to
 * run after bindViews.
 */
package com.wellavan.lightapp.salesJP;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.photo2.ImageInfo;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.salesJP.adapter.SalesDetailAdapter;
import com.wellavan.lightapp.salesJP.config.SalesJpConfig;
import com.wellavan.lightapp.salesJP.model.ContendQuery;
import com.wellavan.lightapp.salesJP.model.ContendSale;
import com.wellavan.lightapp.salesJP.net.RequestThread;
import com.wellavan.lightapp.salesJP.net.api.ContendDetailRequest;
import com.wellavan.lightapp.view.ImagePreview;

import java.util.ArrayList;

/**
 * 菁品销量单详情列表界面
 *
 */
public class SalesDetailActivityJP extends WqBaseActivity implements View.OnClickListener,ConfirmDialog.ConfirmDialogListener{
	
	/** 顶部列脚 return **/
	private ImageView topLeftImage;
	
	/** 顶部列脚 title **/
	private TextView titleText;
	
	/** 获取详情异常弹出框 **/
	ConfirmDialog errorDialog;

	/** 菁品销量详情列表 **/
	private ListView productListView;

	/** 菁品销量详情列表 头 **/
	private LinearLayout submitLayout;
	private LinearLayout remarkLayout;
	private TextView submitInfoText;
	private TextView remarkText;
	private TextView totalText;
	/**
	 * Read-only picture strip in the header, filled from the comma-separated salesInfo.pictures.
	 */
	private ImagePreview picturePreview;
	
	/* 列表前文本 **/
	private TextView customerNameText;
	private TextView codeText;
	private TextView amountText;
	private TextView typeText;
	private TextView dateText;

	/** 是否确认图片 **/
	private ImageView confirmImage;

	/** Request to sales center **/
	ContendQuery request = new ContendQuery();

	/** 菁品销量详情列表 适配器**/
	private SalesDetailAdapter productAdapter;
	
	/** Sales detail handler **/
	private Handler handler;
	
	/** 销量单详情 **/
	ContendSale salesInfo;
	
	/** 上个页面传递过来的销量单ID **/
	private String salesId;
	/**已经下载的图片，用于记录*/
	private ArrayList<String> picPaths;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.sales_jp_layout_detail);
        // Reset before the request is started.
        SalesJpConfig.getInstance(this).resetPermissions();
        readIntentExtras();
        initHandler();
        // An error dialog; its confirm button arrives in onClick as button3, which dismisses it
        // and leaves the screen.
        errorDialog = new ConfirmDialog(this,getString(R.string.res_msg_tip), getString(R.string.sales_get_failed),
				ConfirmDialog.TYPE_ERROR, this);
        
        request.id = salesId;
        loadSalesDetail(this.request);
        EventCenter.getInstance().addObserver(this);
    }

	/** 初始化Handler，用于处理页面各种事件 **/
	private void initHandler() {
		this.handler = new SalesDetailHandler(this);
	}
	
	/** 加载销量单详情 **/
	private void loadSalesDetail(ContendQuery request) {
		// The progress dialog opened here is not closed anywhere in this class.
		this.showProgressDialog("");
		String token = LoginConfig.getInstance().getToken(this);
		ContendDetailRequest req = new ContendDetailRequest(token, request);
		new RequestThread(this.handler, req).start();
	}
	
	/** 读取上个页面传递的Intent参数 **/
	private void readIntentExtras() {
		salesId = getIntent().getStringExtra("salesId");
		picPaths=(ArrayList<String>) getIntent().getSerializableExtra("picPaths");
	}

	/** 绑定View对象 **/
	final void bindViews(){
		// Requires salesInfo loaded, since salesInfo.details and its fields are read directly.
		topLeftImage = (ImageView) findViewById(R.id.sales_topbar_img_left);
		titleText = (TextView) findViewById(R.id.sales_topbar_tv_center);
		titleText.setText(getResources().getString(R.string.salesJP_detail));

		productListView = (ListView) findViewById(R.id.sales_detail_product_lv);
		
		productAdapter = new SalesDetailAdapter(SalesDetailActivityJP.this,salesInfo.details);
		View view=LayoutInflater.from(this).inflate(R.layout.sales_jp_detail_header, null);
		confirmImage = (ImageView) view.findViewById(R.id.yqr_iv);
		
		customerNameText = (TextView) view.findViewById(R.id.name_tv);
		customerNameText.setText(salesInfo.customerName);
		
		codeText = (TextView) view.findViewById(R.id.code_tv);
		codeText.setText(salesInfo.code);
		
		amountText = (TextView) view.findViewById(R.id.salesamount_tv);
		amountText.setText
		("¥" + ProductPriceHelper.formatNumberFixed("" + salesInfo.amount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
		
		confirmImage.setVisibility(View.GONE);
		
		typeText = (TextView) view.findViewById(R.id.type_tv);
		// The type count is the number of detail lines, so an order with 4 lines shows 4.
		typeText.setText(String.format(getString(R.string.sum_type), salesInfo.details.size()));
		
		dateText = (TextView) view.findViewById(R.id.salesdate_tv);
		dateText.setText(salesInfo.saleTime);
		
		submitLayout = (LinearLayout) view.findViewById(R.id.submit_ll);
		submitInfoText = (TextView) view.findViewById(R.id.submit_tv);
		String sbmitTime=salesInfo.submitTime; 
		// Submit times longer than 16 characters are cut to their first 16; for example, a
		// 19-character value keeps 16. A null or empty time hides the submit row.
		if (!TextUtils.isEmpty(sbmitTime)&& sbmitTime.length() >= 16) {
			sbmitTime = sbmitTime.substring(0, 16);
		}
		if (sbmitTime ==null || "".equals(sbmitTime)) {
			submitLayout.setVisibility(View.GONE);
		} else {
			submitInfoText.setText(sbmitTime + "  " +salesInfo.submitName);
		}
		
		remarkLayout = (LinearLayout) view.findViewById(R.id.remark_ll);
		remarkText = (TextView) view.findViewById(R.id.remark_tv);
		if (salesInfo.remarks ==null || "".equals(salesInfo.remarks)) {
			remarkLayout.setVisibility(View.GONE);
		} else {
			remarkText.setText(salesInfo.remarks);
		}
		
		picturePreview= (ImagePreview) view.findViewById(R.id.pic_btn);
		picturePreview.setEdit(false);
		picturePreview.setTitlevisibility(View.GONE);
		if (salesInfo.pictures==null||"".equals(salesInfo.pictures.trim())) {
			picturePreview.setVisibility(View.GONE);
		}else{
			picturePreview.setVisibility(View.VISIBLE);
			// Empty entries are skipped, so "a.jpg,,b.jpg" adds two photos.
			String[] pictures=salesInfo.pictures.split(",");
			for (String picturePath : pictures) {
				if (!StringUtils.isEmpty(picturePath)) {
					String smallPath="";
					String largePath="";
					String picName="";
					if (picturePath.lastIndexOf("/") > -1)
						picName = picturePath.substring(picturePath.lastIndexOf("/"));
					int i = picturePath.lastIndexOf('.');
					StringBuffer sb = new StringBuffer(picturePath);
					// The small variant inserts "_small" before the last dot, e.g. "p/x.jpg"
					// becomes "p/x_small.jpg". A name with no dot keeps the full
					// picture.
					if (i > picturePath.lastIndexOf('/')) {
						sb.insert(i, "_small");
					}
					smallPath = sb.toString();
					largePath=picturePath;
					
					String fileName="";
					if (picPaths!=null) {
						for (String path : picPaths) {
							if (path.contains(picName)) {
								fileName=path;
								break;
							}
						}
					}
				
					ImageInfo info=new ImageInfo();
					// The small and large relative paths are each resolved into full URLs by
					// LoginConfig.
					String resolveUrl=LoginConfig.getInstance().resolveUrl(mContext,smallPath) ;
					info.smallUrl=resolveUrl;
					resolveUrl=LoginConfig.getInstance().resolveUrl(mContext,largePath) ;
					info.url=resolveUrl;
					// The matching downloaded local path, or "" when none matched.
					info.description=fileName;
					picturePreview.addPhoto(info);
				}

			}
		}
		// The header is added before setAdapter, the order older Android releases require for
		// header views.
		productListView.addHeaderView(view);
		productListView.setAdapter(productAdapter);
		View footView=LayoutInflater.from(this).inflate(R.layout.sales_jp_detail_footer, null);
		totalText = (TextView) footView.findViewById(R.id.je_tv);
		// The footer repeats the header's amount, with the same decimal formatting.
		totalText.setText
		("¥" + ProductPriceHelper.formatNumberFixed("" + salesInfo.amount, ProductPriceHelper.getAmountDecimalMaxLength(), true));
		productListView.addFooterView(footView);
	}

	/** 绑定顶部条事件 **/
	final void bindListeners(){
		topLeftImage.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.sales_topbar_img_left://返回
			this.back();
			break;
		case R.id.button3://获取详情异常弹出框的确定按钮
			errorDialog.dismiss();
			this.back();
			break;
			default:
				break;
		}
	}


}
