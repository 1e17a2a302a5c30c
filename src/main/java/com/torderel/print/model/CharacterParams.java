/*
 * Holds text print settings (horizontal and vertical character scale plus alignment) and carries
 * them across a Parcel. Each axis is 1 for normal or 2 for double, and alignment is left, center
 * or right; constructors fill any value not given with 1x1 and left. The Parcel constructor,
 * readFromParcel and writeToParcel share one field order: gravity, height, width.
 */
package com.torderel.print.model;

import android.annotation.IntDef;
import android.os.Parcel;
import android.os.Parcelable;

/***
 * 字符串打印的参数
 */
public class CharacterParams implements Parcelable {

    /**
     * Scale factors per axis, set independently, so width 2 with height 1 is a valid combination.
     */
    public static final int DEFAULT_FONT_SIZE_WIDTH = 1;
    public static final int DEFAULT_FONT_SIZE_HEIGHT = 1;
    public static final int DOUBLE_DEFAULT_FONT_SIZE_WIDTH = 2;
    public static final int DOUBLE_DEFAULT_FONT_SIZE_HEIGHT = 2;

    /***
     * 字符串的位置
     */

    public static final int FONT_GRAVITY_LEFT = 0;//居左
    /**
     * Gravity is stored as a plain int in fontGravity and written to the Parcel unchanged.
     */
    public static final int FONT_GRAVITY_CENTER = 1;//居中
    public static final int FONT_GRAVITY_RIGHT = 2;//居右


    @IntDef(value = {
            FONT_GRAVITY_LEFT,
            FONT_GRAVITY_CENTER,
            FONT_GRAVITY_RIGHT
    })
    public @interface CharacterParamsGravity {

    }

    @IntDef(value = {
            DEFAULT_FONT_SIZE_WIDTH,
            DOUBLE_DEFAULT_FONT_SIZE_WIDTH
    })
    public @interface CharacterParamsWidth {
    }

    @IntDef(value = {
            DEFAULT_FONT_SIZE_HEIGHT,
            DOUBLE_DEFAULT_FONT_SIZE_HEIGHT
    })
    public @interface CharacterParamsHeight {
    }


    /***
     * 位置
     */
    private
    @CharacterParamsGravity
    int fontGravity;

    /***
     * 字的高
     */
    private
    @CharacterParamsHeight
    int fontSizeHeight;

    /***
     * 字的宽
     */
    private
    @CharacterParamsWidth
    int fontSizeWidth;

    /**
     * Yields 1x1 scale, left-aligned.
     */
    public CharacterParams() {
        this(DEFAULT_FONT_SIZE_WIDTH, DEFAULT_FONT_SIZE_HEIGHT, FONT_GRAVITY_LEFT);
    }

    /**
     * Alignment defaults to left when only the sizes are given.
     */
    public CharacterParams(@CharacterParamsWidth int fontSizeWidth, @CharacterParamsHeight int fontSizeHeight) {
        this(fontSizeWidth, fontSizeHeight, FONT_GRAVITY_LEFT);
    }

    /**
     * Width comes before height here, the reverse of the Parcel order, so callers must not copy
     * argument order from the parcel code.
     */
    public CharacterParams(@CharacterParamsWidth int fontSizeWidth, @CharacterParamsHeight int fontSizeHeight, @CharacterParamsGravity int fontGravity) {
        this.fontSizeWidth = fontSizeWidth;
        this.fontSizeHeight = fontSizeHeight;
        this.fontGravity = fontGravity;
    }

    /**
     * Reads gravity, then height, then width to match writeToParcel; reordering one side alone
     * swaps the size values.
     */
    public CharacterParams(Parcel in) {
        fontGravity = in.readInt();
        fontSizeHeight = in.readInt();
        fontSizeWidth = in.readInt();
    }

    public static final Creator<CharacterParams> CREATOR = new Creator<CharacterParams>() {
        @Override
        public CharacterParams createFromParcel(Parcel in) {
            return new CharacterParams(in);
        }

        @Override
        public CharacterParams[] newArray(int size) {
            return new CharacterParams[size];
        }
    };

    public int getFontSizeWidth() {
        return fontSizeWidth;
    }

    public void setFontSizeWidth(@CharacterParamsWidth int fontSizeWidth) {
        this.fontSizeWidth = fontSizeWidth;
    }

    public int getFontSizeHeight() {
        return fontSizeHeight;
    }

    public void setFontSizeHeight(@CharacterParamsHeight int fontSizeHeight) {
        this.fontSizeHeight = fontSizeHeight;
    }


    public int getFontGravity() {
        return fontGravity;
    }

    public void setFontGravity(@CharacterParamsGravity int fontGravity) {
        this.fontGravity = fontGravity;
    }

    /**
     * Refills this object in place, using the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel dest) {
        fontGravity = dest.readInt();
        fontSizeHeight = dest.readInt();
        fontSizeWidth = dest.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor and readFromParcel.
        dest.writeInt(fontGravity);
        dest.writeInt(fontSizeHeight);
        dest.writeInt(fontSizeWidth);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
