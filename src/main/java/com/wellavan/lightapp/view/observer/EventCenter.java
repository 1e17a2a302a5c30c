package com.wellavan.lightapp.view.observer;

/**
 * 结果事件中心（另一个名字）: the same bus as {@link com.wellavan.lightapp.view.event.EventCenter};
 * getInstance() returns that bus.
 */
public class EventCenter extends com.wellavan.lightapp.view.event.EventCenter {
}
