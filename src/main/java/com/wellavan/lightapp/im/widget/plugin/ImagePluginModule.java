/*
 * Sends pictures chosen in GalleryActivity. onClick checks storage read permission, records the
 * conversation and opens the gallery with request code 19. onActivityResult reads the returned
 * list of GalleryItem entries and sends one image message for each entry that has a path, in list
 * order, each to the conversation recorded by the last onClick.
 */
package com.wellavan.lightapp.im.widget.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.gallery.GalleryActivity;
import com.wellavan.lightapp.im.gallery.adapter.GalleryItem;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;
import java.util.ArrayList;

public class ImagePluginModule implements IPluginModule {

    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_chat_image_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_attach_picture);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the gallery's request code with a non-null result is handled; a missing or empty
        // list sends nothing.
        if (requestCode == 19 && data != null){
            @SuppressWarnings("unchecked")
            ArrayList<GalleryItem> list = (ArrayList<GalleryItem>) data.getSerializableExtra("photoItems");
            if (list != null){
                for(int i=0; i<list.size(); i++){
                    String path = list.get(i).path;
                    // Entries without a path are skipped without stopping the loop, so the rest
                    // are still sent.
                    if (path != null){
                        Uri uri = Uri.fromFile(new File(path));
                        // Each item's marked flag is passed as ImageMessage's third argument, so
                        // each picture carries its own flag.
                        ImageMessage imageMessage = ImageMessage.obtain(uri,uri,list.get(i).marked);
                        RongIM.getInstance().sendImageMessage(conversationType, targetId, imageMessage, null, null, null);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        boolean granted = PermissionCheckUtil.requestPermissions(fragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
        // The conversation is recorded only after permission, so a denied click leaves the earlier
        // target unchanged.
        if (!granted){
            return;
        }
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        extension.startActivityForPluginResult(new Intent(fragment.getActivity(), GalleryActivity.class), 19, this);
        fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
    }
}
