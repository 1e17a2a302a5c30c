/*
 * Turns a JSON print job from the launching intent into printable lines and an on-screen preview,
 * then hands those lines to a printer formatter when asked. onCreate must run bindViews before
 * loadPreviewContent, because the loader fills the preview layout and the QR images. Each head,
 * body and tail entry goes through addLineFromJson, which expands inline markers using two
 * formatters and records the result in headLines or bodyLines. The copy tabs set copies, and the
 * print button starts a PrintThread that posts to handler. Its PrintHandler then reads the lines,
 * both payment URLs, sessionId and copies from this activity.
 */
package com.wellavan.h5.wqbluetooth.acty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.PrintUtil;
import com.wellavan.h5.wqbluetooth.printline.PrintLine;
import com.wellavan.lightapp.base.WqBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class H5PrintPreviewActivity extends WqBaseActivity implements
OnClickListener {
	
	/**
	 * Set to this in onCreate; PrintHandler uses it as the context for the PrintUtil it builds.
	 */
	Activity activity;

	private View topBar;
	private ImageView leftIcon;
	private TextView leftText;
	private TextView centerTitle;
	private TextView rightText;
	//扫码支付
	private View alipayLayout;
	private View weixinLayout;
	//扫描二维码
	private ImageView alipayQrImage;
	private ImageView weixinQrImage;
	private TextView tabExpress;
	private TextView tabTwo;
	private TextView tabThree;
	private TextView tabFour;
	private TextView tabFive;
	private LinearLayout previewLayout;
	/**
	 * Formatter with wide set; it supplies header dash and double lines, header start/end joins
	 * and the double line inside body lines.
	 */
	private PrintUtil wideFormatter;
	/**
	 * Formatter with wide unset; it supplies dash lines and start/end joins for body and tail
	 * lines.
	 */
	private PrintUtil narrowFormatter;
	
	/**
	 * PrintThread posts this code, but PrintHandler matches the literal 0x123, so the two must
	 * change together.
	 */
	public final int printMsgId = 0x123;
	/**
	 * Identifies the job to PrintUtil.print; it stays a fresh random UUID unless the intent
	 * carries returnTo.
	 */
	public String sessionId = UUID.randomUUID().toString();
	String weixinUrl = "";
	String alipayUrl = "";
	/**
	 * Filled only from head entries; bodyLines also takes the tail entries, after a leading blank
	 * line.
	 */
	List<PrintLine> headLines = new ArrayList<PrintLine>();
	List<PrintLine> bodyLines = new ArrayList<PrintLine>();
	/**
	 * 1 only when the JSON width is exactly "1", else 0; it is passed to every separator call of
	 * both formatters.
	 */
	private int wideMode = 0;
	/**
	 * Copy count, 1 to 5 from the tabs; PrintThread reads it at the moment its run method
	 * executes.
	 */
	int copies = 1;
	
	/**
	 * Created along with the activity, so it binds to the main thread's looper and handleMessage
	 * runs there.
	 */
	public Handler handler = new PrintHandler(this);

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wqh5_print_preview);
		activity = this;
		// The print result is addressed to the plugin that opened this screen.
		if (getIntent().hasExtra("returnTo")) {
			sessionId = getIntent().getStringExtra("returnTo");
		}

		// Both formatters must exist before loadPreviewContent, since separators are expanded
		// while the lines are parsed.
		narrowFormatter = new PrintUtil(activity);
		narrowFormatter.setWide(false);
		wideFormatter = new PrintUtil(activity);
		wideFormatter.setWide(true);

		bindViews();
		loadPreviewContent();

	}
	
	/**
	 * Top bar children are looked up inside topBar. The right text gets no label, a background
	 * drawable, a 12dp end margin and the click listener that starts printing.
	 */
	public void bindViews(){
		topBar = findViewById(R.id.wqh5pp_tb);
		leftIcon = (ImageView) topBar.findViewById(R.id.cm_topbar_img_left);
		leftIcon.setOnClickListener(this);
		leftText = (TextView) topBar.findViewById(R.id.cm_topbar_tv_left);
		centerTitle = (TextView) topBar.findViewById(R.id.cm_topbar_tv_center);
		centerTitle.setText(getString(R.string.print_preview));
		rightText = (TextView) topBar.findViewById(R.id.cm_topbar_tv_right);
		rightText.setText("");
		LinearLayout.LayoutParams rightTextLp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rightTextLp.setMargins(0, 0, StringUtils.dip2px(this, 12.0F), 0);
		rightText.setLayoutParams(rightTextLp);
		rightText.setBackgroundResource(R.drawable.wqh5_print_out);
		rightText.setOnClickListener(this);
		
		tabExpress = (TextView)findViewById(R.id.wqh5pp_tv_exp);
		tabExpress.setOnClickListener(this);
		tabTwo = (TextView)findViewById(R.id.wqh5pp_tv_two);
		tabTwo.setOnClickListener(this);
		tabThree = (TextView)findViewById(R.id.wqh5pp_tv_three);
		tabThree.setOnClickListener(this);
		tabFour = (TextView)findViewById(R.id.wqh5pp_tv_four);
		tabFour.setOnClickListener(this);
		tabFive = (TextView)findViewById(R.id.wqh5pp_tv_five);
		tabFive.setOnClickListener(this);
		
		previewLayout = (LinearLayout)findViewById(R.id.wqh5pp_ll_preview);
		
		alipayLayout = (View)findViewById(R.id.alipay);
		weixinLayout = (View)findViewById(R.id.weixin);
		
		alipayQrImage = (ImageView)findViewById(R.id.ivAlipay);
		weixinQrImage = (ImageView)findViewById(R.id.ivWeiXin);
	}

	private void loadPreviewContent() {

		//第一行为空
		PrintLine emptyLine = new PrintLine();
		emptyLine.content = "\n";
		emptyLine.alignment = "left";
		emptyLine.font = "0";
		bodyLines.add(emptyLine);
		
		Intent intent = getIntent();
		JSONObject json = null;
		String msg = intent.getStringExtra("jsonContent");
		JSONArray head = null;
		JSONArray body = null;
		JSONArray tail = null;
		try {
			// If parsing throws, finish is called but the method carries on: any array not yet
			// read stays null and is skipped, and any URL not yet read stays empty, which hides
			// its layout.
			json = new JSONObject(msg);
			head = json != null && json.has("head") ? json
					.getJSONArray("head") : null;
			body = json != null && json.has("body") ? json
					.getJSONArray("body") : null;
			tail = json != null && json.has("tail") ? json
					.getJSONArray("tail") : null;
			alipayUrl = json.has("alipayUrl")?json.getString("alipayUrl"):"";
			weixinUrl = json.has("weixinUrl")?json.getString("weixinUrl"):"";
			String width = json.has("width")?json.getString("width"):"0";
			// Any other width, such as a missing key or "2", gives mode 0.
			if(!TextUtils.isEmpty(width) && "1".equals(width)){
				wideMode = 1;
			}else{
				wideMode = 0;
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			finish();
		}

		// Head entries take the header defaults and styling; body and tail share the body rules,
		// so tail lines land in bodyLines after the body lines.
		if (head != null && head.length() > 0) {
			for (int i = 0; i < head.length(); i++) {
				addLineFromJson(head,i,true);
			}
		}

		if (body != null && body.length() > 0) {
			for (int i = 0; i < body.length(); i++) {
				addLineFromJson(body,i,false);
			}
		}

		if (tail != null && tail.length() > 0) {
			for (int i = 0; i < tail.length(); i++) {
				addLineFromJson(tail,i,false);
			}
		}
		
		// A non-empty URL is drawn as a 500 by 500 QR bitmap; an empty one hides its whole payment
		// block.
		if(StringUtils.isEmpty(alipayUrl)){
			alipayLayout.setVisibility(View.GONE);
		}else{
			alipayQrImage.setImageBitmap(StringUtils.createQrBitmap(alipayUrl,500,500));
		}
		if(StringUtils.isEmpty(weixinUrl)){
			weixinLayout.setVisibility(View.GONE);
		}else{
			weixinQrImage.setImageBitmap(StringUtils.createQrBitmap(weixinUrl,500,500));
		}
	}

	/**
	 * Builds two copies of the same line: printLine for the on-screen preview and body list, and
	 * headLine for the header list, since headers and body expand separators with different formatters.
	 */
	private void addLineFromJson(JSONArray parent, int index,boolean isHead) {
		try {
			JSONObject jsonObj =  parent.getJSONObject(index);
	
			PrintLine printLine = new PrintLine();
			PrintLine headLine = new PrintLine();
	        // Defaults depend on the section: head entries get font "1" and center alignment, the
	        // others font "0" and left.
	        String font = jsonObj.has("font")?jsonObj.getString("font"):(isHead ? "1" : "0");
	        printLine.font = font;
	        headLine.font = font;
	        String alignment = jsonObj.has("alignment")?jsonObj.getString("alignment"):(isHead ? "center" : "left");
	        printLine.alignment = alignment;
	        headLine.alignment = alignment;
			String lineContent = jsonObj.has("name")?jsonObj.getString("name"):"";
			// A line that does not already end in a break or separator marker gets a trailing <n>,
			// so "Total" becomes "Total<n>", while "<=>" stays a bare separator.
			if (!lineContent.endsWith("<n>")
					&& !lineContent.endsWith("<=>")
					&& !lineContent.endsWith("<->")) {
				lineContent += "<n>";
			}
			// Tagging each <n> and then splitting keeps every break at the end of its segment:
			// "A<n>B<n>" becomes "A<n>~!@#B<n>~!@#" and splits into "A<n>" and "B<n>", since split
			// drops the trailing empty part.
			lineContent = lineContent
					.replace("<n>", "<n>~!@#");
			String[] details = lineContent.split("~!@#");
			if (details != null && details.length > 0) {
				appendBodySegments(printLine, details);
				appendHeadSegments(headLine, details);
				LinearLayout.LayoutParams lineLp = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView textTv = new TextView(activity);
				if(isHead){
					applyHeadStyle(printLine, textTv);
					headLines.add(headLine);
				}else{
					applyBodyStyle(printLine, textTv);
					// Preview styling and the list both use printLine, whose separators are
					// formatted for the body.
					bodyLines.add(printLine);
				}
				// Only the preview drops one trailing newline, because each TextView is already
				// its own row; the stored content keeps it.
				String contentPrint = printLine.content;
				textTv.setText(contentPrint.endsWith("\n") ? printLine.content
						.substring(0, contentPrint.length() - 1) : contentPrint);
				previewLayout.addView(textTv, lineLp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Any alignment other than left or right, including empty, centers a header line; font "0"
	 * gives size 13 and every other value size 17.
	 */
	private void applyHeadStyle(PrintLine printLine, TextView tv) {
		// 设置头部文字类型
		if (!TextUtils.isEmpty(printLine.alignment)
				&& "left".equals(printLine.alignment)) {
			tv.setGravity(Gravity.LEFT);
		} else if (!TextUtils.isEmpty(printLine.alignment)
				&& "right".equals(printLine.alignment)) {
			tv.setGravity(Gravity.RIGHT);
		} else {
			tv.setGravity(Gravity.CENTER);
		}
		// 设置文字大小
		if (!TextUtils.isEmpty(printLine.font)
				&& "0".equals(printLine.font)) {
			tv.setTextSize(13);
		} else {
			tv.setTextSize(17);
		}
		tv.setTextColor(Color.parseColor("#1a1a1a"));
		
	}
	
	/**
	 * Body rules mirror the header ones with the opposite defaults: only center or right move text
	 * off the left, and only font "1" gives size 17.
	 */
	private void applyBodyStyle(PrintLine printLine, TextView tv) {
		// 设置对齐
		if (!TextUtils.isEmpty(printLine.alignment)
				&& "center".equals(printLine.alignment)) {
			tv.setGravity(Gravity.CENTER);
		} else if (!TextUtils.isEmpty(printLine.alignment)
				&& "right".equals(printLine.alignment)) {
			tv.setGravity(Gravity.RIGHT);
		} else {
			tv.setGravity(Gravity.LEFT);
		}
		// 设置文字大小
		if (!TextUtils.isEmpty(printLine.font)
				&& "1".equals(printLine.font)) {
			tv.setTextSize(17);
		} else {
			tv.setTextSize(13);
		}
		tv.setTextColor(Color.parseColor("#333333"));
		
	}
	
	/**
	 * Expands each segment in turn and appends it to content, which starts empty. The order is:
	 * <n> to a newline, <_> to a space, the full-width marker to a full-width space, then the dash
	 * and double separators sized by wideMode.
	 */
	private void appendBodySegments(PrintLine printLine,String[] details){
		for (int i = 0; i < details.length; i++) {
			String printingStr = details[i].replace("<n>",
					"\n").replace("<_>", " ");
			printingStr = printingStr.replace("<＿>", "　");
			printingStr = printingStr.replace("<->", narrowFormatter
					.getDashLine(wideMode));
			printingStr = printingStr.replace("<=>", wideFormatter
					.getBodyDoubleLine(wideMode));
			// 处理字符串
			if (printingStr.indexOf("<S_E>") > 0) {
				String st[] = printingStr.split("<S_E>");
				if (st != null && st.length > 1) {
					printingStr = narrowFormatter.joinStartEnd(st[0],
							st[1]);
				}
			}
			printLine.content += printingStr;
		}
	}
	
	/**
	 * Same expansion as appendBodySegments, except that all separators and joins come from
	 * wideFormatter, and <=> uses getDoubleLine, not getBodyDoubleLine.
	 */
	private void appendHeadSegments(PrintLine printLine,String[] details){
		for (int i = 0; i < details.length; i++) {
			String printingStr = details[i].replace("<n>",
					"\n").replace("<_>", " ");
			printingStr = printingStr.replace("<＿>", "　");
			printingStr = printingStr.replace("<->", wideFormatter
					.getDashLine(wideMode));
			printingStr = printingStr.replace("<=>", wideFormatter
					.getDoubleLine(wideMode));
			// 处理字符串
			if (printingStr.indexOf("<S_E>") > 0) {
				String st[] = printingStr.split("<S_E>");
				if (st != null && st.length > 1) {
					printingStr = wideFormatter.joinStartEnd(st[0],
							st[1]);
				}
			}
			printLine.content += printingStr;
		}
	}

	/* (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// Each tab sets copies and turns itself blue with white text, while the other four go back
		// to white with grey text, so the last tab tapped wins.
		switch (v.getId()) {
		case R.id.cm_topbar_img_left:
		case R.id.cm_topbar_tv_left:
			back();
			break;
		case R.id.wqh5pp_tv_exp:
			copies = 1;
			tabExpress.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			tabTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabExpress.setTextColor(Color.parseColor("#ffffff"));
			tabTwo.setTextColor(Color.parseColor("#676767"));
			tabThree.setTextColor(Color.parseColor("#676767"));
			tabFour.setTextColor(Color.parseColor("#676767"));
			tabFive.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.wqh5pp_tv_two:
			copies = 2;
			tabExpress.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabTwo.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			tabThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabExpress.setTextColor(Color.parseColor("#676767"));
			tabTwo.setTextColor(Color.parseColor("#ffffff"));
			tabThree.setTextColor(Color.parseColor("#676767"));
			tabFour.setTextColor(Color.parseColor("#676767"));
			tabFive.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.wqh5pp_tv_three:
			copies = 3;
			tabExpress.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabThree.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			tabFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabExpress.setTextColor(Color.parseColor("#676767"));
			tabTwo.setTextColor(Color.parseColor("#676767"));
			tabThree.setTextColor(Color.parseColor("#ffffff"));
			tabFour.setTextColor(Color.parseColor("#676767"));
			tabFive.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.wqh5pp_tv_four:
			copies = 4;
			tabExpress.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFour.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			tabFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabExpress.setTextColor(Color.parseColor("#676767"));
			tabTwo.setTextColor(Color.parseColor("#676767"));
			tabThree.setTextColor(Color.parseColor("#676767"));
			tabFour.setTextColor(Color.parseColor("#ffffff"));
			tabFive.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.wqh5pp_tv_five:
			copies = 5;
			tabExpress.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
			tabFive.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			tabExpress.setTextColor(Color.parseColor("#676767"));
			tabTwo.setTextColor(Color.parseColor("#676767"));
			tabThree.setTextColor(Color.parseColor("#676767"));
			tabFour.setTextColor(Color.parseColor("#676767"));
			tabFive.setTextColor(Color.parseColor("#ffffff"));
			break;
		case R.id.cm_topbar_tv_right:
			startPrint();
			break;
		}
	}

	/**
	 * Each tap makes a new thread that only posts a message, so the PrintUtil work runs on the
	 * handler's thread and repeated taps queue repeated jobs.
	 */
	private void startPrint() {
		PrintThread printThread = new PrintThread(H5PrintPreviewActivity.this);
		printThread.start();
	}

}
