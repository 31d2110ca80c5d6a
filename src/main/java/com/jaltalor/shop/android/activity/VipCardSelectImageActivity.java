/*
 * Lets the user pick one membership-card image from a server list and hands it back to the caller.
 * init starts the image request and installs a click handler on the grid. The response fills
 * GridSeletImgAdapter, and each tap tags the tapped cell with its position and may record it in
 * currentview. The header button reads that position back, looks up the item in the adapter's
 * list, posts its image under Event_SelectImg and closes.
 */
package com.jaltalor.shop.android.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaltalor.shop.android.R;
import com.jaltalor.shop.android.adapter.GridSeletImgAdapter;
import com.jaltalor.shop.android.base.activity.JaltaLorBaseActivity;
import com.jaltalor.shop.android.model.SelectCardImgBean;
import com.jaltalor.shop.android.http.UrlHelper;

import java.util.Map;
import java.util.WeakHashMap;

import org.simple.eventbus.EventBus;

public class VipCardSelectImageActivity extends JaltaLorBaseActivity {

    @BindView(R.id.actionbar_title)
    TextView actionbarTitle;
    @BindView(R.id.actionbar_right_two)
    TextView actionbar_right_two;
    @BindView(R.id.grid)
    GridView grid;

    private GridSeletImgAdapter adapter;
    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        super.init(savedInstanceState);
        actionbarTitle.setText("选择会员卡图案");
        actionbar_right_two.setText("确定");
        actionbar_right_two.setVisibility(View.VISIBLE);

        getCardImg();

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> baseAdapter, View view, int i, long l) {

                // The position is stored on the view itself so onClick can later find the matching
                // adapter item from currentview alone.
                view.setTag(i);

                // Tapping the remembered cell again flips its selection; tapping any other cell
                // makes it the remembered one and selects it. For example, tapping cell 2 selects
                // it, tapping 2 again deselects it, and tapping 5 moves currentview to cell 5.
                if(currentview!= null){
                    if(Integer.valueOf(currentview.getTag().toString())== i){
                        if(view.isSelected()){
                            view.setSelected(false);
                        }else {
                            currentview = view;
                            view.setSelected(true);
                        }
                    }else{
                        currentview = view;
                        view.setSelected(true);
                    }
                }else {
                    currentview = view;
                    view.setSelected(true);
                }

            }
        });

    }
    /**
     * The last tapped grid cell. It stays null until the first tap, which is what onClick checks.
     */
    private View currentview; //来负责记录上一次的view


    @OnClick({R.id.actionbar_right_two})
    public void onClick(View view){

        switch (view.getId()){
            case R.id.actionbar_right_two:

                // This check also covers a list that never loaded, since no cell can be tapped
                // without an adapter. So adapter is non-null past this point.
                if(null == currentview){

                    snackShow("请选择会员卡图片");
                    return;
                }
                SelectCardImgBean.SelectCardImgItemBean cardImgItemBean = adapter.getList().get(Integer.valueOf(currentview.getTag().toString()));
                EventBus.getDefault().post(cardImgItemBean.getImg(),"Event_SelectImg");
                finish();
                break;
        }
    }

    private void getCardImg(){
        Map<String ,Object> map = new WeakHashMap<>();
        // Requests a single page of up to 1000 images; any beyond that are not shown.
        map.put("pageSize",1000);
        map.put("pageNum",1);
        Post(UrlHelper.cardImgList,map,responseBean->{
            if(responseBean.isSuccess()){
                SelectCardImgBean listBean = responseBean.parseInfoToObject(SelectCardImgBean.class);
                // The adapter is created only on success, so on failure the grid stays empty.
                adapter = new GridSeletImgAdapter(this);
                adapter.setImageList(listBean.getList());
                grid.setAdapter(adapter);
            }
        },error->{

        });
    }



    @Override
    protected int getLayoutResId() {
        return R.layout.vipcardselectimg;
    }
}
