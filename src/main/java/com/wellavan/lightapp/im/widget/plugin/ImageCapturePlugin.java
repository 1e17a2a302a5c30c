/*
 * Sends a camera photo in two round trips. onClick creates a target file and starts the camera
 * with request code 18. When that returns, the file is passed to GalleryCameraReviewActivity with
 * code 26. The result of that review supplies the file and an original flag, and an image message
 * is sent. imageFile, fragment and extension are shared between these steps, and the result steps
 * need the state that onClick stored.
 */
package com.wellavan.lightapp.im.widget.plugin;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.gallery.GalleryCameraReviewActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.model.Conversation;
import io.rong.message.ImageMessage;

import java.io.File;

public class ImageCapturePlugin implements IPluginModule {
    private Conversation.ConversationType conversationType;
    private String targetId;
    /**
     * Set in onClick as the camera's output target, then replaced by the file the review screen
     * returns.
     */
    private File imageFile; // camera capture file
    private RongExtension extension;
    private Fragment fragment;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_chat_takepic_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_attach_take_pic);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == 18){
            // Whether the file exists decides if review starts; the result code is not checked.
            if(imageFile != null && imageFile.exists()){
                Intent intent = new Intent(fragment.getActivity(), GalleryCameraReviewActivity.class);
                intent.putExtra("cameraFile", imageFile);
                extension.startActivityForPluginResult(intent, 26, this);
                fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        }else if (requestCode == 26 && data != null){
            // The review screen may return a file other than the one captured; this reference is
            // used from here on.
            imageFile = (File) data.getSerializableExtra("cameraFile");
            boolean isOrigin = data.getBooleanExtra("isOriginal", false);
            if(imageFile != null && imageFile.exists()){
                // The same file URI is passed for both of ImageMessage's URI arguments.
                Uri uri = Uri.parse("file://" + imageFile.getAbsolutePath());
                ImageMessage imageMessage = ImageMessage.obtain(uri,uri,isOrigin);
                RongIM.getInstance().sendImageMessage(conversationType, targetId, imageMessage, null, null, null);
            }
        }
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {
        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();
        boolean granted = PermissionCheckUtil.requestPermissions(fragment, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA});
        if (granted) {
            // fragment and extension are kept only when permission is granted, because only then
            // can a result for code 18 arrive that needs them.
            this.fragment = fragment;
            this.extension = extension;
            // The name is the temp dir, then the user id, then the current millis, then ".jpg";
            // with user id "u1" and millis 1000 it ends in "u11000.jpg".
            imageFile = new File(PathConstants.tmpDir + LoginConfig.getInstance().getPersonUserId(this.fragment.getActivity()) + System.currentTimeMillis() + ".jpg");
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile));
            extension.startActivityForPluginResult(intent, 18, this);
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
