package com.ralnevio.wuhuashenghuoquan.utils;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.config.Constant;

/**
 * description:公共资源格式化入口类
 */
public class ResourceFormat {

    /**
     * 获取使用的货币金额
     * @param ctx
     * @param strings
     * @return
     */
    public static String getCurrencyPrice(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_currency,strings);

    }

    /**
     * 获取销售量
     * @param ctx
     * @param strings
     * @return
     */
    public static String getSaledNum(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_sale_num,strings);
    }
    
    /**
     * 格式化积分
     * @param ctx
     * @param strings
     * @return
     */
    public static String getIntegralPrice(Context ctx,Object ...strings){
        return formatStrResource("%s " + Constant.TypeLable.TYPE_LABLE_JIFEN, strings);
    }

    /**
     * 获取收藏量
     * @param ctx
     * @param strings
     * @return
     */
    public static String getCollectionNum(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.finder_shop_collection_num,strings);
    }

    /**
     * 获取商品数
     * @param ctx
     * @param strings
     * @return
     */
    public static String getGoodsNum(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_goods_num,strings);
    }

    /**
     * 获取店铺商品数
     * @param ctx
     * @param strings
     * @return
     */
    public static String getShopGoodNum(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.finder_shop_good_num,strings);
    }

    /**
     * 获取签到
     * @param ctx
     * @param strings
     * @return
     */
    public static String getSign(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_sign,strings);
    }

    /**
     * 获取拨打电话的格式化号码
     * @param ctx
     * @param strings
     * @return
     */
    public static String getPhoneCallNum(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_phone_call_format,strings);
    }

    /**
     * 评论的楼层
     * @param ctx
     * @param strings
     * @return
     */
    public static String getCommentFloor(Context ctx,Object ...strings){
        return formatStrResource(ctx, R.string.public_comment_floor,strings);
    }

    /**
     * 格式化直接字符串资源
     * @param resourceStr
     * @param objects
     * @return
     */
    public static String formatStrResource(String resourceStr,Object ... objects){
        return String.format(resourceStr,objects);
    }

    public static String formatStrResource(Context ctx,int resourceID,Object ... objects){
        return ctx.getResources().getString(resourceID,objects);
    }

}
