/*
 * Base type for print requests; it passes to BaseInfo the request code that PrintRequestExecutor
 * switches on.
 */
package com.wellavan.base.print.task;

import com.wellavan.compons.model.BaseInfo;

public class PrintRequest extends BaseInfo {

    public PrintRequest(int reqcode) {
        super(reqcode);
    }
}
