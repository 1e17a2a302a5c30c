/*
 * Opens the detail screen for a tapped row of the copy-to list. The position is shifted past the
 * header rows to reach the adapter record. NewKaoQinApplyActy is then started with request code
 * 5240, carrying the record's data id, tab type "3" and a title picked from type codes "1" to "4".
 * Unlike the apply-list tap, the record is not stored on the fragment.
 */
package com.wellavan.lightapp.kaoqin.apply;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kaoqin.NewKaoQinApplyActy;
import com.wellavan.lightapp.kaoqin.data.model.CopytoItem;

class CopyToAskLeaveItemClickListener
  implements AdapterView.OnItemClickListener
{

  final CopyToAskLeaveListFragment owner;

  CopyToAskLeaveItemClickListener(CopyToAskLeaveListFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // With two header rows, position 2 reads record 0 and positions 0 and 1 are ignored.
    if (position - this.owner.listView.getHeaderViewsCount() >= 0)
    {
      CopytoItem item = this.owner.adapter.getRecord(position - this.owner.listView.getHeaderViewsCount());
      if (item == null)
        return;
      Intent intent = new Intent(this.owner.activity, NewKaoQinApplyActy.class);
      intent.putExtra("data_id", item.dataId);
      intent.putExtra("tab_type", "3");
      // Any other type code starts the screen without a title extra.
      if ("1".equals(item.type))
      {
        String title = this.owner.activity.getString(R.string.kaoqin_askleave_detail);
        intent.putExtra("title", title);
      }
      else if ("2".equals(item.type))
      {
        String title = this.owner.activity.getString(R.string.kaoqin_out_detail);
        intent.putExtra("title", title);
      }
      else if ("3".equals(item.type))
      {
        String title = this.owner.activity.getString(R.string.kaoqin_business_trip_detail);
        intent.putExtra("title", title);
      }
      else if ("4".equals(item.type))
      {
        String title = this.owner.activity.getString(R.string.kaoqin_overtime_detail);
        intent.putExtra("title", title);
      }
      this.owner.activity.startActivityForResult(intent, 5240);
      this.owner.activity.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
  }
}
