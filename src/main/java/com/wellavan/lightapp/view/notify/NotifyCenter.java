package com.wellavan.lightapp.view.notify;

/**
 * 通知中心（另一个名字）: the same bus as {@link com.wellavan.lightapp.view.event.EventCenter};
 * getInstance() returns that bus.
 */
public class NotifyCenter extends com.wellavan.lightapp.view.event.EventCenter {
}
