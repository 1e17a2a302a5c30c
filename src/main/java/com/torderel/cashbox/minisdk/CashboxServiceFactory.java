/*
 * Chooses the ICashboxService: IntegratedCashboxService on a torderel device, otherwise
 * MobileCashboxService's shared instance; isTorderelDevice here always returns false.
 */
package com.torderel.cashbox.minisdk;

import android.content.Context;

class CashboxServiceFactory {

    public static ICashboxService getCashboxService(Context context) {
        return isTorderelDevice() ? new IntegratedCashboxService(context) : MobileCashboxService
                .getInstance(context);
    }

    private static boolean isTorderelDevice() {
        return false;
    }


}
