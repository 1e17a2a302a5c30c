/*
 * Runnable posted after a row's collapse animation; it hands the plan's current index in the
 * adapter's items to the item-click listener, if one is set.
 */
package com.wellavan.lightapp.visit.model;

class CollapseCallback implements Runnable{
    final VisitPlanAdapter adapter;
    final VisitInfo data;

    CollapseCallback(VisitPlanAdapter adapter,VisitInfo data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void run() {
        if(adapter.itemClickListener != null){
          //收缩动画完毕后回调所在位置
            adapter.itemClickListener.onClick(adapter.items
                    .indexOf(data));
        }
    }
}
