package com.evmelio.ouyu.imservice.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.imservice.db.dao.ChatSessionDao;
import com.evmelio.ouyu.imservice.db.dao.DaoMaster;
import com.evmelio.ouyu.imservice.db.dao.DaoSession;
import com.evmelio.ouyu.imservice.db.dao.MessageDao;
import com.evmelio.ouyu.imservice.db.dao.SayHiSessionDao;
import com.evmelio.ouyu.imservice.db.dao.SessionDao;
import com.evmelio.ouyu.imservice.db.dao.UserInfoDao;
import com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.SayHiSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.SessionEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.utils.UserUtils;
import com.umeng.analytics.MobclickAgent;

import de.greenrobot.dao.query.DeleteQuery;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/***
 * db 操作注意 加对应的事务批量处理
 * 
 */
public class DBInterface {

	private String TAG = DBInterface.class.getName();
	private static volatile DBInterface dbInterface = null;
	private DaoMaster.DevOpenHelper openHelper;
	private Context context = null;
	private int loginMemberId = 0;

	private DBInterface() {
	}

	public static DBInterface getInstance() {
		if (dbInterface == null) {
			synchronized (DBInterface.class) {
				if (dbInterface == null) {
					dbInterface = new DBInterface();
				}

			}
		}
		return dbInterface;
	}

	/***
	 * 关闭数据库
	 */
	public void close() {
		if (openHelper == null)
			return;
		openHelper.close();
		openHelper = null;
		context = null;
		loginMemberId = 0;
	}

	/***
	 * 初始化数据库 保证同一个context和memberId只初始化一次
	 * 
	 * @param ctx
	 * @param _memberId
	 */
	public void initDbHelp(Context ctx, int _memberId) {
		if (ctx == null || _memberId <= 0) {
			MobclickAgent.reportError(ctx, "int DB exception");
			throw new RuntimeException("int DB exception");
		}
		if (context == ctx && loginMemberId == _memberId) {
			return;
		}

		close();
		context = ctx;
		loginMemberId = _memberId;
		GLog.d(TAG, "DB init" + _memberId);
		String dbName = "im_" + _memberId + ".db";
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(ctx, dbName, null);
		GLog.d(TAG, "DB init" + helper);
		openHelper = helper;

	}

	/***
	 * 查询数据库
	 * 
	 * @return
	 */
	private DaoSession openReadableDb() {
		isInitOk();
		SQLiteDatabase db = openHelper.getReadableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		return daoSession;
	}

	/***
	 * 改变数据库
	 * 
	 * @return
	 */
	private DaoSession openWritableDb() {
		isInitOk();
		SQLiteDatabase db = openHelper.getWritableDatabase();
		DaoMaster daoMaster = new DaoMaster(db);
		DaoSession daoSession = daoMaster.newSession();
		return daoSession;
	}

	/***
	 * 检查数据库
	 * 
	 * @return
	 */
	private boolean isInitOk() {
		boolean isReady = true;
		if (openHelper == null) {
			GLog.e(TAG, "DBInterface#isInit not success or start,cause by openHelper is null");
			initDbHelp(OuyunApplication.getContext(), UserUtils.getMemberId(OuyunApplication.getContext()));
			isReady = false;
		}
		return isReady;
	}

	// -------------------------------------------------------------------------------
	// --------------------------UserInfoDao--------------------------------
	public void insertOrUpdateUserInfo(List<UserInfoEntity> userInfoEntities) {
		try {
			if (userInfoEntities.size() > 0) {
				UserInfoDao dao = openWritableDb().getUserInfoDao();
				dao.insertOrReplaceInTx(userInfoEntities);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public UserInfoEntity getUserInfoByMemberId(int _memberId) {
		UserInfoDao dao = openReadableDb().getUserInfoDao();
		UserInfoEntity userInfoEntity = dao.queryBuilder().where(UserInfoDao.Properties.MemberId.eq(_memberId))
				.unique();
		return userInfoEntity;
	}

	public void insertOrUpdateUserInfo(UserInfoEntity entity) {
		UserInfoDao userDao = openWritableDb().getUserInfoDao();
		userDao.insertOrReplace(entity);
	}

	// --------------------------MessageDao--------------------------------
	// --------------------------选择查询-读-----------------------------------
	/***
	 * 判断未读消息
	 * 
	 * @param memberId
	 * @return
	 */
	public int getUnreadSessionCount(int memberId) {
		MessageDao messageDao = openReadableDb().getMessageDao();
		String sql = "select count(1) unReadCnt from message where is_read = 1 and own_id = ?";
		Cursor cursor = messageDao.getDatabase().rawQuery(sql, new String[] { "" + memberId });
		try {
			cursor.moveToLast();
			int unreadSession = cursor.getInt(cursor.getColumnIndex("unReadCnt"));
			return unreadSession;
		} finally {
			cursor.close();
		}
	}

	public int getUnreadSayHiSessionCount() {
		MessageDao messageDao = openReadableDb().getMessageDao();
		String sql = "select sum(unReadCnt) unReadCnt  from sayHiSession, (select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c where c.session_id = sayHiSession.session_id ";

		Cursor cursor = messageDao.getDatabase().rawQuery(sql, null);
		try {
			cursor.moveToLast();
			int unreadSession = cursor.getInt(cursor.getColumnIndex("unReadCnt"));
			return unreadSession;
		} finally {
			cursor.close();
		}

	}

	public int getUnreadChatSessionCount() {
		MessageDao messageDao = openReadableDb().getMessageDao();
		String sql = "select sum(unReadCnt) unReadCnt  from chatSession, (select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c where c.session_id = chatSession.session_id ";

		Cursor cursor = messageDao.getDatabase().rawQuery(sql, null);
		try {
			cursor.moveToLast();
			int unreadSession = cursor.getInt(cursor.getColumnIndex("unReadCnt"));
			return unreadSession;
		} finally {
			cursor.close();
		}

	}

	/***
	 * all session
	 * 
	 * @return
	 */
	public List<RecentInfo> getAllSession() {
		SessionDao sessionDao = openReadableDb().getSessionDao();
		List<RecentInfo> result = new ArrayList<>();
		String sql = "select session.*,unReadCnt from session left join "
				+ "(select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c on c.session_id = session.session_id where  session.is_delect = 0 order by session.update_date desc";
		Cursor c = sessionDao.getDatabase().rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
				int latestMsgType = c.getInt(c.getColumnIndex("LATEST_MSG_TYPE"));
				int latestMsgId = c.getInt(c.getColumnIndex("LATEST_MSG_ID"));
				String latestMsg = c.getString(c.getColumnIndex("LATEST_MSG"));
				long creatDate = c.getLong(c.getColumnIndex("CREAT_DATE"));
				long updateDate = c.getLong(c.getColumnIndex("UPDATE_DATE"));
				int isShow = c.getInt(c.getColumnIndex("IS_SHOW"));
				int unReadCnt = c.getInt(c.getColumnIndex("unReadCnt"));
				int peerId = c.getInt(c.getColumnIndex("PEER_ID"));
				String icon = c.getString(c.getColumnIndex("ICON"));
				String sessionTitle = c.getString(c.getColumnIndex("SESSION_TITLE"));
				RecentInfo item = new RecentInfo(id, sessionId, latestMsgId, latestMsgType, latestMsg, creatDate,
						updateDate, isShow, unReadCnt, sessionTitle, icon, peerId);
				result.add(item);
			}
		} finally {
			c.close();
		}
		return result;

	}

	public List<RecentInfo> getAllChatSession() {
		SessionDao sessionDao = openReadableDb().getSessionDao();
		List<RecentInfo> result = new ArrayList<>();
		String sql = "select session1.*,unReadCnt from (select session.* from session,chatSession where session.session_id = chatSession.session_id) session1 "
				+ " left join  "
				+ " (select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c "
				+ "  on c.session_id = session1.session_id where  session1.is_delect = 0 order by session1.update_date desc";
		Cursor c = sessionDao.getDatabase().rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
				int latestMsgType = c.getInt(c.getColumnIndex("LATEST_MSG_TYPE"));
				int latestMsgId = c.getInt(c.getColumnIndex("LATEST_MSG_ID"));
				String latestMsg = c.getString(c.getColumnIndex("LATEST_MSG"));
				long creatDate = c.getLong(c.getColumnIndex("CREAT_DATE"));
				long updateDate = c.getLong(c.getColumnIndex("UPDATE_DATE"));
				int isShow = c.getInt(c.getColumnIndex("IS_SHOW"));
				int unReadCnt = c.getInt(c.getColumnIndex("unReadCnt"));
				int peerId = c.getInt(c.getColumnIndex("PEER_ID"));
				String icon = c.getString(c.getColumnIndex("ICON"));
				String sessionTitle = c.getString(c.getColumnIndex("SESSION_TITLE"));
				RecentInfo item = new RecentInfo(id, sessionId, latestMsgId, latestMsgType, latestMsg, creatDate,
						updateDate, isShow, unReadCnt, sessionTitle, icon, peerId);
				result.add(item);
			}
		} finally {
			c.close();
		}
		return result;

	}

	/***
	 * 得到sayHi的
	 * 
	 * @return
	 */
	public List<RecentInfo> getAllSayhiSession() {
		SessionDao sessionDao = openReadableDb().getSessionDao();
		List<RecentInfo> result = new ArrayList<>();
		String sql = "select session1.*,unReadCnt from (select session.* , sayHiSession.type from session,sayHiSession where session.session_id = sayHiSession.session_id) session1 "
				+ " left join  "
				+ " (select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c "
				+ "  on c.session_id = session1.session_id where session1.is_delect = 0 order by session1.update_date desc";
		Cursor c = sessionDao.getDatabase().rawQuery(sql, null);
		try {
			while (c.moveToNext()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
				int latestMsgType = c.getInt(c.getColumnIndex("LATEST_MSG_TYPE"));
				int latestMsgId = c.getInt(c.getColumnIndex("LATEST_MSG_ID"));
				String latestMsg = c.getString(c.getColumnIndex("LATEST_MSG"));
				long creatDate = c.getLong(c.getColumnIndex("CREAT_DATE"));
				long updateDate = c.getLong(c.getColumnIndex("UPDATE_DATE"));
				int isShow = c.getInt(c.getColumnIndex("IS_SHOW"));
				int unReadCnt = c.getInt(c.getColumnIndex("unReadCnt"));
				int peerId = c.getInt(c.getColumnIndex("PEER_ID"));
				String icon = c.getString(c.getColumnIndex("ICON"));
				String sessionTitle = c.getString(c.getColumnIndex("SESSION_TITLE"));
				int type = c.getInt(c.getColumnIndex("type"));
				String timNode = c.getString(c.getColumnIndex("TIM_NODE"));
				RecentInfo item = new RecentInfo(id, sessionId, latestMsgId, latestMsgType, latestMsg, creatDate,
						updateDate, isShow, unReadCnt, sessionTitle, icon, peerId);
				item.setType(type);
				item.setTimNode(timNode);
				result.add(item);
			}
		} finally {
			c.close();
		}
		return result;

	}

	/***
	 * 根据sessionId获取会话内容
	 * 
	 * @param session_id
	 * @return
	 */
	public RecentInfo getRecentInfoBySessionId(String session_id) {
		SessionDao sessionDao = openReadableDb().getSessionDao();
		RecentInfo result = null;
		String sql = "select session.*,c.unReadCnt from session left join "
				+ "(select count(1) unReadCnt , session_id from message where message.is_read = 1 group by session_id) c on c.session_id = session.session_id where "
				+ "session.is_show = 1 and session.is_delect = 0 and session.session_id = ?";
		Cursor c = sessionDao.getDatabase().rawQuery(sql, new String[] { session_id });
		try {
			if (c.moveToLast()) {
				long id = c.getLong(c.getColumnIndex("_id"));
				String sessionId = c.getString(c.getColumnIndex("SESSION_ID"));
				int latestMsgType = c.getInt(c.getColumnIndex("LATEST_MSG_TYPE"));
				int latestMsgId = c.getInt(c.getColumnIndex("LATEST_MSG_ID"));
				String latestMsg = c.getString(c.getColumnIndex("LATEST_MSG"));
				long creatDate = c.getLong(c.getColumnIndex("CREAT_DATE"));
				long updateDate = c.getLong(c.getColumnIndex("UPDATE_DATE"));
				int isShow = c.getInt(c.getColumnIndex("IS_SHOW"));
				int unReadCnt = c.getInt(c.getColumnIndex("unReadCnt"));
				String icon = c.getString(c.getColumnIndex("ICON"));
				String sessionTitle = c.getString(c.getColumnIndex("SESSION_TITLE"));
				int peerId = c.getInt(c.getColumnIndex("PEER_ID"));

				result = new RecentInfo(id, sessionId, latestMsgId, latestMsgType, latestMsg, creatDate, updateDate,
						isShow, unReadCnt, sessionTitle, icon, peerId);

			}
		} finally {
			c.close();
		}

		return result;
	}

	// -------------------------------------------------------------------------------
	// --------------------------SessionDao--------------------------------
	/**
	 * 根据sessionId获取session
	 * 
	 * @param SessionId
	 * @return
	 */
	public SessionEntity getSessionBySessionId(String SessionId) {
		SessionDao dao = openReadableDb().getSessionDao();
		Query<SessionEntity> query = dao.queryBuilder().where(SessionDao.Properties.SessionId.eq(SessionId)).limit(1)
				.build();
		SessionEntity sessionEntity = query.unique();
		return sessionEntity;
	}

	public ChatSessionEntity getChatSessionBySessionId(String sessionId) {
		ChatSessionDao dao = openReadableDb().getChatSessionDao();
		Query<ChatSessionEntity> query = dao.queryBuilder().where(ChatSessionDao.Properties.SessionId.eq(sessionId))
				.limit(1).build();
		ChatSessionEntity sessionEntity = query.unique();
		return sessionEntity;
	}

	public SayHiSessionEntity getSayHiSessionBySessionId(String sessionId) {
		SayHiSessionDao dao = openReadableDb().getSayHiSessionDao();
		Query<SayHiSessionEntity> query = dao.queryBuilder().where(SayHiSessionDao.Properties.SessionId.eq(sessionId))
				.limit(1).build();
		SayHiSessionEntity sessionEntity = query.unique();
		return sessionEntity;
	}

	/***
	 * 删除sayHi session
	 * 
	 * @param sessionId
	 */
	public void delectSayHiSession(String sessionId) {
		try {
			SayHiSessionDao sayHiSessionDao = openWritableDb().getSayHiSessionDao();
			QueryBuilder<SayHiSessionEntity> qb = sayHiSessionDao.queryBuilder();
			DeleteQuery<SayHiSessionEntity> bd = qb.where(SayHiSessionDao.Properties.SessionId.eq(sessionId))
					.buildDelete();
			bd.executeDeleteWithoutDetachingEntities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// ---------------sayHisession-----------------
	/***
	 * 主键冲突会替换
	 * 
	 * @param entityList
	 */
	public void batchInsertOrUpdateSayHiSession(List<SayHiSessionEntity> entityList) {
		if (entityList.size() > 0) {
			SayHiSessionDao dao = openWritableDb().getSayHiSessionDao();
			dao.insertOrReplaceInTx(entityList);
		}
	}

	public void batchInsertOrUpdateChatSession(List<ChatSessionEntity> entityList) {
		if (entityList.size() > 0) {
			ChatSessionDao dao = openWritableDb().getChatSessionDao();
			dao.insertOrReplaceInTx(entityList);
		}
	}

	/***
	 * 删除chat
	 * 
	 * @param sessionId
	 */
	public void delectChatSession(String sessionId) {
		try {
			ChatSessionDao chatSessionDao = openWritableDb().getChatSessionDao();
			QueryBuilder<ChatSessionEntity> qb = chatSessionDao.queryBuilder();
			DeleteQuery<ChatSessionEntity> bd = qb.where(ChatSessionDao.Properties.SessionId.eq(sessionId))
					.buildDelete();
			bd.executeDeleteWithoutDetachingEntities();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取的是 pkId 保存单个session
	 * 
	 * @param sessionEntity
	 */
	public long insertOrUpdateSession(SessionEntity sessionEntity) {
		SessionDao dao = openWritableDb().getSessionDao();
		long pkId = dao.insertOrReplace(sessionEntity);
		return pkId;
	}

	public void batchInsertOrUpdateSession(List<SessionEntity> entityList) {
		if (entityList.size() > 0) {
			SessionDao dao = openWritableDb().getSessionDao();
			dao.insertOrReplaceInTx(entityList);
		}
	}

	/***
	 * 假删除session 把isdelect 改一下
	 * 
	 * @param sessionId
	 */
	public void deleteSession(String sessionId) {
		try {
			SessionDao sessionDao = openWritableDb().getSessionDao();
			List<SessionEntity> sessionEntityList = sessionDao.queryBuilder()
					.where(SessionDao.Properties.SessionId.eq(sessionId)).list();
			for (SessionEntity entity : sessionEntityList) {
				entity.setIsDelect(1);
			}
			batchInsertOrUpdateSession(sessionEntityList);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// --------------------------MessageDao--------------------------------
	// --------------------------选择查询-读-----------------------------------

	/***
	 * 获取历史消息
	 * 
	 * @param sessionId
	 * @param _id
	 *            :排除 id == _id + 1 的消息
	 * @param lastCreateTime
	 *            :只取创建时间不晚于该时间的消息
	 * @param count
	 * @param memberId
	 * @return
	 */
	public List<MessageEntity> getHistoryMsg(String sessionId, long _id, long lastCreateTime, int count, int memberId) {
		long preId = _id + 1;
		MessageDao dao = openReadableDb().getMessageDao();
		List<MessageEntity> listMsg = dao.queryBuilder()
				.where(MessageDao.Properties.SessionId.eq(sessionId), MessageDao.Properties.OwnId.eq(memberId),
						MessageDao.Properties.Id.notEq(preId), MessageDao.Properties.CreatDate.le(lastCreateTime))
				.orderDesc(MessageDao.Properties.CreatDate).orderDesc(MessageDao.Properties.Id).limit(count).list();
		return listMsg;
	}

	public Long getLastMessageId(String seesionId, int memberId) {
		GLog.d("getLastMessageId  in");

		MessageDao dao = openReadableDb().getMessageDao();
		MessageEntity messageEntity = dao.queryBuilder()
				.where(MessageDao.Properties.SessionId.eq(seesionId), MessageDao.Properties.OwnId.eq(memberId))
				.orderDesc(MessageDao.Properties.Id).limit(1).build().unique();

		if (messageEntity != null) {
			GLog.d("getLastMessageId", messageEntity);
		}
		return messageEntity == null ? 0 : messageEntity.getId();

	}

	public Long getLastMessageTime(String seesionId, int memberId) {

		MessageDao dao = openReadableDb().getMessageDao();
		MessageEntity messageEntity = dao.queryBuilder()
				.where(MessageDao.Properties.SessionId.eq(seesionId), MessageDao.Properties.OwnId.eq(memberId))
				.orderDesc(MessageDao.Properties.CreatDate).limit(1).build().unique();

		if (messageEntity != null) {
			GLog.d("getLastMessageId", messageEntity);
		}
		return messageEntity == null ? 0 : messageEntity.getCreatDate();

	}

	/**
	 * 指定sessionId, 区间范围内本地历史消息的msgId.
	 * 
	 * @param sessionId
	 * @param beginMsgId
	 * @param lastMsgId
	 * @return
	 */
	public List<Integer> refreshHistoryMsgId(String sessionId, int beginMsgId, int lastMsgId) {
		MessageDao dao = openReadableDb().getMessageDao();
		String sql = "select MSG_ID from message where session_id = ? and msg_id >= ? and msg_id <= ? order by msg_id asc";
		Cursor cursor = dao.getDatabase().rawQuery(sql,
				new String[] { sessionId, String.valueOf(beginMsgId), String.valueOf(lastMsgId) });
		List<Integer> msgIdList = new ArrayList<Integer>();
		try {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int msgId = cursor.getInt(0);
				msgIdList.add(msgId);

				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}

		return msgIdList;
	}

	// --------修改操作--------------------------------

	/***
	 * 收,发消息
	 * 
	 * @param entityList
	 */
	public void batchInsertOrUpdateMessage(List<MessageEntity> entityList) {
		MessageDao dao = openWritableDb().getMessageDao();
		dao.insertOrReplaceInTx(entityList);

	}

	/***
	 * 修改已读
	 * 
	 * @param sessionId
	 * @param memberId
	 */
	public void setIsRead(String sessionId, int memberId) {
		MessageDao dao = openWritableDb().getMessageDao();
		String sql = "update message set is_read = 0 where session_id = ? and own_id = ?";
		dao.getDatabase().execSQL(sql, new String[] { sessionId, "" + memberId });
	}

	/**
	 * 根据本地主键删除单条消息.
	 * 
	 * @param localId
	 */
	public void deleteMessageById(long localId) {
		if (localId > 0) {
			Set<Long> setIds = new TreeSet<Long>();
			setIds.add(localId);
			batchDeleteMessageById(setIds);
		}
	}

	public void batchDeleteMessageById(Set<Long> pkIds) {
		if (pkIds.size() > 0) {
			MessageDao dao = openWritableDb().getMessageDao();
			dao.deleteByKeyInTx(pkIds);
		}
	}

	public void deleteMessageByMsgId(long msgId) {
		if (msgId > 0) {
			MessageDao messageDao = openWritableDb().getMessageDao();
			QueryBuilder<MessageEntity> qb = messageDao.queryBuilder();
			DeleteQuery<MessageEntity> bd = qb.where(MessageDao.Properties.MsgId.eq(msgId)).buildDelete();
			bd.executeDeleteWithoutDetachingEntities();
		}
	}

	public void delectMessageBySessionId(String sessionId) {
		if (!TextUtils.isEmpty(sessionId)) {
			MessageDao messageDao = openWritableDb().getMessageDao();
			QueryBuilder<MessageEntity> qb = messageDao.queryBuilder();
			DeleteQuery<MessageEntity> bd = qb.where(MessageDao.Properties.SessionId.eq(sessionId)).buildDelete();
			bd.executeDeleteWithoutDetachingEntities();
		}

	}

	/**
	 * 根据本地Id获取消息
	 * 
	 * @param messageId
	 * @return
	 */
	public MessageEntity getMessageByMsgId(int messageId) {
		MessageDao dao = openReadableDb().getMessageDao();
		Query<MessageEntity> query = dao.queryBuilder().where(MessageDao.Properties.Id.eq(messageId)).build();
		return query.unique();
	}

	/**
	 * 根据ext2获取消息
	 * 
	 * @param seesionId
	 * @param memberId
	 * @param ext2
	 * @return
	 */
	public MessageEntity getMessageByExt2(String seesionId, int memberId, String ext2) {
		if (TextUtils.isEmpty(ext2))
			return null;

		MessageDao dao = openReadableDb().getMessageDao();
		Query<MessageEntity> query = dao.queryBuilder().where(MessageDao.Properties.SessionId.eq(seesionId),
				MessageDao.Properties.OwnId.eq(memberId), MessageDao.Properties.Extended2.eq(ext2)).build();
		return query.unique();
	}

	public int getUnReadCountBySessionId(String sessionId, int memberId) {
		MessageDao dao = openReadableDb().getMessageDao();
		String sql = "select count(1) unReadCnt from message where session_id = ? and is_read = 1 and own_id = ?";

		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[] { sessionId, "" + memberId });
		try {
			cursor.moveToLast();
			int unReadCnt = cursor.getInt(cursor.getColumnIndex("unReadCnt"));

			return unReadCnt;
		} finally {
			cursor.close();
		}

	}

	/***
	 * session = ? 消息msg_type = 2 所有地址
	 * 
	 * @param sessionId
	 * @param memberId
	 * @return
	 */
	public List<String> getAllImageURLs(String sessionId, int memberId) {
		List<String> list = new ArrayList<>();
		MessageDao dao = openReadableDb().getMessageDao();
		String sql = "select msg_body from message where session_id = ? and msg_type = 2 and own_id = ?";
		Cursor cursor = dao.getDatabase().rawQuery(sql, new String[] { sessionId, "" + memberId });
		try {
			// 执行之前移动 检测,避免IllegalStateExc
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String url = cursor.getString(cursor.getColumnIndex("msg_body"));
				list.add(url);
				// 移动到下一条,同时判断
				cursor.moveToNext();
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	/***
	 * 移除消息、sayHi会话和chat会话数据
	 */
	public void clear() {
		MessageDao messageDao = openWritableDb().getMessageDao();
		SayHiSessionDao sayHiSessionDao = openWritableDb().getSayHiSessionDao();
		ChatSessionDao chatSessionDao = openWritableDb().getChatSessionDao();
		messageDao.deleteAll();
		sayHiSessionDao.deleteAll();
		chatSessionDao.deleteAll();
	}

}
