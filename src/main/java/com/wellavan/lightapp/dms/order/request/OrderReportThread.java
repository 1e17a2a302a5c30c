/*
 * Runs one order request off the main thread and posts the outcome to a Handler as a Message: what
 * is the request code, obj is the response and arg1 holds the outcome. With no handler, the result
 * is dropped.
 */
package com.wellavan.lightapp.dms.order.request;

import android.os.Handler;
import android.os.Message;

/**
 * 在后台线程中发送订单请求，并通过 Handler 回传结果
 */
public class OrderReportThread extends Thread {
	
    private OrderReportResponse response;
    private OrderReportRequest request;
    private Handler handler;
    
    public OrderReportThread(Handler handler, OrderReportRequest request) {
    	this.handler = handler;
        this.request = request;
    }

    private void notifyResult(boolean flag) {
        Message msg = new Message();
        msg.what = request.getCode();
        msg.obj = response;
        // 2001 成功，2002 失败
        if (flag) {
            msg.arg1 = 2001;
        } else {
            msg.arg1 = 2002;
        }
        if(handler != null) {
        	handler.sendMessage(msg);
        }
    }

    @Override
    public void run() {
        try {
            response = OrderReportSender.sendRequest(request,false);
            if(response != null && response.isEnabled()) {
                notifyResult(true);
            } else if (request.getCode() == 1008){
            	notifyResult(false);
            } else {
                // 网络请求失败 尝试ip发送
                response = OrderReportSender.sendRequest(request,response!=null?response.flag:false);
                if(response != null && response.isEnabled()) {
                    notifyResult(true);
                } else {
                    notifyResult(false);
                }
            }
        } catch (Exception e) {
            notifyResult(false);
        }
    }
}
