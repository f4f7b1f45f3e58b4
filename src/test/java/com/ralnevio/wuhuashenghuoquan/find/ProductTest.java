/*
 * Follows a good from the Find tab into its detail screen and on to its other screens: comments,
 * pictures and text, introduction, cart, buying, collecting and sharing. openFirstBanner reaches
 * the good through the recommendation feed, and the to-store test reaches another good through the
 * goods grid. popup reads the latest PopupWindow, which the cart and buy actions both use to
 * choose attributes and a quantity. cartCount reads the cart badge. Prices, stock, names and ids
 * all come from the data served to the app. A guest who adds to the cart is sent to login; a
 * logged-in user can add, buy, collect and share.
 */
package com.ralnevio.wuhuashenghuoquan.find;

import static com.ralnevio.wuhuashenghuoquan.TestSupport.next;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.startApp;
import static com.ralnevio.wuhuashenghuoquan.TestSupport.waitFor;
import static com.ralnevio.wuhuashenghuoquan.find.FindSteps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.MainActivity;
import com.ralnevio.wuhuashenghuoquan.activity.OrderSubmitActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdDetailsCommentActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdGraphicDetailsActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ProdIntroduceActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ShowImageActivity;
import com.ralnevio.wuhuashenghuoquan.activity.ToStoreOrderActivity;
import com.ralnevio.wuhuashenghuoquan.activity.fragment.IndexFindFragment;
import com.ralnevio.wuhuashenghuoquan.data.find.AttrNodeEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A good: its details, comments with pictures, pictures and text, cart, buying, collecting, sharing. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {

	/** The good of the first banner, its comments page by page, a comment's picture, its pictures and text. */
	@Test
	public void detailsCommentsAndPictures() throws Exception {
		ProdDetailsActivity good = openFirstBanner(startApp());
		assertEquals("22.00", text(good, R.id.price_tv));
		assertEquals("27.00元", text(good, R.id.prime_cost_tv));
		assertEquals("还剩51件", text(good, R.id.leftCountTv));
		assertEquals(View.VISIBLE, good.findViewById(R.id.two_btn_layout).getVisibility());
		assertEquals("镜湖茶庄", text(good, R.id.store_name_tv));
		AdapterView<?> tags = (AdapterView<?>) good.findViewById(R.id.quality_grid_view);
		// The first quality tag must read a label with a positive count in brackets. The pattern
		// rejects 0 and any leading zero.
		assertTrue(rows(tags, R.id.quality_serve_tv).get(0).matches("质量不错\\([1-9]\\d*\\)"));
		// The total number of comments is taken from the more-comments link; for example, 更多评论(14)
		// gives 14. The comment list must later reach that many rows.
		Matcher more = Pattern.compile("更多评论\\((\\d+)\\)").matcher(text(good, R.id.more_comment_tv));
		assertTrue(more.matches());
		int comments = Integer.parseInt(more.group(1));

		good.findViewById(R.id.more_comment_tv).performClick();
		ProdDetailsCommentActivity list = next(good, ProdDetailsCommentActivity.class);
		ListView commentList = (ListView) list.findViewById(R.id.comment_list_view);
		// The first page holds ten comments. A pull on the wrapper around the list then loads the
		// rest, until the row count equals the total read above.
		waitRows(commentList, R.id.discuss_info_tv, 10);
		drag(list.findViewById(R.id.pull_to_comment_view), commentList, true);
		waitRows(commentList, R.id.discuss_info_tv, comments);
		// Scans the rows from adapter position 1 onward and opens the first comment picture it
		// finds. The loop ends only when a comment with pictures is found, so the data must
		// contain one.
		for (int i = 0; ; i++) {
			View row = commentList.getAdapter().getView(i + 1, null, commentList);
			AdapterView<?> pictures = (AdapterView<?>) row.findViewById(R.id.discuss_show_picture);
			if (pictures.getAdapter().getCount() > 0) {
				pictures.getAdapter().getView(0, null, pictures).performClick();
				break;
			}
		}
		ShowImageActivity picture = next(list, ShowImageActivity.class);
		// The viewer receives the comment's picture addresses as a string array, and the first one
		// must be an http address.
		assertTrue(picture.getIntent().getStringArrayExtra(ShowImageActivity.IMAGEURLS)[0].startsWith("http://"));

		// The good's screen is still held by the test, so its controls can be clicked again to
		// open the next screens.
		good.findViewById(R.id.look_graphic_details_tv).performClick();
		ProdGraphicDetailsActivity graphic = next(good, ProdGraphicDetailsActivity.class);
		assertEquals(2, ((AdapterView<?>) graphic.findViewById(R.id.prod_graphic_details_list)).getAdapter().getCount());
		good.findViewById(R.id.product_introduce_tv).performClick();
		ProdIntroduceActivity introduce = next(good, ProdIntroduceActivity.class);
		assertEquals("明前毛峰 250g，镜湖茶庄出品。", text(introduce, R.id.prod_introduce_tv));

		// No user is logged in for this test, so submitting the cart popup opens the login screen
		// instead of adding the good.
		good.findViewById(R.id.add_cart_iv).performClick();
		popup().findViewById(R.id.submit_tv).performClick();
		next(good, LoginActivity.class);
	}

	/** Adding to the cart with the attributes picked (reopened, the good counts it), then buying it at once. */
	@Test
	public void addToCartAndBuyNow() throws Exception {
		// The app starts logged in with these credentials, which adding to the cart and buying
		// both need.
		MainActivity main = startApp("13900000001", "123456");
		ProdDetailsActivity good = openFirstBanner(main);
		// The badge is read before adding, so the check after adding is relative to whatever the
		// cart already held.
		int inCart = cartCount(good);
		good.findViewById(R.id.add_cart_iv).performClick();
		View attributes = popup();
		ViewGroup groups = (ViewGroup) attributes.findViewById(R.id.dynamicAddLayout);
		// The attribute popup adds one group per attribute. This good has two: the 规格 group first
		// and a second group that the buy step uses.
		assertEquals(2, groups.getChildCount());
		assertEquals("规格", text(groups.getChildAt(0), R.id.typeTextName));
		ViewGroup sizes = (ViewGroup) groups.getChildAt(0).findViewById(R.id.displayChildViewGroup);
		assertEquals("加大", ((TextView) sizes.getChildAt(1)).getText().toString());
		// This picks 加大, the second option of the first group. Submitting adds one piece, so the
		// badge rises by exactly one.
		sizes.getChildAt(1).performClick();
		attributes.findViewById(R.id.submit_tv).performClick();
		waitFor(() -> "添加购物车成功!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(inCart + 1), text(good, R.id.cart_number_tv));
		// more than the stock left beside the cart: refused
		good.findViewById(R.id.add_cart_iv).performClick();
		// Fifty taps bring the count to 51, the whole stock shown on the good. With one piece
		// already in the cart that is more than is left, so the add is refused and the badge stays
		// the same.
		for (int i = 0; i < 50; i++) {
			popup().findViewById(R.id.addImageView).performClick();
		}
		assertEquals("51", text(popup(), R.id.buy_Number));
		popup().findViewById(R.id.submit_tv).performClick();
		waitFor(() -> "库存数量不够!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(String.valueOf(inCart + 1), text(good, R.id.cart_number_tv));
		// Reopening the good reads the badge again, which shows that the added piece was kept.
		ProdDetailsActivity again = openFirstBanner(main);
		assertEquals(inCart + 1, cartCount(again));

		// Buy now opens the same attribute popup. The third option of the second group is picked,
		// and one tap on add makes the count 2.
		again.findViewById(R.id.now_buy_iv).performClick();
		View buy = popup();
		ViewGroup tastes = (ViewGroup) ((ViewGroup) buy.findViewById(R.id.dynamicAddLayout)).getChildAt(1)
				.findViewById(R.id.displayChildViewGroup);
		tastes.getChildAt(2).performClick();
		buy.findViewById(R.id.addImageView).performClick();
		buy.findViewById(R.id.submit_tv).performClick();
		OrderSubmitActivity order = next(again, OrderSubmitActivity.class);
		Intent intent = order.getIntent();
		// The order screen gets everything through intent extras: the good's id and price, the
		// count, an is_pancy value of 2, and the chosen option for each attribute.
		assertEquals("1", intent.getStringExtra("goodsid"));
		assertEquals("22.00", intent.getStringExtra("price"));
		assertEquals(2, intent.getIntExtra("buyCount", 0));
		assertEquals(2, intent.getIntExtra("is_pancy", 0));
		@SuppressWarnings("unchecked")
		Map<String, AttrNodeEntity.Sub> picked = (Map<String, AttrNodeEntity.Sub>) intent.getSerializableExtra("attributeMap");
		// attributeMap is keyed by attribute id: attribute 1 maps to option 11, and attribute 2
		// maps to option 23, the option just picked.
		assertEquals("11", picked.get("1").getId());
		assertEquals("23", picked.get("2").getId());
	}

	/** A good tried in the shop opens the booking screen; collecting it and sharing it. */
	@Test
	public void toStoreGoodCollectAndShare() throws Exception {
		MainActivity main = startApp("13900000001", "123456");
		IndexFindFragment find = openFind(main);
		// The Find page's goods tab shows a grid, and the good is found by its title rather than
		// by a fixed position.
		find.getView().findViewById(R.id.commodity_rb).performClick();
		GridView goods = ((PullToRefreshGridView) subTab(find).getView().findViewById(R.id.pull_to_refresh_grid))
				.getRefreshableView();
		waitRows(goods, R.id.fav_shop_title, 10);
		tapRow(goods, rows(goods, R.id.fav_shop_title).indexOf("电影双人套票"));
		ProdDetailsActivity good = next(main, ProdDetailsActivity.class);
		waitFor(() -> "电影双人套票".equals(text(good, R.id.info_title)));
		// A to-store good hides the pair of cart and buy-now buttons, and its single button offers
		// booking with the stock left.
		assertEquals("到店体验", text(good, R.id.flag_type_iv));
		assertEquals(View.GONE, good.findViewById(R.id.two_btn_layout).getVisibility());
		assertEquals("立即预约(还剩55件)", text(good, R.id.shop_buy_btn_tv));
		assertEquals("芜湖市镜湖区中山路13号", text(good, R.id.gps_address_tv));

		// After the success toast, collecting swaps the icon to its collected drawable.
		good.findViewById(R.id.display_collect_img).performClick();
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(R.drawable.cs_pro_collection_collected,
				shadowOf(((ImageView) good.findViewById(R.id.display_collect_img)).getDrawable()).getCreatedFromResId());
		// The chooser's wrapped intent carries the shop name 万达影城 as its subject, not the good's
		// title.
		good.findViewById(R.id.display_share_img).performClick();
		Intent chooser = shadowOf(good).getNextStartedActivity();
		assertEquals("万达影城", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));

		// For this good the buy button opens ToStoreOrderActivity, which shows the good's name.
		good.findViewById(R.id.shop_buy_btn_tv).performClick();
		ToStoreOrderActivity order = next(good, ToStoreOrderActivity.class);
		assertEquals("电影双人套票", text(order, R.id.order_name_tv));
	}

	/** Taps the first banner of the Find tab (a good) and waits for the good's details. */
	private static ProdDetailsActivity openFirstBanner(MainActivity main) throws Exception {
		// The test waits for five rows of the feed, then taps position 1; the good that opens is
		// the one asserted below, 明前毛峰 250g.
		IndexFindFragment find = openFind(main);
		ListView feed = ((PullToRefreshListView) subTab(find).getView().findViewById(R.id.recommListView))
				.getRefreshableView();
		waitRows(feed, R.id.recomm_ad_name, 5);
		tapRow(feed, 1);
		ProdDetailsActivity good = next(main, ProdDetailsActivity.class);
		waitFor(() -> "明前毛峰 250g".equals(text(good, R.id.info_title)));
		return good;
	}

	/**
	 * A hidden badge counts as an empty cart (0). A visible badge must hold a number, or parseInt
	 * throws.
	 */
	private static int cartCount(ProdDetailsActivity good) {
		TextView badge = (TextView) good.findViewById(R.id.cart_number_tv);
		return badge.getVisibility() == View.VISIBLE ? Integer.parseInt(badge.getText().toString()) : 0;
	}

	/**
	 * Both the cart popup and the buy popup are read through this, so call it only after the click
	 * that shows the popup you want.
	 */
	private static View popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}
}
