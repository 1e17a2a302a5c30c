/*
 * Shows a text preview of a delivery-note print template and sends it to the printer with a chosen
 * count from one to five. In onCreate the template either comes as a serialized intent extra (the
 * settings path, shown at once) or is requested from the server on a PrintRequestThread, whose
 * reply goes to the handler built in initHandler. showPreview turns the template and the intent's
 * "data" extra into a DeliveryNotePrinter, with printing switched off, and fills the title and
 * wrapped body text views. print() reuses that same job object: it switches printing on and passes
 * the selected count, so a preview must be built before anything can print.
 */
package com.wellavan.base.print;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.event.EventCenter;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.print.escpos.PrintDocument;
import com.wellavan.base.print.job.PrintJobHelper;
import com.wellavan.base.print.sample.DeliveryNotePrinter;
import com.wellavan.base.print.sample.PrintTemplate;
import com.wellavan.base.print.task.PrintRequestThread;
import com.wellavan.base.print.api.AddSentInfoPrintCountRequest;
import com.wellavan.base.print.api.OrderSentTemplateRequest;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.dms.fahuodanqueren.DMSFHDOrderDetailActivity;
import com.wellavan.lightapp.view.CustomToast;

public class DMSPrintPreviewActivity extends WqBaseActivity implements OnClickListener {
	
	private ImageView backButton;
	
	private TextView titleView;
	private TextView rightButton;
	
	private TextView printOneView;
	private TextView printTwoView;
	private TextView printThreeView;
	private TextView printFourView;
	private TextView printFiveView;
	
	private LinearLayout bodyLayout;
	
	private TextView titleText;
	private TextView bodyText;
	
	/**
	 * Stays null until showPreview accepts a template, and while it is null print() does nothing.
	 */
	private PrintTemplate printJob;
	
	/**
	 * Set only by the five selector buttons in onClick, so it always holds 1 to 5, and it is the
	 * value passed to printCopies.
	 */
	private int printType = 1;
	
	/**
	 * Filled from the "template_detail" extra in onCreate, or null when that extra is absent;
	 * showPreview closes the screen when it is still null.
	 */
	PrintDocument template;
	
	private Handler handler;
	
	/**
	 * Copied from ExmobiApp.isPayApp in onCreate.
	 */
	boolean printEnabled = false;
	
	private boolean fromSetting = false; // 是否模板设置入口进入预览

	/**
	 * Replaced in onCreate by the "supply_id" extra, which is null when the caller did not put it,
	 * and sent with the template request.
	 */
	private String supplyId = "";
	
	private void initHandler() {
		handler = new PrintPreviewHandler(this);
	}
	
	/**
	 * Shows a progress dialog and fetches the template on a background thread with the login
	 * token; the reply reaches this screen only through handler, so initHandler must run first.
	 */
	private void requestTemplate() {
		showProgressDialog(getString(R.string.get_template));
		String authCode = LoginConfig.getInstance().getToken(this);
		OrderSentTemplateRequest templateRequest = new OrderSentTemplateRequest(authCode, supplyId);
		PrintRequestThread thread = new PrintRequestThread(handler, templateRequest);
		thread.start();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppHelper.requestNoTitle(this);
		setContentView(R.layout.dms_print_preview_layout);
		
		// The handler has to exist before requestTemplate runs below, because the request thread
		// is given this field when it is created.
		initHandler();
		// Views are looked up before showPreview can run on the settings path, because showPreview
		// writes into titleText and bodyText.
		initViews();
		printEnabled = ExmobiApp.isPayApp;
		fromSetting = getIntent().getBooleanExtra("isFromSetting", false);
		supplyId = getIntent().getStringExtra("supply_id");
		template = getIntent().hasExtra("template_detail") ? (PrintDocument) getIntent().getSerializableExtra("template_detail") : null;
		// The settings screen already holds the edited template, so no server round trip is needed
		// there.
		if (fromSetting) {
			showPreview();
		} else {
			requestTemplate();
		}
	}
	
	private void initViews() {
		backButton = (ImageView) findViewById(R.id.cm_topbar_img_left);
		titleView = (TextView) findViewById(R.id.cm_topbar_tv_center);
		
		backButton.setOnClickListener(this);
		
		rightButton = (TextView) findViewById(R.id.cm_topbar_tv_right);
		
		// Clearing the text leaves only the print_selector background as the visible icon of the
		// print button.
		rightButton.setText("");
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Adds a 12dp right margin, converted to pixels for the current screen density.
		params.setMargins(0, 0, StringUtils.dip2px(this, 12.0F), 0);
		rightButton.setLayoutParams(params);
		rightButton.setBackgroundResource(R.drawable.print_selector);
		rightButton.setOnClickListener(this);
		
		titleView.setText("打印预览");
		
		bodyLayout = (LinearLayout) findViewById(R.id.body_ll);
		printOneView = (TextView) findViewById(R.id.print_one);
		printTwoView = (TextView) findViewById(R.id.print_two);
		printThreeView = (TextView) findViewById(R.id.print_three);
		printFourView = (TextView) findViewById(R.id.print_four);
		printFiveView = (TextView) findViewById(R.id.print_five);
		titleText = (TextView) findViewById(R.id.print_title);
		bodyText = (TextView) findViewById(R.id.print_body);
		
		printOneView.setOnClickListener(this);
		printTwoView.setOnClickListener(this);
		printThreeView.setOnClickListener(this);
		printFourView.setOnClickListener(this);
		printFiveView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.cm_topbar_img_left:
			back();
			break;
		case R.id.cm_topbar_tv_right:
			print();
			break;
		// Each of the five cases stores its count, gives the tapped button the blue background
		// with white text and resets the other four to white with grey text, so exactly one looks
		// selected.
		case R.id.print_one:
			printType = 1;
			printOneView.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			printTwoView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printThreeView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFourView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFiveView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printOneView.setTextColor(Color.parseColor("#ffffff"));
			printTwoView.setTextColor(Color.parseColor("#676767"));
			printThreeView.setTextColor(Color.parseColor("#676767"));
			printFourView.setTextColor(Color.parseColor("#676767"));
			printFiveView.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.print_two:
			printType = 2;
			printOneView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printTwoView.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			printThreeView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFourView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFiveView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printOneView.setTextColor(Color.parseColor("#676767"));
			printTwoView.setTextColor(Color.parseColor("#ffffff"));
			printThreeView.setTextColor(Color.parseColor("#676767"));
			printFourView.setTextColor(Color.parseColor("#676767"));
			printFiveView.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.print_three:
			printType = 3;
			printOneView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printTwoView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printThreeView.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			printFourView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFiveView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printOneView.setTextColor(Color.parseColor("#676767"));
			printTwoView.setTextColor(Color.parseColor("#676767"));
			printThreeView.setTextColor(Color.parseColor("#ffffff"));
			printFourView.setTextColor(Color.parseColor("#676767"));
			printFiveView.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.print_four:
			printType = 4;
			printOneView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printTwoView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printThreeView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFourView.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			printFiveView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printOneView.setTextColor(Color.parseColor("#676767"));
			printTwoView.setTextColor(Color.parseColor("#676767"));
			printThreeView.setTextColor(Color.parseColor("#676767"));
			printFourView.setTextColor(Color.parseColor("#ffffff"));
			printFiveView.setTextColor(Color.parseColor("#676767"));
			break;
		case R.id.print_five:
			printType = 5;
			printOneView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printTwoView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printThreeView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFourView.setBackgroundResource(R.drawable.shape_rect_white_normal);
			printFiveView.setBackgroundResource(R.drawable.shape_rect_4a90e2);
			printOneView.setTextColor(Color.parseColor("#676767"));
			printTwoView.setTextColor(Color.parseColor("#676767"));
			printThreeView.setTextColor(Color.parseColor("#676767"));
			printFourView.setTextColor(Color.parseColor("#676767"));
			printFiveView.setTextColor(Color.parseColor("#ffffff"));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Shared with the server path; it finishes the screen with a failure toast when there is no
	 * template or when copies is anything other than 1, so any other copies value never reaches
	 * the printer.
	 */
	final void showPreview() {
		if (template == null) {
			CustomToast.showToast(this, getString(R.string.get_template_faliure), Toast.LENGTH_SHORT);
			finish();
			return;
		}
		if (template.copies == 1) {
			// The "data" extra passed through here is the order data that DeliveryNotePrinter lays
			// out.
			printJob = new DeliveryNotePrinter(this, template, getIntent().getSerializableExtra("data"));
		} else {
			CustomToast.showToast(this, getString(R.string.get_template_faliure), Toast.LENGTH_SHORT);
			finish();
			return;
		}
		// Printing is turned off while building the preview text and is only turned on again in
		// print().
		printJob.setPrintEnabled(false);
		// A width of "80" gives 24 characters per line and anything else gives 16; for example
		// "58" or a null printerName both give 16, and the equals call cannot fail on null.
		int charPerLine = "80".equals(template.printerName) ? 24 : 16;
		// The body is the job's content, a newline, the separator line and then the footer text,
		// while the header goes to its own view below.
		String text = printJob.buildContent() + "\n" + printJob.separatorLine() + template.footer;
		titleText.setText(template.header);
		// Wraps the body at the width chosen above so the preview breaks lines at the same width
		// that was picked for the paper.
		bodyText.setText(PrintJobHelper.wrapText(text, charPerLine));
	}
	
	private void print() {
		if (printJob != null) {
			// 更新发货单打印次数并通知详情页
			if(getIntent().hasExtra("fhdId")){
				// Runs only when the caller passed a delivery note id; the count request gets no
				// handler, so this screen does not wait for or react to its reply.
				AddSentInfoPrintCountRequest addPrintApi = new AddSentInfoPrintCountRequest(this.auth_code, getIntent().getStringExtra("fhdId"));
				PrintRequestThread thread = new PrintRequestThread(null, addPrintApi);
				thread.start();
				
				// The event is posted right away, before the count request has finished, to tell
				// the detail screen that a print happened.
				EventCenter.getInstance().postEvent("has_data", "has_print", DMSFHDOrderDetailActivity.class);
			}
			
			// Printing must be switched back on here because showPreview left it off.
			printJob.setPrintEnabled(true);
			printJob.printCopies(printType);
		}
	}

}
