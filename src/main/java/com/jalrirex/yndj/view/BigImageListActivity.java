/*
 * Hosts one XConPCLHListView for a single category. onCreate reads the "title" and "catId" extras,
 * and setupViews then builds the header, finds the list and hands it the category id and title.
 */
package com.jalrirex.yndj.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.activity.BaseActivity;

/**
 * 大图列表容器页 .
 *
 */
public class BigImageListActivity extends BaseActivity {

    private String categoryId = "";
    private String title = "";
    private XConPCLHListView bigImageListView=null;

    /**
     * 初始化视图
     */
    private void setupViews() {
        mContext=this;
        // initHeader has to run first, because initViews and initData both use the header it sets
        // up.
        initHeader();
        initViews();
        initData();

    }

    public void initViews() {
        Drawable drawable = getResources().getDrawable(R.drawable.back_white);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        header.headLeftTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        bigImageListView=(XConPCLHListView) findViewById(R.id.big_image_list);
    }

    @Override
    public void initData() {

        header.headLeftTv.setVisibility(View.VISIBLE);
        header.headTitleTv.setText(title);
        // The list gets the category id, the page title and a fixed label string.
        bigImageListView.setup(categoryId,title,"列表查看");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_big_image_list);
        // getStringExtra returns null when the extra is absent, so in that case these replace the
        // empty-string defaults with null.
        title=getIntent().getStringExtra("title");
        categoryId=getIntent().getStringExtra("catId");
        setupViews();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }


}
