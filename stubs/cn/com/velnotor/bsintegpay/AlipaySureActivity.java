/* Stand-in for a missing type of the vendor pay SDK: the confirmation screen of an Alipay payment. It
 * shows the same things as the WeChat one (QR code, amount, fee breakdown; save or share a
 * screenshot) from the same extras, so it is that screen with its own close listener. */
package cn.com.velnotor.bsintegpay;

import android.os.Bundle;
import android.view.View;

public class AlipaySureActivity extends WeChatSureActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View back = findViewById(R.id.bt_back);
		if (back != null) {
			back.setOnClickListener(new AlipaySureCloseListener(this));
		}
	}
}
