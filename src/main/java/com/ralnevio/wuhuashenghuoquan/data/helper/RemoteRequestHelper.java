/*
 * Sends the home-page, product-list and shop-list requests, and reads the home-page reply back
 * from the local string cache. getSystemInfo builds its parameter map by hand, while the list
 * calls use Param. getCacheOfSystemInfo rebuilds the getindex parameters into HttpParams, looks up
 * the cached text through HttpManager, and parses its msg field into the caller's bean.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseFragment;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpParams;
import com.ralnevio.wuhuashenghuoquan.core.manager.HttpManager;
import com.ralnevio.wuhuashenghuoquan.data.HomeResultBean;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendProductEntity;
import com.ralnevio.wuhuashenghuoquan.data.home.AppRecommendedShopEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 服务器请求集
 */
public class RemoteRequestHelper {

    /**
     * 首页信息数据请求
     * @param baseAct 发起请求的页面
     */
	public static void getSystemInfo(BaseFragment baseAct){
		// The map is built directly, with only operate set to getindex; this is the same single
		// entry getCacheOfSystemInfo rebuilds.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operate", "getindex");
		baseAct.sendRemoteProto(Constant.ResponseConstant.APP_INDEX_INFO, false, params, HomeResultBean.class,true);
	}
	public static void getSystemInfo(BaseActivity act,String adid){
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("operate", "getindex");
		// The activity variant adds adid, so its parameters differ from those of the fragment
		// variant.
		params.put("adid", adid);
		act.sendRemoteProto(Constant.ResponseConstant.APP_INDEX_INFO, false, params, HomeResultBean.class,true);
	}

	/**
	 * 读取首页接口的本地缓存并解析到bean
	 */
	public static void getCacheOfSystemInfo(HomeResultBean bean) {
		//1.先获取缓存的数据
		Map<String, Object> _params = new HashMap<String, Object>();
		_params.put("operate", "getindex");
		HttpManager manager = new HttpManager();
		HttpParams params = new HttpParams();


		if (_params != null && !_params.isEmpty()) {
			Set<String> itor = _params.keySet();
			for (String param : itor) {
				// Each value is copied into HttpParams as its toString text.
				params.put(param, _params.get(param).toString());
			}
		}

		//密钥加密
		params.initPublicJsonKey();

		// The cache is read by this exact URL string: the address and parameters that
		// getSystemInfo(BaseFragment) sends through BaseFragment.sendRemoteProto, where the reply is stored.
		String url = "https://soap.example/openapi/soap/apiserver_1city.php?wsdl"+params.getUrlParams();
		// The text returned here must hold a JSON object with a msg field for the parse below to
		// fill the bean.
		String result = manager.getStringCache(url);

		//2.解析缓存的数据
		try {
			// If the text is not a JSON object or has no msg, the JSONException is caught and
			// parser is never called, leaving the bean as passed in.
			JSONObject jsonObject = new JSONObject(result);
			Object item = jsonObject.get("msg");
			bean.parser(item);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 商品数据请求
	 * @param baseAct
	 * @param type 商品类型
	 * @param pageNo 当前页数
	 * @param isShowProgress
	 */
	public static void getProList(BaseActivity baseAct,int type,int pageNo,boolean isShowProgress) {
		// The dialog is shown before the send, and only when isShowProgress is true.
		if(isShowProgress)baseAct.showProgressDialog();
		Param param = new Param("prodlist");
		// type goes out as a String under panic_buy; getRecommendList sends its type under
		// recommend as an Integer, with the same prodlist operate and FIND_COMMODITY_TYPE_1 code.
		param.add("panic_buy", type+ "");
		param.add("page", pageNo + "");
		baseAct.sendRemoteProto(Constant.ResponseConstant.FIND_COMMODITY_TYPE_1, false,param.getParams(), AppRecommendProductEntity.class,true);
	}

	/**
	 * 商家数据请求
	 * @param baseAct
	 * @param type
	 * @param pageNo
	 * @param isShowProgress
	 */
	public static void getRCShopList(BaseActivity baseAct,int type,int pageNo, boolean isShowProgress) {
		if(isShowProgress)baseAct.showProgressDialog();
		Param param = new Param("shoplist");
		// Shops use the shoplist operate, with type sent under recommend as a String.
		param.add("recommend", type + "");
		param.add("page", pageNo + "");
		baseAct.sendRemoteProto(Constant.ResponseConstant.FIND_MERCHANT_TYPE_1, false, param.getParams(), AppRecommendedShopEntity.class,true);
	}

	/**
	 * 推荐商品列表数据请求
	 * @param baseAct
	 * @param type
	 * @param pageNo
	 * @param isShowProgress
	 */
	public static void getRecommendList(BaseFragment baseAct,int type,int pageNo, boolean isShowProgress) {
		if(isShowProgress)baseAct.showProgressDialog();
		Param param = new Param("prodlist");
		// Unlike getProList, recommend and page go in as boxed Integers, yet the response constant
		// and bean class are the same.
		param.add("recommend", type);
		param.add("page", pageNo);
		baseAct.sendRemoteProto(Constant.ResponseConstant.FIND_COMMODITY_TYPE_1, false,param.getParams(), AppRecommendProductEntity.class,true);
	}

}
