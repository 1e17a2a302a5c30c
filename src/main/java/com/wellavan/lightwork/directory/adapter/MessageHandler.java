/*
 * Handler built by DirectoryAdapter's constructor on that thread's looper; it finishes a check-box
 * change. On 4097 it recounts the selected nodes by the same rule CheckBoxClickListener uses for
 * maxCount: every node under selectAll or onlyOwn2, otherwise employees only. It then reports the
 * count to any SelectionCountListener, dismisses the loading dialog and redraws the list. Other
 * codes are ignored.
 */
package com.wellavan.lightwork.directory.adapter;

import android.os.Handler;
import android.os.Message;

import com.wellavan.lightapp.kehu.share.model.OrgNode;

import java.util.ArrayList;
import java.util.List;

class MessageHandler extends Handler{
    final DirectoryAdapter adapter;
    final SelectOptions options;
    MessageHandler(DirectoryAdapter adapter, SelectOptions options){
        this.adapter = adapter;
        this.options = options;
    }
    @Override
    public void handleMessage(Message msg)  {
        switch (msg.what) {
            case 4097: {
                List<OrgNode> seleted = adapter.getSelectedItems();
                List<OrgNode> employees = new ArrayList<>();
                for (int i = 0; i < seleted.size(); i++) {
                    if (options.selectAll || options.onlyOwn2) {
                        employees.add(seleted.get(i));
                        continue;
                    }
                    if (seleted.get(i).employee) {
                        employees.add(seleted.get(i));
                    }
                }

                if (adapter.selectionCountListener != null) {
                    adapter.selectionCountListener.onSelectionCountChanged(employees.size());
                }
                adapter.hideLoading();
                adapter.self.notifyDataSetChanged();
                break;
            }
        }
    }
}
