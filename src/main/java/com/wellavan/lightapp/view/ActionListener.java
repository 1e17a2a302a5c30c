package com.wellavan.lightapp.view;

/**
 * 确认框与数据回调, taken where a customer select view asks before changing the customer:
 * confirm onConfirm (or onPositiveClick), cancel onCancel (or onNegativeClick); data screens use
 * onDataChanged and onDataLoaded.
 */
public interface ActionListener extends CustomerSelectView.SelectClickListener {
	default void onConfirm() {
	}

	default void onCancel() {
	}

	@Override
	default void onPositiveClick() {
		onConfirm();
	}

	@Override
	default void onNegativeClick() {
		onCancel();
	}

	default void onDataChanged() {
	}

	default void onDataLoaded() {
	}
}
