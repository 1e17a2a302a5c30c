/*
 * Applies the server's answer to a department save or delete to the in-memory tree, the offline
 * database and the add-department screen. Background work posts messages here: what 5 carries a
 * SaveDeptResponse, what 6 a DeleteDeptResponse, and what 1000 follows a full tree reload. When a
 * moved department has children, the progress stays visible and the tree is reloaded on a new
 * thread. The flow then ends only when message 1000 arrives.
 */
package com.wellavan.lightapp.deptmanager;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.wellavan.base.db.offlinedata.OfflineDataManager2;
import com.wellavan.lightapp.deptmanager.data.DeptDataStore;
import com.wellavan.lightapp.deptmanager.model.DeptGroup;
import com.wellavan.lightapp.deptmanager.net.protocol.DeleteDeptResponse;
import com.wellavan.lightapp.deptmanager.net.protocol.SaveDeptResponse;
import com.wellavan.lightapp.view.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 部门保存Handler
 *
 */
class DeptSaveHandler extends Handler {

    /**
     * A weak reference, so a queued message does not keep a closed activity in memory; get()
     * returns null once it has been collected.
     */
    private WeakReference activityRef;

    public DeptSaveHandler(DMAddDeptActivity activity) {
        activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        DMAddDeptActivity deptActivity = (DMAddDeptActivity) activityRef.get();

        if (deptActivity != null) {
            // The progress indicator is dismissed for every message kind before dispatch.
            deptActivity.dismissProgress();
            switch (msg.what) {
            case 5: // 更新或保存部门
                SaveDeptResponse result = (SaveDeptResponse) msg.obj;

                // Success needs both the transport flag and a resultCode of "1". Anything else
                // goes to the rollback branch.
                if (result.isSuccess() && "1".equals(result.resultCode)) {
                    // 处理结果
                    boolean needRefresh = false;

                    if (deptActivity.modifyMode) {
                        // 修改部门
                        DeptGroup oldDept = DeptDataStore
                                .findDept(deptActivity.deptInfo.id);

                        // If either the target parent or the old node is missing, neither the tree
                        // nor the offline database is touched, yet the success toast and back()
                        // still run.
                        if ((deptActivity.superDeptInfo != null)
                                && (oldDept != null)) {
                            // 目标组不为空
                            if (deptActivity.superDeptInfo.id
                                    .equals(deptActivity.deptInfo.id)) {
                                // 无需调整部门树
                            } else if (deptActivity.superDeptInfo.id
                                    .equals(deptActivity.deptInfo.parentId)) {
                                // 上级部门未变，原位置替换
                                int index = deptActivity.superDeptInfo
                                        ._getSubGroupList().indexOf(oldDept);
                                deptActivity.superDeptInfo._getSubGroupList()
                                        .remove(oldDept);
                                deptActivity.superDeptInfo._getSubGroupList()
                                        .add(index, deptActivity.deptInfo);
                            } else {
                                // 移动部门
                                deptActivity.superDeptInfo._getSubGroupList()
                                        .remove(oldDept);// 从原上级部门删除
                                DeptGroup group = DeptDataStore
                                        .findDept(deptActivity.deptInfo.parentId);// 添加到新的上级部门
                                // If no node matches the new parent id, the department simply
                                // drops out of the in-memory tree.
                                if (group != null) {
                                    group._getSubGroupList().add(deptActivity.deptInfo);
                                }
                                // 有下级时需要重新加载部门树
                                if (deptActivity.deptInfo
                                        ._getSubGroupList().size() > 0) {
                                    needRefresh = true;
                                }
                            }

                            // The offline copy is written from the server's response fields rather
                            // than from the form.
                            OfflineDataManager2
                                    .getInstance(deptActivity)
                                    .updateDept(result.deptId, result.deptName,
                                            result.parentId, result.deptCode,
                                            result.sortNo, result.updateTime);
                        }

                    } else {
                        // 新增部门
                        if (deptActivity.superDeptInfo != null) {
                            // The server assigns the new id, and it is copied into deptInfo before
                            // the object is attached under its parent.
                            deptActivity.deptInfo.id = result.deptId;
                            deptActivity.superDeptInfo._getSubGroupList().add(
                                    deptActivity.deptInfo);// 记录下部门信息

                            OfflineDataManager2
                                    .getInstance(deptActivity)
                                    .insertDept(result.deptId, result.deptName,
                                            result.parentId, result.deptCode,
                                            result.sortNo, result.updateTime);// 保存部门信息到离线库
                        }

                        // RESULT_OK is set only on the add path, so the caller can tell that a
                        // department was created.
                        deptActivity.setResult(Activity.RESULT_OK);
                    }

                    // needRefresh becomes true only in the move-with-children case.
                    if (needRefresh) {
                        deptActivity.showProgress("");
                        // reloadTree runs off the main thread. DeptSaveRunnable then posts message
                        // 1000 to the activity's requestHandler.
                        new Thread(new DeptSaveRunnable(this, deptActivity))
                                .start();
                    } else {
                        if (!deptActivity.modifyMode) {
                            ToastUtil.show(deptActivity, "新增成功!", Toast.LENGTH_SHORT);
                        } else {
                            ToastUtil.show(deptActivity, "修改成功!", Toast.LENGTH_SHORT);
                        }

                        deptActivity.back();
                    }
                } else {
                    // On failure, the name, parent and code are restored from the saved copy,
                    // undoing those edits to deptInfo; other fields keep their edited values.
                    if (deptActivity.originalDeptInfo != null) {
                        deptActivity.deptInfo.name =
                                (deptActivity.originalDeptInfo.name);
                        deptActivity.deptInfo.parentId =
                                (deptActivity.originalDeptInfo.parentId);
                        deptActivity.deptInfo.code =
                                (deptActivity.originalDeptInfo.code);
                    }
                    String message = result.message;
                    if (TextUtils.isEmpty(message)) {
                        // With no server message, the errorCode is handed to ToastUtil.showError
                        // instead.
                        ToastUtil.showError(deptActivity, result.errorCode);
                    } else {
                        ToastUtil.show(deptActivity, message, Toast.LENGTH_SHORT);
                    }
                }
                break;
            case 6: // 删除部门
                DeleteDeptResponse deleteResponse = (DeleteDeptResponse) msg.obj;
                if (deleteResponse.isSuccess() && "1".equals(deleteResponse.resultCode)) {
                    // The deleted department is unlinked from the node that matches its parentId.
                    // If no such node exists, the tree stays as it is and the screen still closes.
                    DeptGroup superDept = DeptDataStore
                            .findDept(deptActivity.deptInfo.parentId);
                    if (superDept != null) {
                        superDept._getSubGroupList().remove(deptActivity.deptInfo);
                    }
                    deptActivity.back();
                } else {
                    String message = deleteResponse.message;
                    if (TextUtils.isEmpty(message)) {
                        ToastUtil.showError(deptActivity, deleteResponse.errorCode);
                    } else {
                        ToastUtil.show(deptActivity, message, Toast.LENGTH_SHORT);
                    }
                }
                break;
            // Sent after the background tree reload finishes. It gives the same success toast and
            // close that the no-refresh path does directly.
            case 1000: 
            	deptActivity.dismissProgress();
                if (!deptActivity.modifyMode) {
                    ToastUtil.show(deptActivity, "新增成功!", Toast.LENGTH_SHORT);
                } else {
                    ToastUtil.show(deptActivity, "修改成功!", Toast.LENGTH_SHORT);
                }

                deptActivity.back();
            	break;
            }
        }

    }
}
