/*
 * Builds named request parameter sets for the user's own pages, such as profile, collections,
 * addresses, coupons and balance. Each set goes to the calling activity or fragment, which sends
 * it under a response tag. Calls that pass a bean class ask for the reply to be read into that
 * type, while the others pass none. Free-text fields are Base64 encoded before sending.
 * searchDepositorderThread alone skips the page and calls HttpHelper.send directly with the
 * caller's Handler.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.content.Context;
import android.os.Handler;
import android.util.Base64;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.AddressBean;
import com.ralnevio.wuhuashenghuoquan.data.AddressResultBean;
import com.ralnevio.wuhuashenghuoquan.data.BalanceCountBean;
import com.ralnevio.wuhuashenghuoquan.data.BaseBean;
import com.ralnevio.wuhuashenghuoquan.data.CouponBean;
import com.ralnevio.wuhuashenghuoquan.data.MyCountBean;
import com.ralnevio.wuhuashenghuoquan.data.PersonalBean;
import com.ralnevio.wuhuashenghuoquan.data.home.RechargePayBean;

/*
 * 远程Http请求
 */
public class MineRemoteRequestHelper  {

	/*
	 * 我的页面 统计个数
	 */
	public static void getMyCount(BaseFragment fragment, String userId) {
		Param params = new Param("mycount");
		
		params.add("userid", userId);
		fragment.sendRemoteProto(Constant.ResponseConstant.MY_GET_COUNT_TYPE, false, params.getParams(), MyCountBean.class, true);
	}

	/*
	 * 我的页面 签到
	 */
	public static void getSignInfo(BaseFragment fragment, String userId) {
		Param params = new Param("sign");
		params.add("userid", userId);
		fragment.sendRemoteProtoByNoCache(Constant.ResponseConstant.APP_SIGN_INFO, params.getParams());
	}

	
	/**
	 * 查询个人信息
	 * @param act
	 * @param userId
	 */
	public static void getPersonInfo(BaseActivity act, String userId) {
		act.showProgressDialog(act.getString(R.string.progress_person_info_get));
		Param params = new Param("memberprofilequery");
		params.add("userid", userId);
		act.sendRemoteProto(Constant.ResponseConstant.APP_PROFILE_QUERY, false, params.getParams(), PersonalBean.class, false);
	}

	/**
	 * 修改个人信息
	 * @param act
	 * @param userId
	 * @param headImg
	 * @param nickName
	 * @param isign
	 * @param sex
	 * @param birthday
	 */
	public static void updatePersonInfo(BaseActivity act, String userId, String headImg, String nickName, String isign, String sex,
			String birthday, String province_id, String city_id) {
		act.showProgressDialog(act.getString(R.string.progress_public_save));
		Param params = new Param("memberprofilechange");
		params.add("userid", userId);
		// The headimage key is left out entirely when headImg is empty, so the server sees no such
		// field rather than an empty one.
		if(!StringUtils.isEmpty(headImg))
		params.add("headimage", headImg);
		// Nickname and signature are Base64 encoded with Base64.DEFAULT, which wraps lines and
		// ends with a line break, using the platform default charset from getBytes; a value that
		// isNullWithTrim reports empty is sent unencoded.
		params.add("nickname", StringUtils.isNullWithTrim(nickName)?nickName:Base64.encodeToString(nickName.getBytes(), Base64.DEFAULT));
		params.add("isign", StringUtils.isNullWithTrim(isign)?isign:Base64.encodeToString(isign.getBytes(), Base64.DEFAULT));
		params.add("sex", sex);
		params.add("birthday", birthday);
		// Province and city go together: if either is empty, neither is sent.
		if (!StringUtils.isEmpty(province_id) && !StringUtils.isEmpty(city_id)) {
			params.add("province_id", province_id);
			params.add("city_id", city_id);
		}
		act.sendRemoteProto(Constant.ResponseConstant.APP_PROFILE_UPDATE, false, params.getParams(), PersonalBean.class, false);
	}

	/**
	 * 我的收藏
	 * @param frag 
	 * @param type
	 * @param pageNo
	 * @param userId
	 * @param clazz
	 */
	public static void getCollectList(BaseFragment frag, int type, int pageNo, String userId,
			Class<? extends BaseBean> clazz) {
		Param params = new Param("collectionlist");
		// Type and page are sent as strings here, while deteteCollectData sends its type as an
		// int.
		params.add("type", type + "");
		params.add("page", pageNo + "");
		params.add("userId", userId);
		frag.sendRemoteProto(Constant.ResponseConstant.APP_COLLECT_LIST, false, params.getParams(), clazz,true);
	}

	/**
	 * 删除收藏
	 * @param frag
	 */
	public static void deteteCollectData(BaseFragment frag, int type, String subjectId, String userId,
			Class<? extends BaseBean> clazz) {
		Param params = new Param("deletecollection");
		params.add("type", type);
		params.add("subjectid", subjectId);
		params.add("userId", userId);
		frag.sendRemoteProto(Constant.ResponseConstant.APP_COLLECT_DELETE, params.getParams());
	}

	// 获取 省市区列表
	public static void getPcd(BaseActivity act){
		// The province, city and district request carries only the method name PcdJson and no
		// other parameters.
		act.sendRemoteProto(Constant.ResponseConstant.APP_PCD_LIST, false, new Param("PcdJson").getParams(),AddressResultBean.class, true);
	}
	
	// 插入 或 修改 收货地址
	public static void insertOrUpdateAddress(BaseActivity act,int index,String address_id,String default_flag,String userid,String province_id,
				String city_id,String district_id,String contact,String mobile,String address,String zipcode){
		// An index of 2 selects changeaddress and adds address_id and default_flag; any other
		// index sends addaddress without them.
		String method="addaddress";
		if(index==2){
			method="changeaddress";
		}
		Param params = new Param(method);
		if(index==2){
			params.add("address_id", address_id);
			params.add("default_flag", default_flag);
		}
		params.add("userid", userid);
		params.add("province_id", province_id);
		params.add("city_id", city_id);
		params.add("district_id", district_id);
		// Contact and address text are Base64 encoded the same way as the profile fields, while
		// mobile and zipcode are sent as given.
		params.add("contact", StringUtils.isNullWithTrim(contact)?contact:Base64.encodeToString(contact.getBytes(), Base64.DEFAULT));
		params.add("mobile", mobile);
		params.add("address", StringUtils.isNullWithTrim(address)?address:Base64.encodeToString(address.getBytes(), Base64.DEFAULT));
		params.add("zipcode", zipcode);
		// Both branches use the APP_ADDRESS_UPDATE tag. Index 1 asks for an AddressBean reply,
		// while any other value, including 2, passes no bean class. For example, index 1 gives
		// addaddress with AddressBean, index 2 gives changeaddress without it, and index 3 gives
		// addaddress without it.
		if(index==1){
			act.sendRemoteProto(Constant.ResponseConstant.APP_ADDRESS_UPDATE, false, params.getParams(),AddressBean.class, false);
		}else{
			act.sendRemoteProto(Constant.ResponseConstant.APP_ADDRESS_UPDATE, false, params.getParams());
		}
	}

	// 删除 地址
	public static void deleteAddressByRemote(BaseActivity act,String userId,int... ids){
		act.showProgressDialog(act.getString(R.string.progress_public_delete));
		Param params = new Param("deleteaddress");
		params.add("userid", userId);
		// The varargs ids go as a single int array under address_id; with no ids the array is
		// empty.
		params.add("address_id", ids);
		act.sendRemoteProto(Constant.ResponseConstant.APP_ADDRESS_DELETE, false, params.getParams());
	}
	
	// 设置 默认地址
	public static void setDefaultAddress(BaseActivity act,String userId,int id){
		act.showProgressDialog(act.getString(R.string.progress_set_default_address));
		Param params = new Param("setdefaultaddress");
		params.add("userid", userId);
		params.add("address_id", id);
		act.sendRemoteProto(Constant.ResponseConstant.APP_DEFAULT_ADDRESS_SET, false, params.getParams());
	}

	// 获取地址列表
	public static void getAddressList(BaseActivity act, String userId) {
		act.showProgressDialog(act.getString(R.string.progress_public_list));
		Param params = new Param("addresslist");
		params.add("userid", userId);
		act.sendRemoteProto(Constant.ResponseConstant.APP_ADDRESS_LIST, false, params.getParams(),AddressBean.class, true);
	}
	
	// 获取 优惠券 列表
	public static void getCouponList(BaseFragment act, String userId,String type ,String pageNo,boolean isCache) {
		act.showProgressDialog(act.getString(R.string.progress_coupon_list_loading));
		Param params = new Param("couponlist");
		params.add("userid", userId);
		params.add("ctype", type);
		params.add("page", pageNo+"");
		// The caller's isCache decides caching here, unlike the other calls in this class, which
		// pass false or use the no-cache or shorter overloads.
		act.sendRemoteProto(Constant.ResponseConstant.APP_COUPON_LIST, isCache, params.getParams(),CouponBean.class, true);
	}
	
	// 领取优惠券
	public static void gantCouponList(BaseFragment act, String userId,String couponId) {
		act.showProgressDialog(act.getString(R.string.progress_coupon_gant_loading));
		Param params = new Param("couponrequest");
		params.add("userid", userId);
		params.add("couponid", couponId);
		// Granting and deleting coupons both use the no-cache send with no bean class.
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.APP_COUPON_GANT, params.getParams());
	}
	
	// 删除优惠券
	public static void delCouponList(BaseFragment act, String userId,String couponId) {
		act.showProgressDialog(act.getString(R.string.progress_public_delete));
		Param params = new Param("coupondelete");
		params.add("userid", userId);
		params.add("couponid", couponId);
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.APP_COUPON_DELETE, params.getParams());
	}

	/* 获取用户余额统计 */
	public static void getMyBalanceCountThread(BaseActivity act, String userId) {
		Param params = new Param("mybalancecount");
		params.add("userid", userId);
		act.sendRemoteProto(Constant.ResponseConstant.MY_MONEY_GET_COUNT, false, params.getParams(),BalanceCountBean.class, true);
	}

	/*充值金额提交*/
	public static void sendDepositorderThread(BaseActivity act,String userId,String pay_way,String money) {
		Param params = new Param("depositorder");
		params.add("userid", userId);
		params.add("pay_way", pay_way);
		params.add("money", money);
		// Submits pay_way and money as the given strings, and the reply is read into
		// RechargePayBean.
		act.sendRemoteProto(Constant.ResponseConstant.MY_MONEY_RECHARGE_DEPOSITORDER, false,params.getParams(),RechargePayBean.class,true);
	}

	/*检查充值订单是否支付*/
	public static void searchDepositorderThread(Context context,String userId,String orderid,Handler handler) {
		Param params = new Param("depositorderrs");
		params.add("userid", userId);
		params.add("orderid", orderid);
		
		NetUtil.checkNetWork(context);
		// Bypasses the page's send and uses a fresh HttpManager with an empty url, so the default
		// server address is used, in SOAP mode with no cache and no bean class. The handler
		// therefore gets msg as a plain string in a what 1 message, or what 2 on failure.
		HttpHelper.send(null, context, "", HttpConfig.RequestMode.SOAP, false, params.getParams(),null, false, Constant.ResponseConstant.MY_MONEY_RECHARGE_DEPOSITORDERS,handler);
	}

}
