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
        onLocationSuccess(location);
    }

    /**
     * 定位成功（onLocationResult 的另一名称）
     */
    default void onLocationSuccess(LocationInfo location) {
    }

    /**
     * 定位失败
     */
    void onLocationFailed();
}
