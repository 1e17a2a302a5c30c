/*
 * Marks a shortcut as added when its button is clicked and its tag is not yet in the adapter's
 * checkedIds. The tag is stored as both key and value, and the button turns into a grey "added"
 * label with a transparent background.
 */
package com.wellavan.base.login;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;

class ShortcutAddClickListener implements View.OnClickListener{

    private final LoginShortcutActivity.ShortcutAdapter holder;

    ShortcutAddClickListener(LoginShortcutActivity.ShortcutAdapter holder){
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (!holder.checkedIds.containsKey(v.getTag())) {
            holder.checkedIds.put(
                    String.valueOf(v.getTag()),
                    String.valueOf(v.getTag()));
            ((TextView) v).setText(holder.activity.getString(R.string.added));
            ((TextView) v).setTextColor(Color.rgb(204, 204, 204));
            v.setBackgroundColor(0);
        }


    }
}
