package com.welmerex.gaea.client.util;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.util.Base64;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.core.ResourceUtil;
import com.welmerex.gaea.client.view.LoadingProgressDialog;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Shared helpers: null-safe text, number parsing with defaults, density conversion, the soft
 * keyboard, image loading, hashing and the codec of stored settings, and the Bluetooth printer's
 * listener and background print tasks. Callers use several names for one helper; each synonym
 * hands on to the one implementation.
 */
public class StringUtils {

	/** Receives the printer's connection and print events (see BluetoothHandler). */
	public static Callback bluetoothListener;

	/** The dialog that offers to open the print settings. */
	public static Dialog dialog;

	private static LoadingProgressDialog progressDialog;

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** Printer connection events. */
	public interface Callback {
		void onConnected();

		void onDisconnected();

		void onConnectFailed();

		void onConnecting();

		void onWaitingConnection();

		void onAlreadyConnected();

		void onConnectionLost();

		default void onWaiting() {
			onWaitingConnection();
		}

		default void onPrintSuccess() {
		}

		/** A print that failed means the printer is no longer reachable. */
		default void onPrintFailure() {
			onConnectionLost();
		}
	}

	/** A task run by executeTask: onRun off the main thread, the rest on it. */
	public interface TaskCallback {
		void onRun();

		void onSuccess();

		void onError();

		void onStart();

		void onProgress();

		void onInterrupt();

		void onCancel();
	}

	/** A task run by runAsync: doInBackground off the main thread, the rest on it. */
	public interface AsyncCallback {
		void doInBackground();

		void onFinish();

		void onError();

		void onStart();

		void onUpdate();

		void onPause();

		void onCancel();
	}

	// ---------------------------------------------------------------- text

	public static boolean isEmpty(CharSequence s) {
		return s == null || s.length() == 0;
	}

	/** Null, or a value whose text is empty. */
	public static boolean isEmpty(Object o) {
		return o == null || o.toString().length() == 0;
	}

	public static boolean isNullOrEmpty(CharSequence s) {
		return isEmpty(s);
	}

	public static boolean isBlank(CharSequence s) {
		return s == null || s.toString().trim().length() == 0;
	}

	/** Empty, or the text "null" that a JSON null turns into. */
	public static boolean isInvalid(String s) {
		return isEmpty(s) || "null".equalsIgnoreCase(s.trim());
	}

	public static boolean isFileMissing(String path) {
		return isEmpty(path) || !new File(path).exists();
	}

	public static String nullToEmpty(String s) {
		return s == null ? "" : s;
	}

	public static String safeString(String s) {
		return nullToEmpty(s);
	}

	public static String emptyIfNull(String s) {
		return nullToEmpty(s);
	}

	public static String toParamValue(String s) {
		return nullToEmpty(s);
	}

	public static String toDateParam(String s) {
		return nullToEmpty(s);
	}

	/** Whether the name is the "all" entry of a filter list. */
	public static boolean isAllItem(String name) {
		return name != null && name.equals(ResourceUtil.getString("home_all", ExmobiApp.getInstance()));
	}

	public static boolean isNumeric(String s) {
		if (isBlank(s)) {
			return false;
		}
		try {
			Double.parseDouble(s.trim());
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static boolean isNumber(String s) {
		return isNumeric(s);
	}

	// ---------------------------------------------------------------- splitting

	/**
	 * Appends the parts of text between separators to list, keeping empty parts: "a,,b," gives
	 * "a", "", "b", "". Null or empty text adds nothing.
	 */
	public static void split(String text, String separator, List<String> list) {
		if (isEmpty(text) || list == null) {
			return;
		}
		if (isEmpty(separator)) {
			list.add(text);
			return;
		}
		int start = 0;
		int pos;
		while ((pos = text.indexOf(separator, start)) >= 0) {
			list.add(text.substring(start, pos));
			start = pos + separator.length();
		}
		list.add(text.substring(start));
	}

	public static void split(String text, char separator, List<String> list) {
		split(text, String.valueOf(separator), list);
	}

	public static ArrayList<String> split(String text, char separator) {
		ArrayList<String> list = new ArrayList<String>();
		split(text, separator, list);
		return list;
	}

	public static void splitToList(String text, char separator, List<String> list) {
		split(text, separator, list);
	}

	public static ArrayList<String> splitToList(String text, char separator) {
		return split(text, separator);
	}

	public static void splitByChar(String text, char separator, List<String> list) {
		split(text, separator, list);
	}

	public static void splitString(String text, char separator, List<String> list) {
		split(text, separator, list);
	}

	public static void splitTo(String text, char separator, List<String> list) {
		split(text, separator, list);
	}

	public static void splitPath(String text, char separator, List<String> list) {
		split(text, separator, list);
	}

	public static void splitByString(String text, String separator, List<String> list) {
		split(text, separator, list);
	}

	public static void splitBySeparator(String text, String separator, List<String> list) {
		split(text, separator, list);
	}

	/** base, path and suffix joined, with doubled slashes collapsed. */
	public static String joinPath(String base, String path, String suffix) {
		return (nullToEmpty(base) + nullToEmpty(path) + nullToEmpty(suffix)).replaceAll("/{2,}", "/");
	}

	// ---------------------------------------------------------------- numbers

	/**
	 * The number in value (a Number, or text with surrounding blanks), or def when value is null,
	 * empty or not a number.
	 */
	/**
	 * 通讯录里姓名为 name 的职工工号；找不到时返回 ""。
	 */
	public static String getEmpCode(String name) {
		if (isEmpty(name)) {
			return "";
		}
		for (com.wellavan.lightapp.kehu.share.model.EmployeeInfo ei : employeesNamed(name)) {
			if (ei.code != null) {
				return ei.code;
			}
		}
		return "";
	}

	/** The employees of the offline data whose name is exactly this one. */
	private static java.util.ArrayList<com.wellavan.lightapp.kehu.share.model.EmployeeInfo> employeesNamed(String name) {
		java.util.ArrayList<com.wellavan.lightapp.kehu.share.model.EmployeeInfo> named = new java.util.ArrayList<com.wellavan.lightapp.kehu.share.model.EmployeeInfo>();
		for (com.wellavan.lightapp.kehu.share.model.EmployeeInfo ei : com.wellavan.base.db.offlinedata.OfflineDataStore
				.getInstance(com.welmerex.gaea.client.base.ExmobiApp.getInstance())
				.searchEmployees(com.wellavan.base.db.offlinedata.OfflineDataManager2.SyncScope.ALL, true, name)) {
			if (name.equals(ei.name)) {
				named.add(ei);
			}
		}
		return named;
	}

	public static double toDouble(Object value, double def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).doubleValue();
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return def;
		}
		try {
			double d = Double.parseDouble(s);
			return Double.isNaN(d) ? def : d;
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static double toDouble(Object value) {
		return toDouble(value, 0);
	}

	public static double parseDouble(Object value, double def) {
		return toDouble(value, def);
	}

	public static double parseDouble(Object value) {
		return toDouble(value, 0);
	}

	public static double toDoubleOrDefault(Object value, double def) {
		return toDouble(value, def);
	}

	public static double parseDoubleOrDefault(Object value, double def) {
		return toDouble(value, def);
	}

	public static double parseDoubleOr(Object value, double def) {
		return toDouble(value, def);
	}

	public static double valueOrDefault(Object value, double def) {
		return toDouble(value, def);
	}

	public static double orDefault(Object value, double def) {
		return toDouble(value, def);
	}

	public static double formatAmount(Object value, double def) {
		return toDouble(value, def);
	}

	public static double stringToDouble(Object value) {
		return toDouble(value, 0);
	}

	public static double toDoubleValue(Object value) {
		return toDouble(value, 0);
	}

	public static double toNumber(Object value) {
		return toDouble(value, 0);
	}

	/** Like toDouble, but null when value holds no number. */
	public static Double parseDoubleObject(Object value) {
		double d = toDouble(value, Double.NaN);
		return Double.isNaN(d) ? null : Double.valueOf(d);
	}

	public static Double parseDoubleOrNull(Object value) {
		return parseDoubleObject(value);
	}

	public static Double toDoubleOrNull(Object value) {
		return parseDoubleObject(value);
	}

	public static Double parseAmount(Object value) {
		return parseDoubleObject(value);
	}

	/** The value, or def when it is null or not a number. */
	public static Double normalizeDouble(Double value, double def) {
		return value == null || value.isNaN() ? Double.valueOf(def) : value;
	}

	public static Double parseAndNormalize(Object value, double def) {
		return Double.valueOf(toDouble(value, def));
	}

	public static int compare(Object value, double other) {
		return Double.compare(toDouble(value, 0), other);
	}

	public static float toFloat(Object value, float def) {
		return (float) toDouble(value, def);
	}

	public static float parseFloat(Object value, float def) {
		return toFloat(value, def);
	}

	public static float getFloat(Object value, float def) {
		return toFloat(value, def);
	}

	/**
	 * The whole number in value, or def. Text with a fraction ("3.0") gives its whole part.
	 */
	public static int parseInt(Object value, int def) {
		return (int) parseLong(value, def);
	}

	public static int toInt(Object value, int def) {
		return parseInt(value, def);
	}

	public static int toIntOrDefault(Object value, int def) {
		return parseInt(value, def);
	}

	public static int parseIntOrDefault(Object value, int def) {
		return parseInt(value, def);
	}

	public static int getInteger(Object value, int def) {
		return parseInt(value, def);
	}

	public static int getInt(Object value, int def) {
		return parseInt(value, def);
	}

	public static int parseCount(Object value, int def) {
		return parseInt(value, def);
	}

	public static long parseLong(Object value, long def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Number) {
			return ((Number) value).longValue();
		}
		String s = value.toString().trim();
		if (s.length() == 0) {
			return def;
		}
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			double d = toDouble(s, Double.NaN);
			return Double.isNaN(d) ? def : (long) d;
		}
	}

	public static long parseLongOrDefault(Object value, long def) {
		return parseLong(value, def);
	}

	/**
	 * True for Boolean.TRUE, "true" (any case) and a non-zero number; false for false, "false"
	 * and 0; def for anything else.
	 */
	public static boolean toBoolean(Object value, boolean def) {
		if (value == null) {
			return def;
		}
		if (value instanceof Boolean) {
			return ((Boolean) value).booleanValue();
		}
		String s = value.toString().trim();
		if ("true".equalsIgnoreCase(s)) {
			return true;
		}
		if ("false".equalsIgnoreCase(s)) {
			return false;
		}
		double d = toDouble(s, Double.NaN);
		return Double.isNaN(d) ? def : d != 0;
	}

	public static boolean parseBoolean(Object value, boolean def) {
		return toBoolean(value, def);
	}

	public static boolean isEffectiveValue(Object value, boolean def) {
		return toBoolean(value, def);
	}

	/** The number without trailing zeros: 2.50 gives "2.5", 3.0 gives "3". */
	public static String formatNumber(double value) {
		if (Double.isNaN(value) || Double.isInfinite(value)) {
			return "0";
		}
		String s = BigDecimal.valueOf(value).stripTrailingZeros().toPlainString();
		return "-0".equals(s) ? "0" : s;
	}

	public static String formatNumber(Object value, double def) {
		return formatNumber(toDouble(value, def));
	}

	/** The number in the text (0 when it holds none), boxed for the Double fields of the models. */
	public static Double parseNumber(Object value) {
		return Double.valueOf(toDouble(value, 0));
	}

	public static Double formatNumber(String value) {
		return parseNumber(value);
	}

	public static Double parseDecimal(Object value) {
		return parseNumber(value);
	}

	/** The number in the text without trailing zeros; "0" when it holds none. */
	public static String normalizeNumber(Object value) {
		return formatNumber(value, 0);
	}

	public static String normalizePrice(Object value) {
		return normalizeNumber(value);
	}

	public static String normalize(Object value) {
		return normalizeNumber(value);
	}

	public static String stripTrailingZeros(Object value) {
		return normalizeNumber(value);
	}

	public static String formatDecimal(Object value) {
		return normalizeNumber(value);
	}

	public static String formatPrice(Object value) {
		return normalizeNumber(value);
	}

	public static String toDisplayText(Object value) {
		return normalizeNumber(value);
	}

	public static String toAmount(Object value) {
		return normalizeNumber(value);
	}

	public static String formatValue(Object value, double def) {
		return formatNumber(value, def);
	}

	public static String formatDouble(Object value, double def) {
		return formatNumber(value, def);
	}

	/** Number of entries, 0 for null: the "kinds" shown on lists and receipts. */
	public static int getSize(Collection<?> items) {
		return items == null ? 0 : items.size();
	}

	public static int sizeOf(Collection<?> items) {
		return getSize(items);
	}

	public static int count(Collection<?> items) {
		return getSize(items);
	}

	public static int countKinds(Collection<?> items) {
		return getSize(items);
	}

	public static int getKindCount(Collection<?> items) {
		return getSize(items);
	}

	public static int getTypeCount(Collection<?> items) {
		return getSize(items);
	}

	public static int getListSize(Collection<?> items) {
		return getSize(items);
	}

	public static int getProductNum(Collection<?> items) {
		return getSize(items);
	}

	public static int countProductTypes(Collection<?> items) {
		return getSize(items);
	}

	public static int formatCount(Collection<?> items) {
		return getSize(items);
	}

	/**
	 * Compares dotted version strings part by part as numbers: "5.10" is newer than "5.9"; a
	 * missing part counts as 0. An empty version is older than any other.
	 */
	public static int compareVersions(String a, String b) {
		if (isBlank(a) || isBlank(b)) {
			return isBlank(a) ? (isBlank(b) ? 0 : -1) : 1;
		}
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long va = i < pa.length ? parseLong(pa[i].replaceAll("\\D", ""), 0) : 0;
			long vb = i < pb.length ? parseLong(pb[i].replaceAll("\\D", ""), 0) : 0;
			if (va != vb) {
				return va > vb ? 1 : -1;
			}
		}
		return 0;
	}

	public static int compareVersion(String a, String b) {
		return compareVersions(a, b);
	}

	// ---------------------------------------------------------------- dates

	private static String formatTime(long time, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(time == 0 ? System.currentTimeMillis() : time));
	}

	/** "yyyy-MM-dd HH:mm:ss" of the time; 0 means now. */
	public static String formatTime(long time) {
		return formatTime(time, "yyyy-MM-dd HH:mm:ss");
	}

	public static String formatTimestamp(long time) {
		return formatTime(time);
	}

	public static String formatDateTime(long time) {
		return formatTime(time);
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurrentDate() {
		return formatTime(0, "yyyy-MM-dd");
	}

	/** The current time in milliseconds, used as a unique message id. */
	public static long getTimeText() {
		return System.currentTimeMillis();
	}

	/** "yyyy-MM-dd" (a longer text is cut to its first ten characters); null if unreadable. */
	public static Date parseDate(String date) {
		if (isBlank(date)) {
			return null;
		}
		String d = date.trim();
		if (d.length() > 10) {
			d = d.substring(0, 10);
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(d);
		} catch (ParseException e) {
			return null;
		}
	}

	/** Re-formats a date text; an unreadable one is returned as it was. */
	public static String convertDateFormat(String date, String fromPattern, String toPattern) {
		if (isBlank(date)) {
			return nullToEmpty(date);
		}
		try {
			Date d = new SimpleDateFormat(fromPattern, Locale.getDefault()).parse(date.trim());
			return new SimpleDateFormat(toPattern, Locale.getDefault()).format(d);
		} catch (ParseException e) {
			return date;
		}
	}

	public static String formatDate(String date, String fromPattern, String toPattern) {
		return convertDateFormat(date, fromPattern, toPattern);
	}

	public static Date formatDateStr(String date) {
		return parseDate(date);
	}

	/** A date text for the picker: blanks trimmed, a 'T' separator turned into a space. */
	public static String dateTrimForPicker(String date) {
		if (date == null) {
			return "";
		}
		return date.trim().replace('T', ' ');
	}

	/** Whole calendar days from one date to the other (negative when to is earlier). */
	public static int daysBetween(Date from, Date to) {
		return (int) (dayNumber(to) - dayNumber(from));
	}

	private static long dayNumber(Date d) {
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		long local = d.getTime() + c.get(Calendar.ZONE_OFFSET) + c.get(Calendar.DST_OFFSET);
		long day = 24L * 3600 * 1000;
		return local >= 0 ? local / day : (local - day + 1) / day;
	}

	/** Cached form files older than this (30 days back) are removed. */
	public static long getCacheCutoffTime() {
		return System.currentTimeMillis() - 30L * 24 * 3600 * 1000;
	}

	public static long getCutoffTime() {
		return getCacheCutoffTime();
	}

	// ---------------------------------------------------------------- ids, hashes and codecs

	/** A random number used as a request nonce. */
	public static long getRandomString() {
		return Math.abs(new SecureRandom().nextLong() % 1000000000L);
	}

	/** A new unique id (32 hex digits) for upload folders. */
	public static String generateId() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getUniqueId() {
		return generateId();
	}

	/** Lower-case hex of the bytes. */
	public static String encodeBytes(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
		}
		return sb.toString();
	}

	private static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			return s.getBytes();
		}
	}

	/** MD5 of the UTF-8 text as 32 lower-case hex digits. */
	public static String md5(String text) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			return encodeBytes(md.digest(utf8(nullToEmpty(text))));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}

	public static String hash(String text) {
		return md5(text);
	}

	public static String hashString(String text) {
		return md5(text);
	}

	/** File name for a cached copy: the MD5 of the original name or URL. */
	public static String hashName(String text) {
		return md5(text);
	}

	/** A black-on-white QR code of the text, width x height pixels; null for empty text or a text that can't be encoded. */
	public static android.graphics.Bitmap createQrCode(String text, int width, int height) {
		if (isEmpty(text))
			return null;
		try {
			java.util.Map<com.google.zxing.EncodeHintType, Object> hints = new java.util.HashMap<com.google.zxing.EncodeHintType, Object>();
			hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "UTF-8");
			com.google.zxing.common.BitMatrix matrix = new com.google.zxing.qrcode.QRCodeWriter().encode(text,
					com.google.zxing.BarcodeFormat.QR_CODE, width, height, hints);
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++)
				for (int x = 0; x < width; x++)
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
			android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(width, height, android.graphics.Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}

	/** The QR code of the text with the logo (when there is one) drawn in its middle at a fifth of its width. */
	public static android.graphics.Bitmap createQrCode(String text, int width, int height, android.graphics.Bitmap logo) {
		android.graphics.Bitmap bitmap = createQrCode(text, width, height);
		if (bitmap == null || logo == null)
			return bitmap;
		int size = width / 5;
		android.graphics.Canvas canvas = new android.graphics.Canvas(bitmap);
		canvas.drawBitmap(android.graphics.Bitmap.createScaledBitmap(logo, size, size, true),
				(width - size) / 2f, (height - size) / 2f, null);
		return bitmap;
	}

	public static android.graphics.Bitmap createQRCode(String text, int width, int height) {
		return createQrCode(text, width, height);
	}

	public static android.graphics.Bitmap createQrBitmap(String text, int width, int height) {
		return createQrCode(text, width, height);
	}

	/** What follows a picture URL prefix: the signed-in user's tenant folder. */
	public static String getUrlSuffix() {
		return com.wellavan.base.login.mainview.LoginConfig.getInstance().getPersonTenantId(ExmobiApp.getInstance()) + "/";
	}

	/**
	 * The department of the first employee of that name in the offline data, for a name shown
	 * with its department; empty when there is none.
	 */
	public static String getDeptName(String employeeName) {
		java.util.ArrayList<com.wellavan.lightapp.kehu.share.model.EmployeeInfo> named = employeesNamed(employeeName);
		return named.isEmpty() ? "" : nullToEmpty(com.wellavan.base.db.offlinedata.OfflineDataStore
				.getInstance(ExmobiApp.getInstance()).getDeptName(named.get(0).deptId));
	}

	public static String getDisplaySuffix(String employeeName) {
		return getDeptName(employeeName);
	}

	/** The key of the signed-in user (tenant id and user id): keeps one user's files apart from another's. */
	public static String getUserKey() {
		Context ctx = ExmobiApp.getInstance();
		com.wellavan.base.login.mainview.LoginConfig config = com.wellavan.base.login.mainview.LoginConfig.getInstance();
		return config.getPersonTenantId(ctx) + "_" + config.getPersonUserId(ctx);
	}

	public static String toFileKey(String text) {
		return hashName(text);
	}

	public static String toFileName(String text) {
		return hashName(text);
	}

	/** The URL made safe as a file name: every character other than a letter or digit becomes '_'. */
	public static String stripIllegalChars(String url) {
		return nullToEmpty(url).replaceAll("[^A-Za-z0-9]", "_");
	}

	/** The password the IM account of a user name signs in with: the MD5 of the name. */
	public static String encrypt(String userName) {
		return md5(userName);
	}

	/**
	 * Base64 of the UTF-8 text: the form the settings file keeps the register code in and the
	 * form of the signature headers. decode reverses it.
	 */
	public static String encode(String text) {
		if (text == null) {
			return "";
		}
		byte[] out = Base64Encoder.encode(utf8(text));
		return out == null ? "" : new String(out);
	}

	public static String encryptValue(String text) {
		return encode(text);
	}

	/** Reverses encode; text that is not the Base64 of UTF-8 text is returned as it was. */
	public static String decode(String text) {
		if (isEmpty(text)) {
			return "";
		}
		try {
			byte[] bytes = Base64.decode(text.trim(), Base64.DEFAULT);
			return Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(bytes)).toString();
		} catch (IllegalArgumentException e) {
			return text;
		} catch (CharacterCodingException e) {
			return text;
		}
	}

	/** Undoes the XML escapes &amp;lt; &amp;gt; &amp;quot; &amp;apos; &amp;amp; and numeric references. */
	public static String unescape(String text) {
		if (text == null || text.indexOf('&') < 0) {
			return text;
		}
		StringBuilder sb = new StringBuilder(text.length());
		int i = 0;
		while (i < text.length()) {
			char c = text.charAt(i);
			int end = c == '&' ? text.indexOf(';', i) : -1;
			if (end > i) {
				String ent = text.substring(i + 1, end);
				String rep = null;
				if ("lt".equals(ent)) {
					rep = "<";
				} else if ("gt".equals(ent)) {
					rep = ">";
				} else if ("amp".equals(ent)) {
					rep = "&";
				} else if ("quot".equals(ent)) {
					rep = "\"";
				} else if ("apos".equals(ent)) {
					rep = "'";
				} else if (ent.startsWith("#")) {
					try {
						int code = ent.startsWith("#x") || ent.startsWith("#X") ? Integer.parseInt(ent.substring(2), 16)
								: Integer.parseInt(ent.substring(1));
						rep = new String(Character.toChars(code));
					} catch (IllegalArgumentException e) {
						rep = null;
					}
				}
				if (rep != null) {
					sb.append(rep);
					i = end + 1;
					continue;
				}
			}
			sb.append(c);
			i++;
		}
		return sb.toString();
	}

	// ---------------------------------------------------------------- device

	/** The app language for server pages, e.g. "zh". */
	public static String getLanguage() {
		return Locale.getDefault().getLanguage();
	}

	/** Maker, model and Android version, appended to location logs. */
	public static String getDeviceSummary() {
		return Build.MANUFACTURER + " " + Build.MODEL + " Android " + Build.VERSION.RELEASE;
	}

	/** A model name is usable when it is not blank and holds only printable ASCII. */
	public static boolean isValidModel(String model) {
		return !isBlank(model) && model.matches("[\\x20-\\x7E]+");
	}

	/** Whether a su binary is found on the usual paths. */
	public static boolean isRooted() {
		String[] paths = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
				"/system/bin/failsafe/su", "/data/local/su", "/data/local/xbin/su", "/data/local/bin/su"};
		for (String p : paths) {
			if (new File(p).exists()) {
				return true;
			}
		}
		return false;
	}

	public static boolean isDeviceRooted() {
		return isRooted();
	}

	/** MIME type of the file by its extension, "*&#47;*" when unknown. */
	public static String getMimeType(File f) {
		String name = f.getName();
		int dot = name.lastIndexOf('.');
		String ext = dot < 0 ? null : name.substring(dot + 1);
		String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase(Locale.US));
		return mime == null ? "*/*" : mime;
	}

	/** Whether the phone number is in the device's contacts. */
	public static boolean isInLocalContacts(Context context, String phone) {
		if (isBlank(phone)) {
			return false;
		}
		Cursor c = null;
		try {
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone.trim()));
			c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup._ID}, null, null, null);
			return c != null && c.getCount() > 0;
		} catch (RuntimeException e) {
			return false;
		} finally {
			if (c != null) {
				c.close();
			}
		}
	}

	public static boolean hasLocalContact(Context context, String phone) {
		return isInLocalContacts(context, phone);
	}

	/** Copies the text of a text view to the clipboard. */
	public static void copyToClipboard(Context context, View view) {
		if (view instanceof TextView) {
			ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setPrimaryClip(ClipData.newPlainText(null, ((TextView) view).getText()));
		}
	}

	// ---------------------------------------------------------------- density

	private static float density(Context context) {
		Resources res = context == null ? Resources.getSystem() : context.getResources();
		return res.getDisplayMetrics().density;
	}

	/** Dips to whole pixels, rounded. */
	public static int dip2px(Context context, float dp) {
		return (int) (dp * density(context) + (dp < 0 ? -0.5f : 0.5f));
	}

	public static int dip2px(float dp) {
		return dip2px(null, dp);
	}

	public static int dipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPx(float dp) {
		return dip2px(null, dp);
	}

	public static int dpToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPx(float dp) {
		return dip2px(null, dp);
	}

	public static int dp2px(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dp(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dip(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dip(float dp) {
		return dip2px(null, dp);
	}

	public static int dipToPixel(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPixel(float dp) {
		return dip2px(null, dp);
	}

	public static int convertDipToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int toPixels(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPxValue(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPxSize(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPxRaw(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dpToPxRounded(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int dipToPxFloat(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int sizeToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int widthToPx(Context context, float dp) {
		return dip2px(context, dp);
	}

	public static int scaleSize(float dp) {
		return dip2px(null, dp);
	}

	public static int scalePx(float dp) {
		return dip2px(null, dp);
	}

	public static int scaleWidth(float dp) {
		return dip2px(null, dp);
	}

	public static int pxToDip(Context context, float px) {
		return (int) (px / density(context) + 0.5f);
	}

	public static int spToPx(Context context, float sp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
	}

	public static int pxToSp(Context context, float px) {
		return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
	}

	public static int px2sp(Context context, float px) {
		return pxToSp(context, px);
	}

	// ---------------------------------------------------------------- views and keyboard

	/** Whether (x, y), taken relative to the view's top left, falls inside it. */
	public static boolean isTouchInView(View view, float x, float y) {
		return view != null && x >= 0 && y >= 0 && x <= view.getWidth() && y <= view.getHeight();
	}

	public static boolean isInsideView(View view, float x, float y) {
		return isTouchInView(view, x, y);
	}

	/** Whether the screen point (rawX, rawY) falls inside the view. */
	public static boolean isPointInView(View view, float rawX, float rawY) {
		if (view == null) {
			return false;
		}
		int[] loc = new int[2];
		view.getLocationOnScreen(loc);
		return isTouchInView(view, rawX - loc[0], rawY - loc[1]);
	}

	private static InputMethodManager imm(Context context) {
		return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public static void hideKeyboard(View view) {
		if (view != null) {
			imm(view.getContext()).hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	public static void hideKeyboard(Activity activity) {
		if (activity == null) {
			return;
		}
		View focus = activity.getCurrentFocus();
		View target = focus != null ? focus : activity.getWindow().getDecorView();
		imm(activity).hideSoftInputFromWindow(target.getWindowToken(), 0);
	}

	public static void hideSoftInput(View view) {
		hideKeyboard(view);
	}

	public static void hideSoftInput(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideInputMethod(Activity activity) {
		hideKeyboard(activity);
	}

	public static void hideSoftKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	public static void closeKeyboard(Activity activity) {
		hideKeyboard(activity);
	}

	/** Keeps the keyboard closed while the screen shows and closes it if it is open. */
	public static void setFullScreen(Activity activity) {
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		hideKeyboard(activity);
	}

	public static void onActivityResume(Activity activity) {
		setFullScreen(activity);
	}

	public static void setCurrentActivity(Activity activity) {
		setFullScreen(activity);
	}

	/** Closes the keyboard and the screen. */
	public static void finishActivity(Activity activity) {
		hideKeyboard(activity);
		activity.finish();
	}

	/** Gives the view the focus and opens the keyboard for it. */
	public static void showSoftInput(View view) {
		if (view != null) {
			view.requestFocus();
			imm(view.getContext()).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		}
	}

	public static void showKeyboard(View view) {
		showSoftInput(view);
	}

	public static void focusInput(View view) {
		showSoftInput(view);
	}

	/** Whether the keyboard is attached to the view. */
	public static boolean isInputActive(Context context, View view) {
		return imm(context).isActive(view);
	}

	/** Keeps the screen on while a voice message is recorded. */
	public static void startRecordingMode(Activity activity) {
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	public static void stopRecordingMode(Activity activity) {
		activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/** Sets a grid inside a scroll view to the height of all its rows. */
	public static void setGridViewHeight(GridView gridView) {
		ListAdapter adapter = gridView.getAdapter();
		if (adapter == null) {
			return;
		}
		int columns = Math.max(1, gridView.getNumColumns());
		int rows = (adapter.getCount() + columns - 1) / columns;
		int height = 0;
		for (int i = 0; i < rows; i++) {
			View item = adapter.getView(i * columns, null, gridView);
			item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			height += item.getMeasuredHeight();
		}
		height += Math.max(0, rows - 1) * gridView.getVerticalSpacing();
		height += gridView.getPaddingTop() + gridView.getPaddingBottom();
		ViewGroup.LayoutParams params = gridView.getLayoutParams();
		if (params != null) {
			params.height = height;
			gridView.setLayoutParams(params);
		}
	}

	public static void adjustGridViewHeight(GridView gridView) {
		setGridViewHeight(gridView);
	}

	public static void fixGridViewHeight(GridView gridView) {
		setGridViewHeight(gridView);
	}

	// ---------------------------------------------------------------- images

	/**
	 * Loads an http(s) URL or a local file into the view; an empty address clears the view.
	 */
	public static void loadImage(Context context, ImageView view, String url) {
		Picasso picasso = Picasso.with(context);
		if (isBlank(url)) {
			picasso.cancelRequest(view);
			view.setImageDrawable(null);
			return;
		}
		picasso.load(normalizeUrl(url)).into(view);
	}

	public static void displayImage(Context context, ImageView view, String url) {
		loadImage(context, view, url);
	}

	public static void loadAvatar(Context context, ImageView view, String url) {
		loadImage(context, view, url);
	}

	public static void loadHeadImage(Context context, ImageView view, String url) {
		loadImage(context, view, url);
	}

	/**
	 * An address Picasso can load: null for a blank one, "file://" before a local path, other
	 * addresses unchanged.
	 */
	public static String normalizeUrl(String url) {
		if (isBlank(url)) {
			return null;
		}
		String u = url.trim();
		if (u.startsWith("/")) {
			return "file://" + u;
		}
		return u;
	}

	// ---------------------------------------------------------------- printer

	/** Resets the shared printer dialog and listener (app start and logout). */
	public static void clearCache() {
		bluetoothListener = null;
		dialog = null;
		progressDialog = null;
	}

	public static void init() {
		clearCache();
	}

	/** Drops the printer link. */
	public static void disconnect(BluetoothDevice device) {
		if (ExmobiApp.printer != null) {
			ExmobiApp.printer.disconnect();
		}
	}

	public static void disconnectBluetooth(Context context) {
		disconnect(null);
	}

	/** Shows the one print progress dialog with the message. */
	public static void showProgress(Context context, String message) {
		if (progressDialog == null || !progressDialog.isShowing()) {
			progressDialog = new LoadingProgressDialog(context);
			progressDialog.setCancelable(false);
		}
		progressDialog.setMessage(message);
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
	}

	public static void showLoading(Context context, String message) {
		showProgress(context, message);
	}

	public static void dismissProgress(Context context) {
		if (progressDialog != null) {
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		}
	}

	public static void hideLoading(Context context) {
		dismissProgress(context);
	}

	/** onStart, then onRun on a worker thread, then onSuccess, or onError if it threw. */
	public static void executeTask(final TaskCallback task) {
		task.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					task.onRun();
					ok = true;
				} catch (RuntimeException e) {
					FileLog.writeErrorLog("task failed: " + e);
					ok = false;
				}
				final boolean success = ok;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (success) {
							task.onSuccess();
						} else {
							task.onError();
						}
					}
				});
			}
		}, "StringUtils-task").start();
	}

	/** onStart, then doInBackground on a worker thread, then onFinish, or onError if it threw. */
	public static void runAsync(final AsyncCallback task) {
		executeTask(new TaskCallback() {
			@Override
			public void onRun() {
				task.doInBackground();
			}

			@Override
			public void onSuccess() {
				task.onFinish();
			}

			@Override
			public void onError() {
				task.onError();
			}

			@Override
			public void onStart() {
				task.onStart();
			}

			@Override
			public void onProgress() {
				task.onUpdate();
			}

			@Override
			public void onInterrupt() {
				task.onPause();
			}

			@Override
			public void onCancel() {
				task.onCancel();
			}
		});
	}

	/** The end of a location log line: the device and system version it was written on. */
	public static String getLogSuffix() {
		return Build.MODEL + "|" + Build.VERSION.RELEASE;
	}
}
