/*
 * Holds image print settings (target width, height and horizontal placement) and carries them
 * across a Parcel. Values not given default to 0 by 0 with center placement, and all three parcel
 * paths share the order width, height, gravity.
 */
package com.torderel.print.model;

import android.annotation.IntDef;
import android.os.Parcel;
import android.os.Parcelable;

/***
 * 图片打印的参数
 */
public class GraphParams implements Parcelable {

    /**
     * Zero is the default for both dimensions, and the width and height setters accept any int
     * without checking.
     */
    public static final int DEFAULT_WIDTH = 0;
    public static final int DEFAULT_HEIGHT = 0;

    /***
     * 图片的位置
     */

    public static final int GRAPH_GRAVITY_LEFT = 0;//居左
    public static final int GRAPH_GRAVITY_CENTER = 1;//居中
    public static final int GRAPH_GRAVITY_RIGHT = 2;//居右


    /**
     * Lint-only constraint; every constructor that omits gravity uses center, unlike
     * CharacterParams, which defaults to left.
     */
    @IntDef(value = {
            GRAPH_GRAVITY_LEFT,
            GRAPH_GRAVITY_RIGHT,
            GRAPH_GRAVITY_CENTER
    })
    public @interface GraphParamsGravity {

    }

    /***
     * 图片的宽
     */
    private int width;
    /***
     * 图片的高
     */
    private int height;
    /***
     * 图片的位置
     */
    private
    @GraphParamsGravity
    int gravity;

    /**
     * Center placement is used when gravity is not given.
     */
    public GraphParams(int width, int height) {
        this(width, height, GRAPH_GRAVITY_CENTER);
    }

    public GraphParams(int width, int height, @GraphParamsGravity int gravity) {
        this.width = width;
        this.height = height;
        this.gravity = gravity;
    }

    public GraphParams() {
        this(DEFAULT_WIDTH, DEFAULT_HEIGHT, GRAPH_GRAVITY_CENTER);
    }

    /**
     * The order width, height, gravity must match writeToParcel.
     */
    public GraphParams(Parcel in) {
        width = in.readInt();
        height = in.readInt();
        gravity = in.readInt();
    }


    public static final Creator<GraphParams> CREATOR = new Creator<GraphParams>() {
        @Override
        public GraphParams createFromParcel(Parcel in) {
            return new GraphParams(in);
        }

        @Override
        public GraphParams[] newArray(int size) {
            return new GraphParams[size];
        }
    };

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGravity() {
        return gravity;
    }

    public void setGravity(@GraphParamsGravity int gravity) {
        this.gravity = gravity;
    }

    /**
     * Refills this object in place, using the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel dest) {
        width = dest.readInt();
        height = dest.readInt();
        gravity = dest.readInt();
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeInt(gravity);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
