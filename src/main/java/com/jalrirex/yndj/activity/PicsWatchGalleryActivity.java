/*
 * Shows a set of pictures in a swipeable pager, with a caption panel for the current page and a
 * bottom bar for favoriting, liking, commenting, font size, sharing and downloading the current
 * image. The pictures come either as a serialized list in the launching Intent or from a
 * content-detail request keyed by the "catID" and "conID" extras; either way bindContent fills the
 * pager and draws the first caption. The network callbacks update the shared content object and
 * the bar's icons, and successful actions set dataChanged, which onDestroy checks before
 * broadcasting content. onCreate runs initPage, which runs initHeader, bindViews and then
 * initData, because initData registers listeners on the views that bindViews looks up.
 */
package com.jalrirex.yndj.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.PhotoPagerAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FavAddResult;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.ThumbsUp;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.callback.WeakHandler;
import com.jalrirex.yndj.config.AppConfig;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.ShareHelper;
import com.jalrirex.yndj.view.AtlasContentView;
import com.jalrirex.yndj.view.CommentStruct;
import android.support.v4.view.ViewPager;
import com.jalrirex.yndj.view.LoadingView;
import com.jalrirex.yndj.view.PicStruct;
import com.jalrirex.yndj.view.StatusBarUtil;
import com.jalrirex.yndj.view.TextSizeSettingView;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.jalrirex.yndj.view.share.FontSizePopup;
import com.ocean.net.ITask;
import com.ocean.net.ITaskListener;
import com.ocean.net.Task;
import com.ocean.security.MD5Tool;
import com.ocean.util.AppTool;
import com.ocean.util.FileManager;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * @description: 图集模式
 *
 */
public class PicsWatchGalleryActivity extends BaseActivity implements View.OnClickListener,LoadingView.OnReloadListener{

	private ViewPager viewPager;
	private PhotoPagerAdapter imageAdapter;
	private TextView commentTv;
	private ImageView likeImg,fontImg,downloadImg,zanCheckbox,shareImg;
	private TextView zanCountTv;
	private View contentLayout;
	private LoadingView loadingView;
	private LinearLayout atlasContentLayout;
	private View headRl;
	private View bottomBar;
	private View zanLayout;

	/**
	 * The item being shown. It is null until the Intent list or the detail response supplies it,
	 * and most click handlers dereference it.
	 */
	private ContentStruct content;
	private CommentPopup commentPopup;
	private FontSizePopup fontSizePopup;
	/**
	 * Read from the Intent in initData and sent with the detail and thumbs-up requests.
	 */
	private String conId,catId;

	/**
	 * Zero-based index of the visible page, set by showPageAt and read by showCurrentPage and the
	 * download button.
	 */
	private int currentIndex =  0;
	/**
	 * Filled from content's pictures in bindContent; the adapter is built on this same list, and
	 * downloads read it by currentIndex.
	 */
	private List<String> imageUrls = new ArrayList<>();
	/**
	 * Set by a successful favorite, unfavorite, like or sent comment; onDestroy broadcasts content
	 * only when this is true.
	 */
	private boolean dataChanged = false;
	/**
	 * The like state the pending request asks for; zanCallback applies it on success, and on
	 * failure the checkbox is set to its opposite, the state before the tap.
	 */
	private boolean pendingZan;

	/**
	 * Pixel sizes computed by loadTextSize and passed to every AtlasContentView.
	 */
	float titleTextSize,bodyTextSize;

	/**
	 * On code 0 it clears the favorite id, lowers the favorite count without going below zero (3
	 * becomes 2, 0 stays 0) and restores the unfavorited icon; other codes toast the server
	 * message and a null response is only logged.
	 */
	JsonCallback<SingleResult<String>> cancelFavCallback = new JsonCallback<SingleResult<String>>() {
		@Override
		public void onSuccess(SingleResult<String> response) {
			dismissProgressDialog();
			if(response == null) {
				LogUtils.e("--------->response==null");
			} else if(response.getCode() == 0) {
				dataChanged = true;
				AppTool.tsMsg(mContext.getApplicationContext(),"取消收藏成功");
				content.setIfinfavorite(0);
				content.setFavorite_count(content.getFavorite_count()>0? content.getFavorite_count()-1:0);
				likeImg.setImageResource(R.drawable.btn_collectionr_norma);
			} else{
				AppTool.tsMsg(mContext.getApplicationContext(),""+response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(),"取消收藏失败");
		}
	};

	/**
	 * 保存文件成功 What = 1，下载失败 What = 2
	 */
	private WeakHandler downloadHandler = new WeakHandler(this) {
        @Override
        protected void onMessage(Message msg) {
            switch (msg.what){
                case 1:
					AppTool.tlMsg(PicsWatchGalleryActivity.this.mContext.getApplicationContext(),"成功保存到"+AppConfig.imageDirPath);
                    break;
                case 2:
					AppTool.tlMsg(PicsWatchGalleryActivity.this.mContext.getApplicationContext(),"下载失败");
                    break;
            }
        }
    };

	/**
	 * 下载图片
	 * @param url 图片url
	 */
	private void downloadImage(String url){
		AppTool.tlMsg(mContext.getApplicationContext(),"开始下载");
		// The file name is the MD5 of the url plus the suffix taken from the url, so downloading
		// the same url again targets the same file. If no task is returned, only the start toast
		// is shown.
		Task task = FileManager.instance().downLoadFileToUrl(mContext,url,AppConfig.imageDirPath+ MD5Tool.md5(url)+ StringTool.getImageSuffix(url));
		if(task!=null){
			task.addListener(new ITaskListener<ITask>() {
				@Override
				public void onStarted(ITask task, Object object) {}

				@Override
				public void onCanceled(ITask task, Object object) {}

				@Override
				public void onFail(ITask task, Object[] p2) {
					downloadHandler.sendEmptyMessage(2);
				}

				@Override
				public void onSuccess(ITask task,Object[] p2) {
					downloadHandler.sendEmptyMessage(1);
				}
			});
		}
	}

	/**
	 * islike is 1 to like and 0 to unlike, sent as a string. The click handler disables the
	 * checkbox and sets pendingZan before calling this.
	 */
	private void requestZan(int islike){
		showProgressDialog();
		InteractionApi.getInstance().updateThumbsUp(zanCallback,
				UserSession.getAuth(), catId,content.getId(),
				PhoneUtil.getDeviceId(mContext),""+islike);
	}

	/**
	 * On code 0 the like count is taken from the server rather than computed locally, and a count
	 * of 0 shows empty text. On another code the checkbox is re-enabled but its selection is left
	 * as it was.
	 */
	JsonCallback<SingleResult<ThumbsUp>> zanCallback = new JsonCallback<SingleResult<ThumbsUp>>() {
		@Override
		public void onSuccess(SingleResult<ThumbsUp> response) {
			dismissProgressDialog();
			zanCheckbox.setEnabled(true);
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				dataChanged = true;
				int count = response.getData().getLike_count();
				content.setLike_count(count);
				content.setIs_zan(pendingZan);
				zanCheckbox.setSelected(pendingZan);
				if(count>0){
					zanCountTv.setText(""+count);
				}else{
					zanCountTv.setText("");
				}
			} else {
				AppTool.tsMsg(mContext.getApplicationContext(), response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			zanCheckbox.setEnabled(true);
			zanCheckbox.setSelected(!pendingZan);
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(),"获取数据失败");
		}
	};

	/**
	 * 取消收藏
	 */
	private void cancelFavorite(){
		showProgressDialog();
		// The current favorite id, as a string, identifies the favorite to remove.
		ContentApi.getInstance().queryByAuthId(UserSession.getAuth(),""+content.getIfinfavorite(),cancelFavCallback);
	}

	/**
	 * On code 0 the favorite id parsed from the result is stored in content, so a later tap sees
	 * getIfinfavorite() above zero and takes the cancel path; the count is raised by one and the
	 * icon switches to pressed.
	 */
	JsonCallback<SingleResult<FavAddResult>> favCallback = new JsonCallback<SingleResult<FavAddResult>>() {
		@Override
		public void onSuccess(SingleResult<FavAddResult>  response) {
			dismissProgressDialog();
			if(response == null) {
				LogUtils.e("--------->response==null");
			} else if(response.getCode() == 0) {
				dataChanged = true;
				AppTool.tsMsg(mContext.getApplicationContext(),"收藏成功");
				FavAddResult result = response.getData();
				content.setIfinfavorite(StringTool.strIntoLong(result.getIfinfavorite()));
				content.setFavorite_count(content.getFavorite_count()+1);
				likeImg.setImageResource(R.drawable.btn_collectionr_pressed);
			} else{
				AppTool.tsMsg(mContext.getApplicationContext(),""+response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tsMsg(mContext.getApplicationContext(),"收藏失败");
		}
	};

	/**添加收藏
	 */
	private void addFavorite(){
		// Without a login the user is sent to LoginActivity and no request or action log is sent.
		if(UserSession.isLoggedIn()){
			showProgressDialog();
			ContentApi.getInstance().addFavorite(content.getCatid(),
					content.getId(), UserSession.getAuth(),
					favCallback);
			//日志埋点
			onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext,pageName,
					"btn_click",JSONHelper.toJSON(onClickInfo));
		}else{
			startActivity(new Intent(mContext, LoginActivity.class));
		}
	}

	/**
	 * Writes the comment total from the pagebar into the header's right text and into content;
	 * failures and non-zero codes change nothing.
	 */
	JsonCallback<SingleResult<ReviewDetails>> commentCountCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
		@Override
		public void onSuccess(SingleResult<ReviewDetails> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else if (response.getCode() == 0) {
				ReviewDetails reviewDetails = response.getData();
				if (reviewDetails.getPagebar() != null) {
					int count = reviewDetails.getPagebar().getCount();
					header.headRightTv.setText("" + count);//评论数量
					if (ObjTool.isNotNull(content)) {
						content.setCount_comment(count);
					}
				}

			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
		}
	};

	//图集请求
	JsonCallback<SingleResult<ContentStruct>> contentCallback = new JsonCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onSuccess(SingleResult<ContentStruct>  response) {
			if(response == null) {
				loadingView.showError();
				LogUtils.e("--------->response==null");
			} else if(response.getCode() == 0) {
				if(ObjTool.isNotNull(response.getData())){
					// Each recent comment is replaced in place by the result of parseCommentFloors
					// before content is stored.
					if (ObjTool.isNotNull(response.getData().getComment_recent_lists())) {
						for (int i = 0; i < response.getData().getComment_recent_lists().size(); i++) {
							CommentStruct item = response.getData().getComment_recent_lists().get(i);
							item = ContentRouter.parseCommentFloors(item);
							response.getData().getComment_recent_lists().set(i, item);

						}
					}
					content = response.getData();
					//请求获取评论列表
					if(ObjTool.isNotNull(content.getCatid())&&ObjTool.isNotNull(content.getId())) { //请求评论数量
						// The key is "content_" plus catid, a dash, id, and "-1"; for example
						// catid 12 and id 345 give "content_12-345-1".
						StringBuffer buffer = new StringBuffer("content_").append(content.getCatid()).append("-").append(content.getId()).append("-1");
						InteractionApi.getInstance().fetchReviewDetails(commentCountCallback,
								buffer.toString(), 1, 3, UserSession.getAuth(), "0");
					}

					// Only a favorite id above zero selects the pressed icon; otherwise the icon
					// keeps its layout default.
					if(content.getIfinfavorite()>0){
						likeImg.setImageResource(R.drawable.btn_collectionr_pressed);
					}
					bindContent();
				} else{
					loadingView.showError();
				}
			}else{
				loadingView.showError();
				AppTool.tsMsg(PicsWatchGalleryActivity.this.mContext.getApplicationContext(),""+response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			loadingView.showError();
			AppTool.tsMsg(PicsWatchGalleryActivity.this.mContext.getApplicationContext(),"获取数据失败");
		}
	};

	/**
	 * 弹出评论对话框
	 */
	private void showCommentPopup(){
		if(ObjTool.isNotNull(content) ){
			commentPopup = new CommentPopup((Activity)mContext, content.getCatid(),
					content.getId(), content.getTitle(),pageName,null, new CommentPopup.CommentPopupListener() {
				@Override
				public void onCommentSent(String result, String comment) {
					dataChanged = true;
					if(ObjTool.isNotNull(content.getCatid())&&ObjTool.isNotNull(content.getId())) { //请求评论数量
						StringBuffer buffer = new StringBuffer("content_").append(content.getCatid()).append("-").append(content.getId()).append("-1");
						InteractionApi.getInstance().fetchReviewDetails(commentCountCallback,
								buffer.toString(), 1, 3, UserSession.getAuth(), "0");
					}
				}
			});
			// The popup accepts keyboard input and resizes when the keyboard opens, so its input
			// field stays visible.
			commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			commentPopup.showAtLocation((View) findViewById(R.id.headVpRl),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}else{
			LogUtils.e("showCommentPopWin():没有数据");
		}
	}

	/**
	 * The saved font setting is one index into both size tables: the title size comes from the
	 * small table and the body size from the large one, so the index must be valid for both
	 * arrays.
	 */
	private void loadTextSize(){
		int index = AppUtil.getFontSetting();
		int smallTextSize = TextSizeSettingView.smallTextSizes[index];
		int largeTextSize = TextSizeSettingView.largeTextSizes[index];
		titleTextSize =  getResources().getDimension(smallTextSize);
		bodyTextSize = getResources().getDimension(largeTextSize);
	}

	private void showFontSizePopup(){
		// The popup is built once and reused; each size change reloads the sizes and rebuilds the
		// caption for the current page.
		if(fontSizePopup==null){
			fontSizePopup = new FontSizePopup(this, new TextSizeSettingView.OnTextSizeChangeListener() {
				@Override
				public void onTextSizeChanged() {
					loadTextSize();
					showCurrentPage();
				}
			});
		}
		fontSizePopup.showAtLocation((View) findViewById(R.id.headVpRl),
				Gravity.TOP, 0, 0);
	}

	private void showCurrentPage(){
		// Addition runs left to right, so for currentIndex 2 of 5 pictures this gives 2+1 = 3 and
		// then "3/5".
		String num = currentIndex+1+"/"+content.getPictureurls().size();
		// Only one caption view is kept: the old one is removed before the new one is added.
		if(atlasContentLayout.getChildCount()>0) {
			atlasContentLayout.removeAllViews();
		}
		AtlasContentView atlasContentView = new AtlasContentView(mContext,num,content.getTitle(),
				content.getPictureurls().get(currentIndex).alt,bodyTextSize,titleTextSize);
		atlasContentLayout.addView(atlasContentView);
	}

	void initPage() {
		// mContext and pageName are set first because the later steps and callbacks use them.
		mContext = this;
		pageName = getResources().getString(R.string.PicsWatchGalleryActivity);
		initHeader();
		bindViews();
		initData();
	}

	/**
	 * Same as showCurrentPage, but it first records the new index; the pager's page listener calls
	 * it on each swipe.
	 */
	void showPageAt(int position){
		currentIndex =  position;
		String num = currentIndex+1+"/"+content.getPictureurls().size();
		if(atlasContentLayout.getChildCount()>0) {
			atlasContentLayout.removeAllViews();
		}
		AtlasContentView atlasContentView = new AtlasContentView(mContext,num,content.getTitle(),
				content.getPictureurls().get(position).alt,bodyTextSize,titleTextSize);
		atlasContentLayout.addView(atlasContentView);
	}

	public void bindViews() {
		// The back arrow and comment icon get explicit bounds from dimension resources;
		// setCompoundDrawables needs bounds set to draw the arrow.
		Drawable top = getResources().getDrawable(R.drawable.btn_goback1);
		top.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp9_5), getResources().getDimensionPixelOffset(R.dimen.dp17));
		header.headLeftTv.setCompoundDrawables(top, null, null, null);

		Drawable drawable = getResources().getDrawable(R.drawable.btn_commen);
		drawable.setBounds(0, 0, getResources().getDimensionPixelOffset(R.dimen.dp31), getResources().getDimensionPixelOffset(R.dimen.dp20_5));
		header.headRightTv.setBackgroundDrawable(drawable);
		// The header's right text is shown here and later receives the comment count from
		// commentCountCallback.
		header.headRightTv.setVisibility(View.VISIBLE);

		viewPager = (ViewPager)findViewById(R.id.viewPager);
		commentTv = (TextView)findViewById(R.id.v_b_clicktext);
		likeImg = (ImageView)findViewById(R.id.img_like);
		fontImg = (ImageView)findViewById(R.id.img_font);
		downloadImg = (ImageView)findViewById(R.id.img_download);
		contentLayout = findViewById(R.id.content_layout);
		loadingView = (LoadingView) findViewById(R.id.loading_view);
		loadingView.setOnClickReloadListener(this);
		atlasContentLayout = (LinearLayout)findViewById(R.id.atlas_content_layout);
		headRl = findViewById(R.id.headRl);
		bottomBar = findViewById(R.id.b1);
		zanLayout = findViewById(R.id.zan_layout);
		zanCheckbox = (ImageView) findViewById(R.id.zan_checkbox);
		zanCountTv = (TextView) findViewById(R.id.zan_count);
		shareImg = (ImageView) findViewById(R.id.img_share);
	}

	/** 绑定内容
	 */
	void bindContent(){
		// With no content or no picture list the pager is left unset, but showContent still runs
		// and hides the loading view.
		if(ObjTool.isNotNull(content)&&ObjTool.isNotNull(content.getPictureurls())){
			for (PicStruct item : content.getPictureurls()) {
				imageUrls.add(item.url);
			}
			if(imageAdapter==null) {
				imageAdapter = new PhotoPagerAdapter(mContext, imageUrls);
			}
			// Keeps three pages on each side of the current one alive while swiping.
			viewPager.setOffscreenPageLimit(3);
			viewPager.setAdapter(imageAdapter);
			viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
				@Override
				public void onPageSelected(int i) {
					showPageAt(i);
				}
			});
			imageAdapter.setListener(new PhotoPagerAdapter.OnPageClickListener() {
				@Override
				public void onPageClick(int position) {
					// Tapping a picture toggles the caption, header and bottom bar together, so
					// all three are always visible or hidden as a group.
					if(atlasContentLayout.getVisibility()==View.VISIBLE){
						atlasContentLayout.setVisibility(View.INVISIBLE);
						headRl.setVisibility(View.INVISIBLE);
						bottomBar.setVisibility(View.INVISIBLE);
					}else{
						atlasContentLayout.setVisibility(View.VISIBLE);
						headRl.setVisibility(View.VISIBLE);
						bottomBar.setVisibility(View.VISIBLE);
					}
				}
			});

			// An islike of 1 means liking is offered: the like layout is shown and the checkbox
			// and count follow the server's liked flag and like_count. Otherwise is_zan is set
			// false and the layout is not made visible here.
			if(content.getIslike()==1){
				zanLayout.setVisibility(View.VISIBLE);
				//liked	是否已点赞 0 未赞 1 已赞
				if(content.getLiked()==1){
					content.setIs_zan(true);
					zanCheckbox.setSelected(true);
				}else{
					content.setIs_zan(false);
					zanCheckbox.setSelected(false);
				}
				if(content.getLike_count()>0){
					zanCountTv.setText(""+content.getLike_count());
				}else{
					zanCountTv.setText("");
				}
			}else{
				content.setIs_zan(false);
			}

			// The text sizes must be loaded before showPageAt builds the first caption.
			loadTextSize();
			showPageAt(0);
		}
		showContent();
	}

	void requestContent(){
		// The loading view replaces the content layout until contentCallback ends in bindContent
		// or an error state.
		showLoading();
		// The field list is sent as one comma-separated string.
		ContentApi.getInstance().getContentDetail(catId,conId,
				"series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl",
				UserSession.getAuth(),PhoneUtil.getDeviceId(mContext),contentCallback);
	}
	
	/**
	 *显示正在加载
	 */
	public void showLoading() {
		loadingView.showLoading();
		contentLayout.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示内容
	 */
	public void showContent(){
		contentLayout.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	/**
	 * OnReloadListener
	 */
	@Override
	public void onReload() {
		requestContent();
	}

	@Override
	public void initData() {
		conId = getIntent().getStringExtra("conID");
		catId = getIntent().getStringExtra("catID");
		// Listeners are attached here, after bindViews has found the views.
		likeImg.setOnClickListener(this);
		commentTv.setOnClickListener(this);
		fontImg.setOnClickListener(this);
		downloadImg.setOnClickListener(this);
		header.headLeftTv.setOnClickListener(this);
		header.headRightTv.setOnClickListener(this);
		zanCheckbox.setOnClickListener(this);
		shareImg.setOnClickListener(this);
		// 文章页图片集(TxtImgNewActivity.openPics)带来的图片, 从 dselectPos 开始显示
		ArrayList<PicStruct> imgList = (ArrayList<PicStruct>) getIntent().getSerializableExtra("img_list");
		if (imgList != null) {
			content = new ContentStruct();
			content.setPictureurls(imgList);
			bindContent();
			viewPager.setCurrentItem(getIntent().getIntExtra("dselectPos", 0));
			return;
		}
		requestContent();
	}
	
	@Override
	public void onClick(View v) {
		// Clicks are dispatched by view id.
		switch (v.getId()) {
		case R.id.headLeft:
			exit();
			break;
			case R.id.headRight://评论列表
				// Opening the comment list needs both a network connection and loaded content;
				// otherwise a toast explains which is missing.
				if (PhoneUtil.isNetAvaiable(mContext)) {
					if (ObjTool.isNotNull(content)) {
						ContentRouter.openCommentList(mContext, content.getCatid(), content.getId(), content.getTitle(), "1".equals(content.getIsTopic()));
						LogUtils.e("ACTION_MOVE:评论");
					} else {
						AppTool.tsMsg(mContext.getApplicationContext(), "数据为空");
					}
				} else {
					AppTool.tsMsg(mContext.getApplicationContext(), "当前网络不可用");
				}
				break;
			case R.id.v_b_clicktext://评论
				showCommentPopup();
				break;
			case R.id.img_like://收藏
				// A favorite id above zero means the item is already favorited, so the tap removes
				// it; otherwise it adds one.
				if(content.getIfinfavorite()>0){
					cancelFavorite();
				}else{
					addFavorite();
				}
				break;
			case R.id.img_font://字体大小
				showFontSizePopup();
				break;
			case R.id.zan_checkbox:
				// The checkbox stays disabled until zanCallback answers, so repeated taps cannot
				// send overlapping requests; the requested state is the opposite of the current
				// selection.
				if (content.getIslike() == 1) {
					zanCheckbox.setEnabled(false);
					if (!zanCheckbox.isSelected()) {
						pendingZan = true;
						requestZan(1);
					} else {
						pendingZan = false;
						requestZan(0);
					}
				} else {
					AppTool.tsMsg(mContext.getApplicationContext(), getResources().getString(R.string.no_zan));
				}
				break;
			case R.id.img_share:

				// Week-prize items get the text share dialog with the title only; others get the
				// video share dialog with url, thumbnail and title.
				if(content.isWeekPrize()){
					ShareHelper.showTextShareDialog(mContext,content.getTitle(),pageName);
				}else{
					ShareHelper.showVideoShareDialog(mContext,content.getUrl(),content.getThumb(),content.getTitle(),pageName,"content_view_share");
				}
				break;
			case R.id.img_download://下载
				// The bounds check skips the download when no url exists for the current index,
				// for example before any pictures are bound.
				if(imageUrls.size()>currentIndex){
					downloadImage(imageUrls.get(currentIndex));
				}
				break;
		}
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initPage, which looks up its views.
		setContentView(R.layout.act_pics_watch_gallery);
		StatusBarUtil.setStatusBarColor(this, StatusBarUtil.TEXT_BLACK);
		initPage();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Content is broadcast with the action string and the "data" extra only if it exists and a
		// successful action set dataChanged.
		if(ObjTool.isNotNull(content) && dataChanged) {
			Intent intent = new Intent();
			intent.setAction("com.jalrirex.yndj.operation.detail.brocast");
			intent.putExtra("data", content);
			sendBroadcast(intent);
		}
	}

}
