package com.wellavan.compons.camera;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The phone's media store for tests (authority "media"): the pictures a user has on the phone,
 * each a JPEG file, answered to MediaStore.Images queries newest first with the columns asked.
 */
public class PhoneMedia extends ContentProvider {

	private static final List<File> pictures = new ArrayList<File>();

	/** Registers the store with the pictures given, drawn as JPEGs of a plain colour. */
	public static void install(File... files) throws Exception {
		pictures.clear();
		for (File f : files) {
			f.getParentFile().mkdirs();
			Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
			new Canvas(b).drawColor(Color.rgb(200, 120, 40));
			FileOutputStream out = new FileOutputStream(f);
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			pictures.add(0, f);
		}
		Robolectric.setupContentProvider(PhoneMedia.class, "media");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		String[] columns = projection != null ? projection : new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA };
		MatrixCursor cursor = new MatrixCursor(columns);
		for (int i = 0; i < pictures.size(); i++) {
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				row[c] = MediaStore.Images.Media._ID.equals(columns[c]) ? String.valueOf(i + 1)
						: MediaStore.Images.Media.DATA.equals(columns[c]) ? pictures.get(i).getAbsolutePath()
						: MediaStore.Images.Media.DISPLAY_NAME.equals(columns[c]) ? pictures.get(i).getName() : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
