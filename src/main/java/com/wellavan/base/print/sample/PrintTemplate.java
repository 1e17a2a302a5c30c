/*
 * Base for printable document templates. The constructor reads a PrintDocument to choose paper
 * width, banner and footer, and subclasses render data in formatData. printCopies prints the
 * banner, formatData output and footer once per copy, either directly or through PrintTaskCallback
 * run by StringUtils.executeTask. The static copyCount is shared by all templates and is captured
 * by each PrintTaskCallback when it is created. Layout helpers measure GBK bytes against 48-byte
 * lines for paperType 0 and 32-byte lines otherwise.
 */
package com.wellavan.base.print.sample;

import android.content.Context;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.torderel.print.model.CharacterParams;
import com.torderel.print.model.PrintItemJobInfo;
import com.wellavan.base.print.escpos.PrintDocument;
import com.wellavan.base.print.job.PrintJobHelper;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 打印单据抽象类
 * <pre>
 * 顶层抽象类，定义了创建打印单据文本的接口，打印单据配置信息，并实现了打印模版相关基本方法
 * 子类实现不同的打印单据模版，其主要目标是要确保所定排版满足要求，可参照要求格式自行排列
 * </pre>
 */
public abstract class PrintTemplate implements Serializable {

	/** 打印份数 */
	public static int copyCount = 1;
	
	/** 打印内容具体数据 */
	Object data;
	/** 打印模版所在Activity的上下文 */
	protected Context context;
	/** 纸张类型：0为80mm纸张（每行48个字节），其他为1（每行32个字节） */
	public int paperType = 0;
	/** 打印单据中的抬头 */
	public String banner = "示例单位打印测试" + "\n";
	/** 打印单据中的标题 */
	public String title = "";
	/** 打印模版根据配置的打印单据配置项，查找对应的项，如果用来标识打印哪个模块进行模块化 */
	protected PrintDocument printConfig;
	/** 模块化使用，标记是否打印此模块 */
	protected boolean printEnabled = true;

	/** 打印机配置参数 */
	private HashMap<String, String> attributes = new HashMap<String, String>();
	
	/** 是否使用各厂商提供的打印Service */
	protected boolean usePrintService = false;

	/**
	 * 构造方法
	 * 
	 * @param context 上下文
	 * @param printConfig 打印配置文件信息
	 * @param data 打印内容具体数据
	 */
	public PrintTemplate(Context context, PrintDocument printConfig, Object data) {
		super();
		this.printConfig = printConfig;
		this.context = context;
		// createSampleData runs inside this constructor, before subclass field initializers, so an
		// override must not depend on subclass fields.
		this.data = data != null ? data : createSampleData();
		this.usePrintService = ExmobiApp.isPayApp;
		
		// Only a printerName of exactly "80" selects 48-byte lines; a null or any other name gives
		// the 32-byte layout. printConfig itself must not be null.
		if ("80".equals(this.printConfig.printerName)) {
			this.paperType = 0;
		} else {
			this.paperType = 1;
		}

		if (!TextUtils.isEmpty(this.printConfig.header)) {
			this.banner = this.printConfig.header;
		}
		if (!TextUtils.isEmpty(this.printConfig.footer)) {
			this.title = this.printConfig.footer;
		} else {
			this.title = "";
		}
	}
	
	/**
	 * 通过任务回调执行打印
	 */
	private void startPrintTask() {
		StringUtils.executeTask(new PrintTaskCallback(this));
	}

	/**
	 * 打印抬头
	 */
	final void printBanner() {
		if(!printEnabled) {
			return;
		}
		
		if(usePrintService){
		    List<PrintItemJobInfo> printItemJobInfos = new ArrayList<PrintItemJobInfo>();
		    PrintItemJobInfo printItemJobInfo = new PrintItemJobInfo(banner+"\n",new CharacterParams(2,2,1));
		    printItemJobInfos.add(printItemJobInfo);
		    PrintJobHelper.printItems(context,printItemJobInfos);
		}else{
			ExmobiApp.printer.printHeader(banner + "\n", "GBK");
		}
	}

	/**
	 * 打印标题
	 * 
	 */
	final void printTitle() {
		if(!printEnabled) {
			return;
		}
		StringBuilder builder = new StringBuilder();
		builder.append(separatorLine());
		builder.append(title);
		builder.append("\n\n\n");
		if(usePrintService){
		 	List<PrintItemJobInfo> printItemJobInfos = new ArrayList<PrintItemJobInfo>();
	      PrintItemJobInfo printItemJobInfo = new PrintItemJobInfo(builder.toString() ,new CharacterParams(2,2,1));
	      printItemJobInfos.add(printItemJobInfo);
	      PrintJobHelper.printItems(context,printItemJobInfos);  	
		}else{
			ExmobiApp.printer.printText(builder.toString(), "GBK");
		}
	}

	/**
	 * 创建样本数据
	 */
	public abstract Object createSampleData();

	/**
	 * 格式化数据
	 * 
	 * @param data 打印的数据
	 * @return 构造的打印内容
	 */
	public abstract String formatData(Object data);

	/**
	 * 字符串填充
	 * <p>
	 * 用来填充字符串，在字符串c右边填充空格，填充后的总长度为width，长度按GBK字节数计算
	 * 
	 * @param c 待填充的字符串
	 * @param width 填充后总长度
	 * @return 填充后的字符串
	 */
	public String padRight(String c, int width) {

		StringBuilder builder = new StringBuilder(c);

		try {
			int length = c.getBytes("GBK").length; // 需要识别中英文，所以必须GBK编码

			// Text already wider than width comes back unchanged, not truncated. For example, "单价"
			// is 4 GBK bytes, so width 10 adds 6 spaces.
			if (width >= length) {
				for (int i = 0; i < width - length; i++) {
					builder.append(" ");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return builder.toString();
	}

	/**
	 * 字符串相对左右对齐
	 * <p>
	 * 左边部分和右边部分之间填充空格，使整行占满纸张宽度，长度按GBK字节数计算
	 * 
	 * @param left 字符串左边部分
	 * @param right 字符串右边部分
	 * @return 填充后的字符串
	 */
	public String alignLeftRight(String left, String right) {

		StringBuilder builder = new StringBuilder();

		// The width is kept in two-byte units, giving 48 bytes on 80mm paper and 32 otherwise.
		int paperWidth = (this.paperType == 0 ? 24
				: 16);
		String text = left + right;
		int length = 0;
		try {
			length = text.getBytes("GBK").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		builder.append(left);

		// For example, "发货清单" (8 bytes) plus "共2种" (5 bytes) leaves 35 spaces on a 48-byte line,
		// and a pair wider than the line gets no gap. With printing disabled, one full-width space
		// is added per two bytes instead. If measuring fails, length stays 0 and a full line of
		// padding is added.
		for (int i = 0; i < paperWidth * 2 - length; i++) {
			if (printEnabled) {
				builder.append(" ");
			} else {
				if (i % 2 == 0) {
					builder.append("　");
				}
			}
		}

		builder.append(right);

		return builder.toString();
	}

	/**
	 * 格式化三列对齐
	 * <p>
	 * 宽度以GBK字节数为计算单位
	 * 
	 * @param c0 第一列字符串
	 * @param c1 第二列字符串
	 * @param c2 第三列字符串
	 * @return 填充后的字符串
	 */
	public String formatThreeColumns(String c0, String c1, String c2) {
		String text = "";
		
		//总宽
		int max = 30;
		
		//两个空格的宽度
		String space = "  ";

		// Three 10-byte columns are preferred; otherwise splits of 10+20 or 20+10 are tried. For
		// example, parts of 12, 3 and 7 bytes join to 26 ≤ 30, and c0 is too wide for the first
		// split, so c0, two spaces and c1 (17 bytes) fill 20 and c2 fills 10.
		if (byteLength(c0) < 10 && byteLength(c1) < 10 && byteLength(c2) < 10) {
			text = padRight(c0, 10) + padRight(c1, 10) + padRight(c2, 10);
		} else {
			
			if(byteLength(c0+space+c1+space+c2) <= max){
				if(byteLength(c0) < 10 && byteLength(c1+space+c2) <= 20){
					text = padRight(c0, 10) + padRight(c1+space+c2, 20);
				} else if(byteLength(c0+space+c1) < 20 && byteLength(c2) <= 10){
					text = padRight(c0+space+c1, 20) + padRight(c2, 10);
				}
			}
		}
		
		// When no split fits, the parts are joined with two spaces and padded to 30; a longer join
		// is kept whole.
		if(StringUtils.isEmpty(text)){
			text = padRight(c0+space+c1+space+c2, max);
		}

		return text;
	}

	/**
	 * 打印份数
	 */
	public void printCopies(int copyCount) {
		// Static, so this count applies to every template; each PrintTaskCallback copies the value
		// when it is constructed.
		PrintTemplate.copyCount = copyCount;
		
		// The copies print directly within this call when ExmobiApp.printer is connected with
		// connect type 3 or the print service is in use. Otherwise they go through startPrintTask
		// while a progress dialog shows, and PrintTaskCallback dismisses it on success, error or
		// cancel.
		boolean isUseSDK = (ExmobiApp.printer != null && ExmobiApp.printer.isConnected() && ExmobiApp.printer.getConnectType() == 3);
		
		if(isUseSDK || usePrintService){
		    for (int i = 0; i < copyCount; i++) {	
		    	    printBanner(); // 打印抬头
		    	    formatData(this.data); // 打印内容行
		    	    printTitle(); // 打印脚部信息
		    }
		} else {
		    startPrintTask();
		    StringUtils.showProgress(context,"\n");
		}
	}
	
	/**
	 * 设置是否打印
	 * 
	 * @param printEnabled 是否打印
	 */
	public void setPrintEnabled(boolean printEnabled) {
		// This also changes layout: when false, separators and alignLeftRight padding switch to
		// full-width characters.
		this.printEnabled = printEnabled;
	}

	/**
	 * 构造打印内容
	 */
	public String buildContent() {
		// A subclass formatData may print as a side effect, as DeliveryNotePrinter does while
		// printEnabled is true, so disable printing first to get only the text.
		return formatData(data);
	}

	/**
	 * 计算字符串的GBK字节长度
	 */
	public int byteLength(String str) {
		int strlen = 0;
		try {
			strlen = str.getBytes("GBK").length;

		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return strlen;
	}
	
	/**
	 * 判断配置项中是否包含指定的key
	 */
	public boolean hasItem(String key){
		boolean has = false;
		// Searches signItems, not bodyItems, for an exact key match; the first hit ends the scan.
		for(int i=0;i<printConfig.signItems.size();i++){
			if(key.equals(printConfig.signItems.get(i).key)){
				has = true;
				break;
			}
		}
		
		return has;
	}
	
	/**
	 * 打印分隔线
	 */
	public String separatorLine(){		
		StringBuilder separatorBuilder = new StringBuilder();
		int paperWidth = (this.paperType == 0 
				? 24 : 16);
		// Produces 48 or 32 '-' characters; with printing disabled it produces half as many
		// full-width dashes, which take the same GBK width.
		for (int i = 0; i < paperWidth * 2; i++) {
			if (printEnabled) {
			    separatorBuilder.append("-");
			} else {
				if (i % 2 == 0) {
					separatorBuilder.append("－");
				}
			}
		}
		
		separatorBuilder.append("\n");
		
		return separatorBuilder.toString();
	}
}
