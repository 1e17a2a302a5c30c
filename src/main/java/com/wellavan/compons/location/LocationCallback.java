/*
 * Receives location outcomes through chains of default methods, each of which forwards to the next
 * name. A success call to onLocationResult passes along onLocationSuccess, onLocationReceived and
 * on through onResult until it reaches onLocated, which does nothing. A failure call runs
 * onLocationFailed, then onLocateFailed, then onFailed, which is empty. An implementer overrides
 * whichever link it wants and so cuts off every later link.
 */
package com.wellavan.compons.location;

/**
 * 提供定位回调接口，当定位完成时回调，
 * 失败也是回调
 *
 */
public interface LocationCallback {

    /**
     * 定位结束，返回定位结果(可能为空)
     */
    default void onLocationResult(LocationInfo location) {
        // The argument may be null when locating ended without any kept fix.
        onLocationSuccess(location);
    }

    /**
     * 定位成功（onLocationResult 的另一名称）
     */
    default void onLocationSuccess(LocationInfo location) {
        onLocationReceived(location);
    }

    /** 定位成功的其他名称，依次传递 */
    default void onLocationReceived(LocationInfo location) { onLocationFound(location); }
    default void onLocationFound(LocationInfo location) { onLocateSuccess(location); }
    default void onLocateSuccess(LocationInfo location) { onLocateResult(location); }
    default void onLocateResult(LocationInfo location) { onUpdate(location); }
    default void onUpdate(LocationInfo location) { onResult(location); }
    default void onResult(LocationInfo location) { onLocated(location); }

    /**
     * 定位结束（onLocationResult 的另一名称，位置上报服务使用），名称链的最后一个
     */
    default void onLocated(LocationInfo location) { }

    /**
     * 定位失败
     */
    default void onLocationFailed() {
        onLocateFailed();
    }

    /** 定位失败的其他名称 */
    default void onLocateFailed() { onFailed(); }
    /**
     * End of the failure chain. The failure path carries no location.
     */
    default void onFailed() { }
}
