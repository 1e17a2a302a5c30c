package cn.com.velnotor.bsintegpay;

/**
 * 支付结果类
 */
public class PayResult {
    // 处理结果
    public String resultCode;
    // 处理信息
    public String resultMessage;

}
