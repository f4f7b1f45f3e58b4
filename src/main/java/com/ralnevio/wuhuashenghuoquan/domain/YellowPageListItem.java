/*
 * Wraps a list of yellow-pages entries behind a getter and setter. parser returns null, so the
 * list is set directly, not parsed here.
 */
package com.ralnevio.wuhuashenghuoquan.domain;

import com.ralnevio.wuhuashenghuoquan.data.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * 黄页列表item
 */
public class YellowPageListItem extends BaseBean implements Serializable {

    private static final long serialVersionUID = -8994147682261936341L;
    public List<YellowPageListEntity> mYellowPageListEntity;

    public List<YellowPageListEntity> getmYellowPageListEntity() {
        return mYellowPageListEntity;
    }

    public void setmYellowPageListEntity(
            List<YellowPageListEntity> mYellowPageListEntity) {
        this.mYellowPageListEntity = mYellowPageListEntity;
    }

    @Override
    public <T> T parser(T t) {
        return null;
    }
}
