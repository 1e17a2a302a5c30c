/*
 * Exposes a DataBase to scripts: each db_ function forwards to the wrapped instance, query results
 * come back as a script array, and db_open turns the script's path into a filesystem path first.
 * The instance is taken from JSUtil.tempDataBase when one is waiting, and otherwise created fresh.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.base.AppConfig;
import com.welmerex.gaea.client.base.db.DataBase;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.core.DisplayUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.ScriptableObject;

public class JSDateBaseValue extends ScriptableObject {
	private static final long serialVersionUID = 7184917521283517643L;

	public DataBase database_;

	public JSDateBaseValue() {
		// Clearing the pending instance means the next wrapper gets a new DataBase unless another
		// one is staged first.
		if (JSUtil.tempDataBase != null) {
			database_ = JSUtil.tempDataBase;
			JSUtil.tempDataBase = null;
		}
		if (database_ == null) {
			database_ = new DataBase();
		}
	}

	@Override
	public String getClassName() {
		return "DataBase";
	}

	public DataBase getDataBase() {
		return database_;
	}

	public void jsFunction_db_beginTransaction() {
		database_.beginTransaction();
	}

	public void jsFunction_db_close() {
		database_.close();

	}

	public void jsFunction_db_commitTransaction() {
		database_.commit();
		database_.endTransaction();
	}

	public Object jsFunction_db_executeQuery(String query) {
		ArrayList array = database_.executeQuery(query);
		return JScript.js_context_.newArray(JScript.js_global, array.toArray());
	}

	public boolean jsFunction_db_executeUpdate(String sql) {
		return database_.executeUpdate(sql);
	}

	public boolean jsFunction_db_executeUpdateNew(String sql,
			Object valuesparas) {
		String scratchval = ScriptRuntime.toString(valuesparas);
		// Values arrive as one comma-joined string, so "a,b,c" gives three parameters; split drops
		// trailing empty pieces.
		String array[] = scratchval.split("\\,");
		return database_.executeUpdateWithParams(sql, array);
	}

	public boolean jsFunction_db_isTableExist(String tableName) {
		return database_.isTableExist(tableName);
	}

	public boolean jsFunction_db_open(String dbName, boolean createNew,
			String path, String dbPwd) {
		String pathStr = path.trim();
		String pwdStr = dbPwd.trim();

		// A missing script argument arrives as "undefined" and means no path; the password below
		// is handled the same way.
		if (pathStr.equals("undefined")) {
			pathStr = "";
		} else {
			HtmlPage currentPage = DisplayUtils.getCurrentPage();
			// Plain paths go under root + "apps/<appId>/", so "data" becomes
			// ".../apps/<appId>/data/", and false is returned if the canonical result leaves that
			// folder; sys: and res: paths are resolved by DisplayUtils instead.
			if (!pathStr.startsWith("sys:") && !pathStr.startsWith("res:")) {
				String appBase = AppConfig.getInstance().getRootPath() + "apps/"
						+ currentPage.appId + "/";
				pathStr = appBase + pathStr + "/";
				if (!isWithinFolder(appBase, pathStr)) {
					return false;
				}
			} else {
				pathStr = DisplayUtils.resolvePath(currentPage.appId,
						pathStr, currentPage.basePath,
						currentPage.pagePath);
			}
			pathStr = pathStr.replace("//", "/").replace("\\", "/");
		}
		if (pwdStr.equals("undefined")) {
			pwdStr = "";
		}
		return database_.open(dbName, createNew, pathStr, pwdStr);
	}

	private static boolean isWithinFolder(String base, String path) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String fullPath = new File(path).getCanonicalPath();
			// The separator check keeps "apps/a10" from passing as inside "apps/a1"; a path that
			// cannot be canonicalized counts as outside.
			return fullPath.equals(basePath)
					|| fullPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	public boolean jsFunction_db_rekey(String dbPwd) {
		return database_.rekey(dbPwd);
	}

	public void jsFunction_db_setTimeOut(int time) {
		database_.setTimeout(time);
	}

	public String jsGet_objName() {
		return "datebase";
	}

}
