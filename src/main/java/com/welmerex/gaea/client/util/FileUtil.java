/*
 * Static file helpers: resolving paths against the project files directory from GlobalSettings,
 * reading, writing, recursive deletion, zip extraction, size formatting and handing files to other
 * apps through ACTION_VIEW intents. Reading goes through openStream, which tries the file system
 * first and then the APK assets; readBytes, readTextFile, readStringContent and unzipFile all call
 * it. Writing goes through writeFile and prepareFile, which recreates the target file before each
 * write. Failures are mostly reported as null, false or -1 rather than as exceptions, sometimes
 * after a FileLog entry.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;
import android.content.Intent;

import com.welmerex.gaea.client.storage.GlobalSettings;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class FileUtil {

    // Uptime in seconds
    public static long getUptime() {
        // Stays -1 when /proc/uptime cannot be read. The first whitespace-separated field is
        // seconds since boot with a fraction, truncated here, so "12345.67 54321.00" gives 12345.
        long uptime = -1L;
        try {
            FileReader uptimeFile = new FileReader("/proc/uptime");
            BufferedReader in = new BufferedReader(uptimeFile, 8192);
            uptime = (long) (Double.valueOf(in.readLine().split("\\s+")[0]).doubleValue());
            in.close();
        } catch (java.io.IOException e) {
        }

        return uptime;
    }

    public static File resolveFile(String parent, String child) {
        // A slash is added only when parent lacks a trailing one, so ("a/", "b") and ("a", "b")
        // both give a/b.
        String separator = parent.endsWith("/") ? "" : "/";
        return new File(parent + separator + child);
    }

    private static String formatOneDecimal(double value) {
        // Formats with one decimal and drops a ".0" tail: 1.0 becomes "1" and 1.5 stays "1.5".
        String v = String.format("%.1f", value);
        String[] tmp = v.split("\\.");
        if (tmp.length == 2 && "0".equals(tmp[1])) {
            v = tmp[0];
        }
        return v;
    }

    public static String formatSize(int v) {
        // Picks the largest unit whose value is at least 1: 500 gives 500B, 1536 gives 1.5KB, and
        // 1048576 gives 1MB. Negative values land in the bytes branch, and because v is an int,
        // the GB branch sees only values from 1GB up to just under 2GB.
        if (v == 0) {
            return "0B";
        } else if (v / 1024.0d < 1) {
            return v + "B";
        } else if (v / 1024.0d / 1024.0d < 1) {
            return formatOneDecimal(v / 1024.0d) + "KB";
        } else if (v / 1024.0d / 1024.0d / 1024.0d < 1) {
            return formatOneDecimal(v / 1024.0d / 1024.0d) + "MB";
        } else {
            return formatOneDecimal(v / 1024.0d / 1024.0d / 1024.0d) + "GB";
        }
    }

    public static String getFileExtension(String path) {
        // Returns null for null, an empty string when there is no dot, and otherwise the text
        // after the last dot, so "a.tar.gz" gives "gz".
        String ext = "";
        if (path == null)
            return null;

        if (path.lastIndexOf(".") >= 0)
            ext = path.substring(path.lastIndexOf(".") + 1);
        return ext;
    }

    /**
     * Reads a file to a string.
     */
    public static String readTextFile(String path, Context context) {
        // Bytes are decoded with the platform default charset. A null result means openStream
        // found no file or asset.
        byte bts[] = readBytes(path, context);
        if (bts != null) {
            return new String(bts);
        } else {
            return null;
        }
    }

    /**
     * Opens a resource file using an external application.
     */
    public static void openResourceFile(Context context, String relPath) {
        // Does nothing when the joined path names no existing file. A launch failure, such as no
        // app handling the MIME type, is only logged.
        String absPath = StringUtils.joinPath("", relPath, "");
        File f = new File(absPath);
        if (f != null && f.exists()) {
            try {
                Intent intent1 = new Intent();
                // FLAG_ACTIVITY_NEW_TASK is needed when the context is not an Activity, for
                // example an application context.
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction(android.content.Intent.ACTION_VIEW);
                String mime = StringUtils.getMimeType(f);
                intent1.setDataAndType(android.net.Uri.fromFile(f), mime);
                context.startActivity(intent1);
            } catch (Exception fe) {
                FileLog.writeErrorLog("openResourceFile fail:" + absPath + " " + fe);
            }
        }
    }

    /**
     * Removes a file or a directory recursively.
     */
    public static void deleteRecursive(File file) {
        // A plain file is deleted directly. A directory is emptied depth-first and then deleted,
        // because File.delete fails on a non-empty directory. The results of delete are not
        // checked.
        if (file.isFile()) {
            file.delete();
        } else {
            File[] files = file.listFiles();
            // listFiles returns null for a missing or unreadable directory, and such a path falls
            // through to the final delete.
            if (files != null) {
                for (int i = 0, count = files.length; i < count; i++) {
                    if (files[i].isDirectory()) {
                        deleteRecursive(files[i]);
                    } else {
                        files[i].delete();
                    }
                }
            }
            file.delete();
        }
    }

    public static boolean writeFile(String filePath, byte[] sBytes) {
        boolean ret = false;
        // Returns false for a null or empty path and for any exception while preparing or writing.
        // A null sBytes makes write throw inside the try, which also gives false.
        if (filePath == null || filePath.length() <= 0)
            return ret;

        File f = null;
        FileOutputStream fos = null;
        try {
            // prepareFile deletes any existing file and creates a fresh one, so the bytes always
            // replace the old content.
            f = prepareFile(filePath);
            fos = new FileOutputStream(f);
            fos.write(sBytes);
            fos.flush();
            fos.close();

            ret = true;
        } catch (Exception e) {
            ret = false;
        } finally {
            // Closing again after the close in the try does no harm. This close is what releases
            // the stream when write throws.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

        return ret;
    }

    public static File prepareFile(String path) {
        // A relative path is appended to the project files directory by plain concatenation with
        // no separator added; "./a/b.txt" becomes <filesDir>a/b.txt, while "/x/y" is used as it
        // is.
        String appHomeDir = GlobalSettings.getInstance().getProjectFilesDir();
        File file = null;
        if (path.startsWith("./")) {
            path = path.substring(2);
        }
        if (path.startsWith("/")) {
            file = new File(path);
        } else {
            file = new File(appHomeDir + path);
        }

        // An existing file is removed first, so callers always get a new empty file.
        if (file.exists()) {
            file.delete();
        }

        try {
            // createNewFile throws when the parent directory is missing. The retry creates the
            // parent directories and tries once more; if that also fails, a File with an empty
            // path is returned instead of throwing.
            file.createNewFile();
        } catch (Exception e) {
            try {
                String parentname = file.getParent() + "/";
                File parentFiledir = new File(parentname);
                parentFiledir.mkdirs();
                file.createNewFile();

            } catch (Exception e1) {
                file = new File("");
            }
        }

        return file;
    }

    /**
     * Same flow as openResourceFile, but the absolute path is used as given.
     */
    public static void openFile(Context context, String absFilePath) {
        File f = new File(absFilePath);
        if (f != null && f.exists()) {
            try {
                Intent intent1 = new Intent();
                intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent1.setAction(android.content.Intent.ACTION_VIEW);
                String mime = StringUtils.getMimeType(f);
                intent1.setDataAndType(android.net.Uri.fromFile(f), mime);
                context.startActivity(intent1);
            } catch (Exception fe) {
                FileLog.writeErrorLog("openFile fail:" + absFilePath + " " + fe);
            }
        }
    }

    public static boolean writeText(String filePath, String text) {
        // Encodes with the platform default charset; a null text throws before writeFile runs.
        return writeFile(filePath, text.getBytes());
    }

    public static byte[] readBytes(String path, Context context) {
        int totalBytesRead = 0;
        // Returns null only when openStream finds no source. On a read error mid-stream, the trace
        // is printed and the bytes read up to that point are still returned.
        InputStream s = FileUtil.openStream(path, context);
        if (s != null) {
            byte buf[] = new byte[1024 * 1];
            int bytesRead = 0;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(buf.length);
            try {
                while ((bytesRead = s.read(buf)) != -1) {
                    bos.write(buf, 0, bytesRead);
                    totalBytesRead += bytesRead;
                }
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    s.close();
                } catch (IOException e) {
                }
            }
            byte data[] = bos.toByteArray();
            return data;
        } else {
            return null;
        }
    }

    public static InputStream openStream(String path, Context context) {
        InputStream is = null;
        if (path == null || path.length() == 0)
            return null;

        try {

            // Backslashes are converted first so paths written with backslashes still match the
            // prefix checks below.
            path = path.replace('\\', '/');
            // Paths under /data/, the project files directory or the external directory are kept
            // as given. Any other path has one leading "./" or "/" stripped and is placed under
            // the project files directory, so "/img/a.png" becomes <filesDir>img/a.png.
            if (path.startsWith("/data/") == false
                    && path.startsWith(GlobalSettings.getInstance().getProjectFilesDir()) == false
                    && path.startsWith(GlobalSettings.getInstance().getExternalDir()) == false) {
                if (path.startsWith("./")) {
                    path = path.substring(2);
                } else if (path.startsWith("/")) {
                    path = path.substring(1);
                }
                path = GlobalSettings.getInstance().getProjectFilesDir() + path;
            }
            // Collapses the doubled slashes left by concatenation. replace does not rescan its own
            // output, so "///" becomes "//".
            path = path.replace("//", "/");

            try {
                File f = new File(path);
                // A regular file on disk takes priority. Directories and missing files fall
                // through to the assets lookup.
                if (f.exists() && f.isDirectory() == false) {
                    return new FileInputStream(f);
                }
            } catch (Exception e) {
            }

            if (GlobalSettings.getInstance().getProjectFilesDir() != null) {
                // 不在文件系统中时从assets读取
                if (path.contains("sys") || path.contains("preload") || path.contains("wrapper")) {
                    path = path.substring(GlobalSettings.getInstance().getProjectFilesDir().length());
                    if (path.startsWith("data/sys")) {
                        path = path.substring(5);
                    }
                    if (path != null && path.length() > 0) {
                        is = context.getAssets().open(path);
                    }
                }
            }
        } catch (IOException ioe) {
            // An asset that cannot be opened gives null; so does a path that matches none of the
            // rules above.
            return null;
        }
        return is;
    }

    public static boolean deletePath(String spath) {
        // Returns false when the path does not exist. For a directory, each child is deleted
        // recursively and true is returned only if all children succeed; the directory entry
        // itself stays. An empty directory gives true.
        boolean ret = false;
        File file = new File(spath);

        if (file.exists()) {
            if (file.exists()) {
                if (file.isDirectory()) {
                    ret = true;
                    File[] files = file.listFiles();
                    for (int i = 0; i < files.length; i++) {
                        if (deletePath(files[i].getPath()) == false) {
                            ret = false;
                        }
                    }
                    return ret;
                } else {
                    ret = file.delete();
                    if (ret == false) {
                        return ret;
                    }
                }
            }
            ret = true;
        }
        return ret;
    }

    // 与writeText功能相同
    public static boolean writeTextFile(String filePath, String text) {
        return writeText(filePath, text);
    }

    /**
     * Returns 0 on success and -1 on the first failure, logging the reason. Entries are written in
     * archive order, so a failure part-way leaves the entries already extracted on disk.
     */
    public static int unzipFile(String packFile, String resPath) {
        InputStream is = null;
        ZipInputStream inZip = null;
        try {
            if (resPath == null || resPath.length() == 0) {
                // For packFile "a/b/pack.zip" this gives "a/b/". Entry names are appended to
                // resPath with no separator added.
                resPath = packFile.substring(0, packFile.lastIndexOf('/') + 1);
            }

            is = openStream(packFile, null);
            // When openStream finds no zip, is is null and this constructor throws; the catch
            // below then returns -1.
            inZip = new ZipInputStream(is);
            ZipEntry zipEntry;
            String szName = "";

            while ((zipEntry = inZip.getNextEntry()) != null) {
                szName = zipEntry.getName();

                // Rejects any entry whose canonical target falls outside resPath, such as a name
                // starting with "../", before anything is written for it. The whole extraction
                // then stops with -1.
                if (!isInsideDir(resPath, new File(resPath + szName))) {
                    FileLog.writeErrorLog("unZipFile fail:invalid entry resPath"
                            + resPath + szName);
                    return -1;
                }

                if (zipEntry.isDirectory()) {
                    File folder = new File(resPath + szName);

                    if (!folder.exists() && !folder.mkdirs()) {
                        FileLog.writeErrorLog("unZipFile fail:mkdirs resPath"
                                + resPath + szName);
                        return -1;
                    }

                } else {
                    File res_file = new File(resPath + szName);

                    // An existing file is deleted and recreated, so the append-mode stream below
                    // starts from an empty file.
                    if (res_file.exists() && !res_file.delete()) {
                        FileLog.writeErrorLog("unZipFile fail:delete resPath"
                                + resPath + szName);
                        return -1;
                    }

                    // 循环生成不存在的文件夹
                    File file_dir = new File((resPath + szName).substring(0,
                            (resPath + szName).lastIndexOf('/')));
                    if (!file_dir.exists())
                        file_dir.mkdirs();
                    if (!res_file.createNewFile()) {
                        FileLog.writeErrorLog("unZipFile fail:createNewFile resPath"
                                + resPath + szName);
                        return -1;
                    }
                    final int BUFF_SIZE = 1024;
                    byte[] buffer = new byte[BUFF_SIZE];

                    FileOutputStream out = new FileOutputStream(resPath + szName, true);

                    try {
                        int realLength;
                        // inZip.read returns -1 at the end of the current entry, not of the whole
                        // archive, so this loop copies exactly one entry.
                        while ((realLength = inZip.read(buffer, 0, buffer.length)) != -1) {
                            out.write(buffer, 0, realLength);
                        }
                        out.flush();
                    } finally {
                        out.close();
                    }
                }
            }
            inZip.close();
            is.close();

        } catch (Exception e) {
            // The full stack trace is captured as a string for FileLog.
            StringWriter sw = new StringWriter();
            PrintWriter pw = new PrintWriter(sw);
            e.printStackTrace(pw);
            String errStr = "unZipFile error:" + sw.toString();
            FileLog.writeErrorLog(errStr);
            return -1;
        } finally {
            // Both streams are closed on every path out of the try, including the early -1 returns
            // inside the loop.
            if (inZip != null) {
                try {
                    inZip.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }

        return 0;
    }

    private static boolean isInsideDir(String baseDir, File target) throws IOException {
        // Canonical paths resolve ".." and symbolic links. The separator suffix stops a sibling
        // such as /out2 from counting as inside /out.
        String base = new File(baseDir).getCanonicalPath();
        String path = target.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.equals(base) || path.startsWith(prefix);
    }

    public static String normalizePath(String fileName) {
        // Paths already under the app root, project files or external directory only get their
        // slashes converted. Otherwise, one leading "." and then one leading "/" are dropped, a
        // "res:" prefix maps into apps/<appId>/, "sys:" is simply removed, and the result goes
        // under the project files directory. For example, "res:img/a.png" becomes
        // <filesDir>apps/<appId>/img/a.png.
        fileName = fileName.replace('\\', '/');
        if (fileName.startsWith(GlobalSettings.getInstance()
                .getAppRootDir()) == false
                && fileName.startsWith(GlobalSettings.getInstance()
                .getProjectFilesDir()) == false
                && fileName
                .startsWith(GlobalSettings.getInstance().getExternalDir()) == false) {
            if (fileName.startsWith(".")) {
                fileName = fileName.substring(1);
            }
            if (fileName.startsWith("/")) {
                fileName = fileName.substring(1);
            }
            if (fileName.startsWith("res:")) {
                fileName = fileName.substring(4);
                fileName = "apps/"
                        + GlobalSettings.getInstance().appId
                        + "/" + fileName;
            } else if (fileName.startsWith("sys:")) {
                fileName = fileName.substring(4);
            }
            fileName = GlobalSettings.getInstance().getProjectFilesDir()
                    + fileName;
        }
        return fileName;
    }

    // 读取指定路径下的文件。返回String格式数据
    public static String readStringContent(String fullFilePath, Context context) {
        try {
            String readcontent = null;
            InputStream inputStream = openStream(fullFilePath, context);
            if (inputStream != null) {
                // The buffer is sized by available() and filled by one read. Any exception here
                // gives null, as does a path openStream cannot resolve.
                int size = inputStream.available();
                byte[] buffer = new byte[size];
                inputStream.read(buffer);
                inputStream.close();
                readcontent = new String(buffer);
            }

            return readcontent;
        } catch (Exception e) {
        }
        return null;
    }

    // 读取指定路径下的文件（包括sys目录和应用目录）
    public static String readText(String filePath, Context context) {
        return FileUtil.readStringContent(filePath, context);
    }

    /**
     * 拷贝文件
     */
    public static void copyFile(String src, String dst) {
        // Copies in 4096-byte chunks and overwrites dst. Errors are printed, not reported to the
        // caller, and both streams are closed either way.
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);

            final int BUFFER_SIZE = 4096;
            byte[] buffer = new byte[BUFFER_SIZE];
            int readCount = 0;
            while ((readCount = fis.read(buffer, 0, buffer.length)) != -1) {
                fos.write(buffer, 0, readCount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }
    }

    // Names other screens use for the helpers above.

    public static boolean deleteFile(String path) {
        return deletePath(path);
    }

    public static String readFile(String path, Context context) {
        return readText(path, context);
    }
}
