/*
 * Processes the save-sales reply on the main thread: message 1008 carries a SaveSalesResponse, and
 * every other what value is ignored. A reply counts as saved only when it reports success and its
 * code is "1". In that case the order number is stored, any chosen photos are queued for upload,
 * the customer and product caches are cleared, and the form either closes at once or shows a
 * success dialog. Every failure path dismisses the progress dialog, re-enables submit and shows
 * the server message.
 */
package com.wellavan.lightapp.sales;

import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.event.ModuleType;
import com.welmerex.upload.UpLoadService;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.JxcCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.kehu.model.UploadParams;
import com.wellavan.lightapp.sales.request.command.SaveSalesResponse;
import com.wellavan.lightapp.view.CustomToast;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

class SalesInfoHandler extends Handler{
	final SalesInfoActivity activity;
	SalesInfoHandler(SalesInfoActivity activity){
		this.activity = activity;
	}
	@Override
	public void handleMessage(Message msg) {
		
		switch (msg.what) {
		case 1008://保存销售单的返回
			SaveSalesResponse res = (SaveSalesResponse) msg.obj;
			// A successful reply whose code is not "1" is still treated as a failure and falls to
			// the else branch below.
			if(res.isSuccess()){
				if(res.code != null && "1".equals(res.code)) {
					// Stored first because DetailButtonListener later reads salesNo to open the
					// new order.
					activity.salesNo = res.sodNo;
					// Upload settings come from the reply; customerId stays unset when no customer
					// was chosen, and the params are attached to the preview before the upload
					// service is started.
					if (activity.imagePreview != null && activity.imagePreview.getPhotoCount() > 0) {// 如果选择了图片，就进行上传
						UploadParams params = new UploadParams();
						params.uploadUrl = res.uploadUrl;
						params.tenantId = LoginConfig.getInstance().getPersonTenantId(activity);
						params.uploadDir =  res.uploadDir;
						if(activity.customer != null) {
							params.customerId =  activity.customer.id;
						}
						params.moduleId = "5277533528399633516";
						activity.imagePreview.setUploadParams(params);
						Intent intent = new Intent("android.intent.action.RUN");
						intent.setClass(activity, UpLoadService.class);
						activity.startService(intent);
					}
					activity.dismissProgressDialog();
					// Both caches keyed by cacheKey are dropped only after a confirmed save, so a
					// failed save keeps the cached entries.
					JxcCacheManager.getInstance(activity.mContext).deleteCmCache(activity.cacheKey);
					JxcCacheManager.getInstance(activity.mContext).deletePdCachesByCustomer(activity.cacheKey);
					// In a senior visit the form closes straight away and asks the detail and cart
					// screens to close too; otherwise a success dialog with the order number and
					// amount is shown.
					if(activity.isSeniorVisit){
						EventCenter.getInstance().postModule(ModuleType.Module.SALES);
						activity.showToast(activity.getString(R.string.save_success));
						//关闭明细和购物车界面
						List<Class<?>> list = new ArrayList<Class<?>>();
						list.add(SalesDetailActivity.class);
						list.add(SalesCartActivity.class);
						EventCenter.getInstance().postEvent("close_activity", null, list);
						activity.finish();
						activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
					}else{
						final Dialog succeedDialog = new Dialog(activity, R.style.CustomAlertDialog);
						succeedDialog.setContentView(R.layout.sales_succeed_dialog);
						TextView salesCode = (TextView) succeedDialog.findViewById(R.id.sales_succeed_sales_code_tv);
						TextView salesPrice = (TextView) succeedDialog.findViewById(R.id.sales_succeed_sales_price_tv);
						Button cartButton = (Button) succeedDialog.findViewById(R.id.sales_succeed_continue_reportsales_btn);
						Button detailButton = (Button) succeedDialog.findViewById(R.id.sales_succeed_view_sales_btn);
						salesCode.setText(String.format(activity.getString(R.string.sales_succeed_info_salescode), res.sodNo));
						// The default locale's format is limited to two decimals and its grouping
						// separators are stripped, e.g. 12345.678 shows as "12345.68".
						DecimalFormat df = (DecimalFormat) NumberFormat.getInstance();
						df.setMaximumFractionDigits(2);
						String priceStr = df.format(activity.salesOrder.amount);
						priceStr = priceStr.replace(String.valueOf(df.getDecimalFormatSymbols().getGroupingSeparator()), "");
						salesPrice.setText(String.format(activity.getString(R.string.sales_succeed_info_salesprice), priceStr));
						// Not cancelable: the dialog leaves only through its two buttons, each of
						// which dismisses it and finishes this activity.
						succeedDialog.setCancelable(false);
						//通知刷新销售列表界面
						EventCenter.getInstance().postEvent("reinit_activity", null, SalesListActivity.class);
						//关闭明细和购物车界面
						List<Class<?>> list = new ArrayList<Class<?>>();
						list.add(SalesDetailActivity.class);
						list.add(SalesCartActivity.class);
						EventCenter.getInstance().postEvent("close_activity", null, list);
						// The listeners get this handler so they can reach the activity and its
						// salesNo.
						cartButton.setOnClickListener(new CartButtonListener(this, succeedDialog));
						detailButton.setOnClickListener(new DetailButtonListener(this, succeedDialog));
						succeedDialog.show();
					}
				}
				else{
					activity.dismissProgressDialog();
					activity.submitText.setEnabled(true);
					CustomToast.showToast(activity, res.message,Toast.LENGTH_SHORT);
				}
				
			}
			else {
				activity.dismissProgressDialog();
				activity.submitText.setEnabled(true);
				CustomToast.showToast(activity.mContext, res.message);
			}
			break;

		default:
			break;
		}
		
	}
	
	
}
