/*
 * Shows a screen with two grids of one-shopping items: a short list of finished items and a paged,
 * sortable list of open items. Both lists are fetched through OneShoppingRequestHelper, and the
 * replies come back to dispatchNetResponse, keyed by a response constant. The sort tabs appear
 * twice, once in the content and once in a floating bar that onScrollChanged shows after the
 * content tabs scroll away, and setOrderTypeLayout keeps both copies highlighted alike. The sort
 * code order_type and the page index are shared state read by getOneShoppingOpenList, which counts
 * requests in flight and holds back a first-page request until earlier replies are drained.
 * Opening the cart and adding to it first check for a stored login, and open the login screen when
 * none exists.
 */
package com.ralnevio.wuhuashenghuoquan.activity.oneshopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.LoginActivity;
import com.ralnevio.wuhuashenghuoquan.activity.WebViewActivity;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingEndAdater;
import com.ralnevio.wuhuashenghuoquan.adapter.OneShoppingOpenAdater;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.OneShoppingRequestHelper;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingEndBean;
import com.ralnevio.wuhuashenghuoquan.data.oneshopping.OneShoppingOpenBean;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the item-click listener for both grids, the scroll listener for the pull-to-refresh
 * view, and the click target (through widgetClick) for the bound views and for the open adapter's
 * add-to-cart buttons.
 */
public class OneShoppingMainActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshScrollView.ScrollViewListener {

    @BindView(click = true,id = R.id.one_shopping_main_back_img)
    private ImageView backIV;

    @BindView(click = true,id = R.id.one_shopping_main_gz)
    private ImageView gzIV;

    @BindView(click = true,id = R.id.one_shopping_main_look_all_ly)
    private RelativeLayout one_shopping_main_look_all ;

    @BindView(id = R.id.one_shopping_main_end_ll)
    private LinearLayout one_shopping_main_end_ll ;

    @BindView(click = true,id = R.id.one_shopping_main_newest)
    private TextView tv_newest ;

    @BindView(click = true,id = R.id.one_shopping_main_reconmand)
    private TextView tv_reconmand ;

    @BindView(click = true,id = R.id.one_shopping_main_fast)
    private TextView tv_fast ;

    @BindView(id = R.id.one_shopping_main_price_updowniv)
    private ImageView updownIV ;

    @BindView(click = true,id = R.id.one_shopping_main_price)
    private TextView tv_price ;

    @BindView(id = R.id.one_shopping_main_newest_index)
    private View index_newest ;

    @BindView(id = R.id.one_shopping_main_reconmand_index)
    private View index_reconmand ;

    @BindView(id = R.id.one_shopping_main_fast_index)
    private View index_fast ;

    @BindView(id = R.id.one_shopping_main_price_index)
    private View index_price ;

    @BindView(click = true,id = R.id.one_shopping_main_cart_right)
    private RelativeLayout cartRightLy ;

    /**
     * Floating-bar copies of the four sort tabs; their clicks share the cases of the main tabs in
     * widgetClick.
     */
    @BindView(click = true, id = R.id.one_shopping_main_newest_2)
    private TextView tv_newest_suspension;

    @BindView(click = true, id = R.id.one_shopping_main_reconmand_2)
    private TextView tv_reconmand_suspension;

    @BindView(click = true, id = R.id.one_shopping_main_fast_2)
    private TextView tv_fast_suspension;

    @BindView(click = true, id = R.id.one_shopping_main_price_2)
    private TextView tv_price_suspension;

    @BindView(id = R.id.one_shopping_main_price_updowniv_2)
    private ImageView updownIV_2;

    @BindView(id = R.id.one_shopping_main_newest_index_2)
    private View index_newest_2;

    @BindView(id = R.id.one_shopping_main_reconmand_index_2)
    private View index_reconmand_2;

    @BindView(id = R.id.one_shopping_main_fast_index_2)
    private View index_fast_2;

    @BindView(id = R.id.one_shopping_main_price_index_2)
    private View index_price_2;

    /**
     * Floating tab bar, switched between VISIBLE and GONE by onScrollChanged.
     */
    @BindView(id = R.id.suspension_layout)
    private LinearLayout suspensionLayout;

    @BindView(id = R.id.content_layout)
    private LinearLayout contentLayout;

    @BindView(id = R.id.one_shopping_main_cartnum)
    private Button numBtn ;

    @BindView(id = R.id.one_shopping_main_end_gridview)
    private GridView endGridView ;

    @BindView(id = R.id.one_shopping_main_open_gridview)
    private GridView openGridView ;

    @BindView(id = R.id.one_shopping_main_look_all_icon)
    private ImageView endIcon ;

    @BindView(id = R.id.one_shopping_main_scrollview)
    private PullToRefreshScrollView mPullToRefreshScrollView ;

    private OneShoppingEndAdater oneEndAdater;
    private OneShoppingOpenAdater oneOpenAdater ;

    /**
     * Each successful reply replaces the end list whole, while the open list is kept and appended
     * to across pages.
     */
    private List<OneShoppingEndBean> oneEndList;
    private List<OneShoppingOpenBean> oneOpenList;

    /**
     * Index of the next open-list page to request; reset to 0 on a sort change or pull-down, and
     * advanced only when a reply returns a full page of 10.
     */
    private int page = 0;
    /**
     * Number of open-list requests sent but not yet answered; only dispatchNetResponse lowers it,
     * and never below 0.
     */
    private int pendingOpenCount = 0;
    /**
     * Set when a first-page request comes in while replies are still pending; while it is set,
     * open-list replies are discarded and the request is sent again once the count reaches 0.
     */
    private boolean reloadOpenList = false;
    /**
     * Sort code sent with each open-list request: 1 to 3 match the three plain tabs, and 4 and 5
     * are the two price directions toggled by the price tab.
     */
    private int order_type = 1;//默认为最新揭晓

    /**
     * Id of the last clicked sort tab view, used to skip a reload when the same view is clicked
     * again; the price tab ignores it and always reloads.
     */
    private int seltypeId = R.id.one_shopping_main_newest;

    /**
     * Filled by isLogined from stored preferences; addToCart reads its id right after that call.
     */
    private LoginBean mLoginBean ;

    @Override
    public void setRootView() {
        setContentView(R.layout.one_shopping_main_activity);
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initWidget() {
        // The back, cart and rules icons send their clicks to widgetClick.
        initTitleBar();
        initViews();
    }

    private void initTitleBar() {
        backIV.setOnClickListener(this);
        cartRightLy.setOnClickListener(this);
        gzIV.setOnClickListener(this);
    }

    private void initViews() {
        //方便计算图片宽高
        int h = DensityUtils.dip2px(this, 20f);
        int w;
        // Keeps the icon at a 218:44 width-to-height ratio; with h of 40 px, w is 218*40/44 =
        // 198.18, truncated to 198.
        w = (int) (218*h/44f);
        endIcon.getLayoutParams().width = w;
        endIcon.getLayoutParams().height = h;

        // The lists and the open adapter must exist before the requests below, since the replies
        // append to oneOpenList and refresh this adapter.
        oneEndList = new ArrayList<OneShoppingEndBean>();
        oneOpenList = new ArrayList<OneShoppingOpenBean>();
        oneOpenAdater = new OneShoppingOpenAdater(openGridView,oneOpenList);
        oneOpenAdater.setClickListener(this);
        openGridView.setAdapter(oneOpenAdater);
        // Both grids share one item listener, which tells them apart by the parent's id.
        endGridView.setOnItemClickListener(this);
        openGridView.setOnItemClickListener(this);

        // The first load asks for both lists at once; the open list goes out with page 0 and sort
        // code 1.
        showProgressDialog();
        getOneShoppingEndList();
        getOneShoppingOpenList();

        // Marks the newest tab as selected, to match the initial order_type of 1 and seltypeId.
        setOrderTypeLayout(tv_newest, tv_newest_suspension, index_newest, index_newest_2);
        initScrollView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the list that backs the clicked grid; the id and term_id of that entry
        // are passed to the detail screen.
        switch (parent.getId()) {
            case R.id.one_shopping_main_end_gridview:
                // 进入到结束界面
                Intent intent_end = new Intent(mContext, OneShoppingDetailActivity.class);
                intent_end.putExtra("id", oneEndList.get(position).getId());
                intent_end.putExtra("term_id", oneEndList.get(position).getTerm_id());
                startActivity(intent_end);
                break;
            case R.id.one_shopping_main_open_gridview:
                // 进入到参与界面
                Intent intent_open = new Intent(mContext, OneShoppingDetailActivity.class);
                intent_open.putExtra("id", oneOpenList.get(position).getId());
                intent_open.putExtra("term_id", oneOpenList.get(position).getTerm_id());
                startActivity(intent_open);
                break;
            default:
                break;
        }

    }

    private void initScrollView(){
        // BOTH lets the user pull down to reload from the first page and pull up to fetch the
        // next; dispatchNetResponse narrows this to pull-from-start once a short page arrives.
        mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setmScrollViewListener(OneShoppingMainActivity.this);
        mPullToRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Resetting page makes the next open-list reply clear the old items; if a request
                // is still pending, getOneShoppingOpenList holds this one back.
                page = 0;
                getOneShoppingEndList();
                getOneShoppingOpenList();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Requests the current page value, which the last full reply has already advanced.
                getOneShoppingOpenList();
            }
        });
    }

    /**
     * Hides the whole finished section when the list is null or empty.
     */
    private void initEndLayout(){
        if (oneEndList != null && oneEndList.size() > 0) {
            one_shopping_main_end_ll.setVisibility(View.VISIBLE);
        } else {
            one_shopping_main_end_ll.setVisibility(View.GONE);
        }
    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()) {
            case R.id.one_shopping_main_back_img:
                finish();
                break;
            case R.id.one_shopping_main_gz:
                // Opens the rules page in the web view screen with a fixed address and title.
                Bundle bundle = new Bundle();
                bundle.putString("uri_key","http://onebuy.example/wweb_8/rule.html");
                bundle.putString("name","一元购规则");
                showActivity(this, WebViewActivity.class, bundle);
                break;
            case R.id.one_shopping_main_cart_right:
                // isLogined opens the login screen itself when no user is stored, so nothing else
                // happens here when it returns false.
                if (isLogined()) {
                    Intent intent = new Intent(mContext, OneShoppingShopCartActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.one_shopping_main_look_all_ly:
                // 进入查看全部已揭晓界面
                Intent intent = new Intent(mContext, OneShoppingEndActivity.class);
                startActivity(intent);
                break;
            case R.id.one_shopping_main_newest:
            case R.id.one_shopping_main_newest_2:
                // 最新揭晓
                if (seltypeId != v.getId()) {
                    order_type = 1;
                    page = 0;
                    setOrderTypeLayout(tv_newest, tv_newest_suspension, index_newest, index_newest_2);
                    seltypeId = v.getId();
                    showProgressDialog();
                    getOneShoppingOpenList();
                }

                break;
            case R.id.one_shopping_main_reconmand:
            case R.id.one_shopping_main_reconmand_2:
                // 人气推荐
                if (seltypeId != v.getId()) {
                    order_type = 2;
                    page = 0;
                    setOrderTypeLayout(tv_reconmand, tv_reconmand_suspension, index_reconmand, index_reconmand_2);
                    seltypeId = v.getId();
                    showProgressDialog();
                    getOneShoppingOpenList();
                }

                break;
            case R.id.one_shopping_main_fast:
            case R.id.one_shopping_main_fast_2:
                // 即将揭晓
                if (seltypeId != v.getId()) {
                    order_type = 3;
                    page = 0;
                    setOrderTypeLayout(tv_fast, tv_fast_suspension, index_fast, index_fast_2);
                    seltypeId = v.getId();
                    showProgressDialog();
                    getOneShoppingOpenList();
                }

                break;
            case R.id.one_shopping_main_price:
            case R.id.one_shopping_main_price_2:
                // 价格由高到低或由低到高
                if (order_type == 4) {
                    order_type = 5;
                } else if (order_type == 5) {
                    order_type = 4;
                } else{
                    order_type = 4;
                }
                page = 0;

                // Code 4 shows the down arrow and code 5 the up arrow, on both tab bars.
                int resId = R.drawable.one_shopping_main_up;
                if (order_type == 4){
                    resId = R.drawable.one_shopping_main_down;
                }
                updownIV.setImageResource(resId);
                updownIV_2.setImageResource(resId);
                setOrderTypeLayout(tv_price, tv_price_suspension, index_price, index_price_2);
                seltypeId = v.getId();
                showProgressDialog();
                getOneShoppingOpenList();
                break;
            // The open adapter's add-to-cart buttons carry their item as the view tag.
            case R.id.open_add_cart:
                addToCart((OneShoppingOpenBean) v.getTag());
                break;
            default:
                break;
        }
    }

    /**
     * A null item skips the login check because of the short-circuit; the request buys the
     * helper's default count, and its reply arrives as ONE_SHOPPGIN_ADD_CART.
     */
    private void addToCart(OneShoppingOpenBean item) {
        if (item != null && isLogined()) {
            showProgressDialog();
            OneShoppingRequestHelper.getOneShoppingAddCart(OneShoppingMainActivity.this, mLoginBean.id, item.getId(), item.getTerm_id(), String.valueOf(OneShoppingRequestHelper.DEFAULT_BUYCOUNT));
        }
    }

    /**
     * Reads the stored user on every call, so a login made on the login screen is seen on the next
     * click; returns false and starts the login screen when no user is stored.
     */
    private boolean isLogined() {
        mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
        boolean isLogined = true;
        if (mLoginBean == null) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            startActivity(intent);
            isLogined = false;
        }
        return isLogined;
    }

    /**
     * Resets every tab in both bars to the default color and hides all eight indicators, then
     * highlights the given text pair and shows the given indicator pair, so only one sort stays
     * marked in both bars.
     */
    private void setOrderTypeLayout(TextView tv, TextView againTv, View view, View againView) {
        int defColor = getResources().getColor(R.color.gray_4a);
        int selColor = getResources().getColor(R.color.red_fe);
        tv_newest_suspension.setTextColor(defColor);
        tv_reconmand_suspension.setTextColor(defColor);
        tv_fast_suspension.setTextColor(defColor);
        tv_price_suspension.setTextColor(defColor);
        tv_newest.setTextColor(defColor);
        tv_reconmand.setTextColor(defColor);
        tv_fast.setTextColor(defColor);
        tv_price.setTextColor(defColor);
        index_newest.setVisibility(View.INVISIBLE);
        index_reconmand.setVisibility(View.INVISIBLE);
        index_fast.setVisibility(View.INVISIBLE);
        index_price.setVisibility(View.INVISIBLE);

        index_newest_2.setVisibility(View.INVISIBLE);
        index_reconmand_2.setVisibility(View.INVISIBLE);
        index_fast_2.setVisibility(View.INVISIBLE);
        index_price_2.setVisibility(View.INVISIBLE);

        againTv.setTextColor(selColor);
        tv.setTextColor(selColor);
        view.setVisibility(View.VISIBLE);
        againView.setVisibility(View.VISIBLE);
    }

    private void getOneShoppingEndList() {
        // Always requests with the fixed arguments 1 and 0; the reply replaces the whole finished
        // list.
        OneShoppingRequestHelper.getOneShoppingEndList(this, 1, 0);
    }

    private void getOneShoppingOpenList() {
        // A first page asked for while replies are pending is sent once they are all in.
        if (page == 0 && pendingOpenCount > 0) {
            reloadOpenList = true;
            return;
        }
        // Counted before sending, so that each reply brings the count back down. For example, a
        // page-1 request is pending (count 1) and the user switches sort: the page-0 call sets
        // reloadOpenList and returns, the old reply is dropped and brings the count to 0, and then
        // page 0 is sent with the new sort.
        pendingOpenCount++;
        OneShoppingRequestHelper.getOneShoppingOpenList(OneShoppingMainActivity.this, order_type, page);
    }

    @Override
    protected void dispatchNetResponse(String responsecode, int key, String json, Object object) {
        // Every reply, including dropped ones, closes the progress dialog and ends any
        // pull-to-refresh animation.
        cancelProgressDialog();
        mPullToRefreshScrollView.onRefreshComplete();
        switch (key) {
            case Constant.ResponseConstant.ONE_SHOPPGIN_END_LIST:
                // 已揭晓列表
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        oneEndList = (List<OneShoppingEndBean>) object;
                    } else {
                        oneEndList.clear();
                    }
                    // A new adapter is built on every reply from the current list, calutetimer is
                    // run on that list, and the section's visibility follows its size.
                    oneEndAdater = new OneShoppingEndAdater(endGridView, oneEndList);
                    oneEndAdater.calutetimer(oneEndList);
                    endGridView.setAdapter(oneEndAdater);
                    initEndLayout();
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;
            case Constant.ResponseConstant.ONE_SHOPPGIN_OPEN_LIST:
                // 参与中列表
                if (pendingOpenCount > 0) {
                    pendingOpenCount--;
                }
                if (reloadOpenList) {
                    // Replies to requests sent before the list was reset are dropped, in whatever
                    // order they come.
                    if (pendingOpenCount == 0) {
                        reloadOpenList = false;
                        getOneShoppingOpenList();
                    }
                    break;
                }
                if ("500".equals(responsecode)) {
                    if (object != null) {
                        List<OneShoppingOpenBean> openBeans = (List<OneShoppingOpenBean>) object;
                        // A first-page reply replaces the items shown; later pages append to them.
                        if (page == 0) {
                            oneOpenList.clear();
                        }
                        // A full page of 10 means more may follow, so page advances and pull-up
                        // stays on; a shorter page leaves page unchanged and turns pull-up off
                        // until a later reply is full again.
                        if (openBeans.size() == 10) {
                            ++page;
                            mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                        oneOpenList.addAll(openBeans);
                        oneOpenAdater.refresh(oneOpenList);
                    }
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;
            case Constant.ResponseConstant.ONE_SHOPPGIN_ADD_CART:
                // 加入购物车
                if ("500".equals(responsecode)) {
                    ViewInject.toast(getString(R.string.toast_add_cart_success));
                } else {
                    if (object != null) {
                        ViewInject.toast(object.toString());
                    }
                }
                break;

            default:
                break;
        }

    }

    @Override
    protected void onDestroy() {
        recyleResours();
        super.onDestroy();
    }

    /**
     * Walks only the grid children currently laid out, marks each image with the imgview_cancel
     * tag and drops its bitmap.
     */
    private void recyleResours() {
        for (int i = 0; i < openGridView.getChildCount(); i++) {
            ImageView headView = (ImageView) openGridView.getChildAt(i).findViewById(R.id.open_image);
            headView.setTag(R.id.imgview_cancel, true);
            headView.setImageBitmap(null);
        }
        for (int i = 0; i < endGridView.getChildCount(); i++) {
            ImageView headView = (ImageView) endGridView.getChildAt(i).findViewById(R.id.end_image);
            headView.setTag(R.id.imgview_cancel, true);
            headView.setImageBitmap(null);
        }
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt) {

        // t is the vertical scroll offset. The floating tabs show once t reaches the sum of the
        // two layouts' bottoms, and the visibility checks avoid setting a value that is already in
        // place.
        if (t >= contentLayout.getBottom()+one_shopping_main_end_ll.getBottom()) {
            if (suspensionLayout.getVisibility() == View.GONE) {
                suspensionLayout.setVisibility(View.VISIBLE);
            }
        }else{
            if (suspensionLayout.getVisibility() == View.VISIBLE){
                suspensionLayout.setVisibility(View.GONE);
            }
        }
    }
}
