/*
 * Wraps one print item as a type tag plus untyped content and params, where each public
 * constructor fixes the pairing: a String with BarCodeParams, a String with CharacterParams, or a
 * Bitmap with GraphParams. writeToParcel writes the tag first, and the Parcel constructor switches
 * on it to decide what follows. Image items carry only the tag, so their content and params come
 * back null after a round trip.
 */
package com.torderel.print.model;

import android.annotation.IntDef;
import android.annotation.NonNull;
import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class PrintItemJobInfo implements Parcelable {

    public static final int TYPE_CHARACTER = 1;
    public static final int TYPE_BARCODE = 2;
    public static final int TYPE_GRAPH = 3;

    @IntDef(value = {
            TYPE_CHARACTER,
            TYPE_BARCODE,
            TYPE_GRAPH})
    public @interface PrintItemJobType {

    }

    /******
     * 具体的打印的内容
     **********/
    private Object content;
    /*** 该打印的内容对应的打印字符串的参数 ****/
    private Object params;
    /***** 该打印的任务的类型 ***/
    private int type;

    /**
     * The tag is fixed here and cannot change later because the setters are private, which keeps
     * the casts in writeToParcel valid.
     */
    public PrintItemJobInfo(String content, BarCodeParams params) {
        initPrintTask(content, params, TYPE_BARCODE);
    }

    public PrintItemJobInfo(String content, CharacterParams params) {
        initPrintTask(content, params, TYPE_CHARACTER);
    }

    /**
     * The Bitmap is kept only in memory; it is never written to a Parcel.
     */
    public PrintItemJobInfo(@NonNull Bitmap content, GraphParams params) {
        initPrintTask(content, params, TYPE_GRAPH);
    }


    /**
     * Content, params and tag are set together here.
     */
    private void initPrintTask(@NonNull Object content, Object params, @PrintItemJobType int type) {
        this.content = content;
        this.params = params;
        this.type = type;
    }

    private void setContent(Object content) {
        this.content = content;
    }

    private void setParams(Object params) {
        this.params = params;
    }

    private void setType(int type) {
        this.type = type;
    }

    /**
     * The tag is read first to choose the layout; for TYPE_GRAPH or an unknown tag nothing else is
     * read, and content and params stay null.
     */
    public PrintItemJobInfo(Parcel in) {
        type = in.readInt();
        switch (type) {
            case TYPE_BARCODE:
                content = in.readString();
                // The concrete class's loader is passed so the nested object can be rebuilt.
                this.params = in.readParcelable(BarCodeParams.class.getClassLoader());
                break;
            case TYPE_CHARACTER:
                content = in.readString();
                params = in.readParcelable(CharacterParams.class.getClassLoader());
                break;
            case TYPE_GRAPH:
                //图片不做序列化
                break;
        }
    }

    public static final Creator<PrintItemJobInfo> CREATOR = new Creator<PrintItemJobInfo>() {
        @Override
        public PrintItemJobInfo createFromParcel(Parcel in) {
            return new PrintItemJobInfo(in);
        }

        @Override
        public PrintItemJobInfo[] newArray(int size) {
            return new PrintItemJobInfo[size];
        }
    };

    public Object getContent() {
        return content;
    }

    public Object getParams() {
        return params;
    }

    public int getType() {
        return type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        switch (this.type) {
            case TYPE_BARCODE:
                // These casts hold because the constructor that set TYPE_BARCODE also stored a
                // String and BarCodeParams.
                dest.writeString((String) content);
                dest.writeParcelable((BarCodeParams) params, flags);
                break;
            case TYPE_CHARACTER:
                dest.writeString((String) content);
                dest.writeParcelable((CharacterParams) params, flags);
                break;
            // Only the tag is written, and the reader for TYPE_GRAPH reads nothing further, so any
            // later items in the same Parcel stay aligned.
            case TYPE_GRAPH:
                //bitmap 不做序列化
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
