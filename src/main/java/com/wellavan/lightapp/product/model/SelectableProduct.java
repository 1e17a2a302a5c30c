/*
 * An offline product wrapped as a SelectableOption for selection lists. It is keyed by its id,
 * always selectable, of type 0, and keeps its own checked state and remark. toString gives the
 * label: the name alone, or for a non-base unit with a remark and a nonzero ratio, the name
 * followed by the ratio and remark in brackets.
 */
package com.wellavan.lightapp.product.model;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.db.offlinedata.OfflineProduct;
import com.wellavan.lightapp.dailyreport.model.SelectableOption;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;

public class SelectableProduct extends OfflineProduct implements SelectableOption
{
    private String remark;
    
    private boolean checked;
    
    /**
     * Copies the listed fields; a null product gives an empty one. remark starts null and checked
     * starts false.
     */
    public SelectableProduct(OfflineProduct product)
    {
        if (product != null)
        {
            setId(product.getId());
            setProductId(product.getProductId());
            setName(product.getName());
            setBaseUnit(product.isBaseUnit());
            setRatio(product.getRatio());
            setCode(product.getCode());
            setSortIndex(product.getSortIndex());
        }
    }
    
    @Override
    public void setChecked(boolean checked)
    {
        this.checked = checked;
    }
    
    public void setRemark(String remark)
    {
        this.remark = remark;
    }
    
    @Override
    public String getKey()
    {
        return getId();
    }
    
    @Override
    public int getType()
    {
        return 0;
    }
    
    @Override
    public boolean isSelectable()
    {
        return true;
    }
    
    @Override
    public boolean isChecked()
    {
        return checked;
    }
    
    // Appends the formatted ratio and the remark only when both are present and the flag is not set
    @Override
    public String toString()
    {
        // Any one of these conditions is enough to show the bare name.
        if (isBaseUnit() || StringUtils.isEmpty(remark) || StringUtils.toDouble(getRatio(), 0.0) == 0.0)
        {
            return getName();
        }
        else
        {
            // For a name 'Box' and remark 'pcs' the label reads 'Box(=' followed by the formatted
            // ratio and 'pcs)'.
            return getName() + "(=" + ProductPriceHelper.formatNumber("" + getRatio().doubleValue(), 8, false) + remark + ")";
        }
    }
}
