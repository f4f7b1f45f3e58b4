/*
 * Checks the Mine → 我的收藏 screen end to end under Robolectric. Each test starts the app and
 * registers a new user, so no favourites exist beforehand. The first test collects one news item
 * from its detail page. It then reopens the favourites from the main screen, which stays alive
 * beneath every child screen, and follows the item through listing, opening, long-press removal
 * and a fresh reload. The second test presses the empty-state button of the goods and forum kinds
 * and waits for the main screen's bottom bar to change tab.
 */
package com.ralnevio.wuhuashenghuoquan.news;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.field;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.openShortcut;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.registerFreshUser;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.rowText;
import static com.ralnevio.wuhuashenghuoquan.news.NewsAreaSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MineCollectActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsLocalActivity;
import com.ralnevio.wuhuashenghuoquan.activity.NewsdetailsActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.view.listview.PullToRefreshList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The favourites (Mine → 我的收藏), their seven kinds. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	/**
	 * Title of the single news that the category at popup position 2 holds; the list then counts
	 * 2, the pull header plus this row.
	 */
	private static final String NEWS = "方特欢乐世界推出夜场票";

	/** A news collected from its page is listed under 资讯, opens its page, and is removed by a long press. */
	@Test
	public void collectedNewsIsListedOpenedAndRemoved() throws Exception {
		// No login is given here; registerFreshUser logs in a user with no favourites, which the
		// goods empty state and the count of one news depend on.
		MainActivity main = startApp();
		registerFreshUser(main);
		NewsLocalActivity news = openShortcut(main, "新闻", NewsLocalActivity.class);
		ListView list = ((PullToRefreshListView) news.findViewById(R.id.info_lv)).getRefreshableView();
		// More than the header row means the first category's page has arrived before the category
		// is switched.
		waitFor(() -> list.getCount() > 1);
		news.findViewById(R.id.news_type).performClick();
		// The category popup is not in the activity's view tree, so it is taken from Robolectric's
		// application shadow as the last popup shown.
		PopupWindow types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((ListView) types.getContentView().findViewById(R.id.type_list)).performItemClick(null, 2, 0);
		waitFor(() -> list.getCount() == 2 && NEWS.equals(rowText(list, 1, R.id.head_title_tv)));
		// Position 1 is the news; position 0 is the pull header.
		list.performItemClick(null, 1, 0);
		NewsdetailsActivity detail = next(news, NewsdetailsActivity.class);
		// Collect is only tapped once the detail entity has loaded, read by reflection since the
		// field is private.
		waitFor(() -> field(detail, "mNewsDetailEntity") != null);
		detail.findViewById(R.id.news_detail_collection_ll).performClick();
		waitFor(() -> "收藏成功".equals(toast()));

		// The main screen is still running under the news screens, so its Mine entry can be tapped
		// directly.
		main.findViewById(R.id.my_collect_item).performClick();
		MineCollectActivity collect = next(main, MineCollectActivity.class);
		// the first kind is the goods: none collected, its empty layout shows
		ListView goods = collectList(collect, "myShopFragment");
		// The goods fragment is the kind shown first; its empty layout turning visible marks that
		// its load finished with no rows.
		View goodsEmpty = ((BaseFragment) field(collect, "myShopFragment")).getView().findViewById(R.id.empty_layout);
		waitFor(() -> goodsEmpty.getVisibility() == View.VISIBLE);
		assertEquals(0, goods.getCount());
		// the header labelled 资讯 lists the news
		assertEquals("资讯", ((TextView) collect.findViewById(R.id.myFavoriteYellow_Text)).getText().toString());
		// The yellow header, labelled 资讯, switches to the news kind; collectList then idles the
		// looper so that fragment's view exists.
		collect.findViewById(R.id.myFavoriteYellow).performClick();
		ListView info = collectList(collect, "myInfoFragment");
		waitFor(() -> info.getCount() == 1);
		assertEquals(NEWS, rowText(info, 0, R.id.head_title_tv));
		// The row's collect counter shows 1, the single collection made above.
		assertEquals("1", rowText(info, 0, R.id.collect_tv));

		// Unlike the news list, this list has no header row, so position 0 is the news itself.
		info.performItemClick(null, 0, 0);
		NewsdetailsActivity again = next(collect, NewsdetailsActivity.class);
		waitFor(() -> field(again, "mNewsDetailEntity") != null);
		// Opened from the favourites, the page loads its collected state, so the label reads 已收藏
		// without any tap.
		assertEquals("已收藏", ((TextView) again.findViewById(R.id.news_detail_collection_tv)).getText().toString());

		// ListView has no long-press counterpart to performItemClick, so its long-click listener
		// is called directly; the removal is confirmed with the positive button of the dialog it
		// opens.
		info.getOnItemLongClickListener().onItemLongClick(info, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> "已取消收藏".equals(toast()));
		// The row is gone from the adapter by the time the removal toast shows.
		assertEquals(0, info.getCount());
		// read back: the favourites opened again list no news
		main.findViewById(R.id.my_collect_item).performClick();
		// A new favourites screen, so the empty state comes from a fresh load rather than the
		// adapter emptied above.
		MineCollectActivity reopened = next(main, MineCollectActivity.class);
		reopened.findViewById(R.id.myFavoriteYellow).performClick();
		// Called for its looper idle, so the news fragment is shown before its empty layout is
		// looked up.
		collectList(reopened, "myInfoFragment");
		View infoEmpty = ((BaseFragment) field(reopened, "myInfoFragment")).getView().findViewById(R.id.empty_layout);
		waitFor(() -> infoEmpty.getVisibility() == View.VISIBLE);
	}

	/** The "go to Find / Forum" button of an empty kind switches the main screen's tab (a global broadcast). */
	@Test
	public void emptyKindButtonSwitchesTheMainTab() throws Exception {
		MainActivity main = startApp();
		registerFreshUser(main);
		main.findViewById(R.id.my_collect_item).performClick();
		MineCollectActivity collect = next(main, MineCollectActivity.class);
		View goodsEmpty = ((BaseFragment) field(collect, "myShopFragment")).getView().findViewById(R.id.empty_layout);
		// A fresh user has no goods collected, so the goods kind opens on its empty layout.
		waitFor(() -> goodsEmpty.getVisibility() == View.VISIBLE);
		View button = goodsEmpty.findViewById(R.id.tips_btn);
		assertEquals(View.VISIBLE, button.getVisibility());
		button.performClick();
		// The button acts on the main screen, not this one: the main screen's find tab turns
		// checked, and the favourites screen finishes itself.
		waitFor(() -> ((CompoundButton) main.findViewById(R.id.index_bottombar_find)).isChecked());
		assertTrue(collect.isFinishing());

		main.findViewById(R.id.my_collect_item).performClick();
		MineCollectActivity forum = next(main, MineCollectActivity.class);
		// The forum header shows the forum kind; idling the looper lets the fragment switch take
		// effect before its view is read.
		forum.findViewById(R.id.myFavoriteForum).performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		View forumEmpty = ((BaseFragment) field(forum, "myBbsFragment")).getView().findViewById(R.id.empty_layout);
		waitFor(() -> forumEmpty.getVisibility() == View.VISIBLE);
		forumEmpty.findViewById(R.id.tips_btn).performClick();
		// The forum kind's button checks the bbs tab instead, so each kind's button leads to its
		// own tab.
		waitFor(() -> ((CompoundButton) main.findViewById(R.id.index_bottombar_bbs)).isChecked());
	}

	/** The list of the kind's fragment, once it is shown. */
	private static ListView collectList(MineCollectActivity collect, String fragment) throws Exception {
		shadowOf(android.os.Looper.getMainLooper()).idle();
		// The fragment is a private field of the activity, found through the class hierarchy by
		// NewsAreaSupport.field.
		BaseFragment shown = field(collect, fragment);
		// The kind's list sits inside the pull-to-refresh wrapper; getRefreshView returns the
		// ListView whose rows the tests read.
		return ((PullToRefreshList) shown.getView().findViewById(R.id.collect_list)).getRefreshView();
	}

}
