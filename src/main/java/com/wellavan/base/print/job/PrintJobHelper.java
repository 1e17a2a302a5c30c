/*
 * Static print helpers. wrapText breaks text into lines by GBK byte width. The two printItems
 * methods gather item tasks into one PrintJobInfo and submit it to the "torderel_print" system
 * service with a status callback that only logs. printBitmap writes an image as raw bytes,
 * centered, to the shared ExmobiApp.printer.
 */
package com.wellavan.base.print.job;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import cn.com.printer.esc.image.ImageConverter;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.torderel.print.PrintManager;
import com.torderel.print.model.PrintItemJobInfo;
import com.torderel.print.model.PrintJobInfo;
import com.wellavan.base.print.escpos.PrinterCommands;

import java.util.List;

/**
 * 打印工具类
 */
public class PrintJobHelper {

    /**
     * 按 GBK 字节长度折行，每行最多 lineByteSize * 2 个字节
     */
    public static String wrapText(String source, int lineByteSize) {
        String lineBreaker = "\n";
        String[] sourceStrArray;
        StringBuilder sb;
        int bytesLen;

        try {
            // Null or empty input returns "". Any exception falls through to return the source
            // unchanged. A non-positive lineByteSize is one such case: the first long-line
            // substring call below gets an end index of -1 and throws.
            if (source != null && source.length() > 0) {
                sb = new StringBuilder();
                // split drops trailing empty strings, and every kept line, even an empty one, gets
                // a trailing newline in the output.
                sourceStrArray = source.split(lineBreaker);
                for (int i = 0; sourceStrArray != null && i < sourceStrArray.length; i++) {
                    String stmp = sourceStrArray[i];
                    if (stmp != null) {
                        bytesLen = stmp.getBytes("GBK").length;
                        if (bytesLen < lineByteSize * 2) {
                            sb.append(stmp + lineBreaker);
                        } else {
                            int byteShort = 0;
                            int byteEnd = 0;
                            // Grows the chunk from byteShort one char at a time; once it reaches
                            // the byte limit, the text up to one char before j is emitted and the
                            // next chunk starts there. Example with lineByteSize 2 (limit 4) and
                            // "abcdef": at j=4 "abc" is emitted and byteShort becomes 3, and at
                            // j=6 "def" is flushed, giving "abc\ndef\n".
                            for (int j = 0; j <= stmp.length(); j++) {
                                String str = stmp.substring(byteShort, j);
                                if (str.getBytes("GBK").length >= lineByteSize * 2) {
                                    byteEnd = j - 1;
                                    sb.append(stmp.substring(byteShort, byteEnd) + lineBreaker);
                                    byteShort = j - 1;
                                }
                                // On the last index the remainder from byteShort is flushed, even
                                // if this same iteration just emitted a chunk.
                                if (j == stmp.length()) {
                                    sb.append(stmp.substring(byteShort, j) + lineBreaker);
                                }
                            }
                        }
                    } else {
                        sb.append(stmp + lineBreaker);
                    }

                }
                return sb.toString();
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return source;
    }

    /**
     * Copies the items into one job in list order and submits it once. If adding an item throws,
     * the error is logged and the job is still submitted with the items added before it.
     */
    public static void printItems(Context context, List<PrintItemJobInfo> items) {
        if (context == null || items == null || items.size() == 0) {
            return;
        }
        PrintManager printManager = (PrintManager) context.getSystemService("torderel_print");
        PrintJobInfo printJobinfo = new PrintJobInfo();
        try {
            for (int i = 0; i < items.size(); i++) {

                printJobinfo.addPrintItemJobTask(items.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        printManager.printLocaleJob(printJobinfo, new LocalJobStatusCallback());
    }

    /**
     * Same submission as printItems, but with a JobStatusCallback. When notify is set and a
     * handler is given, a message with what 7 and both args -1 is posted right after submission,
     * not when the job finishes.
     */
    public static void printItemsWithCallback(Context context,
                                              List<PrintItemJobInfo> items, boolean notify, String orderId, Handler handler) {
        if (context == null || items == null || items.size() == 0) {
            return;
        }
        PrintManager printManager = (PrintManager) context.getSystemService("torderel_print");
        PrintJobInfo printJobinfo = new PrintJobInfo();
        try {
            for (int i = 0; i < items.size(); i++) {

                printJobinfo.addPrintItemJobTask(items.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        printManager.printLocaleJob(printJobinfo, new JobStatusCallback());
        if (notify && handler != null) {
            handler.obtainMessage(7, -1, -1).sendToTarget();
        }
    }

    /**
     * Null bitmaps are ignored. The image is converted with a fixed 300 by 300 size and mode 20,
     * then written after a line feed and INIT. It sits between a centering command and one
     * restoring left alignment, so later output on the shared printer is not centered.
     */
    public static void printBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            int nMode = 20;
            int nPaperWidth = 300;
            int nPaperHeight = 300;
            byte[] imgData = ImageConverter.toPrintBytes(bitmap, nPaperWidth,
                    nPaperHeight, nMode);
            ExmobiApp.printer.write(PrinterCommands.LINE_FEED);
            ExmobiApp.printer.write(PrinterCommands.INIT);
            byte[] align = new byte[]{0x1B, 'a', 0x31};
            // 打印居中
            ExmobiApp.printer.write(align);
            ExmobiApp.printer.write(imgData);
            align = new byte[]{0x1B, 'a', 0x30};
            // 恢复左对齐
            ExmobiApp.printer.write(align);
        }
    }
}
