/*
 * Switches the invoice unit field according to the first selected option. For "true" the field is
 * disabled and hidden; for anything else it is cleared, enabled and shown. In both cases the unit
 * is then taken from the shared order cart when the cart's orderStatus and remark are both
 * non-empty. Otherwise the "true" branch falls back to the activity's customer and the other
 * branch to the id and name last saved in preferences.
 */
package com.wellavan.lightapp.syorder;

import android.view.View;

import com.welmerex.gaea.client.util.PreferenceUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.syorder.view.SyBaseSelectViewNew;

import java.util.List;

/**
 * 选择项变化时切换开票单位的显示
 *
 */
class InvoiceSelectListener implements SyBaseSelectViewNew.OnChangeListener {
	final SyOrderInfoActivity activity;
	InvoiceSelectListener(SyOrderInfoActivity activity){
		this.activity = activity;
	}
    
    @Override
    public void onChanged(List<SelectableOption> selects) {
        // An empty selection changes nothing.
        if (selects.size() > 0) {
            SelectableItem v = (SelectableItem) selects.get(0);
            if ("true".equals(v.name)) {//选择"是"，则隐藏开票单位
				activity.invoiceUnitView.setEnabled(false);
				activity.invoiceView.setBottomLineStatus(false);
				activity.invoiceUnitView.setVisibility(View.GONE);
                //优先使用购物车中保存的单位
				if(StringUtils.isEmpty((SyOrderCart.getInstance().orderStatus))
                        || StringUtils.isEmpty((SyOrderCart.getInstance().remark))){
					// Here the cart's orderStatus serves as the unit id and its remark as the
					// name; if either is empty, the activity's customer is used instead.
					CustomerInfo info = new CustomerInfo();
					info.id = activity.customer.id;
					info.name = activity.customer.name;
                    activity.invoiceUnitView.setCmCustomerInfo(info);
				}else{
					CustomerInfo info = new CustomerInfo();
					info.id = SyOrderCart.getInstance().orderStatus;
					info.name = SyOrderCart.getInstance().remark;
                    activity.invoiceUnitView.setCmCustomerInfo(info);
				}
            }else{//选择“否”，则显示开票单位，购物车中没有单位时默认选择上一次选的开票单位
				// The field is cleared first, so it stays blank when neither the cart nor the
				// preferences supply a unit.
				activity.invoiceUnitView.clearValue();
				activity.invoiceUnitView.setEnabled(true);
				activity.invoiceView.setBottomLineStatus(true);
				activity.invoiceUnitView.setVisibility(View.VISIBLE);
				if (StringUtils.isEmpty((SyOrderCart.getInstance().orderStatus))
                        || StringUtils.isEmpty((SyOrderCart.getInstance().remark))) {
					CustomerInfo info = new CustomerInfo();
					info.id = PreferenceUtil.getString(activity.mContext, "kpdwId", "");
					info.name = PreferenceUtil.getString(activity.mContext, "kpdwName", "");
					// A partly saved unit, with only an id or only a name, is ignored.
					if (!StringUtils.isEmpty(info.id) && !StringUtils.isEmpty(info.name)) {
						activity.invoiceUnitView.setCmCustomerInfo(info);
					}
				}else{
					CustomerInfo info = new CustomerInfo();
					info.id = SyOrderCart.getInstance().orderStatus;
					info.name = SyOrderCart.getInstance().remark;
					activity.invoiceUnitView.setCmCustomerInfo(info);
				}
            }
        }
        
    }
}
