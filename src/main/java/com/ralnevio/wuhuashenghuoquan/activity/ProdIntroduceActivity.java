/*
 * Shows a product introduction, passed in the intent under INTRODUCE_KEY, in a single TextView
 * below a title bar built by TitleBarUtils.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

/**
 * @description 商品介绍
 */
public class ProdIntroduceActivity extends BaseActivity{

    public static final String INTRODUCE_KEY = "prod_introduce";

    private TitleBarBuilder mTitleBar;

    @BindView(id=R.id.prod_introduce_tv)
    TextView mIntroduceTv;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_prod_introduce_layout);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        mTitleBar = TitleBarUtils.showProdIntroduceTitleBar(this);
        // getExtras() must be non-null. If the key is missing, setText gets null and the view
        // shows nothing.
        mIntroduceTv.setText(getIntent().getExtras().getString(INTRODUCE_KEY));
    }
}
