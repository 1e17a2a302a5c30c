/* Stand-in for a missing type of the vendor pay SDK: the amount field's input watcher of
 * WantToPayActivity, the same as the SDK's AmountTextWatcher under its other name. */
package cn.com.velnotor.bsintegpay;

class AmountInputWatcher extends AmountTextWatcher {
	AmountInputWatcher(WantToPayActivity activity) {
		super(activity);
	}
}
