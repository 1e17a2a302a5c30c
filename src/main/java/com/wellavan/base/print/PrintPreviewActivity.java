/*
 * Shows a preview of a printable business record and sends it to the printer. The template either
 * arrives in the launching intent or is fetched on a background PrintRequestThread, whose reply
 * comes back through PrintPreviewHandler. Both paths end in showTemplate, which picks a
 * PrintFormat from the template's functionType and fills the title, the wrapped body, the QR codes
 * and the picture view. printPreview later reuses that same PrintFormat in print mode, may save
 * the print data to the server, and prints with the option chosen in onClick. The views must exist
 * before showTemplate runs, so onCreate calls initViews first.
 */
package com.wellavan.base.print;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.ImageLoader;
import com.welmerex.gaea.client.util.SettingsUtil;
import com.welmerex.gaea.client.util.Utils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.mainview.FileCacheManager;
import com.wellavan.base.print.format.CpxsPrintFormat;
import com.wellavan.base.print.format.CxPrintFormat;
import com.wellavan.base.print.format.DbPrintFormat;
import com.wellavan.base.print.format.DffyPrintFormat;
import com.wellavan.base.print.format.DhhwPrintFormat;
import com.wellavan.base.print.format.HkPrintFormat;
import com.wellavan.base.print.format.PpdhPrintFormat;
import com.wellavan.base.print.format.PrintFormat;
import com.wellavan.base.print.format.SkPrintFormat;
import com.wellavan.base.print.format.SpdhPrintFormat;
import com.wellavan.base.print.format.TihPrintFormat;
import com.wellavan.base.print.format.XsddPrintFormat;
import com.wellavan.base.print.format.XsfhPrintFormat;
import com.wellavan.base.print.format.XsthPrintFormat;
import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.task.PrintRequestThread;
import com.wellavan.base.print.api.PrintInfoRequest;
import com.wellavan.base.print.api.PrintInfoResponse;
import com.wellavan.base.print.api.SavePrintDetailRequest;
import com.wellavan.base.print.job.PrintJobHelper;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.im.utils.SmileUtils;
import com.wellavan.lightapp.view.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 
 * @ClassName: PrintPreviewActivity
 * @Description: 打印预览
 */
public class PrintPreviewActivity extends WqBaseActivity implements View.OnClickListener
{
	/**
	 * 
	 * @ClassName: PrintPreviewHandler
	 * @Description: 自定义Handler
	 */
	static class PrintPreviewHandler extends Handler
	{
		/**
		 * Held weakly so a reply that arrives after the activity is gone does not keep it
		 * reachable; handleMessage then just drops the message.
		 */
		private WeakReference<PrintPreviewActivity> activityRef;
		
		public PrintPreviewHandler(PrintPreviewActivity activity)
		{
			activityRef = new WeakReference<PrintPreviewActivity>(activity);
		}
		
		/**
		 * Runs on the looper of the thread that created the handler, which is the main thread via
		 * onCreate, so it may touch views. The progress dialog is dismissed for every message,
		 * before the type is checked.
		 */
		@Override
		public void handleMessage(Message msg)
		{
			PrintPreviewActivity activity = activityRef.get();
			
			if ( activity == null )
			{
				return;
			}
			
			activity.dismissProgressDialog();
			
			switch ( msg.what )
			{
				case 102:
					// The cast assumes that message code 102 always carries a PrintInfoResponse in
					// obj.
					PrintInfoResponse response = (PrintInfoResponse) msg.obj;
					String message = response.message;
					
					// All three checks must pass: a successful response, a result of "1" and a
					// non-null template. Any other reply closes the screen after a toast with the
					// server's message, or with the connect_timeout text when that message is
					// empty.
					if ( response.isSuccess() && "1".equals(response.result) && response.template != null )
					{
						activity.template = response.template;
						activity.showTemplate();
						
					}
					else
					{
						ToastUtil.show(activity, Utils.isEmpty(message) ? activity.getString(R.string.connect_timeout) : message, 0);
						activity.finish();
					}
					
					break;
				
				default:
					break;
			}
			
		}
	}
	
	/** 打印模板 */
	private PrintTemplate template;
	
	/** 数据源 */
	private Object data;
	
	/** 打印格式化工具 */
	private PrintFormat printFormat;
	
	/** 业务类型 */
	private String functionType;
	
	/** 记录ID */
	private String recordId;
	
	/** 顶部导航 */
	private TextView titleText;
	private ImageView topbarLeftImage;
	private TextView rightText;
	
	/** 正文内容 */
	private LinearLayout bodyLayout;
	private TextView printTitle;
	private TextView printBody;
	private View alipayView;
	private View weixinView;
	private View picView;
	
	/** 二维码 */
	private ImageView ivAlipay;
	private ImageView ivWeiXin;
	
	/** 照片 */
	private ImageView ivPic;
	private List<String> picPaths;
	
	
	/** 打印选项按钮 */
	private TextView printOne;
	private TextView printTwo;
	private TextView printThree;
	private TextView printFour;
	private TextView printFive;
	
	/**
	 * Print option from 1 to 5. It is set by the option buttons in onClick and passed to
	 * PrintFormat.print, and it starts at 1.
	 */
	private int selectedType = 1; // 当前选中的打印类型
	
	/** 消息分发 */
	private Handler handler;
	
	private void initHandler()
	{
		handler = new PrintPreviewHandler(this);
	}
	
	/**
	 * recordId and functionType come from the intent extras read in onCreate, and auth_code is
	 * inherited. The thread is given the handler so that its reply can reach handleMessage, which
	 * dismisses the progress dialog shown here.
	 */
	private void requestTemplate()
	{
		showProgressDialog(getString(R.string.get_template));
		
		// 获取打印模版API
		PrintInfoRequest printInfoRequest = new PrintInfoRequest(auth_code, recordId, functionType);
		
		new PrintRequestThread(handler, printInfoRequest).start();
	}
	
	/**
	 * Wires the top-bar back image, the right-hand print button and the five option buttons to
	 * onClick. It must run before showTemplate, which writes into these views.
	 */
	private void initViews()
	{
		this.topbarLeftImage = (ImageView) this.findViewById(R.id.cm_topbar_img_left);
		this.titleText = (TextView) this.findViewById(R.id.cm_topbar_tv_center);
		this.topbarLeftImage.setOnClickListener(this);
		
		this.rightText = (TextView) this.findViewById(R.id.cm_topbar_tv_right);
		this.rightText.setText("");
		LinearLayout.LayoutParams rightLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 12 dp right margin, converted to pixels for the current screen density.
		rightLayoutParams.setMargins(0, 0, Utils.dip2px(this, 12f), 0);
		this.rightText.setLayoutParams(rightLayoutParams);
		this.rightText.setBackgroundResource(R.drawable.print_selector);
		this.rightText.setOnClickListener(this);
		this.titleText.setText("打印预览");
		
		this.bodyLayout = (LinearLayout) this.findViewById(R.id.body_ll);
		
		this.printOne = (TextView) this.findViewById(R.id.print_one);
		this.printTwo = (TextView) this.findViewById(R.id.print_two);
		this.printThree = (TextView) this.findViewById(R.id.print_three);
		this.printFour = (TextView) this.findViewById(R.id.print_four);
		this.printFive = (TextView) this.findViewById(R.id.print_five);
		this.printTitle = (TextView) this.findViewById(R.id.print_title);
		this.printBody = (TextView) this.findViewById(R.id.print_body);
		this.alipayView = (View) this.findViewById(R.id.alipay);
		this.weixinView = (View) this.findViewById(R.id.weixin);
		this.picView = (View) this.findViewById(R.id.pic);
		this.ivAlipay = (ImageView) this.findViewById(R.id.ivAlipay);
		this.ivWeiXin = (ImageView) this.findViewById(R.id.ivWeiXin);
		this.ivPic = (ImageView) this.findViewById(R.id.ivPic);
		
		this.printOne.setOnClickListener(this);
		this.printTwo.setOnClickListener(this);
		this.printThree.setOnClickListener(this);
		this.printFour.setOnClickListener(this);
		this.printFive.setOnClickListener(this);
	}
	
	/**
	 * The loaded template's functionType selects the formatter, not the intent extra. A null
	 * template or an unmatched type shows get_template_faliure and closes the screen without
	 * building a preview.
	 */
	private void showTemplate()
	{
		
		if ( this.template == null )
		{
			ToastUtil.show(mContext, getString(R.string.get_template_faliure), 0);
			finish();
			return;
		}
		
		if ( "XSDD".equals(this.template.functionType) )
		{
			this.printFormat = new XsddPrintFormat(this, template, data);
			
		}
		else if ( "XSTH".equals(this.template.functionType) )
		{
			this.printFormat = new XsthPrintFormat(this, template, data);
			
		}
		else if ( "CX".equals(this.template.functionType) )
		{
			this.printFormat = new CxPrintFormat(this, template, data);
			
		}
		else if ( "DB".equals(this.template.functionType) )
		{
			this.printFormat = new DbPrintFormat(this, template, data);
			
		}
		else if ( "TIH".equals(this.template.functionType) )
		{
			this.printFormat = new TihPrintFormat(this, template, data);
			
		}
		else if ( "HK".equals(this.template.functionType) )
		{
			this.printFormat = new HkPrintFormat(this, template, data);
			
		}
		else if ( "SK".equals(this.template.functionType) )
		{
			this.printFormat = new SkPrintFormat(this, template, data);
			
		}
		else if ( "DFFY".equals(this.template.functionType) )
		{
			this.printFormat = new DffyPrintFormat(this, template, data);
			
		}
		else if ( "DHHW".equals(this.template.functionType) )
		{
			this.printFormat = new DhhwPrintFormat(this, template, data);
			
		}
		else if ( "XSFH".equals(this.template.functionType) )
		{
			this.printFormat = new XsfhPrintFormat(this, template, data);
			
		}else if ( "CPXS".equals(this.template.functionType) )
		{
			this.printFormat = new CpxsPrintFormat(this, template, data);
			
		}
		else if ( "PPDH".equals(this.template.functionType) )
		{
			this.printFormat = new PpdhPrintFormat(this, template, data);
			
		}
		else if ( "SPDH".equals(this.template.functionType) )
		{
			this.printFormat = new SpdhPrintFormat(this, template, data);
			
		}
		else
		{
			ToastUtil.show(this, getString(R.string.get_template_faliure), 0);
			finish();
			return;
		}
		
		// The formatter is built in preview mode here; printPreview switches the same instance to
		// print mode before it asks for print data.
		this.printFormat.setPrintMode(false);
		
		// Characters per wrapped line: a paperSize of "80" gives 24, and any other value, null
		// included, gives 16. The body is the formatter's header and info text followed by the raw
		// template content.
		int max_words = "80".equals(template.paperSize) ? 24 : 16;
		String formatTemplate = printFormat.getHeaderText() + printFormat.getInfoText() + template.content;
		this.printTitle.setText(template.title);
		this.printBody.setText(PrintJobHelper.wrapText(formatTemplate, max_words));
		
		// 二维码及图片
		if ( Utils.isEmpty(this.template.alipayQrCode) )
		{
			// An empty code hides its whole block. Otherwise a 500 by 500 pixel QR bitmap is drawn
			// from the string; the second code below follows the same rule.
			this.alipayView.setVisibility(View.GONE);
			
		}
		else
		{
			this.ivAlipay.setImageBitmap(Utils.createQRCode(this.template.alipayQrCode, 500, 500));
		}
		
		if ( Utils.isEmpty(this.template.weixinQrCode) )
		{
			this.weixinView.setVisibility(View.GONE);
			
		}
		else
		{
			this.ivWeiXin.setImageBitmap(Utils.createQRCode(this.template.weixinQrCode, 500, 500));
		}
		
		// picUrls is a comma-separated list, and blank entries are skipped. Each non-empty entry
		// is loaded into the same single ivPic view, and printPreview later reads its picture from
		// that view.
		if ( Utils.isEmpty(this.template.picUrls) )
		{
			this.picView.setVisibility(View.GONE);
			
		}
		else
		{
			// 显示小图
			String[] picUrlArr = this.template.picUrls.split(",");
			String absolutePath;
			
			for ( String url : picUrlArr )
			{
				// picName keeps its leading slash, so "x/a.jpg" gives "/a.jpg". A URL with no
				// slash gives an empty name, which skips the picPaths lookup below.
				if ( !Utils.isEmpty(url) )
				{
					// 获取图片文件名
					String picName = url.lastIndexOf("/") > -1 ? url.substring(url.lastIndexOf("/")) : "";
					// 缩略图文件名
					String thumbName;
					
					// The "_small" suffix goes before the last dot of the file name, so "x/a.jpg" becomes
					// "x/a_small.jpg". Without such a dot the suffix goes at the end.
					int index = url.lastIndexOf('.');
					// For "a.b/c" the dot sits at 1 and the slash at 3, so index becomes 5 and the
					// result is "a.b/c_small".
					if ( index <= url.lastIndexOf('/') )
					{
						index = url.length();
					}
					StringBuffer sb = new StringBuffer(url);
					sb.insert(index, "_small");
					String smallPic = sb.toString();
					
					// Reset for each entry so that a match found for an earlier URL is not reused.
					absolutePath = "";
					
					// 图片已创建，则获取绝对路径
					if ( picPaths != null && !Utils.isEmpty(picName) )
					{
						// picPaths comes from the "picPaths" intent extra; the first path that
						// contains picName is used.
						for ( String path : picPaths )
						{
							if ( path.contains(picName) )
							{
								absolutePath = path;
								break;
							}
						}
					}
					
					// 从文件存储中查找缩略图是否存在
					thumbName = FileCacheManager.getInstance().getCachedPath(mContext, smallPic);
					
					// 读fs缓存
					String fsCache = FileCacheManager.getInstance().getCachedPath(mContext, url);
					
					// Source priority: a matching local path from picPaths, then the cached copy
					// of the full URL, then the cached thumbnail path. When the first two are
					// empty, thumbName is passed whatever its value.
					ImageLoader.with(mContext).load(Utils.isEmpty(absolutePath) ? (!Utils.isEmpty(fsCache) ? fsCache : thumbName) : absolutePath).into(ivPic);
				}
			}
		}
	}
	
	/**
	 * Does nothing until showTemplate has built a formatter.
	 */
	private void printPreview()
	{
		if ( this.printFormat != null )
		{
			try
			{
				// Whatever ivPic currently shows becomes the printed picture. Any exception in the
				// conversion is logged, setPicture is skipped and printing goes on.
				Bitmap bittmap = SmileUtils.drawableToBitmap(this.ivPic.getDrawable());
				this.printFormat.setPicture(bittmap);
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			
			// Print mode is set before getPrintData so that both the saved data and print below
			// run in print mode.
			this.printFormat.setPrintMode(true);
			
			// 获取打印的数据
			String newPrintData = this.printFormat.getPrintData();
			// Only five template types map to a workType code. For any other type workType stays
			// empty, and no print record is saved.
			String workType = "";
			
			if ( "XSDD".equals(this.template.functionType) )
			{
				workType = "8";
				
			}
			else if ( "XSTH".equals(this.template.functionType) )
			{
				workType = "10";
				
			}
			else if ( "CX".equals(this.template.functionType) )
			{
				workType = "0";
				
			}
			else if ( "SPDH".equals(this.template.functionType) )
			{
				workType = "11";
				
			}
			else if ( "PPDH".equals(this.template.functionType) )
			{
				workType = "12";
				
			}
			
			if ( !Utils.isEmpty(newPrintData) && !Utils.isEmpty(workType) )
			{
				SavePrintDetailRequest printDetailRequest = new SavePrintDetailRequest(auth_code, newPrintData, workType);
				
				// Sent on its own thread with no handler, so no reply comes back and print below
				// does not wait for it.
				PrintRequestThread printTask = new PrintRequestThread(null, printDetailRequest);
				printTask.start();
			}
			
			// selectedType holds the option from 1 to 5 that was last picked in onClick.
			this.printFormat.print(selectedType);
		}
	}
	
	@Override
	public void onClick(View view)
	{
		// Each option button sets selectedType to its own number and takes the highlighted
		// background with white text. The other four go back to the normal background with grey
		// text.
		switch ( view.getId() )
		{
			case R.id.cm_topbar_img_left:
				back();
				break;
			
			case R.id.cm_topbar_tv_right:
				printPreview();
				break;
			
			case R.id.print_one:
				selectedType = 1;
				printOne.setBackgroundResource(R.drawable.shape_rect_4a90e2);
				printTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printOne.setTextColor(Color.parseColor("#ffffff"));
				printTwo.setTextColor(Color.parseColor("#676767"));
				printThree.setTextColor(Color.parseColor("#676767"));
				printFour.setTextColor(Color.parseColor("#676767"));
				printFive.setTextColor(Color.parseColor("#676767"));
				break;
			
			case R.id.print_two:
				selectedType = 2;
				printOne.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printTwo.setBackgroundResource(R.drawable.shape_rect_4a90e2);
				printThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printOne.setTextColor(Color.parseColor("#676767"));
				printTwo.setTextColor(Color.parseColor("#ffffff"));
				printThree.setTextColor(Color.parseColor("#676767"));
				printFour.setTextColor(Color.parseColor("#676767"));
				printFive.setTextColor(Color.parseColor("#676767"));
				break;
			
			case R.id.print_three:
				selectedType = 3;
				printOne.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printThree.setBackgroundResource(R.drawable.shape_rect_4a90e2);
				printFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printOne.setTextColor(Color.parseColor("#676767"));
				printTwo.setTextColor(Color.parseColor("#676767"));
				printThree.setTextColor(Color.parseColor("#ffffff"));
				printFour.setTextColor(Color.parseColor("#676767"));
				printFive.setTextColor(Color.parseColor("#676767"));
				break;
			
			case R.id.print_four:
				selectedType = 4;
				printOne.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printFour.setBackgroundResource(R.drawable.shape_rect_4a90e2);
				printFive.setBackgroundResource(R.drawable.shape_rect_white_normal);
				printOne.setTextColor(Color.parseColor("#676767"));
				printTwo.setTextColor(Color.parseColor("#676767"));
				printThree.setTextColor(Color.parseColor("#676767"));
				printFour.setTextColor(Color.parseColor("#ffffff"));
				printFive.setTextColor(Color.parseColor("#676767"));
				break;

            case R.id.print_five:
                selectedType = 5;
                printOne.setBackgroundResource(R.drawable.shape_rect_white_normal);
                printTwo.setBackgroundResource(R.drawable.shape_rect_white_normal);
                printThree.setBackgroundResource(R.drawable.shape_rect_white_normal);
                printFour.setBackgroundResource(R.drawable.shape_rect_white_normal);
                printFive.setBackgroundResource(R.drawable.shape_rect_4a90e2);
                printOne.setTextColor(Color.parseColor("#676767"));
                printTwo.setTextColor(Color.parseColor("#676767"));
                printThree.setTextColor(Color.parseColor("#676767"));
                printFour.setTextColor(Color.parseColor("#676767"));
                printFive.setTextColor(Color.parseColor("#ffffff"));
                break;
			
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
        SettingsUtil.setupWindow(this);
		setContentView(R.layout.print_preview_layout);
		
		initHandler();
		initViews();
		
		// functionType and recordId are used only to build the template request.
		functionType = getIntent().getStringExtra("function_type");
		recordId = getIntent().getStringExtra("id");
		picPaths = getIntent().getStringArrayListExtra("picPaths");
		
		data = getIntent().getSerializableExtra("data");
		// The template is read from the extra key "templete", so the sender must use that exact
		// key.
		template = (PrintTemplate) getIntent().getSerializableExtra("templete");
		
		// Writes every entry of a DuiFuFeiYongItem's allDataMap to standard output as a put
		// statement; data itself is not changed.
		if ( data instanceof DuiFuFeiYongItem )
		{
			// 调试用
			DuiFuFeiYongItem item = (DuiFuFeiYongItem) data;
			
			for (String string : item.allDataMap.keySet())
			{
				System.out.println("testData.allDataMap.put(" + '\"' + string + '\"' + ", " + '\"'
						+ item.allDataMap.get(string) + '\"' + ");");
			}
		}
		
		// A template passed in the intent skips the network request and is shown at once.
		if ( template != null )
		{
			showTemplate();
			
		}
		else
		{
			requestTemplate();
		}
	}
}
