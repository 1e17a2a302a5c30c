/*
 * Formats and prints a receipt: a large title, a content block built from order fields that a
 * subclass supplies, a note after a dashed line, and optional QR codes and a logo. Each step
 * prints only while printEnabled is true, either through PrintJobHelper.printItems when
 * nativePrint is set or through ExmobiApp.printer as GBK text. Layout helpers measure text in GBK
 * bytes, one byte per column, to pad and align columns for the two paper sizes chosen by
 * paperType. print() runs the four steps in order for each copy, either directly or through a
 * PrintTaskListener background task.
 */
package com.wellavan.base.print.sample;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.torderel.print.model.CharacterParams;
import com.torderel.print.model.GraphParams;
import com.torderel.print.model.PrintItemJobInfo;
import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.base.print.job.PrintJobHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public abstract class ReceiptTemplate implements Serializable {

    /**
     * Source object for the subclass, passed to getFieldValues and getExtraText in buildContent;
     * the constructor replaces it with createData() when it is given null.
     */
    private Object data;

    // 具体的数据
    protected PrintTicket orderData;
    protected Context context;
    /**
     * When false, nothing is sent to a printer, and justifyLine and separatorLine use full-width
     * fillers, one per two byte columns, in place of ASCII ones.
     */
    protected boolean printEnabled = true;// 打印标志，如果false就不打印
    /**
     * The constructor overwrites this from ExmobiApp.isPayApp; when true, output goes through
     * PrintJobHelper.printItems instead of ExmobiApp.printer.
     */
    protected boolean nativePrint = false; //APP打印
    /**
     * The constructor sets 0 only when orderData.address is exactly "80" and 1 otherwise;
     * justifyLine and separatorLine then use 48 byte columns for 0 and 32 for 1.
     */
    public int paperType = 0;// 纸张大小，0:80mm，1:其他
   
    /**
     * Static, so every template shares one value; print() assigns it and PrintTaskListener reads
     * it in the background.
     */
    public static int copies = 1;

    /**
     * The field initializers for shopText, noteText and hidePrice run before this body even though
     * they are declared below it, so the assignments here override their defaults.
     */
    public ReceiptTemplate(Context context, PrintTicket orderData, Object data) {
        this.context = context;
        this.orderData = orderData;
        this.data = data;
        // createData() is abstract, so the subclass supplies the default data object when none is
        // passed.
        if (data == null) {
            this.data = createData();
        }
        // Only the first footer row decides price hiding: its key must equal "no_price"; an empty
        // footer list leaves hidePrice false.
        if(orderData.footerItems.size()>0) {
            hidePrice = "no_price".equals(orderData.footerItems.get(0).key);
        }
        nativePrint = ExmobiApp.isPayApp;
        if("80".equals(orderData.address)){
            paperType = 0;
        }else{
            paperType = 1;
        }
        // A null or empty customer name keeps the default title, and a null or empty phone leaves
        // the note empty.
        if(!TextUtils.isEmpty(orderData.customerName)) {
            this.shopText = orderData.customerName;
        }
        if(!TextUtils.isEmpty(orderData.phone)) {
            this.noteText = orderData.phone;
        }else {
            this.noteText = "";
        }
    }

    /** 标题内容 */
    public String shopText= "示例商店打印测试\n";
    /** 小票底部显示内容(可不填) */
    public String noteText = "";
    /** logo图片 */
    private Bitmap logo;
    
    /**
     * When true, formatItem leaves the price and total columns empty; only the constructor sets
     * it.
     */
    boolean hidePrice = false;
    /**
     * 设置图片
     * @param logo
     */
    public void setLogo(Bitmap logo) {
         this.logo = logo;
    }
    
    /**
     * 设置打印标志
     * @param printEnabled
     */
    public void setPrintEnabled(boolean printEnabled){
        this.printEnabled = printEnabled;
    }

    public boolean isPrintEnabled(){
        return printEnabled;
    }
    /**
     * 打印标题
     */
    final void printTitle(){
        // Sends shopText plus a blank line as a single job, with CharacterParams(2, 2, 1) on the
        // native path and the printer's large-text call on the other.
        if(printEnabled) {
            if(nativePrint) {
                List<PrintItemJobInfo> printDatas = new ArrayList<PrintItemJobInfo>();
                CharacterParams characterParams = new CharacterParams(2, 2, 1);
                PrintItemJobInfo item = new PrintItemJobInfo(shopText + "\n", characterParams);
                printDatas.add(item);
                
                PrintJobHelper.printItems(context, printDatas);
            } else {
                ExmobiApp.printer.printLargeText(shopText + "\n", "GBK");
            }
        } 
    }
    /**
     * 打印小票底部显示内容
     */
    final void printNote(){
        if(printEnabled){
            // The note opens with a dashed separator, and its three trailing newlines add blank
            // lines after the last text.
            StringBuilder sb = new StringBuilder();
            sb.append(separatorLine());
            sb.append(noteText);
            sb.append("\n\n\n");
            if(nativePrint) {
                List<PrintItemJobInfo> printDatas = new ArrayList<PrintItemJobInfo>();
                CharacterParams characterParams = new CharacterParams(2, 2, 1);
                PrintItemJobInfo item = new PrintItemJobInfo(sb.toString(), characterParams);
                printDatas.add(item);
                PrintJobHelper.printItems(context, printDatas);
            } else {
                ExmobiApp.printer.printText(sb.toString(), "GBK");
            }
        }
    }

    /**
     * Gated by printEnabled, like the title, content and note. Each QR code prints only when
     * its text is non-empty and its show flag is set; cashier is paired with showTotal and remark
     * with showBarcode.
     */
    final void printQrCodes() {
        if(!printEnabled) {
            return;
        }
        // The native path collects every item into one list and submits it in a single printItems
        // call; the other path prints each heading and bitmap at once.
        if(nativePrint) {
            List<PrintItemJobInfo> printDatas = new ArrayList<PrintItemJobInfo>();
            if(!StringUtils.isEmpty(orderData.cashier) && orderData.showTotal) {
                PrintItemJobInfo emptyRowItem = new PrintItemJobInfo("\n", new CharacterParams());
                PrintItemJobInfo titleItem = new PrintItemJobInfo("支付宝二维码", 
                        new CharacterParams(1, 1, 1));
                printDatas.add(emptyRowItem);
                printDatas.add(titleItem);
                
                // Each QR code is a 500 x 500 bitmap generated from the raw text.
                Bitmap bitmap = StringUtils.createQrCode(orderData.cashier, 500, 500); 
                printDatas.add(new PrintItemJobInfo("\n", new CharacterParams()));
                printDatas.add(new PrintItemJobInfo(bitmap, new GraphParams(500, 500, 1)));
            }
            
            if(!StringUtils.isEmpty(orderData.remark) && orderData.showBarcode) {
                Bitmap bitmap = StringUtils.createQrCode(orderData.remark, 500, 500);
                PrintItemJobInfo emptyRowItem = new PrintItemJobInfo("\n", new CharacterParams());
                PrintItemJobInfo titleItem = new PrintItemJobInfo("微信二维码", 
                        new CharacterParams(1, 1, 1));
                printDatas.add(emptyRowItem);
                printDatas.add(titleItem);
                
                printDatas.add(new PrintItemJobInfo("\n", new CharacterParams()));
                printDatas.add(new PrintItemJobInfo(bitmap, new GraphParams(500, 500, 1)));
            }
            
            // The logo is reduced to pure black and white with threshold 85 before printing; see
            // binarize.
            if(logo != null) {
                printDatas.add(new PrintItemJobInfo("\n", new CharacterParams()));
                printDatas.add(new PrintItemJobInfo(binarize(logo, 85), new GraphParams(500, 500, 1)));
            }
            // A trailing blank line is always added, even when no QR code or logo printed.
            printDatas.add(new PrintItemJobInfo("\n", new CharacterParams()));
            PrintJobHelper.printItems(context, printDatas);
        } else {
            if(!StringUtils.isEmpty(orderData.cashier) && orderData.showTotal) {
                ExmobiApp.printer.printCenterText("支付宝二维码", "GBK");
                Bitmap bitmap = StringUtils.createQrCode(orderData.cashier, 500, 500); 
                PrintJobHelper.printBitmap(bitmap);
            }
            
            if(!StringUtils.isEmpty(orderData.remark) && orderData.showBarcode) {
                ExmobiApp.printer.printCenterText("微信二维码", "GBK");
                Bitmap bitmap = StringUtils.createQrCode(orderData.remark, 500, 500); 
                PrintJobHelper.printBitmap(bitmap);
            }
            
            if(logo != null) {
                ExmobiApp.printer.printCenterText("图片", "GBK");
                PrintJobHelper.printBitmap(binarize(logo, 85));
            }
            
            ExmobiApp.printer.printText("\n", "GBK");
        }
    }
    
    /**
     * Turns the image into opaque black or white pixels. Red, green and blue are each compared
     * with constractLevel, and a value strictly greater becomes 0xFF. The merged pixel equals -1
     * only when all three channels pass and alpha is 0xFF; that pixel becomes white, and every
     * other pixel, transparent ones included, becomes opaque black. Example at level 85:
     * 0xFF606060 (each channel 96) turns white, while 0xFF60FF40 (blue 64) turns black.
     */
    public static Bitmap binarize(Bitmap pointImg, int constractLevel) {
        // 黑白二值化处理图片
        int width = pointImg.getWidth();
        int height = pointImg.getHeight();
        int grayPix, redPix, pix;
        pix = 0;
        
        int[] pixels = new int[width * height];
        pointImg.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < height; i++) {
            for (int j = 0; j < width; j++) {
                grayPix = pixels[width * i + j];
                // 绿色分量
                grayPix = ((grayPix & 0x0000FF00) >> 8);
                if (grayPix > constractLevel) {
                    grayPix = 0xFF;
                } else {
                    grayPix = 0x00;
                }
                // 红色分量
                redPix = pixels[width * i + j];
                redPix = ((redPix & 0x00FF0000) >> 16);
                if (redPix > constractLevel) {
                    redPix = 0xFF;
                } else {
                    redPix = 0x00;
                }
                // 蓝色分量
                pix = pixels[width * i + j];
                pix = (pix & 0x000000FF);
                if (pix > constractLevel) {
                    pix = 0xFF;
                } else {
                    pix = 0x00;
                }
                // 透明度
                int temp = pixels[width * i + j];
                // The shift sign-extends, but shifting back by 24 below restores just the alpha
                // byte, so only alpha 0xFF can yield -1 after the merge.
                temp = ((temp & 0xFF000000) >> 24);
                // 图片融合，重新赋值
                pixels[width * i + j] = (grayPix << 8) | ((redPix << 16) | (temp << 24))
                        | pix;
                // Collapse to two values: opaque all-white stays white, and anything else becomes
                // opaque black.
                if(pixels[width*i+j] == -1) {
                    pixels[width*i+j] = 0xFFFFFFFF;
                } else {
                    pixels[width*i+j] = 0xFF000000;
                }
            }
        }

        Bitmap mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        mBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        // The thumbnail is requested at the source's own width and height, so the image keeps its
        // dimensions.
        return ThumbnailUtils.extractThumbnail(mBitmap, width, height);
    }

    /**
     * 返回两端对齐的文本，text1居左，text2居右
     * 
     * @param text1
     * @param text2
     */
    public String justifyLine(String text1, String text2) {
        StringBuilder sb = new StringBuilder();
        // Line width in full-width characters, 24 for paperType 0 and 16 otherwise; it is doubled
        // below into GBK byte columns.
        int width = 16;
        if(paperType==0) {
            width = 24;
        }
        int len = 0;

        String str = text1 + text2;
        try {
            // GBK counts two bytes per Chinese character and one per ASCII character; if the
            // encoding throws, len stays 0 and the whole width is padded.
            len = str.getBytes("GBK").length;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        sb.append(text1);
        // Example on paperType 0: "商品名称" (8 bytes) and "数量" (4 bytes) give 48 - 12 = 36 spaces, so
        // the pair spans 48 columns. When the texts are wider than the line, count is negative and
        // they are joined with no padding.
        int count = 2 * width - len;
        for (int i = 0; i < count; i++) {
            // With printing disabled, one full-width space is added per two columns, ceil(count /
            // 2) of them in all.
            if (printEnabled)
                sb.append(" ");
            else {
                if (i % 2 == 0) {
                    sb.append("　");
                }
            }

        }
        sb.append(text2);
        return sb.toString();
    }

    /**
     * 返回文本，左对齐，长度不足，自动填充空白
     * 
     * @param text
     * @param width
     */
    public String padText(String text, int width, boolean wrap) {
        // a value the line lacks (a product without a barcode) pads as empty
        StringBuilder sb = new StringBuilder(text == null ? "" : text);
        try {
            int len=0;
            len = sb.toString().getBytes("GBK").length;
            // width is in full-width characters, so the target is width * 2 GBK bytes; text that
            // fits gets (width * 2 - len) / 2 full-width spaces, plus one ASCII space when the gap
            // is odd.
            if(width * 2 >= len) {
                int count = width * 2 - len;
                count /= 2;
                for (int i = 0; i < count; i++) {
                    sb.append("　");
                }
                // Example: width 5 and "123" (3 bytes) leave a gap of 7, giving three full-width
                // spaces and one space, 10 columns in all.
                count = width * 2 - len;
                if (count % 2 != 0) {
                    sb.append(" ");
                }
            } else if(wrap) {
                sb.append("\n");
                for (int i = 0; i < width; i++) {
                    sb.append("　");
                }
            }
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the text comes back unpadded.
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 根据提供的数据格式化商品条目
     * 
     * @param index
     * @param item
     */
    public StringBuilder formatItem(int index, ProductInfo item) {
        StringBuilder sb = new StringBuilder();
        // 序号
        int num = index + 1;
        // index is zero-based and the printed number is one-based, zero-padded below 10: index 0
        // gives "01" and index 11 gives "12".
        String numText = num < 10 ? "0" + num : num + "";

        String priceText = "";
        String qtyText = "";
        // The price is the item extra named by the first footer row's key. When that key is
        // "no_price", hidePrice is true and the price stays empty.
        if(orderData.footerItems.size()>0) {
            String key = orderData.footerItems.get(0).key;
            if(!hidePrice) {
                if(item.extras.containsKey(key)) {
                    priceText = item.extras.get(key);
                }
            }
        }
        // The quantity is the item extra named by the first tax row's key; a missing row or extra
        // leaves it empty.
        if(orderData.taxItems.size()>0) {
            String key = orderData.taxItems.get(0).key;
            if(item.extras.containsKey(key)) {
                qtyText = item.extras.get(key);
            }
        }

        String totalText = "";
        if (hidePrice) {
            totalText = "";
        } else {
            // The last column shows item.barcode unless prices are hidden.
            totalText = item.barcode;
        }

        String itemLine = "";
        // extraItems decides which optional fields appear. The code follows the number, then
        // barcode and brand choose one of four layouts, each with a paperType 0 and a paperType 1
        // variant.
        if(hasField(orderData.extraItems, codeKey())) {
            itemLine = numText + " " + item.extras.get(codeKey());
        } else {
            itemLine = numText + "";
        }
        if (hasField(orderData.extraItems, barcodeKey())) {
           
            if (hasField(orderData.extraItems, brandKey())) {
                if(paperType==0) {
                    // 条码+品牌
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey()) + "\n";
                    sb.append(itemLine);

                    // Column budget on paperType 0: 3 spaces + 14 (barcode, width 7) + 1 + 3 x 10
                    // = 48 byte columns, which matches justifyLine. A wider barcode wraps, and the
                    // numbers continue on the next line after a 14-column indent.
                    String second = "   " + padText(item.extras.get(barcodeKey()), 7, true) + " " + padText(priceText, 5, false)
                            + padText(qtyText, 5, false) + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                } else {
                    // 条码+品牌
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey()) + "\n";
                    sb.append(itemLine);

                    // On the narrower paper the barcode gets its own line, but only when it is
                    // non-empty; the three numbers follow on one line in 5-wide columns separated
                    // by spaces.
                    if(!StringUtils.isEmpty((String)item.extras.get(barcodeKey()))) {
                        sb.append("   " + (String)item.extras.get(barcodeKey()) + "\n");
                    }
                    String second = padText(priceText, 5, false) + " " + padText(qtyText, 5, false) + " " + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                }
            } else {
                if(paperType==0) {
                    // 条码
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : "") + "\n";
                    sb.append(itemLine);
    
                    String second = "   " + padText(item.extras.get(barcodeKey()), 7, true) + " " + padText(priceText, 5, false)
                            + padText(qtyText, 5, false) + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                } else {
                    // 条码
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : "") + "\n";
                    sb.append(itemLine);

                    if(!StringUtils.isEmpty((String)item.extras.get(barcodeKey()))) {
                        sb.append("   " + (String)item.extras.get(barcodeKey()) + "\n");
                    }
                    String second = padText(priceText, 5, false) + " " + padText(qtyText, 5, false) + " " + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                }
            }
        } else {
            if (hasField(orderData.extraItems, brandKey())) {
                // As in the no-brand case below, the name part is padded to 9 full-width
                // characters so that the three 10-column numbers finish the 48-column line.
                if(paperType==0) {
                    // 品牌
                    itemLine = padText(itemLine + " " + item.productName + "　"
                        + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey()), 9, true);
                    sb.append(itemLine);
                    String second = padText(priceText, 5, false) + padText(qtyText, 5, false) + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                } else {
                    // 无条码
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey()) + "\n";
                    sb.append(itemLine);
                    String second = padText(priceText, 5, false) + " " + padText(qtyText, 5, false) + " " + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                }
                
            } else {
                if(paperType==0) {
                    // The name part is padded to 9 full-width characters (18 columns), and price,
                    // quantity and total (10 each) complete a 48-column line. A longer name wraps,
                    // and the numbers follow after an 18-column indent.
                    itemLine = padText(itemLine + " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : ""), 9, true);
                    sb.append(itemLine);
                    String second = padText(priceText, 5, false) + padText(qtyText, 5, false) + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                } else {
                    itemLine += " " + item.productName + "　"
                            + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : "") + "\n";
                    sb.append(itemLine);

                    String second = padText(priceText, 5, false) + " " + padText(qtyText, 5, false) + " " + padText(totalText, 5, false) + "\n";
                    sb.append(second);
                }
            }
        }
        
        // Each itemList row whose extra is non-empty adds a "label：value" line under the item, in
        // itemList order.
        for(int i=0; i<orderData.itemList.size(); i++) {
            PrintRow row = orderData.itemList.get(i);
            if (!StringUtils.isEmpty((String)item.extras.get(row.key))) {
                sb.append(row.label);
                sb.append("：");
                sb.append((String)item.extras.get(row.key));
                sb.append("\n");
            }
        }
        
        return sb;
    }
    
    /** 商品条目（同 formatItem） */
    public String buildItemLine(int index, ProductInfo item) {
        return formatItem(index, item).toString();
    }

    /** 换货条目：一行，条码和数量（同 formatBarcodeItem） */
    public String buildExchangeItemLine(int index, ProductInfo item) {
        return formatBarcodeItem(index, item).toString();
    }

    /**
     * Scans the rows in order for an exact key match; an empty list gives false.
     */
    public boolean hasField(LinkedList<PrintRow> items, String key) {
        boolean ret = false;
        for(int i=0; i<items.size(); i++) {
            if (key.equals(items.get(i).key)) {
                ret = true;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Builds one line per item: number, optional code, name, optional spec and brand, then the
     * barcode (when configured) and the quantity inside parentheses. Prices never appear, and the
     * name follows the number or code with no space between them.
     */
    public StringBuilder formatBarcodeItem(int index, ProductInfo item) {
        StringBuilder sb = new StringBuilder();
        // 序号
        int num = index + 1;
        String numText = num < 10 ? "0" + num : num + "";

        String qtyText = "";
        if(orderData.taxItems.size()>0) {
            String key = orderData.taxItems.get(0).key;
            if(item.extras.containsKey(key)) {
                qtyText = item.extras.get(key);
            }
        }
        
        String itemLine = numText + (hasField(orderData.extraItems, codeKey()) ? " " + item.extras.get(codeKey()) : "");
        if (hasField(orderData.extraItems, barcodeKey())) {
            if (hasField(orderData.extraItems, brandKey())) {
                //条码
                itemLine += item.productName + "　"
                        + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey())
                        +"(条形码：" + item.extras.get(barcodeKey()) + " 数量：" + qtyText + ")" + "\n";
                sb.append(itemLine);
            } else {
                itemLine += item.productName + "　"
                        + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : "") +"(条形码：" + item.extras.get(barcodeKey()) + " 数量：" + qtyText + ")" + "\n";
                sb.append(itemLine);
            }

        } else {
            if (hasField(orderData.extraItems, brandKey())) {

                itemLine += item.productName + "　"
                        + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) + "　" : "") + item.extras.get(brandKey())
                        +"( 数量：" + qtyText + ")" + "\n";
                sb.append(itemLine);
            } else {
                itemLine += item.productName + "　"
                        + (hasField(orderData.extraItems, nameSpecKey()) ? item.extras.get(nameSpecKey()) : "") +"( 数量：" + qtyText + ")" + "\n";
                sb.append(itemLine);
            }
        }

        return sb;
    }
    
    /**
     * Combines number, code, name and spec, adds brand and barcode only when configured and
     * non-empty, and passes the result to wrapLine with the quantity on the right.
     */
    public StringBuilder formatNameSpecItem(int index, ProductInfo item){
        StringBuilder sb = new StringBuilder();
        // 序号
        int num = index + 1;
        String numText = num < 10 ? "0" + num : num + ""; 
        String qtyText = "";
        if(orderData.taxItems.size()>0) {
            String key = orderData.taxItems.get(0).key;
            if(item.extras.containsKey(key)) {
                qtyText = item.extras.get(key);
            }
        }
        
        String codeText = hasField(orderData.extraItems, codeKey()) ? " " + item.extras.get(codeKey()) : "";
        String nameText = hasField(orderData.extraItems, nameSpecKey())? " " + item.extras.get(nameSpecKey()) : "";
        String lineText = numText + codeText + " " + item.productName + nameText;
                        
        if(hasField(orderData.extraItems, brandKey()) && !StringUtils.isEmpty((String)item.extras.get(brandKey()))) {
            lineText += " " + item.extras.get(brandKey());
        }
                    
        // 条码
        if(hasField(orderData.extraItems, barcodeKey()) && !StringUtils.isEmpty((String)item.extras.get(barcodeKey()))) {
            // The barcode is appended with no separator after the text before it.
            lineText += (String)item.extras.get(barcodeKey());
        }
        
        String itemLine = wrapLine(lineText, qtyText);
        sb.append(itemLine);
        return sb;
    }

    /**
     * Splits text1 at most once, so its first part fits max GBK bytes (38 on paperType 0, 22
     * otherwise), and right-aligns text2 on that first line. The remainder goes on one more line
     * without further splitting, whatever its length.
     */
    private String wrapLine(String text1, String text2) {
        StringBuilder sb = new StringBuilder();
        int len = 0;
        int max = 0;
        try {
            if(paperType==0) {
                max = 38;
            } else {
                max = 22;
            }
            len = text1.getBytes("GBK").length;
            if(len > max) {
                int j1 = 0;
                // j1 ends as the last i whose prefix still fits. Example: max 38 and 25 Chinese
                // characters (50 bytes); a 19-character prefix is 38 bytes and 20 characters is
                // 40, so the first line holds 19 characters and the second holds 6.
                for(int i=0; i<text1.length(); i++) {
                    String newText = text1.substring(0, i);
                    if(newText!=null && newText.getBytes("GBK").length>max) {
                        j1=i-1;
                        break;
                    } else {
                        j1 = i;
                    }
                }
                String firstLine = text1.substring(0, j1);
                String secondLine = text1.substring(j1);
                // justifyLine pads to 48 or 32 columns, so on paperType 0 a full 38-byte first
                // line leaves 10 columns for text2.
                sb.append(justifyLine(firstLine, text2) + "\n");
                sb.append(secondLine + "\n");
            } else {
                sb.append(justifyLine(text1, text2) + "\n");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }
    
    /**
     * Every branch gives the same heading and only paperType changes it: all four column labels
     * share one line on paperType 0, while otherwise the name label has its own line.
     */
    public StringBuilder buildHeader() {
        StringBuilder sb = new StringBuilder();
        //名称 单价 数量 金额
        if(hasField(orderData.extraItems, barcodeKey())) {
            if(hasField(orderData.extraItems, brandKey())) {
                if(paperType==0) {
                    sb.append("商品名称　　　　　单价　　　数量　　　金额\n");
                } else {
                    sb.append("商品名称\n单价　 　　数量　　 　金额\n");
                }
            } else{
                if(paperType==0) {
                    sb.append("商品名称　　　　　单价　　　数量　　　金额\n");
                } else {
                    sb.append("商品名称\n单价　 　　数量　　 　金额\n");
                }
            }
        } else {
            if(hasField(orderData.extraItems, brandKey())) {
                if(paperType==0) {
                    sb.append("商品名称　　　　　单价　　　数量　　　金额\n");
                } else {
                    sb.append("商品名称\n单价　 　　数量　　 　金额\n");
                }
                
            } else {
                if(paperType==0) {
                    sb.append("商品名称　　　　　单价　　　数量　　　金额\n");
                } else {
                    sb.append("商品名称\n单价　 　　数量　　 　金额\n");
                }
            }
        }
        return sb;
    }

    /**
     * 名称 数量
     */
    public StringBuilder buildTitleLine() {
        StringBuilder sb = new StringBuilder();
        // The name label sits on the left and the quantity label on the right, padded to the full
        // line width by justifyLine.
        String line = justifyLine("商品名称", "数量") + "\n";
        sb.append(line);
        return sb;
    }
    
    /**
     * Gives 48 hyphens on paperType 0 and 32 otherwise, matching justifyLine's width; with
     * printing disabled it gives half as many full-width dashes.
     */
    public String separatorLine() {
        // 虚线
        StringBuilder sb = new StringBuilder();
        int len = 24;
        if(paperType == 0) {
            len = 24;
        } else {
            len = 16;
        }
        for (int i = 0; i < 2 * len; i++) {
            if (printEnabled)
                sb.append("-");
            else {
                if (i % 2 == 0) {
                    sb.append("－");
                }
            }
        }
        sb.append("\n");
        return sb.toString();
    }

    
    public Object getData() {
        return data;
    }
    
    /**
     * These key methods are public and non-final, so a subclass can map fields to other extras
     * keys; every formatter and hasField lookup goes through them.
     */
    public String codeKey() {
        return "code";
    }
    
    public String barcodeKey() {
        return "barcode";
    }
    
    public String brandKey() {
        return "brand";
    }
    
    public String nameSpecKey() {
        return "name_spec";
    }

    /**
     * 打印数据
     */
    public String buildContent() {
        StringBuilder sb = new StringBuilder();
        // Each adItems row whose value in getFieldValues(data) is non-empty becomes a
        // "label：value" line; getFieldValues is called again for every lookup.
        for(int i=0; i<orderData.adItems.size(); i++) {
            PrintRow row = orderData.adItems.get(i);
            if (!StringUtils.isEmpty((String)getFieldValues(data).get(row.key))) {
                sb.append(row.label);
                sb.append("：");
                sb.append((String)getFieldValues(data).get(row.key));
                sb.append("\n");
            }
        }
        
        // The subclass footer text goes between the field rows and the sign rows.
        String addonText = getExtraText(data);
        if(!TextUtils.isEmpty(addonText)) {
            sb.append(addonText);
        }
        
        StringBuilder signBuilder = new StringBuilder();
        for(int i=0; i<orderData.signItems.size(); i++) {
            PrintRow row = orderData.signItems.get(i);
            if (!StringUtils.isEmpty((String)getFieldValues(data).get(row.key))) {
                signBuilder.append(row.label);
                signBuilder.append("：");
                signBuilder.append((String)getFieldValues(data).get(row.key));
                signBuilder.append("\n");
            }
        }
        // The separator and sign block are added only when at least one sign row has a value.
        if (signBuilder.toString().trim().length() > 0) {
            sb.append(separatorLine());
            sb.append(signBuilder);
        }
        
        String content = sb.toString();

        // The text is built and returned even when printing is disabled; it is printed only while
        // printing is enabled.
        if (printEnabled) {
            if(nativePrint) {
                List<PrintItemJobInfo> printDatas = new ArrayList<PrintItemJobInfo>();
                PrintItemJobInfo item = new PrintItemJobInfo(content + "\n", new CharacterParams());
                printDatas.add(item);
                
                PrintJobHelper.printItems(context, printDatas);
            } else ExmobiApp.printer.printText(content + "\n", "GBK");
        }

        return content;
    }
    
    public String getContent() {
        // Returns the same text through buildContent, so with printing enabled it also prints it.
        return buildContent();
    }
    /**
     * 子类提供表尾数据
     */
    public abstract String getExtraText(Object extraData);
    public abstract Object createData();
    public abstract HashMap<String,String> getFieldValues(Object data);
    public abstract String getTitle();
    
    private void startPrintAsync() {
        // The listener repeats the four print steps in the background and closes the loading
        // indicator on finish, error or cancel.
        StringUtils.runAsync(new PrintTaskListener(this));
        
    }

    /**
     * Stores num in the static copies for the background task. It prints num copies on this thread
     * when the printer is connected with connect type 3 or native printing is on, and otherwise
     * queues the background task and shows a loading indicator. Each copy runs title, content,
     * note and QR codes in that order.
     */
    public void print(int num) {
        copies = num;
        // 打印机已连接且连接类型为3，或APP打印时直接打印，否则交给后台任务打印
        if ((ExmobiApp.printer != null && ExmobiApp.printer.isConnected() 
                && ExmobiApp.printer.getConnectType() == 3) || nativePrint) {
            for (int i = 0; i < num; i++) {
                printTitle();
                buildContent();
                printNote();
                printQrCodes();
            }
        } else {
           startPrintAsync();
            // The indicator is shown after the task is queued; PrintTaskListener hides it in
            // onFinish, onError and onCancel.
            StringUtils.showLoading(context, "\n");
        }
    }

}
