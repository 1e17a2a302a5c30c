/*
 * Copies changes from a CountView into the owning view's productInfo: either a new unit's name and
 * id, or the count text parsed by StringUtils.parseNumber.
 */
package com.wellavan.lightapp.view;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.product.view.CountView;

class ProductCountListener implements CountView.CountListener 
{
    final ProductSelectModifyView view;
    
    ProductCountListener(ProductSelectModifyView view) {
        this.view = view;
    }
    
    @Override
    public void onUnitChanged(CountView cv, OfflineProduct pu) 
    {
        // A null unit is ignored, and the previous unit stays in place.
        if (pu != null) {
            view.productInfo.setUnitName(pu.getName());
            view.productInfo.setUnitId(pu.getId());
        }
    }

    @Override
    public void onCountChanged(CountView cv, String count) 
    {
        // Count changes that arrive before productInfo exists are dropped.
        if (view.productInfo != null) {
            view.productInfo.setCount(StringUtils.parseNumber(count));
        }       
    }
}
