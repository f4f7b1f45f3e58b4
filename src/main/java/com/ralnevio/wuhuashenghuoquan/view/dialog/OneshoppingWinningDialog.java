/*
 * Full-width win notice whose views are sized in code from proportions of a 720-pixel-wide design,
 * scaled to the real screen width. onCreate works out each child size from the main layout's width
 * and height. Tapping the text row opens the winner record screen; tapping either the row or the
 * close image dismisses the dialog.
 */
package com.ralnevio.wuhuashenghuoquan.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.activity.oneshopping.OneShoppingMyWinnerRecordActivity;
import com.ralnevio.wuhuashenghuoquan.core.utils.DensityUtils;

public class OneshoppingWinningDialog extends Dialog implements View.OnClickListener{
    private Context mContext;

    private String prodname,termno;
    public OneshoppingWinningDialog(Context context){
        super(context, R.style.red_dialog);
        this.mContext=context;
    }
    public OneshoppingWinningDialog(Context context,String termno,String proname){
        super(context, R.style.red_dialog);
        this.mContext=context;
        this.prodname=proname;
        this.termno=termno;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.oneshop_dialog_winning_layout);

        RelativeLayout mainLayout =(RelativeLayout) findViewById(R.id.oneshop_winning_main);
        int sw =DensityUtils.getDisplayMetrics(mContext).widthPixels;
        int lw=sw;
        // The main area keeps a 720:600 ratio, so a 1080 px screen gives 1080 x 900.
        int lh=(int)(sw*600f/720);
        mainLayout.getLayoutParams().width=lw;
        mainLayout.getLayoutParams().height=lh;

        ImageView redbg =(ImageView)findViewById(R.id.oneshop_winning_rebg);
        // The background is 560/720 of the width with a 560:500 ratio, e.g. 840 x 750 on a 1080 px
        // screen.
        int redbglw=(int)(lw*560f/720);
        int redbglh=(int)(redbglw*500f/560);
        redbg.getLayoutParams().width=redbglw;
        redbg.getLayoutParams().height=redbglh;

        ImageView closeimg =(ImageView)findViewById(R.id.oneshop_winning_closeimg);
        // A square close button one ninth of the width, 120 px on a 1080 px screen.
        int closeimglw=(int)(lw/9f);
        int closeimglh=closeimglw;
        closeimg.getLayoutParams().width=closeimglw;
        closeimg.getLayoutParams().height=closeimglh;
        closeimg.setOnClickListener(this);

        RelativeLayout closely =(RelativeLayout)findViewById(R.id.oneshop_winning_closeimg_ly);
        // The close container is the background plus one button width and half a button height,
        // e.g. 840 + 120 = 960 by 750 + 60 = 810.
        int closelylw=redbglw+closeimglw;
        int closelylh=redbglh+closeimglh/2;
        closely.getLayoutParams().width=closelylw;
        closely.getLayoutParams().height=closelylh;

        ImageView winntipImg =(ImageView)findViewById(R.id.oneshop_winning_tipimg);
        int winimglw=lw;
        // 1080 * 455 / 720 = 682.5, which the int cast truncates to 682.
        int winimglh=(int)(lw*455f/720);
        winntipImg.getLayoutParams().width=winimglw;
        winntipImg.getLayoutParams().height=winimglh;

        LinearLayout txtly =(LinearLayout)findViewById(R.id.oneshop_winning_txtly);
        // The text row is 513/720 of the width and 120/600 of the main height, e.g. 769 x 180 on a
        // 1080 px screen.
        int txtlylw=(int)(lw*513f/720);
        int txtlylh=(int)(lh*120f/600);
        txtly.getLayoutParams().width=txtlylw;
        txtly.getLayoutParams().height=txtlylh;
        txtly.setOnClickListener(this);

        TextView termnoTV =(TextView)findViewById(R.id.oneshop_winning_termno);
        termnoTV.setVisibility(View.GONE);

        TextView prodnameTV =(TextView)findViewById(R.id.oneshop_winning_prodname);
        prodnameTV.setText("查看中奖记录>>");
        // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the text is one third of the row height in
        // pixels, 60 px in the example.
        prodnameTV.setTextSize(0, txtlylh/3f);
    }
    @Override
    public void onClick(View v) {
        // Only the text row opens the record screen; the close image skips the switch and reaches
        // the dismiss below.
        switch (v.getId()){
            case R.id.oneshop_winning_txtly:
                Intent intent =new Intent(mContext, OneShoppingMyWinnerRecordActivity.class);
                mContext.startActivity(intent);
                break;
        }
        // Runs for both registered views, so the dialog closes after the record screen has been
        // started.
        this.dismiss();
    }
}
