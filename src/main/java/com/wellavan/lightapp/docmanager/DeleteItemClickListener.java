/*
 * Handles a tap inside the downloads popup menu. The delete entry removes the download record and
 * its local file and then reloads the list, and every tap closes the popup.
 */
package com.wellavan.lightapp.docmanager;

import android.view.View;
import android.widget.PopupWindow;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.docmanager.DocManager;

import java.io.File;

class DeleteItemClickListener implements View.OnClickListener{

final PopupWindow popupWindow;
final int position;
final MyDownloadLongClickListener owner;
     DeleteItemClickListener(MyDownloadLongClickListener owner, int position, PopupWindow popupWindow){
        this.owner = owner;
        this.position = position;
        this.popupWindow = popupWindow;

    }

    @Override
    public void onClick(View view){
        switch(view.getId()){
            case R.id.tv1:
                // The path is built from the in-memory fileInfos entry, which still exists after
                // the database delete because refreshList runs last.
                DocManager.getInstance(owner.activity).deleteDownloadById(owner.activity.fileInfos.get(position).getSelfId());
                String filePath = owner.activity.downloadDir 
                		+ owner.activity.fileInfos.get(position).getSelfId() + "_FILEID_" + owner.activity.fileInfos.get(position).getName();
                File file = new File(filePath);
                if (file.exists()) {
                	file.delete();
                }
                owner.activity.refreshList();
                break;
            default:
                break;
        }
        // This runs for every view id, so a tap outside the delete entry also closes the popup.
        popupWindow.dismiss();
    }
}
