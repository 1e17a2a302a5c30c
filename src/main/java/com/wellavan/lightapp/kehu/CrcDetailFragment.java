/*
 * Shows one customer's detail fields as a vertical list of label views and lets the user change
 * the assistant staff field. showDetail rebuilds the list in this order: the return-reason header,
 * the promotion rows, the detail rows from CustomerForms, and then the bottom line. To change
 * assistants, openDirectorySelect starts the directory picker, whose result arrives in update
 * through EventCenter and is matched by requestId; update then sends a share request on a
 * background thread. CrcFragmentHandler passes the reply to showConfirmDialog, which copies
 * staffIds and staffNames into the assistant field only on success. onCreateView must run before
 * showDetail, and setPromotions must be called before showDetail for promotion rows to appear.
 */
package com.wellavan.lightapp.kehu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.offlinedata.OfflineDataStore;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.compons.view.ConfirmDialog.ConfirmDialogListener;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.ShareAssistantRequest;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.DealerInfo;
import com.wellavan.lightapp.kehu.model.PromotionItem;
import com.wellavan.lightapp.kehu.share.model.EmployeeInfo;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.LabelView_vertical;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightwork.directory.DirectorySelectMultiModeActivity;
import com.wellavan.lightwork.directory.adapter.SelectOptions;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

public class CrcDetailFragment extends Fragment implements Observer {
	
	private TextView backReasonText;
	private LinearLayout backReasonLayout;
	private LinearLayout listContainer;
	private View bottomLine;
	
	/**
	 * Set by setPromotions and read only in showDetail; null means no promotion rows are built.
	 */
	private ArrayList<PromotionItem> promotions;
	/**
	 * The row tagged assistant_names and its backing item, both found in showDetail;
	 * openDirectorySelect and update read assistantItem, so they rely on showDetail having found
	 * that row.
	 */
	LabelView_vertical assistantView;
	CmDetailItem assistantItem;
	/**
	 * Comma-joined ids and names from the last picker result, held until the share request
	 * answers; showConfirmDialog copies them into the assistant field on success.
	 */
	String staffIds;
	String staffNames;
	
	ConfirmDialog confirmDialog;
	
	/**
	 * Random for each fragment instance, so update ignores EventCenter results that carry another
	 * screen's key.
	 */
	public final String requestId = UUID.randomUUID().toString();
	
	/**
	 * Receives the share-request reply on the main thread and calls back showConfirmDialog.
	 */
	private Handler handler = new CrcFragmentHandler(this);

	/**
	 * Shows the server message in a confirm dialog; the assistant value and names change only when
	 * the user taps it and isSuccess is true, so a failed request keeps the old ones.
	 */
	final void showConfirmDialog(String msg, final boolean isSuccess) {
		String title = getString(R.string.res_msg_tip);
		ConfirmDialogListener confirmDialogListener = new ConfirmDialogListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog.dismiss();
				if (isSuccess) {
					assistantItem.value = staffIds;
					assistantView.setContent(staffNames);
				}
			}
		};
		confirmDialog = new ConfirmDialog(getActivity(), title, msg, ConfirmDialog.TYPE_CONFIRM, 
				confirmDialogListener);
		confirmDialog.show();
	}
	
	/**
	 * Walks the children from last to first and stops at the last CMCustomView: that view's own
	 * bottom line is switched off and the shared bottomLine view is appended after all children;
	 * with no CMCustomView, nothing changes.
	 */
	private void updateBottomLine() {
		int i = listContainer.getChildCount() - 1;
		while (i > -1) {
			View view = listContainer.getChildAt(i);
			if (view instanceof CMCustomView) {
				((CMCustomView) view).setBottomLineStatus(false);
				// Skips the add when listContainer is already the parent, because a view cannot be
				// added to two parents.
				if (bottomLine.getParent() != listContainer) {
					listContainer.addView(bottomLine);
				}
				break;
			}
			i--;
		}
	}
	
	/**
	 * Registers with EventCenter before starting the picker so the result reaches update; the
	 * observer is removed in update when a list arrives, or in onDestroy. requestId travels with
	 * the request for matching, and the current ids are passed as the preselection.
	 */
	public void openDirectorySelect() {
		EventCenter.getInstance().addObserver(this);
		
		Intent intent = new Intent(getActivity(), DirectorySelectMultiModeActivity.class);
		SelectOptions param = new SelectOptions();
		param.requestId = requestId;
		
		// For trade type "2", the picker is limited to the logged-in employee's department, read
		// from offline data.
		if ("2".equals(assistantItem.tradeType)) {
			param.departmentId = OfflineDataStore.getInstance(getActivity()).getEmployeeItem(
					LoginConfig.getInstance().getPersonUserId(getActivity())).departmentId;
		}
		
		param.currentStaffIds = assistantItem.value;
		
		intent.putExtra("param", param);
		intent.putExtra("isNeedShowNearAt", false);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
	}
	
	public void setPromotions(ArrayList<PromotionItem> promotions) {
		this.promotions = promotions;
	}

	/**
	 * Scans details once and may insert rows into the caller's list. Roster example with non-empty
	 * trade name and level: [dealer_id, return_reason, x] becomes [dealer_id, tradeName,
	 * tradeLevel, return_reason, x], and the scan stops at x.
	 */
	public void showDetail(ArrayList<CmDetailItem> details, boolean isCmRoster, DealerInfo dealerInfo) {
		backReasonLayout.setVisibility(View.GONE);
		boolean found1 = false;
		boolean found2 = false;
		for (int i = 0; details != null && i < details.size(); i++) {
			if ("return_reason".equals(details.get(i).code)) {
				backReasonLayout.setVisibility(View.VISIBLE);// 显示被退回的原因,如果有,否则只显示已被退回
				// A value "X" gives X, then a full-width comma, then the has_be_back text; an
				// empty value gives that text alone.
				String backReason = TextUtils.isEmpty(details.get(i).value) ? getString(R.string.has_be_back) : (details.get(i).value + "\uff0c" + getString(R.string.has_be_back));
				backReasonText.setText(backReason);
				// Outside a roster only the reason matters, so the scan ends here; in a roster it
				// goes on looking for dealer_id.
				if (!isCmRoster) {
					break;
				} else {
					found2 = true;
				}
			} else if ("dealer_id".equals(details.get(i).code)) {
				found1 = true;
				if (isCmRoster && dealerInfo != null) {
					if (!TextUtils.isEmpty(dealerInfo.tradeName)) {
						CmDetailItem tradeName = new CmDetailItem();
						tradeName.type = "1";
						tradeName.label = getString(R.string.ksf_cm_tradename);
						tradeName.value = dealerInfo.tradeName;
						// Inserted right after the dealer row; i++ moves past it so the next pass
						// does not re-examine the inserted item.
						details.add(i + 1, tradeName);
						i++;
					}
					
					if (!TextUtils.isEmpty(dealerInfo.tradeLevel)) {
						CmDetailItem tradeLevel = new CmDetailItem();
						tradeLevel.type = "1";
						tradeLevel.label = getString(R.string.ksf_cm_tradelevel);
						tradeLevel.value = dealerInfo.tradeLevel;
						details.add(i + 1, tradeLevel);
						i++;
					}
				}
			} else {
				// After both codes have been seen, the first other item ends the scan; before
				// that, other items are passed over.
				if (found1 && found2) {
					break;
				}
			}
		}
		// The list is rebuilt on every call; backReasonLayout is re-added first so it stays on
		// top, visible or gone as set above.
		listContainer.removeAllViews();
		listContainer.addView(backReasonLayout);
		
		// Each promotion becomes a clickable row with its label, a validity text formatted from
		// startDate and endDate, and a right arrow.
		if (promotions != null) {
			for (int i = 0; i < promotions.size(); i++) {
				PromotionItem item = promotions.get(i);
				LabelView_vertical promotionView = new LabelView_vertical(getActivity());
				promotionView.setLabel(item.label);
				promotionView.setContent(String.format(getString(R.string.cm_cuxiao_valid),
						item.startDate, item.endDate));
				ImageView arrow = promotionView.getArrow();
				arrow.setImageResource(R.drawable.arrow_right);
				arrow.setVisibility(View.VISIBLE);
				
				promotionView.setOnClickListener(new ProtocolDetailClickListener(this, item));
				listContainer.addView(promotionView);
			}
		}
		
		// Detail rows follow the promotions; the assistant lookup below depends on this call
		// having added them.
		CustomerForms.addDetailViews(getActivity(), listContainer, details, true, false);
		
		// When no row has this tag, assistantView becomes null and assistantItem keeps whatever
		// value it had before.
		assistantView = (LabelView_vertical) listContainer.findViewWithTag("assistant_names");
		if (assistantView != null) {
			assistantItem = assistantView.getItem();
			// Only an unlocked field shows the arrow and gets ResetClickListener; a locked field
			// stays read-only.
			if (!assistantItem.locked) {
				ImageView arrow = assistantView.getArrow();
				arrow.setVisibility(View.VISIBLE);
				
				arrow.setOnClickListener(new ResetClickListener(this));
			}
		}
		
		// Runs last, after every row is added, so the bottom line lands after the final
		// CMCustomView.
		updateBottomLine();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates without a parent, ignoring container, and caches the four views that showDetail
		// and updateBottomLine use.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.cm_crcfragment_detail, null);
		listContainer = (LinearLayout) view.findViewById(R.id.crcfragment_id_list);
		backReasonLayout = (LinearLayout) view.findViewById(R.id.crcfragment_id_backreasonLay);
		backReasonText = (TextView)view.findViewById(R.id.crcfragment_id_backreasonTv);
		bottomLine = view.findViewById(R.id.crcfragment_id_bottomline);
		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters in case the picker never delivered a result, so EventCenter stops calling
		// this fragment.
		EventCenter.getInstance().deleteObserver(this);
		super.onDestroy();
	}
	
	/**
	 * Ignores events that are not a ResultEvent or carry another key. It unregisters on the first
	 * list payload, even an empty one, and sends a share request only when the joined ids differ
	 * from the current value and the item has a cmId.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent) {
			if (!requestId.equals(((ResultEvent) data).key)) {
				return ;
			}
			if (((ResultEvent) data).payload instanceof ArrayList<?>) {
				ArrayList<EmployeeInfo> empList = (ArrayList<EmployeeInfo>)((ResultEvent) data).payload;
				EventCenter.getInstance().deleteObserver(this);// 请者一定要注销下
				
				if (empList == null || empList.size() <= 0) {
	            	return ;
	            }
				
				StringBuilder ids = new StringBuilder();
				StringBuilder names = new StringBuilder();
	            for (int i = 0; i < empList.size(); i++) {
	            	ids.append(empList.get(i).id);
	            	names.append(empList.get(i).name);
	            	// The separator goes between entries and not after the last one: ids 7 and 9
	            	// give 7,9.
	            	if (i != empList.size() - 1) {
	            		ids.append(",");
	            		names.append(",");
	            	}
	            }
	            
	            staffIds = ids.toString();
	            staffNames = names.toString();
	            
	            // An unchanged selection sends nothing; the displayed assistant changes only
	            // later, through showConfirmDialog.
	            if (!TextUtils.isEmpty(staffIds) && !assistantItem.value.equals(staffIds)) {
	            	String token = LoginConfig.getInstance().getToken(getActivity());
					if (!TextUtils.isEmpty(assistantItem.cmId)) {
						ShareAssistantRequest request = new ShareAssistantRequest(token, assistantItem.cmId, ids.toString());
	    				// Runs off the main thread; the reply is posted to handler and handled by
	    				// CrcFragmentHandler.
	    				new RequestThread(handler, request).start();
	            	}
	            }
			}
		}
	}
	
}
