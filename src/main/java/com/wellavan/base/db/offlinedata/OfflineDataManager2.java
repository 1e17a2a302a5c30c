/*
 * Opens a per-user offline SQLite database through greenDAO and keeps one cached manager whose
 * DAOs and raw database handle all point at that one file. importFile reads a line-based sync file
 * one section at a time: a header line picks a target table and opens a transaction, body commands
 * clear, insert, delete or flag rows, and #end stores the section's stamps in the timestamp table
 * and commits. getTimestampMap reads those stamps back, and the query methods turn stored
 * department and employee rows into share-list and contact-tree items. The database path is fixed
 * from the user id when the instance is built, so close must run before getInstance can open
 * another user's file. importFile and the query methods are synchronized on the same instance, so
 * none of them runs while another is running.
 */
package com.wellavan.base.db.offlinedata;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileLog;
import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.base.login.mainview.LoginConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.QueryBuilder;

import com.wellavan.lightapp.kehu.share.model.ContactItem;

/**
 * Holds the database handle and one DAO per table for as long as the cached instance lives. The
 * constructor is private, so getInstance is the only way to get one.
 */
public class OfflineDataManager2 {

    /**
     * Two scopes, SELF and ALL. queryDepartments and queryEmployees name the package-level
     * SyncScope by its full name, so inside this class the simple name SyncScope refers to this
     * nested enum, not to the type those methods take.
     */
    public static enum SyncScope {
        SELF, ALL,
    }




    ///////////////////////////部门////////////////////////////
    private String deptTableName = "depttab";

    ////////////////////////////员工//////////////////////////
    private String empTableName = "emptab";


    ////////////////////////商品/////////////////////////////
    private String pdTableName = "pdtab";

    /**
     * Like the other table-name fields, this string is pasted into the raw SQL that importFile
     * builds and is also the key under which #end stores the section's data stamp. The show-time
     * key is this name plus "_showtime".
     */
    private String pdTypeTableName = "pdtypetab";


    //////////////////////客户/////////////////////////////////////
    private String cmTableName = "cmtab";

    private String cmTypeTableName = "cmtypetab";

    private String cmDistTableName = "cmdisttab";


    /////////////////////////时间戳/////////////////////////////////////
    private String timestampTableName = "timestamptab";

    //////////////////////////联系人////////////////////////////////////
    private String cmRelationTableName = "cmrelationtab";

    /**
     * Target of the #linkman# section. Its rows are written in batches while the section is read.
     */
    private String linkmanTableName = "linkmantab";

    /////////////////////////////商品扩展东西//////////////////////////////////
    private String pdUnitName = "PdUnit";
    /**
     * The three names below are used exactly as written: importFile compares them with
     * String.equals, pastes them into SQL and uses them as timestamp keys, even though the header
     * tags that select them (#pdunit#, #pdext#, #pddic#) are spelled differently.
     */
    private String pdExtDetailName = "PdExtDetail";
    private String pdDicName = "PdDic";



    // 批量插入数组大小
    private int batchSize = 10000;

    /**
     * The single cached manager. close sets it back to null, so the next getInstance builds a
     * fresh one.
     */
    private static OfflineDataManager2 instance = null;

    /**
     * Holds the application context, so the cached instance never keeps an Activity alive.
     */
    private Context context;

    /**
     * Writable database opened once in the constructor. Every DAO uses it, and so do the raw SQL
     * statements and transactions in importFile.
     */
    private SQLiteDatabase database;

    /**
     * Bound to database and used only to open the session below.
     */
    private OfflineDataDaoMaster daoMaster;

    /**
     * Opened with IdentityScopeType.None, so greenDAO keeps no entity cache and each query builds
     * new objects. Rows changed by raw SQL in importFile therefore show up in later queries.
     */
    private OfflineDataSession daoSession;

    /**
     * 部门数据access对象
     */
    private DepttabDao deptDao;
    /**
     * 员工数据access对象
     */
    private EmptabDao empDao;

    /**
     * 商品数据access对象
     */
    private PdtabDao pdDao;

    /**
     * 商品分类数据access对象
     */
    private PdtypetabDao pdTypeDao;

    /**
     * 客户数据access对象
     */
    private CmtabDao cmDao;

    /**
     * 客户分类数据access对象
     */
    private CmtypetabDao cmTypeDao;

    /**
     * 客户分布数据access对象
     */
    private CmdisttabDao cmDistDao;

    /**
     * 时间戳access对象
     */
    private TimestamptabDao timestampDao;

    /**
     * 联系人access对象
     */
    private LinkmantabDao linkmanDao;

    /**
     * Filled by the #pdunit# section of an import file.
     */
    private PdUnitDao pdUnitDao;

    /**
     * Filled by the #pdext# section of an import file.
     */
    private PdExtDetailDao pdExtDetailDao;

    /**
     * Filled by the #pddic# section of an import file.
     */
    private PdDicDao pdDicDao;


    /**
     * Builds the path <project files dir>data/offline/<userId>/offlinedata.db, opens that file and
     * fetches every DAO from one session. The user id is read only here, so this instance stays
     * tied to that user's file until close.
     */
    private OfflineDataManager2(Context context) {
        this.context = context.getApplicationContext();
        String userId = LoginConfig.getInstance().getPersonUserId(this.context);
        String filesDir = GlobalSettings.getInstance().getProjectFilesDir();
        String dirPathStr = filesDir + "data/offline/" + userId;
        //判断该目录是否存在
        File dir = new File(dirPathStr);
        if (!dir.exists()) {
            // mkdirs also creates every missing parent, so on first run both the offline folder
            // and the user-id folder are made in one call.
            dir.mkdirs();
        }
        String dbPathStr = dirPathStr + "/offlinedata.db";
        OfflineDataDaoMaster.DevOpenHelper helper = new OfflineDataDaoMaster.DevOpenHelper(context, dbPathStr, null);
        // The database is opened once here, and every later access reuses this handle.
        this.database = helper.getWritableDatabase();
        daoMaster = new OfflineDataDaoMaster(database);
        daoSession = daoMaster.openSession(IdentityScopeType.None);
        deptDao = daoSession.getDeptDao();
        empDao = daoSession.getEmpDao();
        pdDao = daoSession.getPdDao();
        pdTypeDao = daoSession.getPdTypeDao();
        cmDao = daoSession.getCmDao();
        cmTypeDao = daoSession.getCmTypeDao();
        cmDistDao = daoSession.getCmDistDao();
        timestampDao = daoSession.getTimestampDao();
        linkmanDao = daoSession.getLinkmanDao();
        pdUnitDao = daoSession.getPdUnitDao();
        pdExtDetailDao = daoSession.getPdExtDetailDao();
        pdDicDao = daoSession.getPdDicDao();

        // 升级数据库版本，清除已保存的 dept、emp、cm 键值
        long offline_db_version = 32L;
        // Removes the stored "dept", "emp" and "cm" values when no version has been saved (read
        // back as 0) or when the saved one is older than the constant, then saves the constant so
        // this runs only once for each new version. Example: saved 31 → 32 > 31, so the keys are
        // removed and 32 is saved; saved 32 → neither test holds and nothing changes.
        if (AppHelper.getLong(context, "offline_db_version", 0L) == 0L || offline_db_version > AppHelper.getLong
                (context, "offline_db_version", 0L)) {
            // 升级
            ArrayList<String> keyList = new ArrayList<String>();
            keyList.add("dept");
            keyList.add("emp");
            keyList.add("cm");
            AppHelper.removeValues(context, keyList);
            AppHelper.saveLong(context, "offline_db_version", offline_db_version);
        }


    }

    /**
     * Creates the instance on the first call. Later calls ignore the context passed in and return
     * the cached manager, even if a different user has logged in since, until close clears it.
     */
    public static OfflineDataManager2 getInstance(Context context) {
        if (instance == null) {
            instance = new OfflineDataManager2(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Raw handle shared with the DAOs. Closing it closes the database for every DAO of this
     * instance.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }


    // 导入数据
    public synchronized String importFile(String fileName) {
        // The result is "SUCCESS" when the whole file is processed. Otherwise it is the offending
        // line for an unknown tag, a "handleData Exception: tempdata = …" message for a malformed
        // header, or "handleData Exception:" plus the exception message when parsing or SQL fails.
        // A section that an earlier #end committed stays in the database; the writes of a
        // still-open section are rolled back by the endTransaction in finally.
        String result = "SUCCESS";

        File file = new File(fileName);
        BufferedReader reader = null;
        try {
            // FileReader decodes with the platform default charset, which on Android is UTF-8.
            reader = new BufferedReader(new FileReader(file));

            // Per-section state. table names the current target and is empty outside a section;
            // tempdata holds the header's data stamp and tempshowtime its show time. Body commands
            // act only while table and tempdata are non-empty, and #end resets all of them.
            String table = "";
            String tempdata = "";
            String tempshowtime = "";
            String showtimeKey = "";
            String tableStr = "";
            // count is the row count parsed from the current command. index is a running line
            // number used only in the debug print; it is moved past the rows each command
            // consumes.
            int count = 0;
            int index = 1;
            String tempString = null;
            // Each pass reads one header or command line. Branches that take a count read their
            // data rows themselves, so the rows they consume never reach the tag tests below.
            while ((tempString = reader.readLine()) != null) {
                // Prints every header and command line to stdout. Data rows read inside the
                // command branches are not printed.
                System.out.println("line " + index + ": " + tempString);
                ArrayList<String> tempList = null;
                // Every section header must split on '#' into exactly four parts: part 2 is kept
                // as the show time and part 3 as the data stamp. A header with any other count
                // stops the import before a transaction is opened for it.
                if (tempString.startsWith("#dept#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    // table and tableStr always hold the same name here. The SQL uses table, and
                    // the timestamp key written at #end uses tableStr.
                    table = deptTableName;
                    tableStr = deptTableName;
                    showtimeKey = deptTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    // This transaction is closed only by #end or, after a failure, by the
                    // endTransaction in finally. Everything the section writes, including the DAO
                    // InTx calls, joins it, so none of the section's rows are committed before
                    // #end.
                    database.beginTransaction();


                } else if (tempString.startsWith("#emp#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = empTableName;
                    tableStr = empTableName;
                    showtimeKey = empTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#pd#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = pdTableName;
                    tableStr = pdTableName;
                    showtimeKey = pdTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#pdtype#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = pdTypeTableName;
                    tableStr = pdTypeTableName;
                    showtimeKey = pdTypeTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#cm#")) {
                    // Each tag test includes the trailing '#', so "#cmtype#…" and "#cmrelation#…"
                    // do not start with "#cm#". The order of these tests therefore does not change
                    // which branch runs.
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = cmTableName;
                    tableStr = cmTableName;
                    showtimeKey = cmTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#cmtype#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = cmTypeTableName;
                    tableStr = cmTypeTableName;
                    showtimeKey = cmTypeTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#cmdist#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }
                    table = cmDistTableName;
                    tableStr = cmDistTableName;
                    showtimeKey = cmDistTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#cmrelation#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    // The cmrelation header opens a transaction like the others, but no branch
                    // ever writes to this table. Its #end takes the rollback path and stores no
                    // stamp.
                    table = cmRelationTableName;
                    tableStr = cmRelationTableName;
                    showtimeKey = cmRelationTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#pdunit#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    // The tag text differs from the table name here. For example, a #pdext#
                    // section writes to PdExtDetail and stores its stamps under PdExtDetail and
                    // PdExtDetail_showtime.
                    table = pdUnitName;
                    tableStr = pdUnitName;
                    showtimeKey = pdUnitName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#pdext#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = pdExtDetailName;
                    tableStr = pdExtDetailName;
                    showtimeKey = pdExtDetailName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#pddic#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = pdDicName;
                    tableStr = pdDicName;
                    showtimeKey = pdDicName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#linkman#")) {
                    tempList = new ArrayList<String>();
                    StringUtils.splitByChar(tempString, '#', tempList);
                    if (tempList.size() != 4) {
                        result = "handleData Exception: tempdata = " + tempString;
                        FileLog.write("offlinedata handleData Exception: tempdata = " + tempString);
                        break;
                    }

                    table = linkmanTableName;
                    tableStr = linkmanTableName;
                    showtimeKey = linkmanTableName + "_showtime";
                    tempshowtime = tempList.get(2);
                    tempdata = tempList.get(3);
                    database.beginTransaction();


                } else if (tempString.startsWith("#clear")) {
                    // Empties the whole current table with raw SQL inside the section transaction,
                    // so a section that fails before #end keeps the old rows. The command is
                    // ignored outside a section, when the header's data stamp was empty, and for
                    // cmrelation.
                    if (table.length() > 0 && tempdata.length() > 0 && !table.equals(cmRelationTableName)) {
                        // 执行数据库的delete操作，清空表
                        database.execSQL("delete from "+table+";");
                    }
                } else if (tempString.startsWith("#insert#") || tempString.startsWith("#update#")) {
                    // Both tags are eight characters long, so substring(8) is the row count:
                    // "#insert#25" gives 25. With a count of 0 (the default passed to parseInt) no
                    // rows are read. Both tags go through insertOrReplace, so an update row
                    // replaces any stored row with the same key.
                    count = StringUtils.parseInt(tempString.substring(8), 0);
                    if (count > 0 && table.length() > 0 && tempdata.length() > 0) {
                        if (table.equals(deptTableName)) {
                            ArrayList<Department> addList = new ArrayList<Department>();
                            String graphicData = "";

                            // Each of the next count lines is one row whose fields are separated
                            // by "@=@". A line with fewer than six fields is consumed and dropped.
                            // A null line (end of file) is skipped, so the loop simply runs out.
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 6) {
                                        Department singleData = new Department();
                                        singleData.setDeptId(tempList.get(0));
                                        singleData.setDeptCode(tempList.get(1));
                                        singleData.setDeptName(tempList.get(2));
                                        singleData.setParentId(tempList.get(3));
                                        // A non-numeric sort order makes Double.parseDouble throw.
                                        // That aborts the whole import and rolls back the open
                                        // section.
                                        singleData.setSortOrder(StringUtils.normalizeDouble(
                                                Double.parseDouble(tempList.get(4)), 99999999d));
                                        singleData.setSelfFlag(tempList.get(5));
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新部门信息。
                            deptDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(empTableName)) {
                            ArrayList<EmpEntity> addList = new ArrayList<EmpEntity>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    // Needs at least 16 fields. Fields 0–13 are stored as text;
                                    // field 14 must parse as a double, and a bad value throws and
                                    // aborts the import; field 15 is true only for exactly "1".
                                    if (tempList.size() >= 16) {
                                        EmpEntity singleData = new EmpEntity();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        singleData.setColumn6(tempList.get(6));
                                        singleData.setColumn7(tempList.get(7));
                                        singleData.setColumn8(tempList.get(8));
                                        singleData.setColumn9(tempList.get(9));
                                        singleData.setColumn10(tempList.get(10));
                                        singleData.setColumn11(tempList.get(11));
                                        singleData.setColumn12(tempList.get(12));
                                        singleData.setColumn13(tempList.get(13));

                                        singleData.setColumn14(Double.parseDouble(tempList.get(14)));
                                        singleData.setColumn15("1".equals(tempList.get(15)));
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新员工信息
                            empDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(pdTableName)) {
                            ArrayList<ProductEntity> addList = new ArrayList<ProductEntity>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    // Needs at least 26 fields. Any later fields are optional and
                                    // are read only in the size-checked groups below.
                                    if (tempList.size() >= 26) {
                                        ProductEntity singleData = new ProductEntity();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        singleData.setColumn6(tempList.get(6));
                                        singleData.setColumn7(tempList.get(7));
                                        singleData.setColumn8(tempList.get(8));
                                        singleData.setColumn9(tempList.get(9));
                                        // Fields 10, 11, 12, 19, 32 and 36 go through
                                        // parseDoubleObject. Field 17 instead goes through
                                        // parseAndNormalize with 99999999 as its second argument.
                                        singleData.setColumn10(StringUtils.parseDoubleObject(tempList.get(10)));
                                        singleData.setColumn11(StringUtils.parseDoubleObject(tempList.get(11)));
                                        singleData.setColumn12(StringUtils.parseDoubleObject(tempList.get(12)));
                                        singleData.setColumn13(tempList.get(13));
                                        singleData.setColumn14(tempList.get(14));
                                        singleData.setColumn15(tempList.get(15));
                                        singleData.setColumn16(tempList.get(16));
                                        singleData.setColumn17(StringUtils.parseAndNormalize(tempList.get(17), 99999999d));
                                        singleData.setColumn18(tempList.get(18));
                                        singleData.setColumn19(StringUtils.parseDoubleObject(tempList.get(19)));
                                        singleData.setColumn20(tempList.get(20));
                                        singleData.setColumn21(tempList.get(21));
                                        // Fields 22–25 become booleans by emptiness alone, unlike
                                        // the exact "1" test used for flags in other sections.
                                        singleData.setColumn22(!StringUtils.isEmpty(tempList.get(22)));
                                        singleData.setColumn23(!StringUtils.isEmpty(tempList.get(23)));
                                        singleData.setColumn24(!StringUtils.isEmpty(tempList.get(24)));
                                        singleData.setColumn25(!StringUtils.isEmpty(tempList.get(25)));
                                        // The optional groups are cumulative size thresholds. A
                                        // 33-field row sets fields 26–29, 30, 31 and 32 but leaves
                                        // 33 onward unset. A 32-field row stops after field 30,
                                        // because 31 and 32 are set only together.
                                        if(tempList.size() >= 30) {
                                            singleData.setColumn26(tempList.get(26));
                                            singleData.setColumn27(tempList.get(27));
                                            singleData.setColumn28(tempList.get(28));
                                            singleData.setColumn29(tempList.get(29));
                                        }

                                        if(tempList.size() >= 31) {
                                            singleData.setColumn30(tempList.get(30));
                                        }

                                        if(tempList.size() >= 33) {
                                            singleData.setColumn31(tempList.get(31));
                                            singleData.setColumn32(StringUtils.parseDoubleObject(tempList.get(32)));
                                        }

                                        if(tempList.size() >= 35){
                                            singleData.setColumn33(tempList.get(33));
                                            singleData.setColumn34(tempList.get(34));
                                        }

                                        if(tempList.size() >= 38){
                                            singleData.setColumn35(tempList.get(35));
                                            singleData.setColumn36(StringUtils.parseDoubleObject(tempList.get(36)));
                                            singleData.setColumn37(tempList.get(37));
                                        }

                                        // 这些数值不来自导入文件，每次导入都置空
                                        singleData.setLocalNumber1(null);
                                        singleData.setLocalNumber2(null);
                                        singleData.setLocalNumber3(null);
                                        singleData.setLocalNumber4(null);
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新产品信息信息
                            pdDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(pdTypeTableName)) {
                            ArrayList<PdType> addList = new ArrayList<PdType>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 4) {
                                        PdType singleData = new PdType();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        // Field 3 must be an integer. Long.parseLong throws on
                                        // anything else, including an empty field, and that aborts
                                        // the import.
                                        singleData.setColumn3(Long.parseLong(tempList.get(3)));
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新产品分类信息
                            pdTypeDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(cmTableName)) {
                            ArrayList<FifteenStringBean> addList = new ArrayList<FifteenStringBean>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    // Rows need 14 fields. Field 14 is optional and is set only
                                    // when a 15th field exists.
                                    if (tempList.size() >= 14) {
                                        FifteenStringBean singleData = new FifteenStringBean();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        singleData.setColumn6(tempList.get(6));
                                        singleData.setColumn7(tempList.get(7));
                                        singleData.setColumn8(tempList.get(8));
                                        singleData.setColumn9(tempList.get(9));
                                        singleData.setColumn10(tempList.get(10));
                                        singleData.setColumn11(tempList.get(11));
                                        singleData.setColumn12(tempList.get(12));
                                        singleData.setColumn13(tempList.get(13));
                                        if (tempList.size() > 14) {
                                            singleData.setColumn14(tempList.get(14));
                                        }

                                        addList.add(singleData);
                                    }
                                }
                                // Flushes when the list grows past batchSize, so with 10000 the
                                // first write happens at 10001 rows and memory stays bounded for
                                // large sections. These writes still join the section transaction,
                                // so nothing is committed until #end; the call after the loop
                                // writes the rest.
                                if (addList.size() > batchSize) {
                                    cmDao.insertOrReplaceInTx(addList);
                                    addList.clear();
                                }
                            }

                            // 插入或更新客户信息
                            cmDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(cmTypeTableName)) {
                            ArrayList<FiveStringBean> addList = new ArrayList<FiveStringBean>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 6) {
                                        FiveStringBean singleData = new FiveStringBean();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新客户分类信息
                            cmTypeDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(cmDistTableName)) {
                            ArrayList<SixStringBean> addList = new ArrayList<SixStringBean>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 6) {
                                        SixStringBean singleData = new SixStringBean();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        addList.add(singleData);
                                    }
                                }
                            }

                            // 插入或更新客户分布信息。
                            cmDistDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(cmRelationTableName)) {
                            // 该表的数据行只读取跳过，不写入数据库
                            for (int i = 0; i < count; i++) {
                                reader.readLine();
                            }


                        } else if (table.equals(linkmanTableName)) {
                            ArrayList<LinkmanEntity> addList = new ArrayList<LinkmanEntity>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    // Needs 18 fields, all stored as text in order. Rows are
                                    // flushed in batches the same way as in the cm section.
                                    if (tempList.size() >= 18) {
                                        LinkmanEntity singleData = new LinkmanEntity();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(tempList.get(3));
                                        singleData.setColumn4(tempList.get(4));
                                        singleData.setColumn5(tempList.get(5));
                                        singleData.setColumn6(tempList.get(6));
                                        singleData.setColumn7(tempList.get(7));
                                        singleData.setColumn8(tempList.get(8));
                                        singleData.setColumn9(tempList.get(9));
                                        singleData.setColumn10(tempList.get(10));
                                        singleData.setColumn11(tempList.get(11));
                                        singleData.setColumn12(tempList.get(12));
                                        singleData.setColumn13(tempList.get(13));
                                        singleData.setColumn14(tempList.get(14));
                                        singleData.setColumn15(tempList.get(15));
                                        singleData.setColumn16(tempList.get(16));
                                        singleData.setColumn17(tempList.get(17));
                                        addList.add(singleData);
                                    }
                                }
                                if (addList.size() > batchSize) {
                                    linkmanDao.insertOrReplaceInTx(addList);
                                    addList.clear();
                                }
                            }
                            // 插入或更新联系人信息
                            linkmanDao.insertOrReplaceInTx(addList);

                        } else if (table.equals(pdUnitName)) {
                            ArrayList<OfflineProduct> addList = new ArrayList<OfflineProduct>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    // Field 3 is true only for exactly "1". Fields 4 and 6 go
                                    // through parseDoubleObject.
                                    if (tempList.size() >= 7) {
                                        OfflineProduct singleData = new OfflineProduct();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3("1".equals(tempList.get(3)));
                                        singleData.setColumn4(StringUtils.parseDoubleObject(tempList.get(4)));
                                        singleData.setColumn5(tempList.get(5));
                                        singleData.setColumn6(StringUtils.parseDoubleObject(tempList.get(6)));
                                        addList.add(singleData);
                                    }
                                }
                                if (addList.size() > batchSize) {
                                    pdUnitDao.insertOrReplaceInTx(addList);
                                    addList.clear();
                                }
                            }
                            // 插入或更新商品子单位
                            pdUnitDao.insertOrReplaceInTx(addList);
                        } else if (table.equals(pdExtDetailName)) {
                            ArrayList<PdExtDetailEntity> addList = new ArrayList<PdExtDetailEntity>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 3) {
                                        PdExtDetailEntity singleData = new PdExtDetailEntity();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        addList.add(singleData);
                                    }
                                }
                                if (addList.size() > batchSize) {
                                    pdExtDetailDao.insertOrReplaceInTx(addList);
                                    addList.clear();
                                }
                            }
                            // 插入或更新商品扩展明细
                            pdExtDetailDao.insertOrReplaceInTx(addList);
                        } else if (table.equals(pdDicName)) {
                            ArrayList<PdDicEntity> addList = new ArrayList<PdDicEntity>();
                            String graphicData = "";
                            for (int i = 0; i < count; i++) {
                                graphicData = reader.readLine();
                                if (graphicData != null) {
                                    tempList = new ArrayList<String>();
                                    StringUtils.splitByString(graphicData, "@=@", tempList);
                                    if (tempList.size() >= 4) {
                                        PdDicEntity singleData = new PdDicEntity();
                                        singleData.setColumn0(tempList.get(0));
                                        singleData.setColumn1(tempList.get(1));
                                        singleData.setColumn2(tempList.get(2));
                                        singleData.setColumn3(StringUtils.parseDoubleObject(tempList.get(3)));
                                        addList.add(singleData);
                                    }
                                }
                                if (addList.size() > batchSize) {
                                    pdDicDao.insertOrReplaceInTx(addList);
                                    addList.clear();
                                }
                            }
                            // 插入或更新商品字典
                            pdDicDao.insertOrReplaceInTx(addList);
                        }

                    }
                    index = index + count;


                } else if (tempString.startsWith("#delete#")) {
                    // "#delete#" is also eight characters long. Each following line is a numeric
                    // id, and executeForIds deletes the row with that id from the current table's
                    // id column.
                    count = StringUtils.parseInt(tempString.substring(8), 0);
                    if (count > 0 && table.length() > 0 && tempdata.length() > 0 && !table.equals(cmRelationTableName)) {
                        String deleteSql = "delete from " + table + " where id = ?";
                        SQLiteStatement statement = database.compileStatement(deleteSql);
                        executeForIds(statement, reader, count);
                    } else {
                        // Without a usable section the id lines are still read and discarded, so
                        // they are not mistaken for commands.
                        for (int i = 0; i < count; i++) {
                            tempString = reader.readLine();
                        }
                    }

                    index = index + count;


                } else if (tempString.startsWith("#self_add#")) {
                    // "#self_add#" is ten characters long, so substring(10) is the count. Each
                    // following id gets is_self = 1 in the current table.
                    count = StringUtils.parseInt(tempString.substring(10), 0);
                    if (count > 0 && table.length() > 0 && tempdata.length() > 0 && !table.equals(cmRelationTableName)) {
                        String updateSql =  "update " + table + " set is_self = 1 where id = ?";
                        SQLiteStatement statement = database.compileStatement(updateSql);
                        executeForIds(statement, reader, count);
                    } else {
                        for (int i = 0; i < count; i++) {
                            reader.readLine();
                        }
                    }
                    index = index + count;


                } else if (tempString.startsWith("#self_remove#")) {
                    // "#self_remove#" is thirteen characters long. The listed ids get is_self = 0.
                    count = StringUtils.parseInt(tempString.substring(13), 0);
                    if (count > 0 && table.length() > 0 && tempdata.length() > 0 && !table.equals(cmRelationTableName)) {
                        String updateSql =  "update " + table + " set is_self = 0 where id = ?";
                        SQLiteStatement statement = database.compileStatement(updateSql);
                        executeForIds(statement, reader, count);
                    } else {
                        for (int i = 0; i < count; i++) {
                            reader.readLine();
                        }
                    }
                    index = index + count;


                } else if (tempString.startsWith("#end")) {
                    // Commits only when the section has a table, a data stamp and a show time and
                    // is not cmrelation. The stamp and the show time are written in the same
                    // transaction as the rows, so rows and stamps are committed together. Example:
                    // a #dept# section stores the keys depttab and depttab_showtime.
                    if (table.length() > 0 && tempdata.length() > 0 && tempshowtime.length() > 0 && !table.equals(cmRelationTableName)) {
                        com.wellavan.base.db.offlinedata.Timestamp timestamp = new Timestamp();
                        timestamp.setKey(tableStr);
                        timestamp.setValue(tempdata);
                        timestampDao.insertOrReplaceInTx(timestamp);

                        com.wellavan.base.db.offlinedata.Timestamp showtime = new Timestamp();
                        showtime.setKey(showtimeKey);
                        showtime.setValue(tempshowtime);
                        timestampDao.insertOrReplaceInTx(showtime);


                        database.setTransactionSuccessful();
                        database.endTransaction();
                    } else if (table.length() > 0) {
                        database.endTransaction();
                    }

                    // With the state cleared, commands that come after #end and before the next
                    // header find no table, so #clear, #delete and the flag commands skip their
                    // work.
                    table = "";
                    tableStr = "";
                    tempdata = "";
                    tempshowtime = "";
                    showtimeKey = "";
                } else {
                    // Any line that matches no tag ends the import, and that line itself is
                    // returned as the result.
                    result = tempString;
                    FileLog.write("offlinedata handleData Exception: tempString = " + tempString);
                    break;
                }


                index++;

            }
            reader.close();

        } catch (Exception e) {
            // Parse and SQL errors land here. The full stack trace goes to FileLog, and the caller
            // gets "handleData Exception:" plus the message.
            StringWriter sw = new StringWriter();
            e.printStackTrace(new PrintWriter(sw));
            FileLog.write("offlinedata handleData Exception:" + sw.toString());
            result = "handleData Exception:" + e.getMessage();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e1) {
                }
            }
            // Ends a section transaction still open after a break or an exception. Because it was
            // never marked successful, it is rolled back. When no transaction is open,
            // endTransaction throws and the exception is ignored here.
            try {
                database.endTransaction();
            } catch (Exception e2) {

            }
        }


        return result;
    }

    /**
     * Runs statement once for each of the next count lines, bound to the line's id, then closes
     * it even if a line fails.
     */
    private static void executeForIds(SQLiteStatement statement, BufferedReader reader, int count)
            throws IOException {
        // The caller compiles the statement once and it is rebound for each id. A null line at end
        // of file is skipped. A non-numeric id makes Long.parseLong throw out to importFile's
        // catch, which rolls back the section.
        try {
            for (int i = 0; i < count; i++) {
                String s = reader.readLine();
                if (s != null) {
                    statement.bindLong(1, Long.parseLong(s));
                    statement.execute();
                }
            }
        } finally {
            statement.close();
        }
    }


    /**
     * 获取部门数据access对象
     */
    public DepttabDao getDeptDao() {
        return deptDao;
    }

    /**
     * 获取员工数据access对象
     */
    public EmptabDao getEmpDao() {
        return empDao;
    }

    /**
     * 获取商品数据access对象
     */
    public PdtabDao getPdDao() {
        return pdDao;
    }

    /**
     * 获取商品分类数据access对象
     */
    public PdtypetabDao getPdTypeDao() {
        return pdTypeDao;
    }

    /**
     * 获取客户数据access对象
     */
    public CmtabDao getCmDao() {
        return cmDao;
    }

    /**
     * 获取客户分类access对象
     */
    public CmtypetabDao getCmTypeDao() {
        return cmTypeDao;
    }

    /**
     * 获取客户分布数据access对象
     */
    public CmdisttabDao getCmDistDao() {
        return cmDistDao;
    }

    /**
     * 获取联系人数据access对象
     */
    public LinkmantabDao getLinkmanDao() {
        return linkmanDao;
    }

    public PdUnitDao getPdUnitDao() {
        return pdUnitDao;
    }

    /**
     * 可共享客户的员工：通讯录中在职的员工（客户共享列表的行），按排序号、拼音排列。
     */
    public synchronized ArrayList getAllEmployees() {
        // Returns only rows whose Active is true, ordered by Sequ and then Spell. toShareEmployees
        // converts each one, so the raw list holds share-list Employee objects.
        return toShareEmployees(empDao.queryBuilder().where(EmptabDao.Properties.Active.eq(true))
                .orderAsc(EmptabDao.Properties.Sequ, EmptabDao.Properties.Spell).list());
    }

    /**
     * 按岗位和部门筛选员工。两个参数是筛选页拼出的名称串（如 "'业务员','店长'"），空串不筛选。
     */
    public synchronized ArrayList getEmployeesBySelection(String positions, String departments) {
        // Both filter strings go through quotedNames. An empty string gives an empty list, which
        // skips that filter below.
        List<String> positionNames = quotedNames(positions);
        List<String> departmentNames = quotedNames(departments);
        List<String> departmentIds = new ArrayList<String>();
        // Department names are matched to ids by scanning every department. If several departments
        // share a name, all of their ids are added.
        for (Department dept : deptDao.loadAll()) {
            if (departmentNames.contains(dept.getDeptName())) {
                departmentIds.add(dept.getDeptId());
            }
        }
        // Successive where calls on a greenDAO QueryBuilder are joined with AND, so when both
        // filters are given an employee must be active and match both. Example: positions "'A'"
        // and departments "'D1'" keep active employees with position A in any department named D1.
        QueryBuilder<EmpEntity> qb = empDao.queryBuilder().where(EmptabDao.Properties.Active.eq(true));
        if (!positionNames.isEmpty()) {
            qb.where(EmptabDao.Properties.Position.in(positionNames));
        }
        if (!departmentNames.isEmpty()) {
            qb.where(EmptabDao.Properties.DeptId.in(departmentIds));
        }
        return toShareEmployees(qb.orderAsc(EmptabDao.Properties.Sequ, EmptabDao.Properties.Spell).list());
    }

    /**
     * 筛选页的岗位：在职员工的岗位，不重复。
     */
    public synchronized ArrayList getPositions() {
        // Collects the distinct non-empty positions of active employees in query order, keeping
        // the first occurrence. The names list is used only for the duplicate check, and each item
        // uses the position text as both id and name.
        ArrayList positions = new ArrayList();
        List<String> names = new ArrayList<String>();
        for (EmpEntity emp : empDao.queryBuilder().where(EmptabDao.Properties.Active.eq(true)).list()) {
            if (!StringUtils.isEmpty(emp.getPosition()) && !names.contains(emp.getPosition())) {
                names.add(emp.getPosition());
                com.wellavan.lightapp.kehu.share.data.PositionItem item = new com.wellavan.lightapp.kehu.share.data.PositionItem();
                item.id = emp.getPosition();
                item.name = emp.getPosition();
                positions.add(item);
            }
        }
        return positions;
    }

    /**
     * 筛选页的第二组（部门）：通讯录的部门。
     */
    public synchronized ArrayList getJobs() {
        // Returns every department ordered by Sequ and then Name, with the department id as the
        // item id. No active filter applies here.
        ArrayList jobs = new ArrayList();
        for (Department dept : deptDao.queryBuilder().orderAsc(DepttabDao.Properties.Sequ, DepttabDao.Properties.Name).list()) {
            com.wellavan.lightapp.kehu.share.data.PositionItem item = new com.wellavan.lightapp.kehu.share.data.PositionItem();
            item.id = dept.getDeptId();
            item.name = dept.getDeptName();
            jobs.add(item);
        }
        return jobs;
    }

    /**
     * 部门树中某部门的下级部门（根节点 "-1" 的下级是没有上级部门的部门）；SELF 只查我的下属部门。
     * 部门没有停用状态，includingDisabled 不改变结果。
     */
    public synchronized List<ContactItem> queryDepartments(ContactItem parent, com.wellavan.base.db.offlinedata.SyncScope scope, boolean includingDisabled) {
        // Loads all departments once, ordered by Sequ and then Name, and filters them in memory,
        // so the result keeps that order.
        List<Department> all = deptDao.queryBuilder().orderAsc(DepttabDao.Properties.Sequ, DepttabDao.Properties.Name).list();
        List<String> ids = new ArrayList<String>();
        for (Department dept : all) {
            ids.add(dept.getDeptId());
        }
        List<ContactItem> children = new ArrayList<ContactItem>();
        for (Department dept : all) {
            // For the root "-1", a department counts as top level when its parent id is not the id
            // of any loaded department, which includes a null parent id. Example: A with parent
            // "0" and B with parent A → under "-1" only A is returned, and under A only B. For any
            // other parent, parent.id must be non-null.
            boolean under = "-1".equals(parent.id) ? !ids.contains(dept.getParentId()) : parent.id.equals(dept.getParentId());
            // Under SELF, only departments whose self flag is exactly "1" are kept. Any other
            // scope keeps all children.
            if (under && (scope != com.wellavan.base.db.offlinedata.SyncScope.SELF || "1".equals(dept.getSelfFlag()))) {
                ContactItem item = new ContactItem();
                item.id = dept.getDeptId();
                item.name = dept.getDeptName();
                children.add(item);
            }
        }
        return children;
    }

    /**
     * 部门树中某部门的在职员工（employeeId 为员工 id）；SELF 只查我的下属。
     */
    public synchronized List<ContactItem> queryEmployees(ContactItem parent, com.wellavan.base.db.offlinedata.SyncScope scope) {
        // The two conditions in this where call are joined with AND: the employee's DeptId must
        // equal the parent's id and Active must be true.
        QueryBuilder<EmpEntity> qb = empDao.queryBuilder().where(EmptabDao.Properties.DeptId.eq(parent.id),
                EmptabDao.Properties.Active.eq(true));
        if (scope == com.wellavan.base.db.offlinedata.SyncScope.SELF) {
            // SELF also requires IsSelf to equal "1".
            qb.where(EmptabDao.Properties.IsSelf.eq("1"));
        }
        List<ContactItem> employees = new ArrayList<ContactItem>();
        for (EmpEntity emp : qb.orderAsc(EmptabDao.Properties.Sequ, EmptabDao.Properties.Spell).list()) {
            ContactItem item = new ContactItem();
            // id and employeeId both carry the employee id. queryDepartments sets only id and name
            // on its items, so employeeId marks these items as employees.
            item.id = emp.getId();
            item.employeeId = emp.getId();
            item.name = emp.getName();
            employees.add(item);
        }
        return employees;
    }

    /**
     * Copies each employee into a share-list Employee, keeping input order. pinyin is the
     * lower-cased Spell, or "" when Spell is null, while spell keeps its original case.
     */
    private static ArrayList toShareEmployees(List<EmpEntity> list) {
        ArrayList employees = new ArrayList();
        for (EmpEntity emp : list) {
            com.wellavan.lightapp.kehu.share.data.Employee item = new com.wellavan.lightapp.kehu.share.data.Employee();
            item.id = emp.getId();
            item.employeeId = emp.getId();
            item.name = emp.getName();
            item.spell = emp.getSpell();
            item.pinyin = emp.getSpell() == null ? "" : emp.getSpell().toLowerCase();
            item.position = emp.getPosition();
            item.deptId = emp.getDeptId();
            item.mobile = emp.getMobile();
            employees.add(item);
        }
        return employees;
    }

    /** "'a','b'" → [a, b]. */
    private static List<String> quotedNames(String joined) {
        // Splits on every comma, trims each part and strips one pair of surrounding single quotes.
        // Example: "'A', 'B'" → [A, B]. A lone "'" is kept as it is, because stripping needs at
        // least two characters. Empty or null-like input, as judged by StringUtils.isEmpty, gives
        // an empty list.
        List<String> names = new ArrayList<String>();
        if (!StringUtils.isEmpty(joined)) {
            for (String name : joined.split(",")) {
                name = name.trim();
                if (name.startsWith("'") && name.endsWith("'") && name.length() >= 2) {
                    name = name.substring(1, name.length() - 1);
                }
                names.add(name);
            }
        }
        return names;
    }

    public synchronized void reset() {

    }


    /**
     * 获取全部数据时间戳
     */
    public synchronized HashMap<String, String> getTimestampMap() {
        // Keys are written by importFile's #end: the table name maps to its data stamp, and
        // "<table>_showtime" maps to its show time. With no stored stamps the map is empty.
        HashMap<String, String> returnmap = new HashMap<String, String>();
        List<com.wellavan.base.db.offlinedata.Timestamp> timestampList = timestampDao.loadAll();
        if (timestampList != null) {
            for (int i = 0; i < timestampList.size(); i++) {
                returnmap.put(timestampList.get(i).getKey(), timestampList.get(i).getValue());
            }
        }
        return returnmap;
    }

    /**
     * Closes the shared database and drops the cached instance, so the next getInstance opens the
     * file for whichever user is logged in at that time. The DAOs of this old instance stay bound
     * to the closed database.
     */
    public void close() {
        if (database != null) {
            database.close();
        }
        instance = null;

    }


}
