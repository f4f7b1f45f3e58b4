/*
 * Checks the DBManager handed out by BaseDBHelper against the ChatMsgEntity table. The steps are
 * save, a filtered find with placeholder arguments, an update by a where clause and a delete by a
 * where clause. Each step reads back what the step before it wrote.
 */
package com.ralnevio.wuhuashenghuoquan.core.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralnevio.wuhuashenghuoquan.base.BaseDBHelper;
import com.ralnevio.wuhuashenghuoquan.data.im.ChatMsgEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {

	private static ChatMsgEntity message(String key, String sender, String content) {
		ChatMsgEntity msg = new ChatMsgEntity();
		msg.setMsgKey(key);
		msg.setSenderId(sender);
		msg.setContent(content);
		msg.setTime(System.currentTimeMillis());
		return msg;
	}

	@Test
	public void savesQueriesUpdatesAndDeletesEntities() {
		DBManager db = new BaseDBHelper(RuntimeEnvironment.getApplication()).getDBManager();
		ChatMsgEntity first = message("k1", "7", "你好");
		db.save(first);
		db.save(message("k2", "8", "在吗"));
		// save writes the generated id into the entity passed in, which is why first can later be
		// updated as the same row.
		assertTrue(first.getId() > 0);

		List<ChatMsgEntity> from7 = db.findAllByWhere(ChatMsgEntity.class, "senderId=?",
				new String[] { "7" }, null);
		assertEquals(1, from7.size());
		assertEquals("你好", from7.get(0).getContent());

		first.setMsgSendStatus(2);
		// The where clause picks msgKey k1, so the row from sender 8 keeps its status.
		db.update(first, "msgKey=?", "k1");
		assertEquals(2, db.findAllByWhere(ChatMsgEntity.class, "msgKey=?",
				new String[] { "k1" }, null).get(0).getMsgSendStatus());

		db.deleteByWhere(ChatMsgEntity.class, "senderId=?", "7");
		// A null where and null arguments with the order "time desc" read the whole table: of the
		// two rows, only sender 8's remains.
		assertEquals(1, db.findAllByWhere(ChatMsgEntity.class, null, null, "time desc").size());
	}
}
