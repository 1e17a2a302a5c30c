/*
 * A Runnable whose run does nothing; it only holds the ProgressCallback it was built with.
 */
package com.wellavan.lightapp.chexiao;

/**
 * Runnable that does nothing.
 */
class EmptyRunnable implements Runnable {
    final XiaoShouDanSubmitActivity.ProgressCallback
            outer;

    EmptyRunnable(XiaoShouDanSubmitActivity.ProgressCallback
                                 outer) {
        this.outer = outer;
    }


    @Override
    public void run() {
    }
}
