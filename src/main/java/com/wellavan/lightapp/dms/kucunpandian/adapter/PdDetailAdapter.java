/*
 * Shows the lines of an inventory check: each row gives the product label looked up by product id
 * in the offline store, the line's spec when present, and the book, real and difference
 * quantities. Rows reuse inflated views through a holder kept in the view tag. The adapter keeps
 * the caller's list reference, so changes to that list show after notifyDataSetChanged.
 */
package com.wellavan.lightapp.dms.kucunpandian.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineProductStore;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.Product;
import com.wellavan.lightapp.product.model.StockItemInput;

import java.util.List;

public class PdDetailAdapter extends BaseAdapter {
    private Context context;
    private List<StockItemInput> items;

    public StockItemInput getDetailItem(int position) {
        return this.items.get(position);
    }

    public PdDetailAdapter(Context context2, List<StockItemInput> data) {
        this.context = context2;
        this.items = data;
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return getDetailItem(position);
    }

    /**
     * The row position itself serves as the id.
     */
    public long getItemId(int id) {
        return id;
    }

    public View getView(int pos, View cView, ViewGroup parent) {
        DetailViewHolder vh;
        // Inflate and look up the child views once per new row; recycled rows get the holder back
        // from their tag.
        if (cView == null) {
            vh = new DetailViewHolder();
            cView = View.inflate(this.context, R.layout.dms_pd_detail_item, null);
            vh.contentView = (TextView) cView.findViewById(R.id.tvContent);
            vh.titleView = (TextView) cView.findViewById(R.id.product_cart_title_tv);
            vh.detailView = (TextView) cView.findViewById(R.id.tvPropDetail);
            vh.lineView = cView.findViewById(R.id.line);
            cView.setTag(vh);
        } else {
            vh = (DetailViewHolder) cView.getTag();
        }
        StockItemInput data = this.items.get(pos);
        Product pro = OfflineProductStore.getInstance(this.context).getProductById(data.getProductId());
        vh.titleView.setText(ProductPriceHelper.buildProductLabelWithTags(this.context, pro, false, false));
        // Hide the spec line for an empty spec so that a recycled row does not keep an older spec.
        if (StringUtils.isEmpty(data.spec)) {
            vh.detailView.setVisibility(View.GONE);
        } else {
            vh.detailView.setVisibility(View.VISIBLE);
            vh.detailView.setText(data.spec);
        }
        // A parsed difference of 0, including unparsable text, shows chexiao_pp alone; below 0
        // shows chexiao_pk plus the raw text, such as "-2", and above 0 shows chexiao_py plus the
        // raw text.
        String diffText = StringUtils.toDouble(data.differenceStock, 0.0d) == 0.0d ? this.context.getString(R.string.chexiao_pp) : StringUtils.toDouble(data.differenceStock, 0.0d) < 0.0d ? this.context.getString(R.string.chexiao_pk) + "：" + data.differenceStock : this.context.getString(R.string.chexiao_py) + "：" + data.differenceStock;
        vh.contentView.setText(this.context.getString(R.string.book_value) + "：" + data.currentStock + "    " + this.context.getString(R.string.real_value) + "：" + data.actualStock + "    " + diffText);

        return cView;
    }

    static class DetailViewHolder {
        public TextView contentView;
        public View lineView;
        public TextView titleView;
        public TextView detailView;

        DetailViewHolder() {
        }
    }
}
