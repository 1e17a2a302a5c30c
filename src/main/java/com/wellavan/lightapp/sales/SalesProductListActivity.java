/*
 * Reuses the sales cart activity, only calling showListMode once creation finishes.
 */
package com.wellavan.lightapp.sales;

import android.os.Bundle;
import android.view.View;

public class SalesProductListActivity extends SalesCartActivity implements View.OnClickListener {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs after super.onCreate, so the inherited setup is complete first.
		showListMode();
		
	}
		
}
