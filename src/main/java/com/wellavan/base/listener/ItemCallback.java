/*
 * Four lifecycle-style callbacks, each given one untyped object argument.
 */
package com.wellavan.base.listener;

public interface ItemCallback {
    void onStart(Object obj);

    void onStop(Object obj);

    void onPause(Object obj);

    void onResume(Object obj);
}
