/*
 * Form field for choosing one asset. openSelector throttles taps, registers this view with
 * EventCenter and starts CMAssetListActy with the current selection's key and the returnTo key.
 * When update() gets a ResultEvent with a matching key and an Intent, it unregisters. handleResult
 * then reads a NameValue from the "assetinfo" extra, shows its value, stores its key and notifies
 * the OnAssetSelectListener if one is set. reset() clears the text, the value and the selection.
 */
package com.wellavan.lightapp.kehu.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.CMAssetListActy;
import com.wellavan.lightapp.kehu.model.NameValue;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.util.Observable;
import java.util.Observer;

public class CustomerAssetSelectView_vertical extends CMCustomView implements
		Observer {
	/**
	 * Time in milliseconds of the last tap, whether accepted or rejected, used by openSelector's
	 * two-second throttle.
	 */
	protected long lastClickTime;
	private String value = "";
	boolean hasValue = false;
	private boolean editable = true;
	/**
	 * The current selection, whose key is sent as selectedId. It is null until a result arrives
	 * and again after reset().
	 */
	NameValue selectedAsset;
	private View mustIcon;
	private View bottomLine;
	private TextView inputText;
	private LinearLayout fieldLayout;
	private ImageView arrowImage;
	private TextView labelView;
	private Context context;
	OnAssetSelectListener listener;
	private boolean windowMode;

	public CustomerAssetSelectView_vertical(Context paramContext,
			AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
		this.context = paramContext;
		((LayoutInflater) paramContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.cm_layout_custview_supercmpickerview_vertical, this);
		fieldLayout = ((LinearLayout) findViewById(R.id.custview_id_supercmpicker_filed));
		mustIcon = findViewById(R.id.ivMust);
		bottomLine = findViewById(R.id.bottomLine);
		labelView = ((TextView) findViewById(R.id.custview_id_supercmpicker_label));
		inputText = ((TextView) findViewById(R.id.custview_id_supercmpicker_inputtext));
		inputText.setHint(getContext().getString(R.string.pleaseSelect));
		fieldLayout.setOnClickListener(new AssetSelectClickListener(this));
		arrowImage = ((ImageView) findViewById(R.id.custview_id_supercmpicker_img));
		arrowImage.setOnClickListener(new AssetSelectResetListener(this));
	}

	private void handleResult(Context paramContext, Intent paramIntent) {
		if (paramIntent != null) {
			// A missing intent or a missing extra leaves the current selection unchanged, and the
			// listener is not called.
			NameValue asset = (NameValue) paramIntent
					.getSerializableExtra("assetinfo");
			if (asset != null) {
				this.selectedAsset = asset;
				// The display shows the NameValue's value, while getValue returns its key.
				setDisplayValue(selectedAsset.value);
				setValue(selectedAsset.key);
				if (listener != null) {
					listener.onAssetSelected(selectedAsset);
				}
			}
		}
	}

	final void openSelector() {
		long currentTime = System.currentTimeMillis();
		// Each rejected tap also moves lastClickTime, so steady tapping keeps extending the block.
		// Taps at 0, 1500 and 3000 ms open the selector once, and the next opening needs a tap at
		// 5000 ms or later.
		if (currentTime - lastClickTime < 2 * 1000) {
			lastClickTime = System.currentTimeMillis();
			return;
		}
		lastClickTime = System.currentTimeMillis();

		// Registered before the selector starts so its result event reaches update(). Nothing is
		// disabled here; the throttle alone guards against repeats.
		EventCenter.getInstance().addObserver(this);

		Intent i = new Intent(context, CMAssetListActy.class);
		i.putExtra("selectedId", selectedAsset == null ? "" : selectedAsset.key);
		i.putExtra("windowMode", windowMode);
		i.putExtra("returnTo", this.returnTo);
		// The activity is started from any context; only an Activity also gets the slide
		// transition.
		context.startActivity(i);
		if (context instanceof Activity) {
			((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
		}
	}
	
	@Override
	public String getDisplayText() {
		return inputText.getText().toString();
	}

	@Override
	public CharSequence getLabelText() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return value;
	}

	@Override
	public void reset() {
		// An empty display string switches the icon back to the arrow and lets the pleaseSelect
		// hint from the constructor show.
		setDisplayValue("");
		setValue("");
		selectedAsset = null;
	}

	@Override
	protected void onDetachedFromWindow() {
		// Unregistering on detach stops EventCenter from notifying a view that is no longer shown.
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}

	@Override
	public void setBottomLineStatus(boolean flag) {
		bottomLine.setVisibility(flag ? View.VISIBLE : View.GONE);
	}

	@Override
	public void setDisplayValue(String paramString) {
		// Any non-empty text counts as a value and shows the delete icon. This field never changes
		// the text colour.
		if (!TextUtils.isEmpty(paramString)) {
			hasValue = true;
			arrowImage.setImageResource(R.drawable.edittext_delete);
		} else {
			hasValue = false;
			arrowImage.setImageResource(R.drawable.arrow_right);
		}
		inputText.setText(paramString);
	}

	@Override
	public void setEdit(boolean editable) {
		this.editable = editable;
		// Only the container's enabled state and the text's focusability change; inputText keeps
		// its enabled state.
		fieldLayout.setEnabled(editable);
		inputText.setFocusable(editable);
		if (!editable) {
			String text = inputText.getText().toString();
			if (context.getString(R.string.pleaseSelect).equals(text)
					|| text == null) {
				inputText.setText(null);
			}
			arrowImage.setVisibility(View.GONE);
			mustIcon.setVisibility(View.INVISIBLE);
		}
	}

	public void setHint(String paramString) {
		inputText.setHint(paramString);
	}

	@Override
	public void setLabel(CharSequence paramCharSequence) {
		labelView.setText(paramCharSequence);
	}

	@Override
	public void setMustinput(String paramString) {
		super.setMustinput(paramString);
		// The required marker is shown only for "1" while editable, so read-only fields never show
		// it.
		if ("1".equals(paramString) && editable)
			mustIcon.setVisibility(View.VISIBLE);
	}

	public void setOnAssetSelectListener(OnAssetSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void setValue(String paramString) {
		value = paramString;
	}

	@Override
	public void setViewIgnore(boolean paramBoolean) {
		if (paramBoolean) {
			setVisibility(View.GONE);
		} else
			setVisibility(View.VISIBLE);
	}

	@Override
	public void update(Observable paramObservable, Object paramObject) {
		// Nothing is re-enabled here because openSelector never disables the views. A matching key
		// with Intent data unregisters the view before the result is handled.
		if ((paramObject != null) && (paramObject instanceof ResultEvent)) {
			ResultEvent localResultEvent = (ResultEvent) paramObject;
			if ((this.returnTo.equals(localResultEvent.key))
					&& ((localResultEvent.data instanceof Intent))) {
				Intent localIntent = (Intent) localResultEvent.data;
				EventCenter.getInstance().deleteObserver(this);
				handleResult(this.context, localIntent);
			}
			return;
		}
	}
	
	public void setWindowMode(boolean windowMode){
		this.windowMode = windowMode;
	}

	public interface OnAssetSelectListener {
		void onAssetSelected(NameValue selected);
	}

}
