/*
 * Keeps a local SQLite cache of reports, their pictures and their comments, plus per-model draft
 * text and draft attachments, all behind one shared instance. Each report, picture and comment row
 * carries a cache type string, so one table holds several separate lists: reads filter by it, and
 * the composite keys let the same id appear once per type. The query, insert, update and delete
 * methods call ensureOpen first; if no database could be opened they do nothing and return an
 * empty result or false. Reports are written together with their pictures and read back newest
 * first, with the pictures attached by a second query per report. The trim methods then cut each
 * list down to a given count.
 */
package com.wellavan.lightapp.dailyreport.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.wellavan.lightapp.dailyreport.model.AttachmentInfo;
import com.wellavan.lightapp.dailyreport.model.BlogPicture;
import com.wellavan.lightapp.dailyreport.model.CommentItem;
import com.wellavan.lightapp.dailyreport.model.ReportItem;

import java.util.ArrayList;

public class ReportCache
{

	/**
	 * Created on the first getInstance call. The Context passed on that call is the one the helper
	 * keeps; contexts passed later are ignored.
	 */
	private static ReportCache instance;

	private ReportDatabaseHelper dbHelper;

	/**
	 * Stays null if neither a writable nor a readable database could be opened; ensureOpen retries
	 * on each later call.
	 */
	private SQLiteDatabase database;

	/**
	 * The table names must match the ones created and dropped in ReportDatabaseHelper.
	 */
	private String infoTable = "maininfotab";

	private String pictureTable = "pictureinfotab";

	private String commentTable = "commentinfotab";

	private String modelTable = "modelcachetab";

	private String formatTable = "formatdatatable";

	/**
	 * Prefers a writable database and falls back to a read-only one. Failures here are swallowed
	 * so construction never throws.
	 */
	private ReportCache(Context context)
	{
		dbHelper = new ReportDatabaseHelper(context);
		try
		{
			database = dbHelper.getWritableDatabase();
		}
		catch (Exception e)
		{
			try
			{
				database = dbHelper.getReadableDatabase();
			}
			catch (Exception ex)
			{

			}
		}
	}

	public static ReportCache getInstance(Context context)
	{
		if (instance == null)
		{
			instance = new ReportCache(context);
		}
		return instance;
	}

	// Columns are read by position in the order of the maininfotab schema
	private ReportItem readInfo(Cursor cursor)
	{
		ReportItem info = null;
		if (cursor != null)
		{
			info = new ReportItem();
			// The positions follow the column order in the CREATE TABLE statement, so adding or
			// reordering columns there must be mirrored here.
			info.id = cursor.getString(0);
			info.publishId = cursor.getString(1);
			info.publishName = cursor.getString(2);
			info.publishFace = cursor.getString(3);
			info.publishSmallFace = cursor.getString(4);
			info.faceTime = cursor.getString(5);
			info.publishTime = cursor.getString(6);
			info.terminalType = cursor.getString(7);
			info.content = cursor.getString(8);
			info.blogType = cursor.getString(9);
			info.blogTypeName = cursor.getString(10);
			info.location = cursor.getString(11);
			info.commentTimes = cursor.getString(12);
			info.cacheType = cursor.getString(13);
			info.score = cursor.getString(14);
			info.superiorId = cursor.getString(15);
			info.workId = cursor.getString(16);
			info.workType = cursor.getString(17);
			info.bizModelValue = cursor.getString(18);
			// Runs one extra query per report. Pictures are matched on both the report id and the
			// cache type, so a report cached under two types gets only its own pictures.
			info.pictures = getPictures(info.id, info.cacheType);
		}
		return info;
	}

	private BlogPicture readPicture(Cursor cursor)
	{
		BlogPicture picture = null;
		if (cursor != null)
		{
			picture = new BlogPicture();
			// Positions follow pictureinfotab: id, info_id, picture_path, small_picture_path,
			// cache_type.
			picture.id = cursor.getString(0);
			picture.infoId = cursor.getString(1);
			picture.pic = cursor.getString(2);
			picture.picSmall = cursor.getString(3);
			picture.cacheType = cursor.getString(4);
		}
		return picture;
	}

	private CommentItem readComment(Cursor cursor)
	{
		CommentItem comment = null;
		if (cursor != null)
		{
			comment = new CommentItem();
			// Positions follow the commentinfotab schema, in which cache_type (15) comes before
			// the two commented_work columns.
			comment.id = cursor.getString(0);
			comment.infoId = cursor.getString(1);
			comment.commenterId = cursor.getString(2);
			comment.commenterName = cursor.getString(3);
			comment.publishFace = cursor.getString(4);
			comment.publishSmallFace = cursor.getString(5);
			comment.faceTime = cursor.getString(6);
			comment.terminalType = cursor.getString(7);
			comment.commentTime = cursor.getString(8);
			comment.commentContent = cursor.getString(9);
			comment.commentedId = cursor.getString(10);
			comment.commentedName = cursor.getString(11);
			comment.commentedContent = cursor.getString(12);
			comment.commentedType = cursor.getString(13);
			comment.commentedTypeName = cursor.getString(14);
			comment.cacheType = cursor.getString(15);
			comment.commentedWorkId = cursor.getString(16);
			comment.commentedWorkType = cursor.getString(17);
		}
		return comment;
	}

	public synchronized ArrayList<ReportItem> queryInfos(String cacheType)
	{
		this.ensureOpen();
		ArrayList<ReportItem> infos = new ArrayList<ReportItem>(1);
		if (database != null)
		{
			String selection = "cache_type=?";
			String[] selectionArgs = { String.valueOf(cacheType) };
			// published_time is a TEXT column, so "newest first" is a string comparison. This
			// matches chronological order only if the stored times sort that way as text.
			Cursor cursor = database.query(infoTable, null, selection, selectionArgs,
					null, null, "published_time DESC");
			if (cursor != null)
			{
				int count = cursor.getCount();
				for (int i = 0; i < count; i++)
				{
					// Rows are visited by index rather than with moveToNext; each row is turned
					// into a ReportItem along with its pictures.
					cursor.moveToPosition(i);
					ReportItem info = readInfo(cursor);
					if (info != null)
					{
						infos.add(info);
					}
				}
				cursor.close();
			}
		}
		return infos;
	}

	/**
	 * Unlike the constructor, an exception from the read-only fallback is not caught here and
	 * propagates to the caller.
	 */
	public synchronized void ensureOpen()
	{
		if (database == null)
		{
			try
			{
				database = dbHelper.getWritableDatabase();
			}
			catch (Exception e)
			{
				database = dbHelper.getReadableDatabase();
			}
		}
	}

	/**
	 * Writes a batch of reports and their pictures in one transaction, then trims the list for
	 * cacheType down to trimCount. The cacheType argument replaces any cache type set on the
	 * items.
	 */
	public synchronized void saveInfos(ArrayList<ReportItem> infos,
			String cacheType, int trimCount)
	{
		ensureOpen();
		if (database != null)
		{
			database.beginTransaction();
			try
			{
				ReportItem info;
				ContentValues values;
				int size = infos.size();
				// Walks the list from last to first. Read order does not depend on this, because
				// queries sort by published_time.
				for (int i = size - 1; i >= 0; i--)
				{
					info = infos.get(i);
					values = new ContentValues();
					values.put("id", info.id);
					values.put("promulgator", info.publishId);
					values.put("promu_name", info.publishName);
					values.put("promu_pic_path", info.publishFace);
					values.put("small_promu_pic_path", info.publishSmallFace);
					values.put("promu_pic_upd_time", info.faceTime);
					values.put("published_time", info.publishTime);
					values.put("terminal_type", info.terminalType);
					values.put("content", info.content);
					values.put("info_type", info.blogType);
					values.put("info_type_name", info.blogTypeName);
					values.put("location_a", info.location);
					values.put("comment_times", info.commentTimes);
					values.put("cache_type", cacheType);
					values.put("score", info.score);
					values.put("surper_code", info.superiorId);
					values.put("work_id", info.workId);
					values.put("work_type", info.workType);
					values.put("biz_model_value", info.bizModelValue);
					// A null pictures list throws here; the finally below then rolls the transaction back.
					int size2 = info.pictures.size();
					for (int j = 0; j < size2; j++)
					{
						// Each picture goes in before its report row. insertPicture takes the same
						// lock again, which is allowed because Java monitors are reentrant.
						insertPicture(info.pictures.get(j), cacheType);
					}
					// SQLiteDatabase.insert returns -1 instead of throwing on a key conflict. A
					// report whose (id, cache_type) is already cached keeps its old row, and the
					// batch carries on.
					database.insert(infoTable, null, values);
				}
				database.setTransactionSuccessful();
			}
			finally
			{
				database.endTransaction();
			}
			// Trimming runs after the transaction has ended, so it is not rolled back together
			// with the batch.
			trimInfos(trimCount, cacheType);
		}
	}

	/**
	 * Keeps only the trimCount newest reports of a cache type. The subquery picks the
	 * published_time of the row at offset trimCount, and every row at or before that time is
	 * deleted. Example: with 25 rows and trimCount 20, the 21st newest time is the cutoff, so 5
	 * rows go. With 20 or fewer rows the subquery yields NULL, the comparison is never true and
	 * nothing is deleted. Rows that tie with the cutoff time are deleted as well.
	 */
	public synchronized boolean trimInfos(int trimCount, String cacheType)
	{
		boolean result = false;
		this.ensureOpen();
		if (database != null)
		{
			String typeArg = String.valueOf(cacheType);
			StringBuffer sb = new StringBuffer(
					"cache_type=?");
			sb.append(" and info_id in ( select id from ")
					.append(infoTable).append(" where cache_type =?")
					.append(" and published_time <= (SELECT  published_time FROM ")
					.append(infoTable).append(" where cache_type =?")
					.append(" ORDER BY published_time DESC LIMIT 1 OFFSET ")
					.append(trimCount).append(" ))");
			String sortOrder = sb.toString();
			String[] pictureArgs = { typeArg, typeArg, typeArg };
			StringBuffer sb1 = new StringBuffer();
			sb1.append("cache_type = ?")
					.append(" and published_time <= (SELECT  published_time FROM ")
					.append(infoTable).append(" where cache_type =?")
					.append(" ORDER BY published_time DESC LIMIT 1 OFFSET ")
					.append(trimCount).append(" )");
			String selection = sb1.toString();
			String[] infoArgs = { typeArg, typeArg };
			try
			{
				// Pictures are deleted first, because their filter looks up report ids that the
				// second delete removes.
				long l = database.delete(pictureTable, sortOrder, pictureArgs);
			}
			catch (Exception e)
			{
			}
			try
			{
				long l = database.delete(infoTable, selection, infoArgs);
			}
			catch (Exception e)
			{
			}
			// Returns true whenever the database is open, whatever was deleted and even if a
			// delete threw.
			result = true;
		}
		return result;
	}

	/**
	 * Returns false when the database is closed or when the insert is rejected, for example by a
	 * duplicate (id, cache_type).
	 */
	public synchronized boolean insertComment(CommentItem item, String cacheType)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("id", item.id);
			values.put("info_id", item.infoId);
			values.put("commentators", item.commenterId);
			values.put("commentators_name", item.commenterName);
			values.put("commentators_pic_path", item.publishFace);
			values.put("small_commentators_pic_path", item.publishSmallFace);
			values.put("commentators_pic_upd_time", item.faceTime);
			values.put("terminal_type", item.terminalType);
			values.put("comment_time", item.commentTime);
			values.put("comment_content", item.commentContent);
			values.put("commented", item.commentedId);
			values.put("commented_name", item.commentedName);
			values.put("commented_content", item.commentedContent);
			values.put("commented_info_type", item.commentedType);
			values.put("commented_info_type_name", item.commentedTypeName);
			values.put("cache_type", cacheType);
			values.put("commented_work_id", item.commentedWorkId);
			values.put("commented_work_type", item.commentedWorkType);
			long value = database.insert(commentTable, null, values);
			result = value != -1;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * The same column mapping as in saveInfos, but for a single report with no transaction and no
	 * trim. info.pictures must not be null. A picture that is inserted before the report row fails
	 * stays in the table.
	 */
	public synchronized boolean insertInfo(ReportItem info, String cacheType)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("id", info.id);
			values.put("promulgator", info.publishId);
			values.put("promu_name", info.publishName);
			values.put("promu_pic_path", info.publishFace);
			values.put("small_promu_pic_path", info.publishSmallFace);
			values.put("promu_pic_upd_time", info.faceTime);
			values.put("published_time", info.publishTime);
			values.put("terminal_type", info.terminalType);
			values.put("content", info.content);
			values.put("info_type", info.blogType);
			values.put("info_type_name", info.blogTypeName);
			values.put("location_a", info.location);
			values.put("comment_times", info.commentTimes);
			values.put("cache_type", cacheType);
			values.put("score", info.score);
			values.put("surper_code", info.superiorId);
			values.put("work_id", info.workId);
			values.put("work_type", info.workType);
			values.put("biz_model_value", info.bizModelValue);

			int size = info.pictures.size();
			BlogPicture picture;
			for (int i = 0; i < size; i++)
			{
				picture = info.pictures.get(i);
				insertPicture(picture, cacheType);
			}
			long value = database.insert(infoTable, null, values);
			result = value != -1;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * The picture row takes the cacheType argument, not picture.cacheType, so it matches the
	 * report it belongs to.
	 */
	public synchronized boolean insertPicture(BlogPicture picture,
			String cacheType)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("id", picture.id);
			values.put("info_id", picture.infoId);
			values.put("picture_path", picture.pic);
			values.put("small_picture_path", picture.picSmall);
			values.put("cache_type", cacheType);
			long value = database.insert(pictureTable, null, values);
			result = value != -1;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * The match is on id only, so copies of the report under every cache type are updated.
	 */
	public synchronized boolean updateCommentTimes(String id, String times)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("comment_times", times);
			String whereClause = "id=?";
			String[] whereArgs = { String.valueOf(id) };
			long value = database.update(infoTable, values, whereClause,
					whereArgs);
			// update returns a count of rows, so the result is true even when no row has this id.
			result = value != -1;
		}
		else
		{
			result = false;
		}
		return result;

	}

	/**
	 * replace is INSERT OR REPLACE on the key (model_id, view_id): saving again for the same pair
	 * overwrites the value.
	 */
	public synchronized boolean saveFormatData(String modelid, String viewid,
			String value)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("model_id", modelid);
			values.put("view_id", viewid);
			values.put("value", value);
			long result_value = database.replace(formatTable, null, values);
			result = result_value != -1;
		}
		else
		{
			result = false;
		}
		return result;

	}

	/**
	 * model_id is the whole key, so each model keeps one attachment row, and a new save replaces
	 * it.
	 */
	public synchronized boolean saveModelCache(String modelid, String pic,
			String selectedalbum, String time)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("model_id", modelid);
			values.put("time", time);
			values.put("pic", pic);
			values.put("pic_selectedalbum", selectedalbum);
			long result_value = database.replace(modelTable, null, values);
			result = result_value != -1;
		}
		else
		{
			result = false;
		}
		return result;

	}

	/**
	 * Builds one "?" per id and then drops the trailing comma. Example: ids [a, b] give "id in
	 * (?,?)" with args {a, b}. Like the other delete methods, it returns true once the database is
	 * open.
	 */
	public synchronized boolean deleteComments(ArrayList<String> localIds)
	{
		this.ensureOpen();
		boolean result = false;
		if (database != null)
		{
			StringBuffer sb = new StringBuffer();
			String[] selectionArgs = new String[localIds.size()];
			for (int i = 0; i < localIds.size(); i++)
			{
				sb.append("?,");
				selectionArgs[i] = String.valueOf(localIds.get(i));
			}
			String selection = sb.toString();
			selection = "id in (" + selection.substring(0, selection.length() - 1) + ")";
			try
			{
				long l = database.delete(commentTable, selection, selectionArgs);
			}
			catch (Exception ex)
			{

			}
			result = true;
		}
		return result;
	}

	/**
	 * Both filters start with cache_type=? and then list the ids in the same order, so one
	 * argument array serves both deletes. Example: type T and ids [a, b] give args {T, a, b}, with
	 * clauses "cache_type=? and info_id in (?,?)" for pictures and "cache_type = ? and id in
	 * (?,?)" for reports.
	 */
	public synchronized boolean deleteInfos(ArrayList<String> infoIds,
			String cacheType)
	{
		boolean result = false;
		ensureOpen();
		if (database != null)
		{
			StringBuffer sb = new StringBuffer();
			// first argument is the cache type, the rest are the ids
			String[] selectionArgs = new String[infoIds.size() + 1];
			selectionArgs[0] = String.valueOf(cacheType);
			for (int i = 0; i < infoIds.size(); i++)
			{
				sb.append("?,");
				selectionArgs[i + 1] = String.valueOf(infoIds.get(i));
			}
			String temp = sb.toString();
			temp = temp.substring(0, temp.length() - 1);
			StringBuffer sb2 = new StringBuffer();
			sb2.append("cache_type=?")
					.append(" and info_id in (").append(temp).append(")");
			String sortOrder = sb2.toString();
			StringBuffer sb1 = new StringBuffer();
			sb1.append("cache_type = ?").append(" and id in (")
					.append(temp).append(")");
			String selection = sb1.toString();
			try
			{
				// Pictures go first, matched by info_id, before their reports are removed.
				long l = database.delete(pictureTable, sortOrder, selectionArgs);
			}
			catch (Exception e)
			{
			}
			try
			{
				long l = database.delete(infoTable, selection, selectionArgs);
			}
			catch (Exception e)
			{
			}
			result = true;
		}
		return result;
	}

	public synchronized ArrayList<CommentItem> queryComments(String cacheType)
	{
		this.ensureOpen();
		ArrayList<CommentItem> comments = new ArrayList<CommentItem>(1);
		if (database != null)
		{
			String selection = "cache_type=?";
			String[] selectionArgs = { String.valueOf(cacheType) };
			Cursor cursor = database.query(commentTable, null, selection, selectionArgs,
					null, null, "comment_time DESC");
			if (cursor != null)
			{
				int count = cursor.getCount();
				for (int i = 0; i < count; i++)
				{
					cursor.moveToPosition(i);
					CommentItem comment = readComment(cursor);
					if (comment != null)
					{
						comments.add(comment);
					}
				}
				cursor.close();
			}
		}
		return comments;
	}

	/**
	 * Drops every table and recreates the empty schema through the helper. It does not call
	 * ensureOpen, so nothing happens while the database is closed.
	 */
	public synchronized void clearAll()
	{
		if (database != null)
		{
			database.execSQL("DROP TABLE IF EXISTS " + infoTable);
			database.execSQL("DROP TABLE IF EXISTS " + pictureTable);
			database.execSQL("DROP TABLE IF EXISTS " + commentTable);
			database.execSQL("DROP TABLE IF EXISTS " + modelTable);
			database.execSQL("DROP TABLE IF EXISTS " + formatTable);

		}
		if (dbHelper != null && database != null)
		{
			dbHelper.onCreate(database);
		}
	}

	/**
	 * Works the same way as trimInfos, applied to comments and comment_time. Example: with
	 * trimCount 50, the 51st newest comment and everything at or before its time are removed. With
	 * 50 or fewer comments, nothing is deleted.
	 */
	public synchronized boolean trimComments(int trimCount, String cacheType)
	{
		boolean result = false;
		ensureOpen();
		if (database != null)
		{
			StringBuffer sb1 = new StringBuffer();
			sb1.append("cache_type = ?")
					.append(" and comment_time <= (SELECT  comment_time FROM ")
					.append(commentTable).append(" where cache_type =?")
					.append(" ORDER BY comment_time DESC LIMIT 1 OFFSET ")
					.append(trimCount).append(" )");
			String selection = sb1.toString();
			String[] selectionArgs = { String.valueOf(cacheType),
					String.valueOf(cacheType) };
			try
			{
				long l = database.delete(commentTable, selection, selectionArgs);
			}
			catch (Exception e)
			{
			}
			result = true;
		}
		return result;
	}

	/**
	 * As with updateCommentTimes, the match ignores the cache type, and the result is true even
	 * when no row matched.
	 */
	public synchronized boolean updateScore(String id, String score)
	{
		boolean result;
		ensureOpen();
		if (database != null)
		{
			ContentValues values = new ContentValues();
			values.put("score", score);
			String whereClause = "id=?";
			String[] whereArgs = { String.valueOf(id) };
			long value = database.update(infoTable, values, whereClause,
					whereArgs);
			result = value != -1;
		}
		else
		{
			result = false;
		}
		return result;
	}

	/**
	 * ids is a whole list in text form, such as "('a','b')". It is split into separate values that
	 * are bound as arguments, with the cache type bound first.
	 */
	public synchronized ArrayList<ReportItem> queryInfosByIds(String type,
			String ids)
	{
		ensureOpen();
		ArrayList<ReportItem> report = new ArrayList<ReportItem>(1);
		if (database != null)
		{
			ArrayList<String> idValues = splitIdList(ids);
			StringBuffer placeholders = new StringBuffer();
			String[] selectionArgs = new String[idValues.size() + 1];
			selectionArgs[0] = String.valueOf(type);
			for (int i = 0; i < idValues.size(); i++)
			{
				// The first id gets "?" and later ones get ",?". Example: two ids give
				// "cache_type=? and id IN (?,?)".
				placeholders.append(i == 0 ? "?" : ",?");
				selectionArgs[i + 1] = idValues.get(i);
			}
			String selection = "cache_type=? and id IN (" + placeholders + ")";
			Cursor cursor = database.query(infoTable, null, selection, selectionArgs,
					null, null, "published_time DESC");
			if (cursor != null)
			{
				int size = cursor.getCount();
				for (int i = 0; i < size; i++)
				{
					cursor.moveToPosition(i);
					ReportItem item = readInfo(cursor);
					if (item != null)
					{
						report.add(item);
					}
				}
				cursor.close();
			}
		}
		return report;
	}

	// Reads a list such as ('a','b') or (1,2) into its single values
	private static ArrayList<String> splitIdList(String ids)
	{
		ArrayList<String> values = new ArrayList<String>();
		String list = ids == null ? "" : ids.trim();
		if (list.startsWith("(") && list.endsWith(")"))
		{
			list = list.substring(1, list.length() - 1);
		}
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		// Marks that the current entry was quoted, so '' still yields an empty string value.
		boolean hadQuote = false;
		for (int i = 0; i < list.length(); i++)
		{
			char c = list.charAt(i);
			if (c == '\'')
			{
				if (quoted && i + 1 < list.length() && list.charAt(i + 1) == '\'')
				{
					current.append('\'');
					i++;
				}
				else
				{
					quoted = !quoted;
					hadQuote = true;
				}
			}
			else if (c == ',' && !quoted)
			{
				if (current.length() > 0 || hadQuote)
				{
					values.add(current.toString());
				}
				current.setLength(0);
				hadQuote = false;
			}
			else if (quoted || !Character.isWhitespace(c))
			{
				current.append(c);
			}
		}
		if (current.length() > 0 || hadQuote)
		{
			values.add(current.toString());
		}
		return values;
	}

	/**
	 * Fills in missing small avatar paths and avatar times. For reports it looks up the
	 * publisher's id, and for comments the commenter's id, in a union of both tables, taking the
	 * first non-empty value found and '' if there is none. Only rows whose small path is empty or
	 * NULL are changed. The report statement runs first, so values it fills are visible to the
	 * comment statement. This method is not synchronized.
	 */
	public void fillPicPaths()
	{
		this.ensureOpen();
		if (database != null)
		{
			StringBuffer sb = new StringBuffer("update ");
			sb.append(infoTable)
					.append(" set small_promu_pic_path=coalesce((select small_promu_pic_path from(select promulgator,small_promu_pic_path from ")
					.append(infoTable)
					.append("")
					.append(" UNION select commentators,small_commentators_pic_path from ")
					.append(commentTable)
					.append(") a where a.small_promu_pic_path!='' and a.promulgator=")
					.append(infoTable)
					.append(".promulgator limit 1 ),''),promu_pic_upd_time=coalesce((select promu_pic_upd_time from(select promulgator,promu_pic_upd_time from ")
					.append(infoTable)
					.append("")
					.append(" UNION select commentators,commentators_pic_upd_time from ")
					.append(commentTable)
					.append(") a where a.promu_pic_upd_time!='' and a.promulgator=")
					.append(infoTable)
					.append(".promulgator limit 1 ),'') where small_promu_pic_path='' or small_promu_pic_path is null");
			String sql = sb.toString();
			StringBuffer sb2 = new StringBuffer("update ");
			sb2.append(commentTable)
					.append(" set small_commentators_pic_path=coalesce((select small_promu_pic_path from(select promulgator,small_promu_pic_path from ")
					.append(infoTable)
					.append("")
					.append(" UNION select commentators,small_commentators_pic_path from ")
					.append(commentTable)
					.append(") a where a.small_promu_pic_path!='' and a.promulgator=")
					.append(commentTable)
					.append(".commentators limit 1 ),'')")
					.append(",commentators_pic_upd_time=coalesce((select promu_pic_upd_time from(select promulgator,promu_pic_upd_time from ")
					.append(infoTable)
					.append("")
					.append(" UNION select commentators,commentators_pic_upd_time from ")
					.append(commentTable)
					.append(") a where a.promu_pic_upd_time!='' and a.promulgator=")
					.append(commentTable)
					.append(".commentators limit 1 ),'') where small_commentators_pic_path='' or small_commentators_pic_path is null");
			String sql2 = sb2.toString();
			database.execSQL(sql);
			database.execSQL(sql2);
		}
	}

	/**
	 * Deletes every view row of a model but returns true only when exactly one row went. A model
	 * with two view ids loses both rows and returns false.
	 */
	public synchronized boolean deleteFormatData(String modelid)
	{
		boolean result = false;
		ensureOpen();
		if (database != null)
		{
			String selection = "model_id=?";
			String[] selectionArgs = { String.valueOf(modelid) };
			try
			{
				long res = database.delete(formatTable, selection, selectionArgs);
				if (res == 1)
				{
					result = true;
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	public synchronized ArrayList<BlogPicture> getPictures(String infoId,
			String cacheType)
	{
		this.ensureOpen();
		ArrayList<BlogPicture> pics = new ArrayList<BlogPicture>(1);
		if (database != null)
		{
			// No sort order is given, so pictures come back in whatever order SQLite returns them.
			String selection = "info_id=? and cache_type=?";
			String[] selectionArgs = { String.valueOf(infoId),
					String.valueOf(cacheType) };
			Cursor cursor = database.query(pictureTable, null, selection, selectionArgs,
					null, null, null);
			if (cursor != null)
			{
				int count = cursor.getCount();
				for (int i = 0; i < count; i++)
				{
					cursor.moveToPosition(i);
					BlogPicture picture = readPicture(cursor);
					if (picture != null)
					{
						pics.add(picture);
					}
				}
				cursor.close();
			}
		}
		return pics;
	}

	/**
	 * model_id is the key of this table, so at most one row is deleted and true means it existed.
	 */
	public synchronized boolean deleteModelCache(String modelid)
	{
		boolean result = false;
		ensureOpen();
		if (database != null)
		{
			String selection = "model_id=?";
			String[] selectionArgs = { String.valueOf(modelid) };
			try
			{
				long res = database.delete(modelTable, selection, selectionArgs);
				if (res == 1)
				{
					result = true;
				}
			}
			catch (Exception e)
			{
			}
		}
		return result;
	}

	/**
	 * Maps by position onto the modelcachetab columns: id gets model_id, name gets time, url gets
	 * pic, and type gets pic_selectedalbum. If no row exists, the object comes back with its
	 * fields unset.
	 */
	public synchronized AttachmentInfo queryModelCache(String modelid)
	{
		AttachmentInfo info = new AttachmentInfo();
		this.ensureOpen();
		if (database != null)
		{
			String selection = "model_id=?";
			String[] selectionArgs = { String.valueOf(modelid) };
			Cursor cursor = database.query(modelTable, null, selection, selectionArgs,
					null, null, null);
			if (cursor.moveToNext())
			{
				info.id = cursor.getString(0);
				info.name = cursor.getString(1);
				info.url = cursor.getString(2);
				info.type = cursor.getString(3);
			}
			cursor.close();
		}
		return info;
	}

	/** A draft's text, kept per report kind (-1 daily, -5 week, -6 month, -2 share). */
	public String getDraftContent(String modelid, String viewid)
	{
		// Delegates to the format table and returns "" when no draft is stored for this model and
		// view.
		return queryFormatValue(modelid, viewid);
	}

	public boolean saveDraftContent(String modelid, String viewid, String value)
	{
		return saveFormatData(modelid, viewid, value);
	}

	public boolean deleteDraft(String modelid)
	{
		// Removes the text for all views of the model, and reports true only if exactly one row
		// was removed.
		return deleteFormatData(modelid);
	}

	/** A draft's pictures: "<viewId>_<photoDir>", the chosen albums and when it was edited. */
	public AttachmentInfo getDraftAttachment(String modelid)
	{
		// Reads the model's single attachment row, with the field mapping described at
		// queryModelCache.
		return queryModelCache(modelid);
	}

	public boolean saveDraft(String modelid, String pic, String selectedalbum, String time)
	{
		// Overwrites any earlier attachment row saved for this model.
		return saveModelCache(modelid, pic, selectedalbum, time);
	}

	public boolean deleteAttachment(String modelid)
	{
		return deleteModelCache(modelid);
	}

	/**
	 * Returns "" when no row matches the pair. A stored NULL is returned as null.
	 */
	public synchronized String queryFormatValue(String modelid, String viewid)
	{
		String value = "";
		this.ensureOpen();
		if (database != null)
		{
			String selection = "model_id=? and view_id=?";
			String[] selectionArgs = { String.valueOf(modelid),
					String.valueOf(viewid) };

			String[] columns = { "value" };
			Cursor cursor = database.query(formatTable, columns, selection,
					selectionArgs, null, null, null);
			if (cursor.moveToNext())
			{
				value = cursor.getString(0);
			}
			cursor.close();
		}
		return value;
	}

}
