/*
 * Makes a supporter's name in text clickable. A tap opens that person's page with their id and
 * name through a plain startActivity, so no result comes back.
 */
package com.wellavan.lightapp.dailyreport.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.wellavan.lightapp.dailyreport.NewPersonInfoActivity;
import com.wellavan.lightapp.dailyreport.model.SupportUser;

public class PersonNameSpan extends ClickableSpan {

	private Context context;
	private SupportUser person;

	public PersonNameSpan(Context context, SupportUser p) {
		this.context = context;
		this.person = p;
	}

	@Override
	public void onClick(View widget) {
		Intent intent = new Intent(context, NewPersonInfoActivity.class);
		intent.putExtra("useid", person.id);
		intent.putExtra("name", person.name);
		context.startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// Uses a fixed colour rather than the theme's link colour, with no underline.
		ds.setColor(Color.parseColor("#4A6792"));
		ds.setUnderlineText(false);
	}
}
