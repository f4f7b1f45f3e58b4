/*
 * Shows a product's picture details as a list of images at full screen width, optionally under a
 * text header. initData reads the image list (DETAILS_IMAG_ARRAY) and the description
 * (DETAILS_IMAG_DESC) from the intent. initWidget adds the header and the inner adapter, which
 * sizes each row from the image's stored width and height and loads it through BitmapManager. On
 * destroy, the visible image views are cleared.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.base.BaseApplication;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;
import com.ralnevio.wuhuashenghuoquan.core.utils.StringUtils;
import com.ralnevio.wuhuashenghuoquan.data.find.FindProdShopDetailsEntity;
import com.ralnevio.wuhuashenghuoquan.utils.TitleBarUtils;
import com.ralnevio.wuhuashenghuoquan.view.titlebar.TitleBarBuilder;

import java.util.List;

/**
 * @description 图文详情界面
 */
public class ProdGraphicDetailsActivity extends BaseActivity{

    public static final String DETAILS_IMAG_ARRAY = "img_array";
    public static final String DETAILS_IMAG_DESC = "img_desc";

    @BindView(id=R.id.prod_graphic_details_list)
    ListView graphicDetailsList;

    private TitleBarBuilder mTitleBar;

    private BitmapManager mImageLoader = new BitmapManager();

    private List<FindProdShopDetailsEntity.ImageDesc> mImageDescList;

    private String desc;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_prod_graphic_details);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        super.initData();
        mTitleBar = TitleBarUtils.showProdGraphicDetailsTitleBar(this);
        // The list arrives as a Serializable and is cast unchecked. getCount reads it directly, so
        // the caller must always pass it.
        mImageDescList = (List<FindProdShopDetailsEntity.ImageDesc>) getIntent().getExtras().getSerializable(DETAILS_IMAG_ARRAY);
        desc = getIntent().getExtras().getString(DETAILS_IMAG_DESC);
    }

    /**
     * 初始化控件
     */
    @Override
    public void initWidget() {
        super.initWidget();

        // The text header is added only when isNullWithTrim rejects desc. Header dividers are
        // turned off so the header sits flush with the images.
        if(!StringUtils.isNullWithTrim(desc)) {
            TextView txt = new TextView(BaseApplication.getApp());
            txt.setText(desc);
            txt.setTextColor(getResources().getColor(R.color.black));
            int dp_15 = DensityUtils.dip2px(ProdGraphicDetailsActivity.this, 15);
            int dp_10 = DensityUtils.dip2px(ProdGraphicDetailsActivity.this, 10);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is the pixel value of 15dp,
            // converted the same way as the padding.
            txt.setTextSize(0, dp_15);
            txt.setPadding(dp_10, dp_10, dp_10, dp_10);
            graphicDetailsList.addHeaderView(txt);
            graphicDetailsList.setHeaderDividersEnabled(false);
        }
        DetailsImageAdapter adapter = new DetailsImageAdapter();
        graphicDetailsList.setAdapter(adapter);
    }


    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy.
        destroyResourcese();
        super.onDestroy();
    }

    private void destroyResourcese() {
        try {
            // getChildCount covers only rows currently on screen. The header has no
            // prod_comment_img view, so the lookup returns null and it is skipped. Each image view
            // gets the imgview_cancel tag set to true and loses its bitmap, and any exception is
            // ignored so destroy continues.
            for (int i=0;i<graphicDetailsList.getChildCount();i++) {
                ImageView iv = (ImageView) graphicDetailsList.getChildAt(i).findViewById(R.id.prod_comment_img);
                if (iv == null) continue;
                iv.setTag(R.id.imgview_cancel,true);
                iv.setImageBitmap(null);
            }
        } catch (Exception e) {
        }
    }

    private class DetailsImageAdapter extends BaseAdapter{

        private LayoutInflater mInflater = LayoutInflater.from(ProdGraphicDetailsActivity.this.mContext);

        public DetailsImageAdapter(){}

        @Override
        public int getCount() {
            return mImageDescList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the ImageDesc entry.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder mViewHolder;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.csl_prods_comment_picture, parent, false);
                mViewHolder = new ViewHolder();

                mViewHolder.mImageView = (ImageView) convertView.findViewById(R.id.prod_comment_img);
                mViewHolder.mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                convertView.setTag(mViewHolder);

                Log.d("test", "view="+mViewHolder.mImageView.toString());
            }else {
                mViewHolder = (ViewHolder) convertView.getTag();
            }

            int width = BaseApplication.mScreenW;
            // Width and height are parsed as floats so the aspect-ratio division is not truncated.
            float imageWidth = Float.valueOf(mImageDescList.get(position).getWidth());
            float imageHeight = Float.valueOf(mImageDescList.get(position).getHeight());
            // Example: a screen width of 1080 and an 800×600 image give 1080 × 600 / 800 = 810 px
            // high.
            int height = (int) (width * imageHeight / imageWidth);//转换高度适应屏幕

            // The size is set on every bind because a recycled row keeps the size of the image it
            // showed before.
            mViewHolder.mImageView.getLayoutParams().width = width;
            mViewHolder.mImageView.getLayoutParams().height = height;

            // The computed width and height are passed to the loader along with the entry's image
            // value.
            mImageLoader.display(mViewHolder.mImageView,mImageDescList.get(position).getImage(),width, height);

            return convertView;
        }

        private class ViewHolder {

            ImageView mImageView;
        }
    }

}
