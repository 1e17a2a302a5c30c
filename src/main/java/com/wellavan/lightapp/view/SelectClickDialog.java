package com.wellavan.lightapp.view;

/**
 * 更换人员前的确认回调; see {@link EmployeeSelectView.DialogCallback}.
 */
public interface SelectClickDialog extends EmployeeSelectView.DialogCallback {
}
