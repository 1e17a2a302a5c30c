/*
 * Shows the shipment records of one purchase order in an expandable list. onCreate sets up the
 * title bar and binds the adapter to the shipments list. loadShipments then requests the order
 * detail for the orderId extra on an OrderReportThread that reports to a FaHuoListHandler holding
 * this activity.
 */
package com.wellavan.lightapp.dms.caigoudingdan;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.TitleBar;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.caigoudingdan.adapter.DeliveryExpandableAdapter;
import com.wellavan.lightapp.dms.caigoudingdan.model.SentRecord;
import com.wellavan.lightapp.dms.order.request.OrderReportThread;
import com.wellavan.lightapp.dms.order.request.command.CgOrderDetailRequest;

import java.util.ArrayList;
import java.util.List;

public class DMSFaHuoListActivity extends WqBaseActivity {

	private TitleBar titleBar;
	/**
	 * These fields are package-visible for classes in the package that hold this activity.
	 */
	ExpandableListView shipmentList;
	DeliveryExpandableAdapter adapter;
	List<SentRecord> shipments;
	
	private void loadShipments() {
		showProgressDialog("");
		CgOrderDetailRequest request = new CgOrderDetailRequest(auth_code, getIntent().getStringExtra("orderId"));
		new OrderReportThread(new FaHuoListHandler(this), request).start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.dms_fahuo_list_layout);
		titleBar = (TitleBar) this.findViewById(R.id.titileBar);

		// Only the back button and title are used from the title bar.
		titleBar.rightContainer.setVisibility(View.GONE);

		titleBar.leftButton.setOnClickListener(new FaHuoBackListener(this));
		
		titleBar.titleText.setText(getString(R.string.fh_record));
		
		shipmentList = (ExpandableListView) findViewById(R.id.elv);
		// The adapter wraps this same list, so records must be added to it in place for the
		// adapter to see them.
		shipments = new ArrayList<SentRecord>();
		adapter = new DeliveryExpandableAdapter(mContext, shipments);
		shipmentList.setAdapter(adapter);
		
		
		loadShipments();
	}

}
