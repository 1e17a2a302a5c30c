package com.wellavan.lightapp.view;

/**
 * 提示信息（另一个名字）; see {@link ToastUtil}.
 */
public class ToastHelper extends ToastUtil {
}
