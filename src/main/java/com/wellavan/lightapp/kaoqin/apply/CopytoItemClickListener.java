package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

/**
 * Opens the detail screen for a copied-to application.
 */
class CopytoItemClickListener
  implements AdapterView.OnItemClickListener
{

  final CopytoListFragment owner;

  CopytoItemClickListener(CopytoListFragment paramCopytoListFragment)
  {
    this.owner = paramCopytoListFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    // The index is shifted past the header rows; negative positions, i.e. headers, are ignored.
    if (paramInt - this.owner.listView.getHeaderViewsCount() >= 0)
    {
      CopytoItem localCopytoItem = this.owner.adapter.getRecord(paramInt - this.owner.listView.getHeaderViewsCount());
      if (localCopytoItem == null)
        return;
      Intent localIntent = new Intent(this.owner.activity, NewKaoQinApplyActy.class);
      localIntent.putExtra("data_id", localCopytoItem.dataId);
      // tab_type "3" marks the copy-to tab, where ApplyItemClickListener sends "1".
      localIntent.putExtra("tab_type", "3");
      // Types "1" to "4" choose the title; any other type sends no title extra.
      if ("1".equals(localCopytoItem.type))
      {
        String str5 = this.owner.activity.getString(R.string.kaoqin_askleave_detail);
        localIntent.putExtra("title", str5);
      }
      else if ("2".equals(localCopytoItem.type))
      {
        String str4 = this.owner.activity.getString(R.string.kaoqin_out_detail);
        localIntent.putExtra("title", str4);
      }
      else if ("3".equals(localCopytoItem.type))
      {
        String str3 = this.owner.activity.getString(R.string.kaoqin_business_trip_detail);
        localIntent.putExtra("title", str3);
      }
      else if ("4".equals(localCopytoItem.type))
      {
        String str2 = this.owner.activity.getString(R.string.kaoqin_overtime_detail);
        localIntent.putExtra("title", str2);
      }
      // Same request code 5240 as the own-applications list.
      this.owner.activity.startActivityForResult(localIntent, 5240);
      this.owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
  }
}
