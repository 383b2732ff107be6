/*
 * Shows a category's sub-categories without a gallery. bindData stores the category id and name,
 * clears the container and calls initAnimations. initAnimations shows the loading view and
 * requests topic detail for that id. dataCallback then hides the loading view, writes the raw
 * response to a cache file named after the id, and passes the returned children to
 * ContentRouter.showCategoryBar to fill the container. An empty id ends in a toast, and no request
 * is sent.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.api.MenuTopicApi;
import com.jalrirex.yndj.bean.CategoryStruct;
import com.jalrirex.yndj.bean.ZhuanTiInfo;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.ocean.util.AppTool;
import com.ocean.util.FileTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;

import java.io.IOException;
import java.util.List;

/**
 * 不带 gallery的模板 .
 */
public class CatConNoGalleryView extends BaseFrameLayout {
    private String tag = "CatConNoGalleryView";
    private String catId;

    /**
     * Receives the rows built by ContentRouter.showCategoryBar. bindData empties it before each
     * load, so rebinding does not stack old rows.
     */
    private LinearLayout container;

    /**
     * Children from the last successful response. They are replaced on each success that carries
     * data.
     */
    private List<CategoryStruct> categories = null;
    private String catName;


    public CatConNoGalleryView(Context context) {
        super(context);
        initView(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CatConNoGalleryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * 加载栏目数据
     */
    private void initAnimations() {

        // With no id, the loading view is left as it was and only a toast is shown.
        if (ObjTool.isNotNull(catId)) {

            LogUtils.d("loadCatConData "+" not null "+" catID="+catId);
            showWithAnimation(innerView);

            MenuTopicApi.getInstance().getTopicDetail(dataCallback, catId,catName,
                    "catid,catname,child,description,image,itv_setting,itv_other,full_path",
                    "catid,catname,child,description,image,itv_setting,itv_other,full_path", "5",
                    "isTopic,id,catid,title,switch_type,keywords,switch_value_android,thumb,updatetime,description,seriestotal,contenttype,pictureurls,full_path,is_weekaward,copyfrom,audiourl,videourl");

        } else {
            LogUtils.d("loadCatConData is null  catID="+catId);
            AppTool.tsMsg(context.getApplicationContext(), "栏目ID为空，无法获取数据");

        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.l_widget_catcon_no_gallery_view, this);
        container = (LinearLayout) view.findViewById(R.id.m_container);
        // innerView is an inherited field. showWithAnimation and hideView in this class toggle it
        // as the loading indicator.
        innerView = view.findViewById(R.id.loading_view);
    }

    /**
     * 加载数据
     *
     * @param catid 栏目ID
     */
    public void bindData(String catid,String catname,String memberId) {
        this.catId = catid;
        this.catName=catname;
        // The third argument goes into the inherited categoryId field, not into catId.
        this.categoryId = memberId;
        container.removeAllViews();
        // The request starts at once, so catId and catName must already be set, as they are above.
        initAnimations();
    }

    /**
     * CallBack
     */
    JsonCallback<SingleResult<ZhuanTiInfo>> dataCallback = new JsonCallback<SingleResult<ZhuanTiInfo>>() {

        @Override
        public void onSuccess(SingleResult<ZhuanTiInfo> listSingleResult) {
            // The loading view is hidden on every successful callback, before the response is
            // checked.
            hideView(innerView);

            SingleResult<ZhuanTiInfo> response = listSingleResult;
            if (response == null) {
                LogUtils.e("--------->response==null");
            } else if (response.getCode() == 0) {
                try {
                    // The cache file path is AppConfig.listContentDir plus catId. A write failure
                    // is only printed, and the data is still shown.
                    FileTool.writeFileSdcardFile(AppConfig.listContentDir + catId, JSON.toJSONString(response));
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (ObjTool.isNotNull(response.getData())) {
                    categories = response.getData().getChildren();
                    // The children are passed even when null; only the data object itself is
                    // checked.
                    ContentRouter.showCategoryBar(context, container, categories);
                }
            } else {
                // 加载数据错误
                AppTool.tsMsg(context.getApplicationContext(), response.getMessage() + "");
            }


        }


        @Override
        public void onFailure(okhttp3.Call call, Exception e) {
            hideView(innerView);
            // On failure the container stays empty, because bindData already cleared it.
            AppTool.tsMsg(context.getApplicationContext(), "获取数据失败");

        }
    };
}
