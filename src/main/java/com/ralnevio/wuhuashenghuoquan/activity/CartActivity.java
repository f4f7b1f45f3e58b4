/*
 * Shows the signed-in user's shopping cart as an expandable list of shops (groups) and their goods
 * (children), keeps a running price of the selected goods, and hands the selection to order
 * submission. The cart is requested through CartRequestHelper and arrives in dispatchNetResponse,
 * which builds the adapter. The adapter's group and child callbacks then keep four pieces of
 * shared state in step: the check flags on the beans in orders, the per-shop selection copies in
 * cartOrderMaps, the per-shop fees in cart_Shipping_fee, and total, which countTxt mirrors. A long
 * press asks for confirmation and sends a delete request, and updateData applies a confirmed
 * delete to all of that state.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.adapter.CartAdapter;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.cache.MemoryCache;
import com.ralnevio.wuhuashenghuoquan.callback.DialogCallBack;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.ui.ViewInject;
import com.ralnevio.wuhuashenghuoquan.core.utils.OLog;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderBean;
import com.ralnevio.wuhuashenghuoquan.data.CartOrderDetailBean;
import com.ralnevio.wuhuashenghuoquan.data.LoginBean;
import com.ralnevio.wuhuashenghuoquan.data.helper.CartRequestHelper;
import com.ralnevio.wuhuashenghuoquan.utils.DialogUtils;
import com.ralnevio.wuhuashenghuoquan.utils.MathExtendUtil;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.EmptyLayout;
import com.ralnevio.wuhuashenghuoquan.view.listview.ListNoDataHelper;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * 
 * @Description:购物车总Activity
 * @File:CartActivity.java
 */
@SuppressLint("UseSparseArrays")
public class CartActivity extends BaseActivity implements
		CartAdapter.OnGroupCheckListener, CartAdapter.OnChildrenListener
	, AdapterView.OnItemLongClickListener
{

	@BindView(id = R.id.empty_layout)
	private EmptyLayout mEmptyLayout;
	@BindView(id = R.id.checkall)
	private ImageView check_all;
	@BindView(id = R.id.cart_total_price)
	private TextView countTxt;

	@BindView(id = R.id.listview)
	private ExpandableListView listview;
	@BindView(id = R.id.no_shop_view)
	private ViewStub no_shop_view;
	private ImageView no_order_default;
	private CartAdapter adapter;
	@BindView(id = R.id.order_list)
	private LinearLayout order_list;
	@BindView(id = R.id.order_total)
	private RelativeLayout order_total;
	private TitleBarBuilder mTitleBar;
	@BindView(id = R.id.checkallLayout, click = true)
	private RelativeLayout checkallLayout;

	@BindView(id = R.id.cart_ok,click = true)
	private  Button ok;

	private Map<Integer, CartOrderDetailBean> productMaps;
	/**
	 * Maps a shop id to its shipping fee for each shop counted as selected; checkout adds up every
	 * value here.
	 */
	private Map<String, Double> cart_Shipping_fee;
	/**
	 * Maps a shop id to a separate bean holding only that shop's selected goods; checkout is
	 * refused when this map is empty or has more than one key.
	 */
	private Map<String,CartOrderBean> cartOrderMaps;
	/**
	 * The list the adapter shows. Each successful list response replaces it, and the check flags
	 * on its beans are what the list draws.
	 */
	private List<CartOrderBean> orders;
	private ArrayList<CartOrderBean> finalOrders;
	/**
	 * Cart ids of the goods being paid for, rebuilt from cartOrderMaps at each checkout.
	 */
	private HashSet<Integer> payIds;
	/**
	 * Sum of price times quantity of the selected goods. It is shown rounded half-up to two
	 * places, so 19.9 x 3, held as 59.699999999999996, displays as 59.7.
	 */
	private double total = 0;//	价格总数
	private HashSet<Integer> checkedIds = new HashSet<Integer>();
	/**
	 * True while select-all is on, whatever the name suggests; the select-all row flips it.
	 */
	private boolean isAllfalse = false;
	private LoginBean mLoginBean;
	/**
	 * Shop id, parsed to int, and cart id of the item picked for deletion. They are set on long
	 * press, read by deleteGoodByCart and updateData, and zeroed when the dialog is cancelled.
	 */
	private int mDelParentKey, mDelCartId;

	@Override
	protected void onStart() {
	    super.onStart();
		// A true flag in MemoryCache under this key means the cart must be reloaded. The selection
		// is cleared and the list fetched again, then the flag is reset so the reload happens
		// once.
		boolean mBoolean =  MemoryCache.get("CACHE_CART_PAY_SUCCESS", false);
		if (mBoolean == true){
			if (cartOrderMaps != null) {
				cartOrderMaps.clear();
			}
			changeCheckAll(false);
			payIds.clear();
			this.getCartList(mLoginBean.id);
			MemoryCache.put("CACHE_CART_PAY_SUCCESS", false);
		}
	}

	@Override
	public void setRootView() {
		setContentView(R.layout.csl_cart);
	}

	@Override
	public void initData() {
		super.initData();
		/** 登录用户 */
		mLoginBean = (LoginBean) mUserPreference.getObject("APP_USER_KEY");
		productMaps = new HashMap<Integer, CartOrderDetailBean>();
		cart_Shipping_fee = new HashMap<String,Double>();
		cartOrderMaps = new HashMap<>();
		orders = new ArrayList<CartOrderBean>();
		payIds = new HashSet<>();
	}

	@Override
	public void initWidget() {
		super.initWidget();
		initTitleBar();
		init();
	}

	/**
	 * 
	 * @Description 初始化头部
	 */
	private void initTitleBar() {
		mTitleBar = TitleBarUtils.showCartTitleBar(mActivity);
		mTitleBar.setOnLeftClickListener(new TitleBarBuilder.OnLeftClickListener() {

			@Override
			public void onClick(View v, Object... obj) {
				onBackPressed();
			}
		});
	}

	/**
	 * 
	 * @Description (判断是否登录,获取数据)
	 */
	private void init() {
		check_all.setVisibility(View.VISIBLE);
		if (mLoginBean != null&&!StringUtils.isEmpty(mLoginBean.id)) {
			// Removes the default expand arrow from the shop rows.
			listview.setGroupIndicator(null);
			listview.setOnItemLongClickListener(this);
			getCartList(mLoginBean.id);
		} else {
			skipActivity(mActivity, LoginActivity.class);
		}
	}

	/**
	 * 
	 * @Description (更新购物车)
	 * @param isHaveShop
	 *            是否有商家
	 */
	private void updateView(boolean isHaveShop) {
		if (isHaveShop) {
			order_list.setVisibility(View.VISIBLE);
			order_total.setVisibility(View.VISIBLE);
			// Setting GONE on a ViewStub that has not been inflated leaves it uninflated.
			no_shop_view.setVisibility(View.GONE);
		} else {
			order_list.setVisibility(View.GONE);
			order_total.setVisibility(View.GONE);
			no_shop_view.setVisibility(View.VISIBLE);
			// This image only exists after the stub has been made visible, which inflates its
			// layout, so the lookup must follow that call.
			no_order_default = (ImageView) this.findViewById(R.id.no_order_default);
			no_order_default.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Tapping the empty-cart image sends a broadcast with show type "0" and closes
					// the cart.
					Intent intent = new Intent("csl.shortcuts.find.jump.broadcast");
					intent.putExtra("intent.showtype", "0");
					mContext.sendBroadcast(intent);
					finish();
				}
			});
			no_shop_view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		// Handles the views bound with click = true: the select-all row and the checkout button.
		switch (v.getId()) {
		case R.id.checkallLayout:
			if (isAllfalse == false) {
				isAllfalse = true;
//				全部选中的方法
				changeCheckAll(isAllfalse);
			} else {
				isAllfalse = false;
//				取消全部选钟的方法
				changeCheckAll(isAllfalse);
			}
			
			if (adapter != null) {
				// Redraws the list so every shop and item row shows the new check state.
				adapter.refreshAdapter(orders);
			}
			break;
		case R.id.cart_ok:
			finalOrders = new ArrayList<>();
			// 当购物车空时,提示选择商品
			if(cartOrderMaps.isEmpty()){
				ViewInject.toast(getString(R.string.select_goods_to_pay));
				return;
			}
			// An order may come from one shop only, so two or more selected shops block checkout.
			if (cartOrderMaps.size()>1) {
				ViewInject.toast(this.getString(R.string.toast_only_one_shop_select));
				return;
			}
			payIds.clear();
			// The selection copies in cartOrderMaps are what is sent on, not the beans in orders.
			for (CartOrderBean cartOrder : cartOrderMaps.values()) {
				finalOrders.add(cartOrder);
				for (CartOrderDetailBean detail : cartOrder.getCartOrdetDetailsLists()) {
					payIds.add(detail.getCartid());
				}
			}
			//			总的运费
			Double shippingfee = 0.0;
			// Adds up the fees of all selected shops. With a single selected shop this is just
			// that shop's fee.
			for (Double shipping_fee : cart_Shipping_fee.values()) {
				shippingfee = shippingfee + shipping_fee;
			}
			Intent intent = new Intent(  CartActivity.this,
					OrderSubmitActivity.class);
			intent.putExtra("type", "cart");
//			传递已选中商品的购物车id
			intent.putExtra("orders", payIds);
//			传递已被选择的商品数据
			intent.putExtra("ordersLists", finalOrders);
			intent.putExtra("shipping_fee", shippingfee);
//			总数=商品总价格+总运费
			String totalCount = String.valueOf(MathExtendUtil.add(Double.parseDouble(countTxt.getText().toString()), shippingfee.doubleValue()));
			intent.putExtra("goodsAmount", totalCount);
			startActivity(intent);
//			跳转到提交页面
			break;
		default:
			break;
		}
	}

	private void setAdapterList(List<CartOrderBean> orders) {
		// A new adapter is built for each loaded list, and this activity gets its group-check,
		// child-check and long-press callbacks.
		adapter = new CartAdapter(this, orders);
		listview.setAdapter(adapter);
//		选择的父子点击事件
		adapter.setListener(this, this);
		// The groups of a new adapter start collapsed, so the flat count equals the number of
		// shops and every shop gets expanded.
		int groupCount = listview.getCount();
		for (int i = 0; i < groupCount; i++) {
			listview.expandGroup(i);
		}
	}

	/**
	 * 
	 * @Description 设置所有选中按购物车状态
	 * @param ischeckAll
	 *            true||false
	 */
	private void changeCheckAll(boolean ischeckAll) {
		int size = orders.size();
		// Clearing empties both maps and every check flag, and leaves total at 0, which is shown
		// as "0.0".
		if (ischeckAll == false) {
			isAllfalse = false;
			cartOrderMaps.clear();
			cart_Shipping_fee.clear();
			for (int i = 0; i < size; i++) {
				orders.get(i).setCheck(false);
				List<CartOrderDetailBean> detailsList = orders.get(i)
						.getCartOrdetDetailsLists();
				int detailsSize = detailsList.size();
				for (int j = 0; j < detailsSize; j++) {
					total = MathExtendUtil.add(total,Double.valueOf(detailsList.get(j)
							.getSubtotal()));
					detailsList.get(j).setCheck(false);
				}
			}
			check_all.setBackgroundResource(R.drawable.cs_checkbox_normal);
			checkedIds.removeAll(checkedIds);
			total = 0;
			countTxt.setText("" + total);
		} else {
			// Selecting all records every shop's fee, flags every shop and item, stores a clone of
			// each shop as its selection, and rebuilds total from the item subtotals rather than
			// from price times quantity.
			isAllfalse = true;
			check_all.setBackgroundResource(R.drawable.cs_checkbox_checked);
			total = 0;
			// With no shops, total is reset to 0 but countTxt keeps its old text.
			if (orders != null &&orders.size() > 0) {
				for (int i = 0; i < orders.size(); i++) {
					cart_Shipping_fee.put(orders.get(i).getShopId(), Double.valueOf(orders.get(i).getShipping_fee()));
					orders.get(i).setCheck(true);
					List<CartOrderDetailBean> detailsList = orders.get(i)
							.getCartOrdetDetailsLists();
					int detailsSize = detailsList.size();
					CartOrderBean tmpOrder = null;
					try {
						// A clone is stored so that the selection entry is a separate bean from
						// the one shown in the list.
						tmpOrder = (CartOrderBean) orders.get(i).clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					cartOrderMaps.put(tmpOrder.getShopId(),tmpOrder);
					
					for (int j = 0; j < detailsSize; j++) {
						total = MathExtendUtil.add(total,Double.valueOf(detailsList.get(j)
								.getSubtotal()));
						detailsList.get(j).setCheck(true);
					}
				}
				//				保留两位小数
				BigDecimal b = new BigDecimal(total);  
				double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();  
				countTxt.setText(new StringBuilder().append(f1).toString());
			}
		}
	}

	/**
	 * 
	 * @Description (checkgrop的监听,按购物车,子商品,总体,三个方面进行判断)
	 */
	@SuppressWarnings("unused")
	@Override
	public void gourpCheck(String key, boolean isCheck) {
		
		// Checking a shop first subtracts the goods already checked, then adds all of them, so
		// none is counted twice. For example, A 10 x 1 checked and B 5 x 2 unchecked with total
		// 10: subtracting gives 0, and adding gives 20.
		if (isCheck) {
// 商家全选
			
			List<CartOrderDetailBean> details =new ArrayList<>();
			for (CartOrderBean cartOrder : orders) {
				// The fee is written under key on each pass until the match. Because the loop
				// breaks there, the value left is the matched shop's own fee.
				cart_Shipping_fee.put(key, Double.valueOf(cartOrder.getShipping_fee()));			
				if (key.equals(cartOrder.getShopId())) {
					CartOrderBean tempOrder = null;
					try {
						tempOrder = (CartOrderBean) cartOrder.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					cartOrderMaps.put(key,	tempOrder);
						
					for (CartOrderDetailBean cart_detail : cartOrder
							.getCartOrdetDetailsLists()) {
						if (cart_detail.isCheck()) {
							total = MathExtendUtil.subtract(total,Double.valueOf(cart_detail
								.getGoods_price()) * cart_detail.getGoods_number());
						}
					}
					for (CartOrderDetailBean cart_detail : cartOrder
							.getCartOrdetDetailsLists()) {
						total = MathExtendUtil.add(total,Double.valueOf(cart_detail
								.getGoods_price()) * cart_detail.getGoods_number());
						cart_detail.setCheck(true);						
					}		
					break;
				}
			}
			BigDecimal b = new BigDecimal(total);
			double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
			countTxt.setText(new StringBuilder().append(f1).toString());
		} else {
// 商家全不选
			cart_Shipping_fee.remove(key);
			for (CartOrderBean cartOrder : orders) {
				if (key.equals(cartOrder.getShopId())) {
					cartOrderMaps.remove(key);
				for (CartOrderDetailBean cart_detail : cartOrder
						.getCartOrdetDetailsLists()) {
					cart_detail.setCheck(false);
					total -= Double.valueOf(cart_detail
						.getGoods_price()) * cart_detail.getGoods_number();
				}
				break;
				}
			}
			
			BigDecimal b = new BigDecimal(total);
			double f1 = b.setScale(2, RoundingMode.HALF_UP).doubleValue();
			countTxt.setText(new StringBuilder().append(f1).toString());
		}
		// 当商家全选时 判断全选状态
		boolean isCheckAll = true;
		for (CartOrderBean cartOrderBean : orders) {
			if (!cartOrderBean.isCheck()) {
				isCheckAll = false;
			}
		}

		if (isCheckAll) {
			changeCheckAll(isCheckAll);
		} else {
			isAllfalse = false;
			check_all.setBackgroundResource(R.drawable.cs_checkbox_normal);
		}

		adapter.refreshAdapter(orders);
	}

	/**
	 * 
	 * @Description (child监听，按购物车商品,父商品,总体,三个方面进行判断)
	 */
	@Override
	public void childCheck(String parentKey, int cartId, boolean isCheck) {
		// isGroupCheck ends true only if every item of the clicked shop is flagged checked;
		// isCheckAll also needs every shop flagged.
		boolean isGroupCheck = true;
		boolean isCheckAll = true;
		if (isCheck) {// 商品选中
			for (CartOrderBean cartOrder : orders) {
				// Only the matched shop gets its own fee recorded.
				if (parentKey.equals(cartOrder.getShopId())) {
					cart_Shipping_fee.put(cartOrder.getShopId(), Double.valueOf(cartOrder
							.getShipping_fee()));
					CartOrderBean bean = null;
					try {
						bean = (CartOrderBean) cartOrder.clone();
					} catch (CloneNotSupportedException e) {
						e.printStackTrace();
					}
					// The first selected item of a shop creates an empty selection shell with the
					// shop's id, name and fee. Later items are appended to that shell.
					if (cartOrderMaps.get(parentKey) == null) {
						CartOrderBean tmpOrder = new CartOrderBean();
						tmpOrder.setCartOrdetDetailsLists(new ArrayList<CartOrderDetailBean>());
						tmpOrder.setShipping_fee(cartOrder.getShipping_fee());
						tmpOrder.setShopId(cartOrder.getShopId());
						tmpOrder.setShopName(cartOrder.getShopName());
						cartOrderMaps.put(parentKey, tmpOrder);
						cartOrderMaps.get(parentKey).setCartOrdetDetailsLists(new ArrayList<CartOrderDetailBean>());
					}
					for (CartOrderDetailBean detail : cartOrder
							.getCartOrdetDetailsLists()) {
						if (detail.isCheck() == false) {
							isGroupCheck = false;
						}
						if (cartId == detail.getCartid()) {
							// A field-by-field copy is added, so later removals from the selection
							// leave the listed item untouched.
							CartOrderDetailBean tmpdetail = new CartOrderDetailBean();
							tmpdetail.setAttrs(detail.getAttrs());
							tmpdetail.setGoods_id(detail.getGoods_id());
							tmpdetail.setSubtotal(detail.getSubtotal());
							tmpdetail.setPicture(detail.getPicture());
							tmpdetail.setGoods_price(detail.getGoods_price());
							tmpdetail.setJfcount(detail.getJfcount());
							tmpdetail.setGoods_number(detail.getGoods_number());
							tmpdetail.setCartid(detail.getCartid());
							cartOrderMaps.get(parentKey).getCartOrdetDetailsLists().add(tmpdetail);
							total = MathExtendUtil.add(total,Double.valueOf(detail.getGoods_price())
									* detail.getGoods_number());
							BigDecimal b = new BigDecimal(total);
							double f1 = b.setScale(2, RoundingMode.HALF_UP)
									.doubleValue();
							countTxt.setText(new StringBuilder().append(f1).toString());
							break;
						}
					}

					// The first scan stops at the clicked item, so this second pass checks the
					// flags of the items after it.
					for (CartOrderDetailBean cartOrder_detail : cartOrder
							.getCartOrdetDetailsLists()) {
						if (cartOrder_detail.isCheck() == false) {
							isGroupCheck = false;
						}
					}
					break;
				}
			}

			// When the shop's items are all checked, the shop is flagged too. If that makes every
			// shop checked, changeCheckAll(true) recomputes the whole selection from subtotals.
			if (isGroupCheck) {
				for (CartOrderBean shopParent : orders) {
					if (shopParent.getShopId().equals(parentKey)) {
						shopParent.setCheck(true);
					}
					if (shopParent.isCheck() == false) {
						isCheckAll = false;
					}
				}
				if (isCheckAll) {
					changeCheckAll(true);
				}
			}
		} else {// 商品全不选

			boolean isHaveCheck = false;
			String shopId = "";
			for (CartOrderBean cartOrder : orders) {
				if (parentKey.equals(cartOrder.getShopId())) {
					for (CartOrderDetailBean detail : cartOrder
							.getCartOrdetDetailsLists()) {
						if (cartId == detail.getCartid()) {
							// The matching copy is removed from the shop's selection. When that
							// list empties, the shop's entry is dropped, which is what the check
							// below looks for.
							for(int i=0;i<cartOrderMaps.get(parentKey).getCartOrdetDetailsLists().size();i++){
								if(cartId == cartOrderMaps.get(parentKey).getCartOrdetDetailsLists().get(i).getCartid()){
									cartOrderMaps.get(parentKey).getCartOrdetDetailsLists().remove(i);
									if (cartOrderMaps.get(parentKey).getCartOrdetDetailsLists().size() <= 0) {
										cartOrderMaps.remove(parentKey);
									}
									break;
								}
							}
							total = MathExtendUtil.subtract(total,Double.valueOf(detail.getGoods_price())
									* detail.getGoods_number());
							BigDecimal b = new BigDecimal(total);
							double f1 = b.setScale(2, RoundingMode.HALF_UP)
									.doubleValue();
							countTxt.setText(new StringBuilder().append(f1).toString());
						}
						// Once the shop has no selected item left, the shop's shipping fee
						// is taken out.
						if (!cartOrderMaps.containsKey(parentKey)) {
							isHaveCheck = true;
							shopId = cartOrder.getShopId();
						}
					}
				}
			}

			// Unchecking one item means the shop is no longer fully checked, so its flag is
			// cleared; select-all is turned off for the same reason.
			for (CartOrderBean shopParent : orders) {
				if (shopParent.getShopId().equals(parentKey)) {
					shopParent.setCheck(false);
					break;
				}
			}
			if (isHaveCheck) {
				cart_Shipping_fee.remove(shopId);
			}
			isAllfalse = false;
			check_all.setBackgroundResource(R.drawable.cs_checkbox_normal);
		}
		adapter.refreshAdapter(orders);
	}

	// 向服务器请求删除成功后 更新数据
	private void updateData() {
		OLog.i(OLog.LOG_TAG,"进入updateData"+mDelParentKey+"删除商品ID"+mDelCartId);
		// Applies a delete confirmed by the server. It finds the shop whose numeric id equals
		// mDelParentKey and the item with mDelCartId, subtracts the item from total only if it was
		// checked, and removes it from both orders and the shop's selection. It drops the shop's
		// selection and fee once nothing is left selected, removes the shop once it has no items,
		// and shows the empty view when the cart is empty.
		int parentSize = orders.size();
		// The labelled break leaves both loops straight after the removals, so the sizes read
		// before them are not used on the shortened lists.
		outer:
		for (int i = 0; i < parentSize; i++) {
			CartOrderBean order = orders.get(i);
			if (mDelParentKey == Integer.parseInt(order.getShopId())) {
				int childSize = order.getCartOrdetDetailsLists().size();
				for (int j = 0; j < childSize; j++) {
					CartOrderDetailBean detail = order
							.getCartOrdetDetailsLists().get(j);
					if (mDelCartId == detail.getCartid()) {
						OLog.i(OLog.LOG_TAG,"删除前价格"+ total);
						OLog.i(OLog.LOG_TAG,"物品价格"+
								Double.valueOf(detail.getGoods_price())
								* detail.getGoods_number());
						if (detail.isCheck()) {
							total -= Double.valueOf(detail.getGoods_price())
									* detail.getGoods_number();
						}
						BigDecimal b = new BigDecimal(total);
						OLog.i(OLog.LOG_TAG,"删除后价格" + total);
						double f1 = b.setScale(2, RoundingMode.HALF_UP)
								.doubleValue();
						Log.i("info", "f1" + f1);
						countTxt.setText(new StringBuilder().append(f1).toString());
						order.getCartOrdetDetailsLists().remove(j);
						// detail still refers to the removed item, so its check flag decides
						// whether the selection copy must be pruned too.
						CartOrderBean selected = cartOrderMaps.get(order.getShopId());
						if (detail.isCheck() && selected != null) {
							List<CartOrderDetailBean> selectedList = selected.getCartOrdetDetailsLists();
							for (int k = 0; k < selectedList.size(); k++) {
								if (mDelCartId == selectedList.get(k).getCartid()) {
									selectedList.remove(k);
									break;
								}
							}
							if (selectedList.isEmpty()) {
								cartOrderMaps.remove(order.getShopId());
								cart_Shipping_fee.remove(order.getShopId());
							}
						}
						if (order.getCartOrdetDetailsLists().size() == 0) {
							orders.remove(i);
						}
						break outer;
					}
				}
			}
		}
		// After the last item is gone, selection state is cleared and the empty-cart view replaces
		// the list.
		if (orders.size() == 0) {
			changeCheckAll(false);
			updateView(false);
		}
		adapter.refreshAdapter(orders);
	}

	private Dialog customDialog;
	@Override
	public void childLongClick(String key, int cartId) {
		// The shop key is parsed to an int here, so a non-numeric shop id throws
		// NumberFormatException. Confirming sends the delete request, and cancelling forgets the
		// pending ids and closes the dialog.
		mDelParentKey = Integer.parseInt(key);
		mDelCartId = cartId;
		customDialog = DialogUtils.ComfirmDialog.showCartGoodDeleteDialog(mContext,
				new DialogCallBack() {
					@Override
					public void onCallBack() {
						deleteGoodByCart();
					}
				}, new DialogCallBack() {
					@Override
					public void onCallBack() {
						mDelParentKey = 0;
						mDelCartId = 0;
						if(customDialog!=null&&customDialog.isShowing())
						customDialog.cancel();
					}
				});
	}
	
	/** 获取购物车列表 */
	private void getCartList(String userId) {
		// The reply comes back through dispatchNetResponse under APP_SHOP_CART_LIST.
		CartRequestHelper.getCartListByUser(this, userId);
	}

		/** 删除购物车商品 */
	private void deleteGoodByCart() {
			// The reply comes back under APP_SHOP_CART_GOOD_DEL, and only a "500" code leads to
			// updateData.
			CartRequestHelper
					.deleteGoodByCart(this, mLoginBean.id,true, String.valueOf(mDelCartId));
	
	}

	@Override
	protected void dispatchNetResponse(String responsecode, int key,
			String json, Object object) {
		// The progress dialog is closed for every reply, whatever its key or code.
		cancelProgressDialog();
		switch (key) {
		case Constant.ResponseConstant.APP_SHOP_CART_LIST:// 获取购物车列表
			// Here "500" means success and "-2" means a network error. Any other code with a
			// payload shows that payload's text as a no-data tip, and with a null payload nothing
			// changes.
			if (responsecode.equals("500")) {//处理成功
				// The payload replaces orders outright; the selection maps are not reset here,
				// which is why onStart clears them before a reload.
				orders = (List<CartOrderBean>) object;
				if (orders != null && orders.size() > 0) {
					setAdapterList(orders);
					updateView(true);
				} else {
					updateView(false);
				}
			} else if(responsecode.equals("-2"))   {
				ListNoDataHelper.setCartListNoDataTips(order_list, order_total, mEmptyLayout, ListNoDataHelper.EmptyDataState.NETWORK_ERROR,null);
			} else if (object != null) {
				ListNoDataHelper.setCartListNoDataTips(order_list, order_total, mEmptyLayout, ListNoDataHelper.EmptyDataState.NODATA,object.toString());
			}
			break;
		case Constant.ResponseConstant.APP_SHOP_CART_GOOD_DEL:// 删除购物车 成功后 更新数据
			if (responsecode.equals("500")) {//处理成功
				updateData();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// 不消费长按事件
		return false;
	}
}
