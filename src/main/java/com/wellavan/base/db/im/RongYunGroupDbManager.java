package com.wellavan.base.db.im;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.base.db.DbPaths;

import java.util.List;

import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * The chat groups of the logged-in user and their members, in rongyungroup.db. One
 * process-wide instance; every call holds its lock, and failures are printed and reported as
 * false, 0 or null.
 */
public class RongYunGroupDbManager {
	private static RongYunGroupDbManager instance;

	private SQLiteDatabase database;
	private RongYunGroupDao groupDao;
	private RongYunGroupMemberDao memberDao;

	private RongYunGroupDbManager(Context context) {
		String dbDir = DbPaths.dbDir(context);
		this.database = new RongYunDaoMaster.DevOpenHelper(context, dbDir + "rongyungroup.db", null)
				.getWritableDatabase();
		RongYunDaoSession session = new RongYunDaoMaster(this.database).newSession(IdentityScopeType.None);
		this.groupDao = session.getRongYunGroupDao();
		this.memberDao = session.getRongYunGroupMemberDao();
	}

	public static synchronized RongYunGroupDbManager getInstance() {
		if (instance == null) {
			instance = new RongYunGroupDbManager(ExmobiApp.getInstance().getApplicationContext());
		}
		return instance;
	}

	public synchronized RongYunGroup getGroup(String groupId) {
		try {
			return groupDao.load(groupId);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The groups stored for the user. */
	public synchronized List<RongYunGroup> getGroupsByLoginUser(String userId) {
		try {
			return groupDao.queryBuilder().where(RongYunGroupDao.Properties.LoginUserId.eq(userId)).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public synchronized List<RongYunGroupMember> getGroupMembers(String groupId) {
		try {
			return memberDao.queryBuilder().where(RongYunGroupMemberDao.Properties.GroupId.eq(groupId)).list();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** The same as getGroupMembers. */
	public List<RongYunGroupMember> getMembers(String groupId) {
		return getGroupMembers(groupId);
	}

	public synchronized int countGroupMembers(String groupId) {
		try {
			return (int) memberDao.queryBuilder().where(RongYunGroupMemberDao.Properties.GroupId.eq(groupId)).count();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	public synchronized boolean deleteGroupMembers(String groupId) {
		try {
			memberDao.queryBuilder().where(RongYunGroupMemberDao.Properties.GroupId.eq(groupId))
					.buildDelete().executeDeleteWithoutDetachingEntities();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Stores the group (replacing it) with the members given, in place of its old members. */
	public synchronized boolean saveGroup(RongYunGroup group, List<RongYunGroupMember> members) {
		try {
			groupDao.insertOrReplace(group);
			deleteGroupMembers(group.getKey());
			memberDao.insertInTx(members);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Forgets the group and its members. */
	public synchronized boolean deleteGroup(String groupId) {
		try {
			groupDao.deleteByKey(groupId);
			return deleteGroupMembers(groupId);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
