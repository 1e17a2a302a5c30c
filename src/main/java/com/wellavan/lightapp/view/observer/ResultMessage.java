package com.wellavan.lightapp.view.observer;

import com.wellavan.lightapp.view.event.ResultEvent;

/**
 * 结果消息（另一个名字）; see {@link ResultEvent}.
 */
public class ResultMessage extends ResultEvent {
}
