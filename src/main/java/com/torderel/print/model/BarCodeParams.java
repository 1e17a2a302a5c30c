/*
 * Holds the settings for one printed barcode (symbology code, where the readable text goes, bar
 * height, bar width and left offset) and carries them across a Parcel. Values come from the
 * no-argument defaults, the five-argument constructor or the setters, none of which check their
 * input, since the IntDef and IntRange annotations only guide lint. The Parcel constructor,
 * readFromParcel and writeToParcel must all use the same field order.
 */
package com.torderel.print.model;

import android.annotation.IntDef;
import android.os.Parcel;
import android.os.Parcelable;

/***
 * 条形码参数
 */
public class BarCodeParams implements Parcelable {

    /***
     * 表示条码上方HRI 字符
     */
    public static final int LOCATION_UP = 0;
    /***
     * 表示条码下方HRI 字符
     */
    public static final int LOCATION_DOWN = 1;
    /***
     * 条码上下方均显示
     */
    public static final int LOCATION_ALL = 2;

    /**
     * 默认条码上下方均显示
     */
    public static final int DEFAULT_LOCATION = LOCATION_ALL;

    /***
     * CODE128类型
     */
    public static final int TYPE_CODE128 = 0x49;

    /***
     * CODE39类型
     */
    public static final int TYPE_CODE39 = 0x04;

    /**
     * 默认高度
     */
    public static final int DEFAULT_HEIGHT = 50;

    /**
     * 条形码条宽 4
     */
    public static final int DEFAULT_WIDTH_4 = 4;

    /**
     * 条形码条宽 2
     */
    public static final int DEFAULT_WIDTH_2 = 2;

    /**
     * 条形码条宽 3
     */
    public static final int DEFAULT_WIDTH_3 = 3;

    /**
     * 默认左边距
     */
    public static final int DEFAULT_MAGINLEFT = 0;

    /**
     * 默认条形码类型
     */
    public static final int DEFAULT_CODE_TYPE = TYPE_CODE39;

    /**
     * Lint-only constraint: the stored int is whatever the caller passes, and nothing at runtime
     * narrows it to these three values.
     */
    @IntDef(value = {LOCATION_UP, LOCATION_DOWN, LOCATION_ALL})
    public @interface BarCodeParamsLocation {
    }

    /**
     * The two type codes are kept as raw numbers and passed on unchanged; the field itself accepts
     * any int.
     */
    @IntDef(value = {TYPE_CODE39, TYPE_CODE128})
    public @interface BarCodeParamsTYPE {
    }

    /**
     * Allowed bar widths here are 2, 3 and 4, while setWidth is annotated with a 1 to 225 range
     * instead of this set.
     */
    @IntDef(value = {DEFAULT_WIDTH_4, DEFAULT_WIDTH_2, DEFAULT_WIDTH_3})
    public @interface BarCodeParamsWidth {

    }

    /*** 条码内容显示的位置 ***/
    private
    @BarCodeParamsLocation
    int contentDisplayLocation;

    /*** 条形码类型 **/
    private
    @BarCodeParamsTYPE
    int barCodeType;
    /*** 条形码的高度 ****/
    private int height;

    /****
     * 条形码的宽度
     */
    private
    @BarCodeParamsWidth
    int width;

    /*** 条形码距离左边的距离 ************/
    private int margintLeft;


    public BarCodeParams() {
        // Defaults trace to CODE39, text above and below, height 50, left offset 0 and bar width
        // 3.
        this(DEFAULT_CODE_TYPE, DEFAULT_LOCATION, DEFAULT_HEIGHT, DEFAULT_MAGINLEFT, DEFAULT_WIDTH_3);
    }

    /**
     * Argument order (type, location, height, margin, width) differs from the parcel order, and
     * height, margin and width are all plain ints, so swapping them compiles without warning.
     */
    public BarCodeParams(@BarCodeParamsTYPE int barCodeType, @BarCodeParamsLocation int contentDisplayLocation, @android.support.annotation.IntRange(from = 1, to = 225) int height, int margintLeft, @BarCodeParamsWidth int width) {
        this.barCodeType = barCodeType;
        this.contentDisplayLocation = contentDisplayLocation;
        this.height = height;
        this.margintLeft = margintLeft;
        this.width = width;
    }

    /**
     * Reads location, type, height, margin, width in the order writeToParcel writes them; changing
     * one side alone shifts every later field.
     */
    public BarCodeParams(Parcel in) {
        contentDisplayLocation = in.readInt();
        barCodeType = in.readInt();
        height = in.readInt();
        margintLeft = in.readInt();
        width = in.readInt();
    }



    /**
     * Parcelable requires this static CREATOR; createFromParcel delegates to the Parcel
     * constructor.
     */
    public static final Creator<BarCodeParams> CREATOR = new Creator<BarCodeParams>() {
        @Override
        public BarCodeParams createFromParcel(Parcel in) {
            return new BarCodeParams(in);
        }

        @Override
        public BarCodeParams[] newArray(int size) {
            return new BarCodeParams[size];
        }
    };

    public int getContentDisplayLocation() {
        return contentDisplayLocation;
    }

    public void setContentDisplayLocation(@BarCodeParamsLocation int contentDisplayLocation) {
        this.contentDisplayLocation = contentDisplayLocation;
    }

    public int getBarCodeType() {
        return barCodeType;
    }

    public void setBarCodeType(@BarCodeParamsTYPE int barCodeType) {
        this.barCodeType = barCodeType;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(@android.support.annotation.IntRange(from = 1, to = 225) int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(@android.support.annotation.IntRange(from = 1, to = 225) int width) {
        this.width = width;
    }

    public int getMarginLeft() {
        return margintLeft;
    }

    public void setMarginLeft(@android.support.annotation.IntRange(from = 1, to = 225) int marginLeft) {
        this.margintLeft = marginLeft;
    }

    /**
     * Overwrites this instance's fields in place, using the same order as the Parcel constructor,
     * so an existing object can be refilled.
     */
    public void readFromParcel(Parcel dest) {
        contentDisplayLocation = dest.readInt();
        barCodeType = dest.readInt();
        height = dest.readInt();
        margintLeft = dest.readInt();
        width = dest.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract shared with the Parcel constructor and readFromParcel.
        dest.writeInt(contentDisplayLocation);
        dest.writeInt(barCodeType);
        dest.writeInt(height);
        dest.writeInt(margintLeft);
        dest.writeInt(width);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flag mask is 0.
        return 0;
    }
}
