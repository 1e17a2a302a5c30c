/* Stand-in for the printer vendor's ESC/POS image helper: turns a bitmap into the bytes of an ESC/POS
 * raster image (GS v 0), scaled down to fit the paper and reduced to black and white. */
package cn.com.printer.esc.image;

import android.graphics.Bitmap;
import android.graphics.Color;

public class ImageConverter {
	/**
	 * @param paperWidth  the most dots a line may hold
	 * @param paperHeight the most lines the image may take
	 * @param mode        the GS v 0 size mode (0 normal, 1 double width, 2 double height, 3 both);
	 *                    other values print at normal size
	 * @return the command bytes, or an empty array for no image
	 */
	public static byte[] toPrintBytes(Bitmap bitmap, int paperWidth, int paperHeight, int mode) {
		if (bitmap == null || bitmap.getWidth() <= 0 || bitmap.getHeight() <= 0 || paperWidth <= 0 || paperHeight <= 0) {
			return new byte[0];
		}
		float scale = Math.min(1f, Math.min(paperWidth / (float) bitmap.getWidth(), paperHeight / (float) bitmap.getHeight()));
		int w = Math.max(1, Math.round(bitmap.getWidth() * scale));
		int h = Math.max(1, Math.round(bitmap.getHeight() * scale));
		Bitmap img = (w == bitmap.getWidth() && h == bitmap.getHeight()) ? bitmap : Bitmap.createScaledBitmap(bitmap, w, h, true);
		int bytesPerLine = (w + 7) / 8;
		byte[] out = new byte[8 + bytesPerLine * h];
		out[0] = 0x1D;
		out[1] = 'v';
		out[2] = '0';
		out[3] = (byte) (mode >= 0 && mode <= 3 ? mode : 0);
		out[4] = (byte) (bytesPerLine & 0xFF);
		out[5] = (byte) ((bytesPerLine >> 8) & 0xFF);
		out[6] = (byte) (h & 0xFF);
		out[7] = (byte) ((h >> 8) & 0xFF);
		int[] row = new int[w];
		for (int y = 0; y < h; y++) {
			img.getPixels(row, 0, w, 0, y, w, 1);
			for (int x = 0; x < w; x++) {
				int c = row[x];
				int alpha = Color.alpha(c);
				int lum = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000;
				// transparent counts as white paper
				if (alpha > 127 && lum < 128) {
					out[8 + y * bytesPerLine + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		return out;
	}
}
