/*
 * Full-screen pager over the image URLs in the "imageUrls" extra, starting at "image_position".
 * Each page first shows a shared placeholder bitmap, then BitmapManager.display640 loads the real
 * image; the callback shows the spinner and placeholder when a network load starts and hides them
 * on success. mPosition follows the selected page, chooses the URL the save button writes, and is
 * kept across instance state. When a page is removed, and again on destroy, pending loads are
 * cancelled, the views are cleared and tagged with imgview_cancel; on destroy the placeholder is
 * also recycled and the URLs are evicted from BitmapConfig.mMemoryCache.
 */
package com.ralnevio.wuhuashenghuoquan.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.base.BaseActivity;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapCallBack;
import com.ralnevio.wuhuashenghuoquan.core.bitmap.BitmapConfig;
import com.ralnevio.wuhuashenghuoquan.core.manager.BitmapManager;
import com.ralnevio.wuhuashenghuoquan.core.ui.BindView;
import com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator.HackyViewPager;
import com.ralnevio.wuhuashenghuoquan.view.imageviewpager.indicator.PageIndicator;
import com.ralnevio.wuhuashenghuoquan.view.imageviewpager.photoview.PhotoView;

import java.io.File;

/**
 * 描述：查看大图  实现滑动切换
 */
public class ShowImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    public static final String IMAGEURLS = "imageUrls";
    public static final String IMAGE_POSITION = "image_position";
    private static final String STATE_POSITION = "STATE_POSITION";
    private BitmapManager mImageLoader = new BitmapManager();
    private boolean isdestory;
    /**
     * Decoded once in initData and shared by every page and placeholder view; it is recycled only
     * in onDestroy.
     */
    private Bitmap defaultLoadBitmap;

    @BindView(id = R.id.save_picture_btn, click = true)
    private TextView savePictureBtn;
    @BindView(id = R.id.show_cacel_img, click = true)
    private ImageView mCacelImg;
    @BindView(id = R.id.pager)
    private HackyViewPager pager;
    @BindView(id = R.id.indicator)
    private PageIndicator mIndicator;
    private String[] mImageUrls;
    private int mPosition;

    @Override
    public void setRootView() {
        setContentView(R.layout.csl_show_image);
    }

    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getIntent().getExtras();
        // The URL array must be present, because the adapter's count and onDestroy both read its
        // length.
        mImageUrls = bundle.getStringArray(IMAGEURLS);
        mPosition = bundle.getInt(IMAGE_POSITION, 0);
        defaultLoadBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.cs_pub_default_pic);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            mPosition = savedInstanceState.getInt(STATE_POSITION);
            pager.setCurrentItem(mPosition);
        }

    }

    @Override
    public void initWidget() {
        super.initWidget();
        pager.setAdapter(new ImagePagerAdapter(mImageUrls, this));
        pager.setOnPageChangeListener(this);
        // The current item is set after the adapter so the page exists, and the indicator is bound
        // last to pick up that position.
        pager.setCurrentItem(mPosition);
        mIndicator.setViewPager(pager);
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.show_cacel_img:
                finish();
                System.gc();
                break;
            case R.id.save_picture_btn:
                // Builds the target as the external storage root, then
                // com.ralnevio.wuhuashenghuoquan/images, then the current millis with a .jpg
                // suffix.
                String path = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath())
                        .append(File.separator).append("com.ralnevio.wuhuashenghuoquan/images")
                        .append(File.separator).append(System.currentTimeMillis()).append(".jpg").toString();
                // Saves the image of the page most recently reported by onPageSelected.
                mImageLoader.saveImage(mContext, mImageUrls[mPosition], path);
                break;
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the pager's current index is stored; onRestoreInstanceState reads it back under the
        // same key.
        outState.putInt(STATE_POSITION, pager.getCurrentItem());
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        mPosition = position;
    }

    @Override
    protected void onDestroy() {

        isdestory = true;

        // Pending loads are cancelled before the views are cleared, so that a late result does not
        // refill them.
        for (int i = 0; i < mImageUrls.length; i++) {
            mImageLoader.cancle(mImageUrls[i]);
        }

        for (int i = 0; i < pager.getChildCount(); i++) {

            View v = pager.getChildAt(i);

            ImageView iv = (ImageView) v.findViewById(R.id.image);
            iv.setImageBitmap(null);
            iv.setTag(R.id.imgview_cancel, true);

            ImageView defaultImg = (ImageView) v.findViewById(R.id.default_img);
            defaultImg.setImageBitmap(null);
        }

        // Every view drops the shared placeholder above before it is recycled here, so no live
        // view still draws a recycled bitmap.
        if (null != defaultLoadBitmap && !defaultLoadBitmap.isRecycled()) {
            defaultLoadBitmap.recycle();
            defaultLoadBitmap = null;
        }

        for (int i = 0; i < mImageUrls.length; i++) {
            // Evicts this screen's images from the shared memory cache, keyed by URL.
            BitmapConfig.mMemoryCache.removeBitmap(mImageUrls[i]);
        }
        System.gc();

        super.onDestroy();
    }


    private class ImagePagerAdapter extends PagerAdapter {

        private String[] images;
        private LayoutInflater inflater;
        private Context mContext;

        ImagePagerAdapter(String[] images, Context context) {
            this.images = images;
            this.mContext = context;
            inflater = getLayoutInflater();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            // Does the same per-page teardown as onDestroy, for a single page as the pager
            // discards it.
            String url = images[position];

            mImageLoader.cancle(url);

            View v = (View) object;

            ImageView iv = (ImageView) v.findViewById(R.id.image);
            iv.setTag(R.id.imgview_cancel, true);
            iv.setImageBitmap(null);

            ImageView defaultImg = (ImageView) v.findViewById(R.id.default_img);
            defaultImg.setImageBitmap(null);

            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public void finishUpdate(View container) {
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            Log.d("test", "instantiateItem_position=" + position);
            // Inflated without attaching; the page is added to the container explicitly below.
            View imageLayout = inflater.inflate(R.layout.csl_show_image_item, view, false);
            final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
            final ImageView mDefaultImg = (ImageView) imageLayout.findViewById(R.id.default_img);

            // The placeholder view and the photo view both show the default bitmap until the load
            // callback changes visibility.
            mDefaultImg.setImageBitmap(defaultLoadBitmap);
            imageView.setImageBitmap(defaultLoadBitmap);
            // 新加载图片
            mImageLoader.display640(imageView, images[position], new BitmapCallBack() {

                @Override
                public void onSuccess(Bitmap bitmap) {
                    spinner.setVisibility(View.GONE);
                    mDefaultImg.setVisibility(View.GONE);

                    imageView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onDoHttp() {// 开始加载网络图片，显示进度条
                    spinner.setVisibility(View.VISIBLE);
                    mDefaultImg.setVisibility(View.VISIBLE);
                }

            });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the layout view itself, as returned by instantiateItem.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved; restoreState ignores what it receives as well.
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

}
