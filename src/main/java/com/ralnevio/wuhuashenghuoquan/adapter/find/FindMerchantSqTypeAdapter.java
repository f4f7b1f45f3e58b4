/*
 * Reuses the category list adapter unchanged for the business-district picker, passing sqTypeId as
 * the id to highlight, so rows look and behave the same way.
 */
package com.ralnevio.wuhuashenghuoquan.adapter.find;

import android.content.Context;

import com.ralnevio.wuhuashenghuoquan.data.home.AppShopCategoryEntity;

import java.util.List;

/**
 * 商圈弹窗的列表：id 等于 sqTypeId 的商圈高亮，与商家分类的列表相同
 */
public class FindMerchantSqTypeAdapter extends FindMerchantTypeAdapter {

	public FindMerchantSqTypeAdapter(Context context, List<AppShopCategoryEntity> typeList, String sqTypeId) {
		super(context, typeList, sqTypeId);
	}
}
