/*
 * Builds one contact block of a customer form: a header with a label and a delete button, an
 * always-shown field area, and an extra-fields area that a "more" row opens and closes.
 * fillLinkmen clears both areas and has CustomerForms add field views to the visible area,
 * remembering its last child so that child's bottom line can follow the open or closed state.
 * collectData reads the visible area, then the extra one, and checks required fields, a few length
 * limits and the mobile number format. It returns a JSON object of field codes to values, or null
 * after showing a tip dialog for the first failure. Clicks on the "more" row toggle the area, and
 * clicks on delete go to the registered OnDelClickListener.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.anim.ExpandAnimation;
import com.wellavan.compons.view.ConfirmDialog;
import com.wellavan.lightapp.kehu.customer.CustomerLoader;
import com.wellavan.lightapp.kehu.customer.CustomerForms;
import com.wellavan.lightapp.kehu.model.CmDetailItem;
import com.wellavan.lightapp.kehu.model.SelectableItem;
import com.wellavan.lightapp.view.BaseDateView;
import com.wellavan.lightapp.view.BaseDateView_vertical;
import com.wellavan.lightapp.view.GenderSelectView;
import com.wellavan.lightapp.view.SingleSelectViewNew_vertical;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCustomerLinkManView extends LinearLayout implements View.OnClickListener{
	
	
	public LinearLayout menuLayout;
	public LinearLayout visibleLayout;
	private RelativeLayout moreLayout;
	private TextView moreText;
	private ImageView moreIcon;
	private Context context;
	private View topLine;
	
	private TextView labelView;
	private TextView deleteView;

	
	/**
	 * Height animations for the extra area; their target and start and end heights are set again
	 * on each toggle before they start.
	 */
	private ExpandAnimation showAnim = new ExpandAnimation(1, 1, 0, 1);
	private ExpandAnimation hideAnim = new ExpandAnimation(1, 1, 1, 0);
	/**
	 * The open arrow keeps its 180-degree end state through setFillAfter; the close arrow runs
	 * from 180 to 360, which looks the same as the unrotated icon, so it needs no fill.
	 */
	private RotateAnimation openArrowAnim = new RotateAnimation(0, 180,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
	private RotateAnimation closeArrowAnim = new RotateAnimation(180, 360,
			Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

	/**
	 * Show target for the extra area, stored through pxToDip and turned back with dipToPx; 568 is
	 * used until the area has been collapsed once and its real height saved.
	 */
	private int menuHeight=568;
	/**
	 * Last child of the visible area after fillLinkmen; its bottom line is shown while the extra
	 * area is open and hidden while it is closed.
	 */
	private View lastItem;

	private OnDelClickListener delClickListener;
	/**
	 * Created again on every collectData call and used for each validation message.
	 */
	ConfirmDialog tipDialog;


	public AddCustomerLinkManView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public AddCustomerLinkManView(Context context) {
		super(context);
		init(context);
	}
	
	
	/**
	 * Both constructors end here: it sets the animation timings, inflates the item layout, sends
	 * clicks on the "more" row and the delete button to onClick, and adds the inflated view as
	 * this layout's child.
	 */
	private void init(Context context){
		this.context = context;
		showAnim.setDuration(300);
		hideAnim.setDuration(300);
		openArrowAnim.setDuration(100);
		openArrowAnim.setFillAfter(true);
		closeArrowAnim.setDuration(100);
		
		View contentView = View.inflate(this.context, R.layout.cm_layout_addcustomerlinkman_item, null);
		menuLayout = (LinearLayout) contentView.findViewById(R.id.menu);
		visibleLayout = (LinearLayout)contentView.findViewById(R.id.cm_add_linkman_visible);
		moreLayout = contentView.findViewById(R.id.more);
		moreText = (TextView)contentView.findViewById(R.id.more_tv);
		moreIcon = (ImageView)contentView.findViewById(R.id.more_iv);
		moreLayout.setOnClickListener(this);
		topLine = contentView.findViewById(R.id.top_line);
		
		labelView = contentView.findViewById(R.id.linkman);
		deleteView = contentView.findViewById(R.id.del);
		deleteView.setOnClickListener(this);
		
		
		setOrientation(VERTICAL); // the block spans the form's width, as a vertical LinearLayout gives its child
		this.addView(contentView);
	}
	
	/**
	 * The direction comes from menuLayout's current visibility, so every call flips the state:
	 * VISIBLE collapses, and INVISIBLE or GONE expands.
	 */
	private void toggleMore() {
		if (menuLayout.getVisibility() == VISIBLE) {// hide
			
			// The measured height is saved before collapsing so the next expand animates back to
			// the same size.
			menuHeight = StringUtils.pxToDip(context, menuLayout.getHeight());
			// Any running height animation is cancelled first so the two animations do not overlap
			// on the same view.
			menuLayout.clearAnimation();
			hideAnim.setTarget(menuLayout);
			hideAnim.setStartHeight(menuLayout.getHeight());
			hideAnim.setEndHeight(0);
			menuLayout.startAnimation(hideAnim);
			menuLayout.setVisibility(INVISIBLE);
			moreText.setText(getContext().getString(
					R.string.cm_str_open_more_info));
			moreIcon.startAnimation(closeArrowAnim);
			if(lastItem instanceof CMCustomView){
				((CMCustomView)lastItem).setBottomLineStatus(false);
			}
		} else {// show

			// The last visible field gets its bottom line back while the extra area is open below
			// it.
			if(lastItem != null && lastItem instanceof CMCustomView){
				((CMCustomView) lastItem).setBottomLineStatus(true);
			}

			menuLayout.setVisibility(VISIBLE);
			menuLayout.clearAnimation();
			showAnim.setTarget(menuLayout);
			showAnim.setStartHeight(0);
			// With the default 568 the first expand targets dipToPx(568); later expands target the
			// height saved at the last collapse.
			showAnim.setEndHeight(StringUtils.dipToPx(context, menuHeight));
			menuLayout.startAnimation(showAnim);
			moreText.setText(getContext().getString(
					R.string.cm_str_close_more_info));
			moreIcon.startAnimation(openArrowAnim);
			// LayoutHeightResetTask is posted to run 1300 ms later, which is the 300 ms animation
			// plus 1000 ms.
			new Handler().postDelayed(new LayoutHeightResetTask(this),
					showAnim.getDuration() + 1000);
		}
	}


	/**
	 * toggleMore runs first, so the arrow, the text and the last field's bottom line change as on
	 * a normal toggle; whichever way it went, both the "more" row and the area then end up GONE.
	 */
	public void setMoreInvisible(){
		toggleMore();
		moreLayout.setVisibility(GONE);
		menuLayout.setVisibility(GONE);
	}

	/**
	 * 设置联系人信息
	 *
	 * @param cmDetailItems
	 * @param linkManMobile
	 * @param linkmanName
     */
	public void fillLinkmen(ArrayList<CmDetailItem> cmDetailItems,String linkManMobile,String linkmanName){
		// Both areas are emptied so repeated calls do not stack field views.
		menuLayout.removeAllViews();
		visibleLayout.removeAllViews();

		// context must be an Activity, or the cast throws; only visibleLayout is handed to
		// addFieldViews.
		CustomerForms.addFieldViews((Activity) context, visibleLayout, cmDetailItems, false,linkManMobile,linkmanName);
		// On an empty area getChildAt(-1) gives null, which fails the instanceof checks below, so
		// nothing changes.
		View contentchild = visibleLayout.getChildAt(visibleLayout.getChildCount()-1);
		lastItem = contentchild;
		View moreChild = menuLayout.getChildAt(menuLayout.getChildCount()-1);
		if (contentchild instanceof CMCustomView) {
			((CMCustomView) contentchild).setBottomLineStatus(false);
		}
		if(moreChild instanceof CMCustomView){
			((CMCustomView) moreChild).setBottomLineStatus(false);
		}
	}
	
	/**
	 * 设置删除按钮是否显示
	 * @param visibility 
	 */
	public void setDelVisibility(int visibility){
		deleteView.setVisibility(visibility);
	}
	
	/**
	 *  设置是否主要联系人
	 */
	public void setIsMain(boolean isMain){
		
		// The main-contact field is found by its "is_main" tag; if it is missing or of another
		// type, the call does nothing.
		View mainView = visibleLayout.findViewWithTag("is_main");
		if(mainView!=null && (mainView instanceof SingleSelectViewNew_vertical)){
			SingleSelectViewNew_vertical select = (SingleSelectViewNew_vertical) mainView;
			SelectableItem selectableItem = new SelectableItem();
			if(isMain){
				selectableItem.title = context.getString(R.string.yes);
				// The key is the field code followed by "0" for yes and "1" for no, so a code "c"
				// becomes "c0" or "c1".
				selectableItem.key = select.getCode()+"0";
			}else{
				selectableItem.title = context.getString(R.string.no);
				selectableItem.key = select.getCode()+"1";
			}
			select.setSelectedItem(selectableItem);
		}
		
	}

	/**
	 * 是否主要联系人
	 */
	public boolean isMain(){
		View mainView = visibleLayout.findViewWithTag("is_main");
		boolean isMain;
		if(mainView!=null && (mainView instanceof SingleSelectViewNew_vertical)){
			SingleSelectViewNew_vertical select = (SingleSelectViewNew_vertical) mainView;
			// The result depends on the selected value matching the localized yes string, not on
			// the key that setIsMain sets.
			isMain = context.getString(R.string.yes).equals(select.getValue());
		}else{
			isMain = false;
		}
		return isMain;
	}
	
	/**
	 * Returns null when no SingleSelectViewNew_vertical carries the "is_main" tag.
	 */
	public SingleSelectViewNew_vertical getMainSelectView(){
		View mainView = visibleLayout.findViewWithTag("is_main");
		if(mainView!=null && (mainView instanceof SingleSelectViewNew_vertical)){
			return (SingleSelectViewNew_vertical) mainView;
		}
		return null;
	}

	public void setLable(String lable){

		labelView.setText(lable);

	}

	/**
	 * 收集数据
	 */
	public JSONObject collectData() {
		// Returns null once the first check fails, with the dialog showing that check's message;
		// otherwise every read field is stored under its code, or under the field key for gender.
		// Each child takes only the first branch whose type it matches.
		JSONObject json = new JSONObject();
		tipDialog = new ConfirmDialog(context, context.getString(R.string.res_msg_tip), ConfirmDialog.TYPE_DEFAULT, new AddCustomerLinkManClickListener(this));

		try {
			// 遍历所有的可视view
			for (int i = 0; i < visibleLayout.getChildCount(); i++) {
				View child = visibleLayout.getChildAt(i);
				// In the visible area a SingleTextView_vertical is read here only when its code is
				// linkman or linkman_mobile.
				if (child instanceof SingleTextView_vertical && ("linkman".equals(((SingleTextView_vertical) child).getCode()) || "linkman_mobile".equals(((SingleTextView_vertical) child).getCode()))) {
					SingleTextView_vertical singleTextView = (SingleTextView_vertical) child;
					String text = singleTextView.getValue().toString();

					// Blank means empty after trim; a blank optional field is still stored with
					// its raw text.
					if ((text == null || text.trim().length() == 0) && singleTextView.isMustInput()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								singleTextView.getLabelText()));
						tipDialog.show();
						return null;
					}
					json.put(singleTextView.getCode(), text);
				} else if (child instanceof GenderSelectView) {
					GenderSelectView selectView = (GenderSelectView) child;
					String text = selectView.getSelectedValue().toString();

					if ((text == null || text.trim().length() == 0) && selectView.isRequired()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								selectView.getTitle()));
						tipDialog.show();
						return null;
					}
					json.put((selectView).getFieldKey(), text);
				} else if (child instanceof BaseDateView_vertical) {
					BaseDateView_vertical dateView = (BaseDateView_vertical) child;
					String text = dateView.getValue().toString();

					if ((text == null || text.trim().length() == 0) && dateView.isMustInput()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								dateView.getLabelText()));
						tipDialog.show();
						return null;
					}
					json.put(dateView.getCode(), text);
				} else if (child instanceof CMCustomView) {
					CMCustomView itemTmp = (CMCustomView) child;
					String text = itemTmp.getValue().toString();

					if ((text == null || text.trim().length() == 0) && itemTmp.isMustInput()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								itemTmp.getLabelText()));
						tipDialog.show();
						return null;
					}

					// Lengths are counted after trim: fax over 16 characters, email over 64 and
					// remarks over 256 are refused, so a 17-character fax fails and a 16-character
					// one passes.
					if ("fax".equals(itemTmp.getCode()) && text != null && text.trim().length() > 16) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips));
						tipDialog.show();
						return null;
					}

					if ("email".equals(itemTmp.getCode()) && text != null && text.trim().length() > 64) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips_2));
						tipDialog.show();
						return null;
					}
					if ("remarks".equals(itemTmp.getCode()) && text != null && text.trim().length() > 256) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips_3));
						tipDialog.show();
						return null;
					}

					json.put(itemTmp.getCode(), text);

				}
			}

			// The extra area is read the same way, except that dates match BaseDateView and there
			// is no separate text-view branch.
			for(int i = 0; i < menuLayout.getChildCount(); i++){
				View child = menuLayout.getChildAt(i);
				if (child instanceof GenderSelectView) {
					GenderSelectView selectView = (GenderSelectView) child;
					String text = selectView.getSelectedValue().toString();

					if ((text == null || text.trim().length() == 0) && selectView.isRequired()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								selectView.getTitle()));
						tipDialog.show();
						return null;
					}
					json.put((selectView).getFieldKey(), text);
				} else if (child instanceof BaseDateView) {
					BaseDateView dateView = (BaseDateView) child;
					String text = dateView.getValue().toString();

					if ((text == null || text.trim().length() == 0) && dateView.isMustInput()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								dateView.getLabelText()));
						tipDialog.show();
						return null;
					}
					json.put(dateView.getCode(), text);
				} else if (child instanceof CMCustomView) {
					CMCustomView itemTmp = (CMCustomView) child;
					String text = itemTmp.getValue().toString();

					if ((text == null || text.trim().length() == 0) && itemTmp.isMustInput()) {
						tipDialog.setMessage(String.format(
								context.getString(R.string.cm_str_submit_hint_linkman),
								itemTmp.getLabelText()));
						tipDialog.show();
						return null;
					}

					if ("fax".equals(itemTmp.getCode()) && text != null && text.trim().length() > 16) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips));
						tipDialog.show();
						return null;
					}

					if ("email".equals(itemTmp.getCode()) && text != null && text.trim().length() > 64) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips_2));
						tipDialog.show();
						return null;
					}
					if ("remarks".equals(itemTmp.getCode()) && text != null && text.trim().length() > 256) {
						tipDialog.setMessage(this.getContext().getString(R.string.add_cm_tips_3));
						tipDialog.show();
						return null;
					}

					json.put(itemTmp.getCode(), text);

				}
			}

			// This check runs only after every field has passed; a non-empty mobile number must be
			// 11 digits starting with 1, so "12345678901" passes and a 10-digit value fails.
			if(visibleLayout.findViewWithTag("linkman_mobile") != null && visibleLayout.findViewWithTag("linkman_mobile") instanceof SingleTextView_vertical){
				String linkman_tel = ((SingleTextView_vertical)visibleLayout.findViewWithTag("linkman_mobile")).getValue().toString();
				if(!TextUtils.isEmpty(linkman_tel)){
					if((!linkman_tel.startsWith("1")) || linkman_tel.length() != 11 || !TextUtils.isDigitsOnly(linkman_tel)){
						tipDialog.setMessage(getContext().getString(R.string.cm_link_phonehint));
						tipDialog.show();
						return null;
					}
				}
			}



		} catch (JSONException e) {
			// A JSONException is only printed, and the object built so far is returned.
			e.printStackTrace();
		}
		return json;
	}

	public void setTopLineVisibility(int visibility){

		topLine.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {

		// Clicks are told apart by view id: the "more" row toggles the area, and delete passes
		// this view to the listener if one is set.
		switch (v.getId()){
			case R.id.more:
				toggleMore();
				break;
			case R.id.del:

				if(delClickListener != null){
					delClickListener.onDelete(this);
				}
				break;
		}

	}

	public void setOnDelClickListener(OnDelClickListener  listener){

		delClickListener = listener;

	}

	/**
	 * Empty or null arguments leave the fields unchanged; a view tagged "linkman_mobile" or
	 * "linkman" that is not a SingleTextView_vertical makes the cast throw.
	 */
	public void setLinkmanValues(String label, String phone){
		SingleTextView_vertical singleTextView_vertical = (SingleTextView_vertical)visibleLayout.findViewWithTag("linkman_mobile");
		if(singleTextView_vertical != null && !TextUtils.isEmpty(phone)){
			singleTextView_vertical.setValue(phone);
		}

		SingleTextView_vertical customLinkMan = (SingleTextView_vertical)visibleLayout.findViewWithTag("linkman");
		if(customLinkMan != null && !TextUtils.isEmpty(label)){
			customLinkMan.setValue(label);
		}
	}

	/**
	 * Gets this whole contact block as v when its delete button is clicked.
	 */
	public interface OnDelClickListener{

		public void onDelete(View v);

	}

}
