package com.wellavan.lightapp.view;

import android.view.View;

/**
 * Forwards clicks to the optional item listener, passing the row's data rather than the clicked
 * view.
 */
class ItemTextClickListener implements View.OnClickListener {
    ItemTextClickListener(ItemTextView itemView) {
        super();
        this.itemView = itemView;
    }

    @Override
    public void onClick(View v) {
        if (itemView.onItemClickListener != null) {
            itemView.onItemClickListener.onClick(itemView.getData());
        }

    }

    final ItemTextView itemView;

}
