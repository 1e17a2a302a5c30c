package com.wellavan.lightapp.view.observer;

/**
 * 结果通知（另一个名字）: the same bus as {@link com.wellavan.lightapp.view.event.EventCenter};
 * getInstance() returns that bus.
 */
public class ResultNotifier extends com.wellavan.lightapp.view.event.EventCenter {
}
