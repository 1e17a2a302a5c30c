/*
 * Lazily builds one shared IM manager. On first use it creates a GroupMsgBlockStore, initializes
 * it with the application context, and installs a checker that reports whether the speaker setting
 * in ImSettings is on.
 */
package com.wellavan.lightapp.im;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.lightapp.im.domain.GroupMsgBlockStore;
import com.wellavan.lightapp.im.utils.ImSettings;

/**
 * IM的管理类
 */
public final class ImManager {
	
	private GroupMsgBlockStore service;
	private EnabledChecker checker;
	private static ImManager instance = null;
	
	private ImManager(){
		service = null;
		init();
	}
	
	public static synchronized ImManager getInstance(){
		if(instance == null){
			instance = new ImManager();
		}
		return instance;
	}
	
	void init(){
		// createService runs before initialize, so the store has the application context before
		// any other use.
		service	= createService();
		service.initialize(ExmobiApp.getInstance().getApplicationContext());
		
		checker = new DefaultChecker();
	}
	
	protected GroupMsgBlockStore createService(){
		return new GroupMsgBlockStore();
	}
	
	public EnabledChecker getChecker(){
		return checker;
	}
	
	public static interface EnabledChecker{
		boolean isEnabled();
	}
	
	protected class DefaultChecker implements EnabledChecker{

		@Override
		public boolean isEnabled() {
			// Reads the setting on every call, so changes in ImSettings take effect without
			// rebuilding the checker.
			return ImSettings.getInstance(ExmobiApp.getInstance().getApplicationContext()).isSpeakerEnabled();
		}
		
	}
	
}
