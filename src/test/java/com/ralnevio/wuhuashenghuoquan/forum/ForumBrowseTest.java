package com.ralnevio.wuhuashenghuoquan.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.TestSupport;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ForumSortListActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;

import net.simonvt.menudrawer.MenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The forum tab (hot posts, slide menu, section grid), all sections, one section with its tabs and pages. */
@RunWith(RobolectricTestRunner.class)
public class ForumBrowseTest {

	@Test
	public void forumTabSectionsAndPages() throws Exception {
		MainActivity main = TestSupport.startApp("13900000002", "654321");
		View tab = ForumSteps.forumTab(main);

		// hot posts, five at a time; "换一组" shows the next five
		ListView hot = tab.findViewById(R.id.forum_listview);
		List<String> first = ForumSteps.rows(hot);
		assertEquals(5, first.size());
		tab.findViewById(R.id.forum_change_gorup).performClick();
		TestSupport.waitFor(() -> !ForumSteps.rows(hot).equals(first));
		assertEquals(5, ForumSteps.rows(hot).size());

		// the slide menu opens from the title bar with the user and their moderator state, as the stand-in answers it
		tab.findViewById(R.id.layout_back).performClick();
		TestSupport.waitFor(() -> ForumSteps.text(tab, R.id.forum_slidemenu_host_tv).equals("版块管理")
				&& ForumSteps.requests("moderatorquery").size() > 0);
		TestSupport.idleFor(1000);
		assertTrue(((MenuDrawer) tab.findViewById(R.id.forum_slideholder)).isMenuVisible());
		assertEquals("李姐", ForumSteps.text(tab, R.id.forum_slidemenu_name));

		// the section grid: two pages of four; a cell opens its section
		ViewGroup pager = tab.findViewById(R.id.forum_viewpager);
		GridView grid = (GridView) pager.getChildAt(0);
		assertEquals(4, grid.getAdapter().getCount());
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		ForumSortActivity section = TestSupport.next(main, ForumSortActivity.class);
		TestSupport.waitFor(() -> ForumSteps.sectionList(section).getAdapter().getCount() > 0);
		assertEquals("芜湖旅游", ForumSteps.text(section, R.id.forum_sort_title));
		String total = ForumSteps.text(section, R.id.forum_sort_post_count_sum);
		int posts = Integer.parseInt(total.substring(total.indexOf(' ') + 1));
		assertTrue(total, posts > 10);
		// newest first with the recommended post on top; ten a page, a pull at the end loads the rest
		List<String> page = ForumSteps.rows(ForumSteps.sectionList(section));
		assertEquals(10, page.size());
		assertEquals("滨江公园夜跑路线分享", page.get(0));
		ListView list = ForumSteps.sectionList(section);
		list.setSelection(9);
		TestSupport.idleFor(500);
		ForumSteps.drag((View) list.getParent(), -400);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == posts);
		assertEquals(page, ForumSteps.rows(list).subList(0, 10));

		// the digest tab lists only digest posts
		section.findViewById(R.id.forum_sort_rb_right).performClick();
		TestSupport.waitFor(() -> ForumSteps.sectionList(section) != list
				&& ForumSteps.sectionList(section).getAdapter().getCount() > 0);
		assertEquals(List.of("老城区的小吃地图", "镜湖公园的荷花开了"), ForumSteps.rows(ForumSteps.sectionList(section)));

		// all sections, and one of them opened from that list
		tab.findViewById(R.id.forum_all).performClick();
		ForumSortListActivity all = TestSupport.next(main, ForumSortListActivity.class);
		ListView sections = all.findViewById(R.id.forum_sort_list_lv);
		assertEquals(6, sections.getAdapter().getCount());
		sections.performItemClick(sections.getChildAt(2), 2, 2);
		ForumSortActivity kids = TestSupport.next(all, ForumSortActivity.class);
		TestSupport.waitFor(() -> ForumSteps.sectionList(kids).getAdapter().getCount() > 0);
		assertEquals("亲子育儿", ForumSteps.text(kids, R.id.forum_sort_title));
		assertTrue(ForumSteps.rows(ForumSteps.sectionList(kids)).contains("暑假亲子游攻略"));
		assertNotEquals(page, ForumSteps.rows(ForumSteps.sectionList(kids)));
	}
}
