/*
 * Receives sync completion and the numeric status codes the loader handlers report.
 */
package com.wellavan.lightapp.kehu.loader;

/**
 * 数据同步的回调
 */
public interface SyncCallback {
	public void onSyncComplete();
	public void onSyncStatus(int status);
}
