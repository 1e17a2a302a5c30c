/*
 * Builds and runs one horizontal list row for a ListItemView, whose fields supply every layout
 * setting. setContent creates the children, writing the checkbox, left icon and right icon it
 * creates back into the parent: an optional checkbox, an optional left icon, the caption (or a
 * caption-over-subtitle column), an optional right icon, and the checkbox again at the end for
 * another placement value. The focus and touch handlers then swap the row background between a
 * highlight look (the parent's selected drawable or built-in selector resources) and the parent's
 * normal background. titleView is null until setContent runs, so setCaption and getCaption need
 * setContent to run first.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.config.DefaultValues;
import com.welmerex.wellavan.client.R;

public class ListItemView$ItemView extends LinearLayout implements View.OnTouchListener{
	final ListItemView parentView;
	private final int wrapSize;
	private final int matchSize;
	/**
	 * Assigned only by setContent; the subtitle view exists only when the item has a non-empty
	 * subtitle.
	 */
	TextView titleView;
	TextView subtitleView;
	
	public ListItemView$ItemView(ListItemView parentView,Context context) {
		super(context);
		this.parentView=parentView;
		this.wrapSize = LayoutParams.WRAP_CONTENT;
		this.matchSize = LayoutParams.FILL_PARENT;		
		this.titleView = null;
		this.subtitleView = null;
	}
	
	
	/**
	 * Looks only at direct children; setContent adds the CheckBox straight to this row, never to
	 * the nested subtitle column, so it is reached here.
	 */
	public void setItemSelected(boolean selected) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			if (view instanceof CheckBox) {
				CheckBox b = (CheckBox) view;
				b.setChecked(selected);
			}
		}
	}
	public void setCaption(String caption) {
		this.titleView.setText(caption);
	}

	public String getCaption() {
		return this.titleView.getText().toString();
	}

	
	/**
	 * Takes the caption and subtitle text from its argument and every size, color and flag from
	 * parentView; the argument's subtitle must be non-null because equals is called on it.
	 */
	public void setContent(ListItemView caption) {
		this.setOrientation(LinearLayout.HORIZONTAL);
		this.setGravity(Gravity.CENTER_VERTICAL);
		if(parentView.iconPath!=null && parentView.iconPath.length()>0){
			parentView.iconView = new ListItemView$IconImageView(parentView,getContext());
		}
		if(parentView.imageUrl!=null && parentView.imageUrl.length()>0){
			parentView.rightIconView = new ListItemView$RiconImageView(parentView,getContext());
		}
		int checkBoxSize = 0;
		if (parentView.checkable == true) {
			parentView.checkBox = new CheckBox(getContext());
			// A measure spec of 0 is UNSPECIFIED, so the checkbox reports its natural width, which
			// is then reserved out of the row width.
			parentView.checkBox.measure(0, 0);
			checkBoxSize = parentView.checkBox.getMeasuredWidth();
			// A selected item gets no change listener and is later shown with a disabled checkbox.
			if (parentView.selected == false) {
				parentView.checkBox.setChecked(parentView.checked);
				parentView.checkBox.setOnCheckedChangeListener(new ItemCheckChangeListener(this));
			}
		}
		// width left for the text after the icons and the checkbox
		int frameWidth = parentView.size.width-parentView.iconWidth - parentView.rightWidth-checkBoxSize;
		// Clamps the text width when the icons and checkbox are wider than the row; for example,
		// 100 - 60 - 40 - 48 = -48 becomes 0, while 480 - 60 - 40 - 48 leaves 332 for the text.
		if (frameWidth < 0) {
			frameWidth = 0;
		}
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(frameWidth, LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		
		// An empty subtitle puts a single-line title straight into the row; otherwise the else
		// branch stacks title and subtitle in a vertical column.
		if (caption.subtitle.equals("") == true) {			
			this.titleView = new TextView(getContext());
			this.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT );
			String tx = caption.caption;
			if (caption.subtitle.equals("") == false) {
				tx += (" " + caption.subtitle);
			}
			// A single line with MARQUEE ellipsize scrolls only while the TextView is selected,
			// which onFocusChanged sets.
			titleView.setEllipsize(TruncateAt.MARQUEE);
			titleView.setSingleLine(true);
			titleView.setHorizontallyScrolling(true);			
			titleView.setText(tx);
			titleView.setPadding(5, 0, 0, 0);
			int titleSize = DefaultValues.fontSize;
			titleSize = parentView.styleCache.getFontSize(titleSize);
			titleView.setTextSize(titleSize);

			titleView.setTextColor(parentView.titleColor);

			// A style title size replaces the size just set; -1 marks "no style value" and falls
			// back to parentView.textSize.
			titleSize = parentView.styleCache.getTitleFontSize(-1);
			
			if (titleSize == -1) {
				titleSize = parentView.textSize;
			}
			titleView.setTextSize(titleSize);
			// Selected items are drawn in gray and their checkbox is disabled, so they cannot be
			// toggled.
			if (parentView.selected) {
				if (parentView.selected) {
					titleView.setTextColor(Color.GRAY);
				}
				if (parentView.checkBox != null) {
					parentView.checkBox.setEnabled(false);
				}
			}	
			// checkBoxWidth chooses where the checkbox goes: 50 places it first, 100 places it
			// last (see below), and any other value leaves it out of the row.
			if (parentView.checkable == true && parentView.checkBox != null && parentView.checkBoxWidth ==50 ) {
				this.addView(parentView.checkBox);
			}
			// The icon is added only if its bitmap loaded, so a failed load leaves no empty gap.
			if (parentView.iconView != null && parentView.iconView.bitmap!=null) {
				this.addView(parentView.iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			// Only the text gets the computed frameWidth; the icons wrap their own width.
			this.addView(titleView, layoutParams);			
			if (parentView.rightIconView != null && parentView.rightIconView.bitmap!=null) {
				this.addView(parentView.rightIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}		
			if (parentView.checkable == true && parentView.checkBox != null  && parentView.checkBoxWidth ==100) {
				this.addView(parentView.checkBox);
			}
		} else {
			// Vertical column holding title above subtitle; both text views share the frameWidth
			// params, while the column itself is added with default params.
			LinearLayout linearLayout = new LinearLayout(getContext()); 
			linearLayout.setOrientation(LinearLayout.VERTICAL); 
			
			this.titleView = new TextView(getContext());
			this.titleView.setEllipsize(TruncateAt.MARQUEE);
			this.titleView.setSingleLine(true);
			this.titleView.setHorizontallyScrolling(true);			
			this.titleView.setText(caption.caption);

			this.titleView.setTextColor(parentView.titleColor);
			this.titleView.setPadding(5, 0, 0, 0);
			int tempSize= parentView.styleCache.getTitleFontSize(-1); 
			if(tempSize == -1){
				tempSize= parentView.textSize;
			}
			this.titleView.setTextSize(tempSize);
			if (parentView.selected) {
				if (parentView.selected) {
					titleView.setTextColor(Color.GRAY);
				}
				if (parentView.checkBox != null) {
					parentView.checkBox.setEnabled(false);
				}
			}	
			linearLayout.addView(this.titleView,layoutParams);
			
			this.subtitleView = new TextView(getContext());
			// When multiline is set the subtitle may wrap; otherwise it behaves like the title:
			// one line, scrolling as a marquee.
			if(!parentView.multiline){
				this.subtitleView.setHorizontallyScrolling(true);
				subtitleView.setEllipsize(TruncateAt.MARQUEE);
			}
			subtitleView.setSingleLine(!parentView.multiline);
			
			this.subtitleView.setText(caption.subtitle);

			this.subtitleView.setTextColor(parentView.subtitleColor);
			this.subtitleView.setPadding(5, 0, 0, 0);
			// Same -1 sentinel as the title: no style value falls back to parentView.subtitleSize.
			tempSize = parentView.styleCache.getSubtitleFontSize(-1);
			if(tempSize == -1){
				tempSize= parentView.subtitleSize;
			}
			this.subtitleView.setTextSize(tempSize);
			if (parentView.selected) {
				if (parentView.selected) {
					subtitleView.setTextColor(Color.GRAY);
				}
				if (parentView.checkBox != null) {
					parentView.checkBox.setEnabled(false);
				}
			}
			linearLayout.addView(this.subtitleView,layoutParams);
			if (parentView.checkable == true && parentView.checkBox != null && parentView.checkBoxWidth ==50 ) {
				this.addView(parentView.checkBox);
			}
			if (parentView.iconView != null && parentView.iconView.bitmap!=null) {
				this.addView(parentView.iconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			this.addView(linearLayout);			
			if (parentView.rightIconView != null && parentView.rightIconView.bitmap!=null) {
				this.addView(parentView.rightIconView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
			}
			if (parentView.checkable == true && parentView.checkBox != null  && parentView.checkBoxWidth ==100) {
				this.addView(parentView.checkBox);
			}
		}
		// Focusability is what lets onFocusChanged run for this row.
		this.setFocusable(true); 
		this.setOnTouchListener(this);
	}


	/**
	 * Marks the text children as selected while focused so their marquee scrolls, and looks one
	 * level into nested LinearLayouts to reach the subtitle column.
	 */
	@Override
	protected void onFocusChanged(boolean gainFocus, int direction,
			Rect previouslyFocusedRect) {
		int count = this.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = this.getChildAt(i);
			// CheckBox extends TextView, so it is excluded explicitly to keep its own state
			// untouched.
			if (view instanceof TextView && !(view instanceof CheckBox)) {
				view.setSelected(gainFocus);
				view.requestFocus();
			}else if(view instanceof LinearLayout){
				LinearLayout linearLayout=(LinearLayout)view;
				for (int j = 0; j < linearLayout.getChildCount(); j++) {
					View tempView = linearLayout.getChildAt(j);
					if(tempView instanceof TextView){
						tempView.setSelected(gainFocus);
						tempView.requestFocus();
					}
				}
			}
		}
		
		// Gaining focus highlights this row; losing it restores the normal background on
		// parentView.itemView rather than on this view directly.
		if (gainFocus) {
			if (parentView.selectedBackgroundDrawable != null) {
				this.setBackgroundDrawable(parentView.selectedBackgroundDrawable);
			} else {
				this.setBackgroundResource(R.drawable.list_selector_background_focus);
			}
		} else {						
			if (parentView.itemView != null) {
				if (parentView.backgroundDrawable != null) {
					parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
				} else {
					parentView.itemView.setBackgroundColor(parentView.backgroundColor);
				}
			}
		}
		// The framework call comes after the children and background are updated.
		super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
	}

	
	/**
	 * DOWN shows the pressed look; UP, CANCEL and MOVE show the highlight if the row is selected,
	 * else restore the parent's normal background. The outer branch picks the parent's custom
	 * selected drawable over the built-in selector resources.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (parentView.selectedBackgroundDrawable != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.setBackgroundDrawable(parentView.selectedBackgroundDrawable);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (this.isSelected()) {
					this.setBackgroundDrawable(parentView.selectedBackgroundDrawable);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (this.isSelected()) {
					this.setBackgroundDrawable(parentView.selectedBackgroundDrawable);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (this.isSelected()) {
					this.setBackgroundDrawable(parentView.selectedBackgroundDrawable);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			}
		} else {
			// Without a custom drawable, a press uses the pressed resource and a selected row
			// keeps the focus resource.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				this.setBackgroundResource(R.drawable.list_selector_background_pressed);
			} else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (this.isSelected()) {
					this.setBackgroundResource(R.drawable.list_selector_background_focus);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				if (this.isSelected()) {
					this.setBackgroundResource(R.drawable.list_selector_background_focus);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				if (this.isSelected()) {
					this.setBackgroundResource(R.drawable.list_selector_background_focus);
				} else {
					if (parentView.itemView != null) {
						if (parentView.backgroundDrawable != null) {
							parentView.itemView.setBackgroundDrawable(parentView.backgroundDrawable);
						} else {
							parentView.itemView.setBackgroundColor(parentView.backgroundColor);
						}
					}
				}
			}
		}
		// Returning false leaves the event unconsumed, so click and focus handling still see it.
		return false;
	}	
	
	/**
	 * A null or empty path updates iconPath but keeps any existing iconView.
	 */
	public void setImg(String iconPath) {
		parentView.iconPath = iconPath;
		if (parentView.iconPath != null && !"".equals(parentView.iconPath))	{
			parentView.iconView = new ListItemView$IconImageView(parentView,getContext());
		}
	}
	
}
