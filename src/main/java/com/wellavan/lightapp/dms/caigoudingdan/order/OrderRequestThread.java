/*
 * Runs one purchase-order request off the calling thread and reports back through a Handler. run
 * first calls sendRequest without host resolution. On failure it tries once more, except for code
 * 1008, and resolves the host on that second try only when the first failure set flag.
 */
package com.wellavan.lightapp.dms.caigoudingdan.order;

import android.os.Handler;
import android.os.Message;

public class OrderRequestThread extends Thread{
	/** 结果处理Handler */
	private Handler handler;
	/** 请求命令 */
	private OrderCommand command;
	/** 返回响应 */
	private OrderResponse response;
	
	/**
	 * 采购订单请求线程
	 */
	public OrderRequestThread(Handler handler,OrderCommand command) {
        this.handler = handler;
        this.command = command;
    }
	
	/**
	 * what carries the command code and obj the response, which may be disabled; arg1 is 2001 on
	 * success and 2002 on failure, and nothing is sent when no handler was given.
	 */
	private void notifyResult(boolean isSuccess) {
		Message msg = new Message();

		msg.what = command.getCode();

		msg.obj = response;

		if (isSuccess) {
			msg.arg1 = 2001;
		} else {
			msg.arg1 = 2002;
		}
		if (handler != null)
			handler.sendMessage(msg);
	}
	
	@Override
	public void run() {
		try {
			response = OrderRequestHelper.sendRequest(command,false);
			if (response != null && response.isEnabled()){
				notifyResult(true);
				return ;
			}
			//保存订单接口失败后不再重试
            if(command.getCode()==1008){
            	notifyResult(false);
                return;
            }
            
			response = OrderRequestHelper.sendRequest(command,(response!=null?response.flag:false));
			
			if (response != null && response.isEnabled()) {
				notifyResult(true);
			}else{
				notifyResult(false);
			}
		} catch (Exception e) {
			notifyResult(false);
		}
	}
}
