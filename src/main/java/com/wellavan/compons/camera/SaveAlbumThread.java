/*
 * Imports the album activity's selected photos on a background thread. Each existing file gets a
 * time-stamped name and is copied or compressed into albumDir, with a thumbnail under
 * albumDir/thumb. An AlbumItem recording the selection entry and the new path is added to results
 * for every entry, and the list is then posted to the activity's handler as message 2000.
 */
package com.wellavan.compons.camera;

import android.os.Message;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.compons.camera.model.AlbumItem;
import com.wellavan.compons.camera.util.BitmapUtil;
import com.wellavan.compons.camera.util.MediaPathUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

class SaveAlbumThread extends Thread{
    final CameraAlbumActivity activity;
    final ArrayList results;

    SaveAlbumThread(CameraAlbumActivity activity, ArrayList list){
        super();
        this.activity = activity;
        results = list;
    }

    @Override
    public void run() {
        // Reset on each loop pass, so a selected path that does not resolve to an existing file is
        // reported with "".
        String targetName = "";

        for (int i = 0; i < activity.selectedList.size(); i++) {
            targetName = "";
            // Each selected entry is resolved to a real file path first. A null or missing file is
            // still reported as an item, with an empty path.
            String checkPath = MediaPathUtil.getRealPath(activity, activity.selectedList.get(i));

            if (checkPath != null && new File(checkPath).exists()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String timeTag = sdf.format(Calendar.getInstance().getTime());
                // The name joins a millisecond timestamp, the last 8 characters of the IMEI, and
                // "_ALBUM", the marker AlbumFileFilter matches. An IMEI shorter than 8 characters
                // makes substring throw.
                String thumbName = timeTag + "_" + GlobalSettings.getInstance().getImei().substring(GlobalSettings.getInstance().getImei().length() - 8) + "_ALBUM";

                // The thumbnail path adds "_thumb" and keeps the extension that getFileExtension
                // returns for the source.
                String newThumbPath = activity.albumDir + "thumb/" + thumbName + "_thumb" + activity.getFileExtension(checkPath);
                String newPhotoName = thumbName + activity.getFileExtension(checkPath);
                targetName = activity.albumDir + newPhotoName;

                // When photoWidth is 0, the original is copied unchanged. Otherwise it is
                // compressed to that width, with a plain copy as fallback when compression reports
                // failure.
                if (activity.photoWidth == 0) {
                    FileUtil.copyFile(checkPath, targetName);
                    BitmapUtil.saveBitmap(BitmapUtil.loadBitmap(checkPath), 100, newThumbPath);
                } else {
                    boolean result = BitmapUtil.compressToFile(checkPath, activity.photoWidth, targetName, true);
                    if(!result){
                        FileUtil.copyFile(checkPath, targetName);
                    }
                    // In both branches the thumbnail is saved from the source file at quality 100.
                    BitmapUtil.saveBitmap(BitmapUtil.loadBitmap(checkPath), 100, newThumbPath);
                }
            }

            AlbumItem item = new AlbumItem();
            item.id = item.name = activity.selectedList.get(i);
            item.path = targetName;
            results.add(item);
        }

        // Sent once after the loop with the whole list, so the activity receives all items, in
        // selection order, in a single message.
        Message msg = new Message();
        msg.what = 2000;
        msg.obj = results;
        activity.handler.sendMessage(msg);
    }
}
