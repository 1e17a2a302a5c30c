package cn.com.velnotor.bsintegpay;

/**
 * 支付回调接口类
 */
public interface PayCallback {

    /**
     * 支付成功时回调该方法
     *
     * @param payResult 支付结果类
     */
    void onSuccess(PayResult payResult);

    /**
     * 发生错误时回调该方法
     *
     * @param payError 支付错误类
     */
    void onError(PayError payError);

    /**
     * 分享图片时回调该方法
     *
     * @param shareImage 分享图片类
     */
    void onShare(ShareImage shareImage);
}
