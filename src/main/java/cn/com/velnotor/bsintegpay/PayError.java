package cn.com.velnotor.bsintegpay;

/**
 * 支付错误类
 */
public class PayError {

    // 错误编码
    public String errorCode;
    // 处理信息
    public String errorMessage;

}
