package com.wellavan.lightapp.chexiao.config;

import com.wellavan.lightapp.chexiao.response.CarProdListResponse;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;

/**
 * 车销产品列表请求结果回调
 * 用于处理客户商品数据加载的异步回调
 */
class ChexiaoSyncCallback implements CustomerLoader.LoadCallback {

    final ChexiaoSyncHandler handler;         // 同步消息处理器
    final CarProdListResponse request;        // 车销产品列表响应对象

    /**
     * 构造函数
     *
     * @param handler 同步消息处理器
     * @param request 车销产品列表响应对象
     */
    ChexiaoSyncCallback(ChexiaoSyncHandler handler, CarProdListResponse request) {
        this.handler = handler;
        this.request = request;
    }

    /**
     * 加载开始回调
     * 当前未实现具体功能
     */
    @Override
    public void onStart() {
    }

    /**
     * 加载结束回调
     * 请求商品结束后，检查本地数据并通知结果
     *
     * @param errorCode 结果码
     */
    @Override
    public void onFinish(int errorCode) {
        handler.checkLocalDataAndNotify(handler.callback, request);
    }
}
