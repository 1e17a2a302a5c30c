/*
 * Value passed to PayCallback.onShare, holding a type code and a bitmap.
 */
package cn.com.velnotor.bsintegpay;

import android.graphics.Bitmap;

// 分享图片类
public class ShareImage {
    public String shareType;
    public Bitmap bitmap;
}
