package com.wellavan.base.print.escpos;

/**
 * Every array here is public, static and not final, so a caller that writes a parameter byte into
 * one changes it for all later users of that command.
 */
public class PrinterCommands {

    public static byte[] INIT = {0x1B, 0x40}; // Initialize printer

    public static byte[] LINE_FEED = {0x0A}; // Line feed

    public static byte[] FEED_PAPER = {0x1B, 0x4A, 0x00}; // forwards line of dots paper

    /**
     * The trailing zero byte is the line count, meant to be set before sending; as written it
     * feeds no lines.
     */
    public static byte[] FEED_LINES = {0x1B, 0x64, 0x00};// lines to forward

    public static byte[] DEVICE_INFO = {0x1F, 0x11, 0x04};// printer information obtaining

    public static byte[] BUZZER = {0x1B, 0x42, 0x00, 0x00}; // Buzzing

    public static byte[] CUT_FULL = {0x1D, 0x56, 0x00}; // full cutter blade

    /**
     * The last byte is the feed amount for this cut and is zero here.
     */
    public static byte[] CUT_PARTIAL_FEED = {0x1D, 0x56, 0x42, 0x00}; // Part of the cut back line spacing

    public static byte[] CUT_PARTIAL = {0x1B, 0x69}; // Part splitter

    public static byte[] CUT_PARTIAL_NO_FEED = {0x1B, 0x6D};// Part of the cut back no line spacing

    public static byte[] CHAR_SPACING = {0x1B, 0x20, 0x00}; //  Character spacing

    public static byte[] PRINT_MODE = {0x1B, 0x21, 0x00};// Print mode (fonts, fonts, bold)

    public static byte[] CHAR_SIZE = {0x1D, 0x21, 0x00}; // Word size

    public static byte[] REVERSE_MODE = {0x1D, 0x42, 0x00};// reverse print mode

    public static byte[] ROTATION = {0x1B, 0x56, 0x00};// character 90-degree clockwise rotation mode

    public static byte[] FONT = {0x1B, 0x4D, 0x00};

    public static byte[] BOLD = {0x1B, 0x47, 0x00};

    public static byte[] EMPHASIS = {0x1B, 0x45, 0x00};

    public static byte[] UPSIDE_DOWN = {0x1B, 0x7B, 0x00};

    public static byte[] UNDERLINE = {0x1B, 0x2D, 0x00};

    // Chinese related command
    public static byte[] CHINESE_OFF = {0x1C, 0x2E};// Turn off Chinese character mode
    public static byte[] CHINESE_ON = {0x1C, 0x26};// Turn on Chinese character mode
    public static byte[] CHINESE_MODE = {0x1C, 0x21, 0x00};// Chinese character print mode
    public static byte[] CHINESE_UNDERLINE = {0x1C, 0x2D, 0x00};// Chinese character underline
    /**
     * The two trailing bytes hold the left and right spacing for Chinese characters and are both
     * zero here.
     */
    public static byte[] CHINESE_SPACING = {0x1C, 0x53, 0x00, 0x00};// Chinese font interval

    public static byte[] CODE_PAGE = {0x1B, 0x74, 0x00};

    public static byte[] DEFAULT_LINE_SPACING = {0x1B, 0x32};

    public static byte[] LINE_SPACING = {0x1B, 0x33, 0x00};

    public static byte[] ALIGNMENT = {0x1B, 0x61, 0x00};

    public static byte[] LEFT_MARGIN = {0x1D, 0x4C, 0x00, 0x00};

    public static byte[] ABS_POSITION = {0x1B, 0x24, 0x00, 0x00};

    public static byte[] RELATIVE_POSITION = {0x1B, 0x5C, 0x00, 0x00};

    public static byte[] PRINT_WIDTH = {0x1D, 0x57, 0x00, 0x00};

    public static byte[] REALTIME_STATUS = {0x10, 0x04, 0x00};

    public static byte[] FORCE_PULSE = {0x10, 0x14, 0x00, 0x00, 0x00};
    public static byte[] JOB_SEPARATOR = {0x1B, 0x46, 0x00, 0x00, 0x00};

    public static byte[] BARCODE_TEXT_POS = {0x1D, 0x48, 0x00};

    /**
     * The last byte is the barcode height in dots, 0xA2 or 162, unlike the zero placeholders
     * elsewhere.
     */
    public static byte[] BARCODE_HEIGHT = {0x1D, 0x68, (byte) 0xA2};

    public static byte[] BARCODE_WIDTH = {0x1D, 0x77, 0x00};

    public static byte[] BARCODE_FONT = {0x1D, 0x66, 0x00};

    public static byte[] QR_CODE = {0x1D, 0x78, 0x00};

    /**
     * The last byte is a fixed data length of 12, so the barcode data sent after it must be
     * exactly 12 bytes.
     */
    public static byte[] BARCODE_PRINT = {0x1D, 0x6B, 0x41, 0x0C};

    /**
     * The trailing two zero bytes are the data length and must be filled in before the QR payload
     * follows.
     */
    public static byte[] BITMAP_DATA = {0x1B, 0x5A, 0x03, 0x03, 0x08, 0x00, 0x00};
}
