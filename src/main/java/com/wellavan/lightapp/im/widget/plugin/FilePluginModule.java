/*
 * Adds an attach-file action to the chat input. onClick records the conversation, asks for storage
 * read permission and, once that is granted, opens SelectFileActivity with request code 24.
 * onActivityResult takes the chosen path and sends it to the recorded conversation as a file
 * message, so the two methods must run in that order.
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
import com.wellavan.lightapp.im.activity.SelectFileActivity;

import io.rong.imkit.RongExtension;
import io.rong.imkit.RongIM;
import io.rong.imkit.plugin.IPluginModule;
import io.rong.imkit.utilities.PermissionCheckUtil;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.FileMessage;

import java.io.File;

public class FilePluginModule implements IPluginModule {
    /**
     * Written in onClick before the permission check and read when the result arrives.
     */
    private Conversation.ConversationType conversationType;
    private String targetId;

    @Override
    public Drawable obtainDrawable(Context context) {
        return ContextCompat.getDrawable(context, R.drawable.im_chat_file_selector);
    }

    @Override
    public String obtainTitle(Context context) {
        return context.getString(R.string.im_attach_file);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 24 matches the one onClick starts the picker with; a call without a result
        // Intent is ignored.
        if (requestCode == 24 && data != null) {
            String filePath = data.getStringExtra("filename");

            final File file = new File(filePath);
            // Missing or zero-length files are not sent.
            if(file.exists() && file.length() > 0){
                FileMessage fileMessage = FileMessage.obtain(Uri.fromFile(file));

                if(fileMessage != null){
                    // For "report.pdf" the last dot is at 6, so the type becomes "pdf". For
                    // ".bashrc" the index is 0, and a name without a dot gives -1, so no type is
                    // set in either case.
                    int dotindex = file.getName().lastIndexOf(".");
                    if(dotindex > 0){
                        fileMessage.setType(file.getName().substring(dotindex + 1));
                    }
                    Message message = Message.obtain(targetId, conversationType, fileMessage);
                    // Sent with no upload or progress callbacks, so this class gets no report of
                    // success or failure.
                    RongIM.getInstance().sendMediaMessage(message, null, null, (IRongCallback.ISendMediaMessageCallback)null);
                }
            }
        }
    }

    @Override
    public void onClick(Fragment fragment, RongExtension extension) {

        conversationType = extension.getConversationType();
        targetId = extension.getTargetId();

        // The picker opens only when this returns true; otherwise nothing more happens on this
        // click.
        boolean granted = PermissionCheckUtil.requestPermissions(fragment, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});

        if (granted) {
            Intent intent = new Intent(fragment.getActivity(), SelectFileActivity.class);
            extension.startActivityForPluginResult(intent, 24, this);
            fragment.getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    }
}
