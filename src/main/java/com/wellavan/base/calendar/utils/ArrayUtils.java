package com.wellavan.base.calendar.utils;

import java.lang.reflect.Array;

/**
 * 数组工具类
 *
 */
public final class ArrayUtils {

    /**
     * 将一维数组按行列分割为二维数组
     *
     * @param input 源数组
     * @param rows  行数
     * @param cols  列数
     * @return 二维数组
     */
    public static String[][] split2D(String[] input, int rows, int cols) {
        // Assumes input holds at least rows * cols elements; fewer makes arraycopy throw, extra
        // ones are ignored. Example: 42 day labels with rows 6 and cols 7 give six rows of seven.
        String[][] output = (String[][]) Array.newInstance(String.class, new int[]{rows, cols});
        for (int i = 0; i < rows; i++) {
            // Replaces the row the reflective allocation already created; the result is the same
            // rectangular array.
            output[i] = new String[cols];
            System.arraycopy(input, i * cols, output[i], 0, cols);
        }
        return output;
    }
}
