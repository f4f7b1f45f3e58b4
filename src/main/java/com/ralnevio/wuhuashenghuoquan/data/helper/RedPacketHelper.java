/*
 * Builds the red-packet requests: index, list, detail, claim list, my count, my list and claiming
 * a packet. Each method fills a Param with its operate name and hands it to the activity's
 * sendRemoteProto or sendRemoteProtoByNoCache. The exception is the claim call, which goes through
 * HttpHelper.send with a Context and a Handler.
 */
package com.ralnevio.wuhuashenghuoquan.data.helper;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.config.Constant;
import com.ralnevio.wuhuashenghuoquan.core.http.HttpConfig;
import com.ralnevio.wuhuashenghuoquan.core.utils.NetUtil;
import com.ralnevio.wuhuashenghuoquan.data.red.GetRedPacketPepoleBean;
import com.ralnevio.wuhuashenghuoquan.data.red.MyRedpacketListItem;
import com.ralnevio.wuhuashenghuoquan.data.red.RedpacketDetailBean;

public class RedPacketHelper {
  
  /**
   * 1.1	系统红包首页或专题 
   * @param act
   * @param id
   * @param userid
   */
	public static void getLuckyMoneyIndex(BaseActivity act, int id,String userid){
		Param param = new Param("luckymoneyindex");
		// The int id is sent as appid; when userid is null or empty the userid key is left out.
		param.add("appid", id);
		if(!TextUtils.isEmpty(userid)){
		  param.add("userid", userid);
		}
		act.sendRemoteProtoByNoCache(Constant.ResponseConstant.REDPACKET_GET_INDEX, param.getParams());
	}
	
	/**
   * 1.2	红包列表
   * @param act
   * @param id
   * @param page
   * @param userid
   */
  public static void getLuckyMoneyList(BaseActivity act, int id,int page, String userid){
    Param param = new Param("luckymoneylist");
    param.add("appid", id);
    param.add("page", page);
    // Same rule as the index call: there is no userid key when it is null or empty.
    if(!TextUtils.isEmpty(userid)){
      param.add("userid", userid);
    }
    act.sendRemoteProtoByNoCache(Constant.ResponseConstant.REDPACKET_GET_INDEX_LUCKY, param.getParams());
  }
  
  /**
   * 1.3	红包详情
   * @param act
   * @param id
   * @param userid
   */
  public static void getLuckyMomenyDetail(BaseActivity act, String  id,String userid){
    Param param = new Param("luckymoneydetail");
    param.add("id", id);
    // Unlike the index and list calls, userid is always added here, even when null or empty.
    param.add("userid", userid);
    act.sendRemoteProto(Constant.ResponseConstant.REDPACKET_DETAIL,false, param.getParams(),RedpacketDetailBean.class,true);
  }
  
  /**
   * 1.4	领取红包列表
   * @param act
   * @param id
   * @param page
   */
  public static void getLuckyMomenyDetailList(BaseActivity act, String  id,int page){
    Param param = new Param("luckymoneygetlist");
    param.add("id", id);
    // The claim list is paged by packet id, and its reply is mapped to GetRedPacketPepoleBean.
    param.add("page", page);
    // Code 5124 (Constant.ResponseConstant.REDPACKET_DETAIL_LIST), the claim-list branch of both
    // detail screens; 5123 is the detail itself.
    act.sendRemoteProto(Constant.ResponseConstant.REDPACKET_DETAIL_LIST,false, param.getParams(),GetRedPacketPepoleBean.class,true);
  }
  
    /**
     * 1.5	我发的红包数量 
     * @param act
     * @param userid
     */
    public static void getLuckyMoneyMyCount(BaseActivity act, String userid){
      Param param = new Param("luckymoneymycount");
      param.add("userid", userid);
      // The count and index calls go through the no-cache path; detail and list calls pass a bean
      // class to sendRemoteProto instead.
      act.sendRemoteProtoByNoCache(Constant.ResponseConstant.REDPACKET_MY_COUNT, param.getParams());
    }
    
    /**
     * 1.6	我发的红包列表 
     * @param act
     * @param userid
     * @param page
     */
    public static void getLuckyMoneyMyList(BaseActivity act, String userid,int page ){
      Param param = new Param("luckymoneymylist");
      param.add("userid", userid);
      param.add("page", page);
      act.sendRemoteProto(Constant.ResponseConstant.REDPACKET_MY_LIST, false,param.getParams(),MyRedpacketListItem.class,true);
    }
    
    /**
     * 1.7	 领取红包
     * @param act
     * @param redId
     * @param userId
     * @param mHandler
     */
    public static void getLuckMoneyGet(Context act, String redId,String userId,Handler mHandler){
      Param param = new Param("luckymoneyget");
      param.add("id", redId);
      param.add("userid", userId);
      // The network check's result is not used; the send follows regardless.
      NetUtil.checkNetWork(act);
      // This call bypasses the activity: HttpHelper.send gets SOAP mode, an empty URL string, the
      // REDPACKET_GET_MONEY_GET code and the caller's Handler.
      HttpHelper.send(null,act,"",HttpConfig.RequestMode.SOAP,false,param.getParams(),null,false,Constant.ResponseConstant.REDPACKET_GET_MONEY_GET,mHandler);
    }

	
}
