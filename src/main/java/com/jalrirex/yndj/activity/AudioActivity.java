/*
 * Shows the detail page for one audio item and controls its playback. It loads the item by the
 * category and content ids in the launching intent, then starts the playback service. It mirrors
 * the service's state through broadcasts and handles like, favorite, comments, font size, sharing
 * and related items. The loaded item lives in the shared content field, which stays null until the
 * detail request succeeds, so click handlers and the receiver check it first. Every successful
 * like, favorite or comment change sets dataChanged and copies the counters to
 * CustomApplication.selectedContent via syncCustomApp. onDestroy then broadcasts the changed item.
 */
package com.jalrirex.yndj.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.protollib.util.JSONHelper;
import com.jalrirex.protollib.util.MATool;
import com.jalrirex.yndj.CustomApplication;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.adapter.ConListAdapter;
import com.jalrirex.yndj.api.ContentApi;
import com.jalrirex.yndj.api.InteractionApi;
import com.jalrirex.yndj.bean.ContentStruct;
import com.jalrirex.yndj.bean.FavAddResult;
import com.jalrirex.yndj.bean.ReviewDetails;
import com.jalrirex.yndj.bean.ThumbsUp;
import com.jalrirex.yndj.bean.template.SingleResult;
import com.jalrirex.yndj.util.AppUtil;
import com.jalrirex.yndj.util.ContentRouter;
import com.jalrirex.yndj.util.ImageLoader;
import com.jalrirex.yndj.util.JsonCallback;
import com.jalrirex.yndj.util.MediaBroadcast;
import com.jalrirex.yndj.util.ShareHelper;
import com.jalrirex.yndj.callback.UserSession;
import com.jalrirex.yndj.view.CommentStruct;
import com.jalrirex.yndj.view.TextSizeSettingView;
import com.jalrirex.yndj.view.floorview.Comments;
import com.jalrirex.yndj.view.floorview.view.CommentList;
import com.jalrirex.yndj.view.floorview.view.FloorView;
import com.jalrirex.yndj.view.floorview.view.SubFloorViewBuilder;
import com.jalrirex.yndj.view.share.CommentPopup;
import com.jalrirex.yndj.view.share.FontSizePopup;
import com.ocean.util.AppTool;
import com.ocean.util.LogUtils;
import com.ocean.util.ObjTool;
import com.ocean.util.PhoneUtil;
import com.ocean.util.StringTool;
import com.ocean.util.TranTool;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import okhttp3.Call;

public class AudioActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Time of the last play click that was accepted. isFastClick moves it only when a click gets
	 * through, so a burst of taps is measured from its first accepted tap.
	 */
	private long lastClickTime;
	private String catId;
	private String conId;
	private String title;
	private ImageView headIcon = null;
	private ImageView backButton = null;
	private ImageView playButton = null;
	private String[] tabKeys = { "zx", "xg", "pl" };
	private String currentTab = tabKeys[0];
	private RelativeLayout avatarLayout = null;
	private SeekBar progressBar;
	private TextView totalTimeTv;
	private TextView currentTimeTv;
	private PlaybackReceiver receiver;
	private TextView titleTv;
	private TextView sourceTv;
	private TextView keywordsTv;
	private TextView contentTv;
	private TextView updateTimeTv;
	private ImageView descriptionIcon;
	private TextView commentClickTv;
	private ImageView likeImage;
	private ImageView fontImage;
	private ImageView shareImage;
	private TextView momentsTv, weiboTv, wechatTv;
	private View relatedView;
	private ListView relatedListView;
	private ConListAdapter relatedAdapter;
	private ArrayList<ContentStruct> relatedList;
	private View zanLayout;
	private ImageView zanCheckbox;
	/**
	 * Like state asked for by the thumbs-up request in flight. likeCallback applies it on success
	 * and restores its opposite, the prior state, on failure.
	 */
	private boolean pendingLike = false;
	private TextView zanCountTv;
	private TextView relatedTitleTv;
	/**
	 * Detail of the item on screen, null until contentCallback succeeds. A click on a related item
	 * also overwrites it.
	 */
	private ContentStruct content;
	private LinearLayout shareContainer;
	private View commentLayout;
	private LinearLayout commentContainer;
	private TextView moreCommentsTv;
	private CommentPopup commentPopup;
	private FontSizePopup fontSizePopup;
	/**
	 * Latest page of comment floors. commentsCallback replaces the whole list, and bindComments
	 * renders at most its first three entries.
	 */
	private List<CommentStruct> comments = new ArrayList<CommentStruct>();
	/**
	 * Set by any successful like, favorite or comment change. onDestroy broadcasts the content
	 * only when it is true.
	 */
	private boolean dataChanged = false;
	private LinearLayout bottomContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_audio_broadcast);
		// initViews wires the receiver, looks up the views and finally starts the detail request,
		// so the layout must be set first.
		initViews();
	}
	
	/**
	 * Keeps the play button, seek bar and time labels in step with the playback service. It acts
	 * only on broadcasts whose url matches the audio of the loaded item.
	 */
	private class PlaybackReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent!=null){
				String url=intent.getStringExtra("url");
				if(url==null){
					return;
				}
				if(content!=null){
					// Broadcasts for another track, or any broadcast that arrives before content
					// has loaded, are dropped here.
					if(!MediaBroadcast.isSameUrlBeforeKey(url, content.getAudiourl())){
						return;
					}
				}else{
					return;
				}
				String action=intent.getAction();
				if(action!=null){
					if("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_START".equals(action)){
						if(playButton!=null){
							playButton.setSelected(true);
						}
					}else if("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_PAUSE".equals(action)){
						if(playButton!=null){
							playButton.setSelected(false);
						}
					}else if("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_STOP".equals(action)){
						// A stop clears the selected state and rewinds the seek bar to 0, while a
						// pause only clears the selected state.
						if(playButton!=null){
							playButton.setSelected(false);
						}
						if(progressBar!=null){
							if(playButton!=null){
								progressBar.setProgress(0);
							}
						}
					}else{
						// The last branch handles the remaining registered action, the progress
						// broadcast. Its "pos" extra drives the seek bar, and "currentPostion" and
						// "duration" are millisecond values shown through formatTime.
						long position=intent.getLongExtra("pos", 0);
						long currentPosition=intent.getLongExtra("currentPostion", 0);
						long duration=intent.getLongExtra("duration", 0);
						if(currentTimeTv!=null){
							currentTimeTv.setText(formatTime(currentPosition));//当前时间
						}
						if(totalTimeTv!=null){
							totalTimeTv.setText(formatTime(duration));//结束时间
						}
						if(progressBar!=null){
							if(playButton!=null){
								progressBar.setProgress((int)position);//进度
								// A position of -1 marks playback as not running, so the button
								// shows play. Any other value marks it as playing.
								if(position==-1){
									playButton.setSelected(false);
								}else{
									playButton.setSelected(true);
								}
							}
						}
					}
				}
			}
		}
		
	}
	
	/**
	 * Result of the thumbs-up toggle started from the zan checkbox.
	 */
	JsonCallback<SingleResult<ThumbsUp>> likeCallback = new JsonCallback<SingleResult<ThumbsUp>>() {
		@Override
		public void onSuccess(SingleResult<ThumbsUp> response) {
			dismissProgressDialog();
			// The checkbox was disabled in onClick to block a second request while this one runs,
			// so it is enabled again on every outcome.
			zanCheckbox.setEnabled(true);
			if (response == null) {
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode() == 0) {
				dataChanged = true;
				int likeCount = response.getData().getLike_count();
				content.setLike_count(likeCount);
				content.setIs_zan(pendingLike);
				zanCheckbox.setSelected(pendingLike);
				// A zero count shows an empty label instead of "0", the same rule contentCallback
				// uses.
				if (likeCount > 0) {
					zanCountTv.setText("" + likeCount);
				} else {
					zanCountTv.setText("");
				}
			} else {
				AppTool.tsMsg(mContext
						.getApplicationContext(), response.getMessage());
			}
			syncCustomApp();
		}
		@Override
		public void onFailure(Call call, Exception e) {
			zanCheckbox.setEnabled(true);
			// The checkbox is set to the state it had before the tap, the opposite of the
			// requested state.
			zanCheckbox.setSelected(!pendingLike);
			dismissProgressDialog();
			AppTool.tsMsg(mContext
					.getApplicationContext(), "获取数据失败");
		}
	};

	/**
	 * The argument is 1 to like and 0 to unlike, and it is sent as a string together with the
	 * category id, content id and device id.
	 */
	private void requestLike(int like) {
		showProgressDialog();
		InteractionApi.getInstance().updateThumbsUp(likeCallback, UserSession.getAuth(), catId, content.getId(), PhoneUtil.getDeviceId(mContext), like+"");
	}
	
	private void initViews(){
		mContext=this;
		pageName = "音频";
		// The receiver is registered here and unregistered in onDestroy.
		receiver=new PlaybackReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.yndj.audio_play");
		filter.addAction("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_START");
		filter.addAction("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_STOP");
		filter.addAction("com.jalrirex.yndj.UPDATA_STATUS_FROM_WIDGET_PAUSE");
		registerReceiver(receiver, filter);
		// findViews must run before initData, because initData attaches listeners to the views it
		// looks up.
		initHeader();
		findViews();
		initData();
	}
	
	float textSizeNormal, textSizeLarge, textSizeSmall;

	/**
	 * The saved font setting is an index into three parallel dimension tables. The medium table
	 * feeds the normal size, the large table the title size and the small table the description
	 * size.
	 */
	private void loadTextSizes() {
		int fontSetting = AppUtil.getFontSetting();
		int larger = TextSizeSettingView.mediumTextSizes[fontSetting];
		int large = TextSizeSettingView.largeTextSizes[fontSetting];
		int small = TextSizeSettingView.smallTextSizes[fontSetting];
		textSizeNormal = getResources().getDimension(larger);
		textSizeLarge = getResources().getDimension(large);
		textSizeSmall = getResources().getDimension(small);
	}
	/**
	 * Runs when content is bound and again from the font-size popup, so changing the setting
	 * resizes the visible text at once.
	 */
	private void applyTextSizes() {
		loadTextSizes();
		titleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLarge);
		sourceTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
		keywordsTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
		contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeSmall);
		updateTimeTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeNormal);
	}
	
	/**
	 * Fills the text views from the loaded content. It also adds the title to pageName, which
	 * later serves as the page label for analytics and sharing.
	 */
	private void bindContent() {
		applyTextSizes();
		pageName = pageName + "_" + content.getTitle();
		titleTv.setText(content.getTitle());
		// Without a menu name the source label is hidden and the keywords label is left empty.
		if (!ObjTool.isNotNull(content.getMenu_name())) {
			sourceTv.setVisibility(View.GONE);
		}
		if (ObjTool.isNotNull(content.getMenu_name())) {
			keywordsTv.setText(content.getMenu_name());
		} else {
			keywordsTv.setText("");
		}
		// 描述
		if (ObjTool.isNotNull(content.getDescription())) {
			descriptionIcon.setVisibility(View.VISIBLE);
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText(content.getDescription());
		} else {
			descriptionIcon.setVisibility(View.GONE);
			contentTv.setVisibility(View.GONE);
		}
		updateTimeTv.setText(content.getUpdateTime());
	}
	
	/**
	 * A positive ifinfavorite value is the favorite record's identifier, and it is passed to the
	 * server to remove that record. The result arrives in unfavCallback.
	 */
	private void cancelFavorite() {
		showProgressDialog();
		ContentApi.getInstance().queryByAuthId(UserSession.getAuth(), content.getIfinfavorite() + "", unfavCallback);
	}
	
	/**
	 * Adding a favorite needs a logged-in user. Otherwise the login screen opens and nothing else
	 * happens.
	 */
	private void addFavorite() {
		if(UserSession.isLoggedIn()){
			showProgressDialog();
			ContentApi.getInstance().addFavorite(content.getCatid(), content.getId(),UserSession.getAuth(), favCallback);
			onClickInfo.setLabel("收藏");
			MATool.getInstance().sendActionLog(mContext, pageName, "btn_click", JSONHelper.toJSON(onClickInfo));
		}else{
			Intent intent = new Intent(mContext,
					LoginActivity.class);
			startActivity(intent);
		}
	}

	JsonCallback<SingleResult<FavAddResult>> favCallback = new JsonCallback<SingleResult<FavAddResult>>() {
		@Override
		public void onSuccess(SingleResult<FavAddResult> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
				return;
			}
			if (response.getCode() == 0) {
				dataChanged = true;
				FavAddResult favAddResult = response.getData();
				// The identifier returned by the server replaces the flag, so a later tap on the
				// favorite icon sees a positive value and cancels.
				content.setIfinfavorite(StringTool.strIntoLong(favAddResult.getIfinfavorite()));
				content.setFavorite_count(content.getFavorite_count() + 1);
				likeImage.setImageResource(R.drawable.btn_collectionr_pressed);
			}
			syncCustomApp();
			AppTool.tsMsg(mContext
					.getApplicationContext(), response.getMessage());
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(getApplicationContext(), "获取数据失败");
		}
	};
	
	JsonCallback<SingleResult<String>> unfavCallback = new JsonCallback<SingleResult<String>>() {
		@Override
		public void onSuccess(SingleResult<String> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					dataChanged = true;
					content.setIfinfavorite(0);
					// The count drops by one but never below 0.
					content.setFavorite_count(content.getFavorite_count() > 0 ? content.getFavorite_count() - 1 : 0);
					likeImage.setImageResource(R.drawable.btn_collectionr_norma);
				}
				syncCustomApp();
				AppTool.tsMsg(mContext
						.getApplicationContext(), response.getMessage());
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(getApplicationContext(), "获取数据失败");
		}
	};
	
	/**
	 * Rebuilds the comment block from scratch. With comments, it shows up to three entries and
	 * makes the footer open the full list. With none, the footer shows the empty text and is not
	 * clickable.
	 */
	private void bindComments() {
		if (ObjTool.isNotNull(comments)) {
			commentContainer.removeAllViews();
			if (comments.size() > 3) {
				for (int i = 0; i < 3; i++) {
					addCommentView(comments.get(i));
				}
			} else {
				for (CommentStruct comment : comments) {
					addCommentView(comment);
				}
			}
			moreCommentsTv.setText(getResources().getString(R.string.more_comments));
			moreCommentsTv.setOnClickListener(this);
		} else {
			moreCommentsTv.setText(getResources().getString(R.string.no_comments));
			moreCommentsTv.setOnClickListener(null);
		}
	}
	
	/**
	 * The last entry in a floor list is shown as the main comment. If that entry has a parent
	 * (parentId not -1), a copy of the whole list feeds the nested floor view; otherwise the floor
	 * view is hidden. Comments with an empty floor list add nothing.
	 */
	private void addCommentView(CommentStruct comment) {
		if (ObjTool.isNotNull(comment.getCommentLists())) {
			int size = comment.getCommentLists().size() - 1;
			Comments bean = comment.getCommentLists().get(size);
			// Inflated without a parent and added to commentContainer at the end.
			ViewGroup viewGroup = (ViewGroup)((Activity) mContext).getLayoutInflater().inflate(R.layout.comment_list_item, null);
			ImageView pic = (ImageView) viewGroup.findViewById(R.id.floor_avater);
			TextView date_tv = (TextView) viewGroup.findViewById(R.id.floor_date);
			TextView reply = (TextView) viewGroup.findViewById(R.id.reply);
			TextView floorName = (TextView) viewGroup.findViewById(R.id.floor_username);
			TextView floorBody = (TextView) viewGroup.findViewById(R.id.floor_content);
			date_tv.setText(bean.getDate());
			floorName.setText(bean.getUserName());
			floorBody.setText(bean.getContent());
			ImageLoader.getInstance().displayCircle(mContext, pic,
					comment.avatar, R.drawable.twzb_head_default);
			FloorView floorView = (FloorView) viewGroup
					.findViewById(R.id.sub_floors);
			reply.setVisibility(View.GONE);
			if (bean.getParentId() != -1) {
				List<Comments> list = new ArrayList<Comments>();
				for (Comments datas : comment.getCommentLists()) {
					list.add(datas);
				}
				floorView.setComments(new CommentList(list));
				floorView.setFactory(new SubFloorViewBuilder());
				floorView.setBoundDrawer(getResources().getDrawable(R.drawable.bound));
				floorView.init();
			} else {
				floorView.setVisibility(View.GONE);
			}
			commentContainer.addView(viewGroup);
		}
	}

	/**
	 * Result of the first-page comment request. The request is made after the detail loads and
	 * again after a comment is sent.
	 */
	JsonCallback<SingleResult<ReviewDetails>> commentsCallback = new JsonCallback<SingleResult<ReviewDetails>>() {
		@Override
		public void onSuccess(SingleResult<ReviewDetails> response) {
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					ReviewDetails reviewDetails = response.getData();
					// The page bar's total count becomes the item's comment count, which
					// syncCustomApp then copies.
					if (reviewDetails.getPagebar() != null) {
						int count = reviewDetails.getPagebar().getCount();
						if (ObjTool.isNotNull(content)) {
							content.setCount_comment(count);
						}
					}
					if (ObjTool.isNotNull(reviewDetails) && ObjTool.isNotNull(reviewDetails.getLists())) {
						// Each raw entry is replaced in place by its parsed floor structure before
						// the list is kept.
						for (int i = 0; i < reviewDetails.getLists().size(); i++) {
							CommentStruct item = ContentRouter.parseCommentFloors(reviewDetails.getLists().get(i));
							reviewDetails.getLists().set(i, item);
						}
					}
					// An empty or missing list clears the current comments, so bindComments shows
					// the empty text.
					if (ObjTool.isNotNull(reviewDetails.getLists())) {
						comments = reviewDetails.getLists();
					} else {
						comments.clear();
					}
					bindComments();
					syncCustomApp();
				}
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
		}
	};

	/**
	 * A new popup is built on every tap. After a comment is sent, the first comment page is
	 * fetched again and dataChanged is set.
	 */
	private void showCommentPopup() {
		if (!ObjTool.isNotNull(content)){
			LogUtils.e("showCommentPopWin():没有数据");
			return;
		}
		commentPopup = new CommentPopup(this, content.getCatid(), content.getId(), content.getTitle(), pageName, null,
				new CommentPopup.CommentPopupListener() {
					@Override
					public void onCommentSent(String contentId,String comment_id) {
						dataChanged = true;
						if (ObjTool.isNotNull(content.getCatid()) && ObjTool.isNotNull(content.getId())) {
							StringBuffer sb = new StringBuffer();
							// The review key combines the category and content ids; for example,
							// catid 12 and id 345 give "content_12-345-1".
							sb.append("content_").append(content.getCatid()).append("-").append(content.getId()).append("-1");
							InteractionApi.getInstance().fetchReviewDetails(commentsCallback, sb.toString(), 1, 3, UserSession.getAuth(), "0");
						}
					}
				});
		commentPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		commentPopup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		commentPopup.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private void showFontSizePopup() {
		// The font popup is created once and reused. Its listener reapplies the text sizes
		// whenever the setting changes.
		if (fontSizePopup == null) {
			fontSizePopup = new FontSizePopup(this, new TextSizeSettingView.OnTextSizeChangeListener() {

				@Override
				public void onTextSizeChanged() {
					applyTextSizes();
				}
			});
		}
		fontSizePopup.showAtLocation((View) findViewById(R.id.main), Gravity.TOP, 0, 0);
	}
	
	private void placeholder() {}
	
	private void initRelatedView() {
		relatedView = LayoutInflater.from(mContext).inflate(R.layout.view_vp_rel, null);
		relatedListView = (ListView) relatedView.findViewById(R.id.rel_lv);
	}
	
	/**
	 * Copies the like, favorite and comment state into the globally selected item, but only when
	 * that item has the same id as the one shown here.
	 */
	private void syncCustomApp() {
		if (CustomApplication.selectedContent != null && content != null && CustomApplication.selectedContent.getId().equals(content.getId())) {
			CustomApplication.selectedContent.setIs_zan(content.is_zan());
			CustomApplication.selectedContent.setLike_count(content.getLike_count());
			CustomApplication.selectedContent.setFavorite_count(content.getFavorite_count());
			CustomApplication.selectedContent.setIfinfavorite(content.getIfinfavorite());
			CustomApplication.selectedContent.setCount_comment(content.getCount_comment());
		}
	}
	
	@SuppressLint("SimpleDateFormat")
	public String formatTime(long currentTime) {
		boolean flag = false;
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(currentTime);
		// Integer division means the hour pattern is used only from 61 whole minutes up.
		if (currentTime / 60000 > 60) {
			flag = true;
		}
		SimpleDateFormat formatter = null;
		if (flag) {
			formatter = new SimpleDateFormat("hh:mm:ss");
		} else {
			formatter = new SimpleDateFormat("mm:ss");
		}
		// the value is a playback length, so it must not be shifted by the local time zone
		formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
		return formatter.format(calendar.getTime());
	}
	
	public void findViews() {
		backButton = (ImageView) findViewById(R.id.back);
		progressBar = (SeekBar) findViewById(R.id.seekbar1);
		currentTimeTv = (TextView) findViewById(R.id.tv_timecurrent1);// 当前时间
		totalTimeTv = (TextView) findViewById(R.id.tv_time_total1);// 结束时间
		playButton = (ImageView) findViewById(R.id.play);
		headIcon = (ImageView) findViewById(R.id.head_icon);
		bottomContainer = (LinearLayout) findViewById(R.id.con_btm_container);
		avatarLayout = (RelativeLayout) findViewById(R.id.touxiang);
		descriptionIcon = (ImageView) findViewById(R.id.icon_value);
		titleTv = (TextView) findViewById(R.id.title_tv);
		sourceTv = (TextView) findViewById(R.id.fromstr);
		keywordsTv = (TextView) findViewById(R.id.keywords_tv);
		contentTv = (TextView) findViewById(R.id.content_tv);
		updateTimeTv = (TextView) findViewById(R.id.inputtime_tv);
		commentClickTv = (TextView) findViewById(R.id.v_b_clicktext);
		likeImage = (ImageView) findViewById(R.id.img_like);
		fontImage = (ImageView) findViewById(R.id.img_font);
		shareContainer = (LinearLayout) findViewById(R.id.fenxiang);
		momentsTv = (TextView) findViewById(R.id.pengyouquan);
		weiboTv = (TextView) findViewById(R.id.weibo);
		wechatTv = (TextView) findViewById(R.id.weixing);
		zanLayout = findViewById(R.id.zan_layout);
		zanCheckbox = (ImageView) findViewById(R.id.zan_checkbox);
		zanCountTv = (TextView) findViewById(R.id.zan_count);
		relatedTitleTv = (TextView) findViewById(R.id.rd_jjxg);
		findViewById(R.id.more_tuijian).setOnClickListener(this);
		initRelatedView();
		commentLayout = findViewById(R.id.linearLayout_comment);
		commentContainer = (LinearLayout) findViewById(R.id.container);
		moreCommentsTv = (TextView) findViewById(R.id.get_more);
		shareImage = (ImageView) findViewById(R.id.img_share);
		shareImage.setOnClickListener(this);
	}
	
	/**
	 * Sends a command to the playback service. Flag 1 comes from the play path and auto-start, and
	 * flag 2 from the pause path. The resume position comes from
	 * MediaBroadcast.lastPlayedPosition, and the title is sent as both title and content.
	 */
	public void startAudioService(int flag){
		LogUtils.e("flag=="+flag);
		Intent intent=new Intent(getApplicationContext(),AudioPlayService.class);
		intent.putExtra("url", content.getAudiourl());
		intent.putExtra("position", MediaBroadcast.lastPlayedPosition);
		intent.putExtra("flag", flag);
		intent.putExtra("isLiving", 0);
		intent.putExtra("title", content.getTitle());
		intent.putExtra("content", content.getTitle());
		startService(intent);
	}
	
	/**
	 * 判断服务是否正在运行
	 * 
	 * @param context 上下文
	 * @param className 判断的服务名字
	 * @return true 在运行 false 不在运行
	 */
	public boolean isServiceRunning(Context context, String className) {
		// Scans every running service and returns true at the first one whose class name equals
		// className. getClassName returns the fully qualified name, so className has to be fully
		// qualified as well.
		boolean isRunning = false;
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> serviceList = activityManager.getRunningServices(Integer.MAX_VALUE);
		if (!(serviceList.size() > 0)) {
			return false;
		}
		for (int i = 0; i < serviceList.size(); i++) {
			if (serviceList.get(i).service.getClassName().equals(className) == true) {
				isRunning = true;
				break;
			}
		}
		return isRunning;
	}
	
	/**
	 * Requests the item detail with the listed field names, the auth token and the device id.
	 * contentCallback handles the result.
	 */
	void loadContent() {
		showProgressDialog();
		ContentApi.getInstance().getContentDetail(catId, conId, "series_type,series_list,seriestotal,voteid,zheng_per,fan_per,isTopic,id,switch_type,switch_value,title,description,updatetime,inputtime,content,thumb,keywords_str,android_url,url,full_path,is_weekaward,copyfrom,audiourl", UserSession.getAuth(), PhoneUtil.getDeviceId(mContext), contentCallback);
	}
	JsonCallback<SingleResult<ContentStruct>> contentCallback = new JsonCallback<SingleResult<ContentStruct>>() {
		@Override
		public void onSuccess(SingleResult<ContentStruct> response) {
			dismissProgressDialog();
			if (response == null) {
				LogUtils.e("--------->response==null");
			} else {
				if (response.getCode() == 0) {
					// The field is assigned first because every following step reads content.
					AudioActivity.this.content = response.getData();
					if(ObjTool.isNotNull(response.getData().getComment_recent_lists())){
						for(int i = 0; i < response.getData().getComment_recent_lists().size(); i++){
							CommentStruct item = ContentRouter.parseCommentFloors(response.getData().getComment_recent_lists().get(i));
							response.getData().getComment_recent_lists().set(i, item);
						}
					}
					// The first comment page is requested as soon as the ids are known, and it is
					// shown through commentsCallback.
					if (ObjTool.isNotNull(content.getCatid()) && ObjTool.isNotNull(content.getId())) {
						StringBuffer sb = new StringBuffer();
						sb.append("content_").append(content.getCatid()).append("-").append(content.getId()).append("-1");
						InteractionApi.getInstance().fetchReviewDetails(commentsCallback, sb.toString(), 1, 3, UserSession.getAuth(), "0");
					}
					// 点赞
					if (AudioActivity.this.content.getIslike() == 1) {
						zanLayout.setVisibility(View.VISIBLE);
						if (AudioActivity.this.content.getLiked() == 1) {
							AudioActivity.this.content.setIs_zan(true);
							zanCheckbox.setSelected(true);
						} else {
							AudioActivity.this.content.setIs_zan(false);
							zanCheckbox.setSelected(false);
						}
						zanCountTv.setText(AudioActivity.this.content.getLike_count() == 0 ? "" : "" + AudioActivity.this.content.getLike_count());
					} else {
						zanCountTv.setText("");
						AudioActivity.this.content.setIs_zan(false);
					}
					// 收藏
					if (AudioActivity.this.content.getIfinfavorite() > 0) {
						likeImage.setImageResource(R.drawable.btn_collectionr_pressed);
					}
					
					// thumb image
					ImageLoader.getInstance().displayImage(mContext, headIcon, content.getThumb(), R.drawable.transparent);
					Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.tip);
					anim.setInterpolator(new LinearInterpolator());
					if (anim != null) {
						avatarLayout.startAnimation(anim);
					}
					// When the item has an audio url, playback starts right away with flag 1.
					if (ObjTool.isNotNull(content.getAudiourl())) {
						AudioActivity.this.startAudioService(1);
					}
					bindContent();
				} else {
					AppTool.tlMsg(getApplicationContext(), response.getMessage());
				}
				// The global copy is synced even when the server returns a non-zero code.
				syncCustomApp();
			}
		}

		@Override
		public void onFailure(Call call, Exception e) {
			dismissProgressDialog();
			AppTool.tlMsg(getApplicationContext(), "获取数据失败");
		}
	};
	
	/**
	 * Shows related items. Tapping one replaces content before the branch on its type.
	 */
	public void bindRelatedList() {
		if (ObjTool.isNotNull(relatedList)) {
			relatedAdapter = new ConListAdapter(relatedList, mContext, 0);
			relatedListView.setAdapter(relatedAdapter);
			relatedListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					AudioActivity.this.content = relatedList.get(position);
					// Type "2" opens the news detail page and type "3" the picture gallery. Both
					// branches close this screen.
					if (content.getContenttype().equals("2")) {
						Intent intent = new Intent(mContext, NewsDetailActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);
						AudioActivity.this.finish();
					} else if (content.getContenttype().equals("3")) {
						Intent intent = new Intent(mContext, PicsWatchGalleryActivity.class);
						intent.putExtra("catID", content.getCatid());
						intent.putExtra("conID", content.getId());
						startActivity(intent);
						AudioActivity.this.finish();
					} else {
						// Any other type only updates the stored ids and title. This handler
						// reloads nothing.
						AudioActivity.this.catId = content.getCatid();
						AudioActivity.this.conId = content.getId();
						AudioActivity.this.title = content.getTitle();
					}
				}
			});
		} else {
			AppTool.tsMsg(mContext
					.getApplicationContext(), "无相关视频数据...");
		}
	}
	
	/**
	 * Reports whether a click came less than 500 ms after the last accepted one. For example, taps
	 * at t, t+300 and t+600 ms give accepted, rejected, accepted, because the rejected tap does
	 * not move lastClickTime.
	 */
	public synchronized boolean isFastClick() {
		boolean flag = false;
		long curClickTime = System.currentTimeMillis();
		if ((curClickTime - lastClickTime) < 500) {
			flag = true;
		} else {
			lastClickTime = curClickTime;
		}
		return flag;
	}
	
	@Override
	public void initData() {
		// The title comes from the intent so the header shows it before the detail arrives.
		// loadContent runs last, after every listener is in place.
		catId = getIntent().getStringExtra("catID");
		conId = getIntent().getStringExtra("conID");
		title = getIntent().getStringExtra("title");
		header.headTitleTv.setText(title);
		backButton.setOnClickListener(this);
		playButton.setOnClickListener(this);
		commentClickTv.setOnClickListener(this);
		zanCheckbox.setOnClickListener(this);
		likeImage.setOnClickListener(this);
		fontImage.setOnClickListener(this);
		momentsTv.setOnClickListener(this);
		weiboTv.setOnClickListener(this);
		wechatTv.setOnClickListener(this);
		progressBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Seeking is sent to the player only when the drag ends, as a broadcast
						// carrying the seek bar's progress.
						Intent intent = new Intent();
						intent.setAction("com.yndj.audio_play_one");
						intent.putExtra("pos", seekBar.getProgress());
						sendBroadcast(intent);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});
		loadContent();
	}
	
	@Override
	public void onClick(View v) {
		// A single handler serves every clickable view and dispatches on its id.
		switch (v.getId()) {
		case R.id.v_b_clicktext:
			showCommentPopup();
			break;
		case R.id.img_like:
			// Favorite, like and the share dialog are ignored until the detail has loaded.
			if (content == null) {
				break;
			}
			// 收藏
			if (content.getIfinfavorite() > 0) {
				cancelFavorite();
			} else {
				addFavorite();
			}
			break;
		case R.id.img_font:
			showFontSizePopup();
			break;
		case R.id.zan_checkbox:
			if (content == null) {
				break;
			}
			if (content.getIslike() == 1) {
				// The checkbox stays disabled until likeCallback re-enables it. The requested
				// state is the opposite of what is shown now.
				zanCheckbox.setEnabled(false);
				if (!zanCheckbox.isSelected()) {
					pendingLike = true;
					requestLike(1);
				} else {
					pendingLike = false;
					requestLike(0);
				}
			} else {
				AppTool.tsMsg(mContext
						.getApplicationContext(), getResources().getString(R.string.no_zan));
			}
			break;
		case R.id.img_share:
			if (content == null) {
				break;
			}
			ShareHelper.showVideoShareDialog(mContext, content.getUrl(), content.getThumb(), content.getTitle(), pageName, "content_view_share");
			break;
		case R.id.play:
			if (!isFastClick()) {
				LogUtils.e("play.isSelected()=="+playButton.isSelected());
				// A selected button means playing. Tapping it pauses with flag 2; otherwise it
				// plays with flag 1. The button flips at once instead of waiting for the service
				// broadcast.
				if(playButton.isSelected()){
					playButton.setSelected(false);
					startAudioService(2);
				}else{
					playButton.setSelected(true);
					startAudioService(1);
				}
			}
			break;
		case R.id.back:
			exit();
			break;
		case R.id.weixing:
			// Each share button passes a fixed platform key together with the item's url,
			// thumbnail and title.
			ShareHelper.shareViaOneKey(mContext,"Wechat", true, content.getUrl(), content.getThumb(), content.getTitle(), pageName, "content_view_share");
			break;
		case R.id.pengyouquan:
			ShareHelper.shareViaOneKey(mContext,"WechatMoments", true, content.getUrl(), content.getThumb(), content.getTitle(), pageName, "content_view_share");
			break;
		case R.id.weibo:
			ShareHelper.shareViaOneKey(mContext,"SinaWeibo", true, content.getUrl(), content.getThumb(), content.getTitle(), pageName, "content_view_share");
			break;
		case R.id.more_tuijian:
			Bundle bundle = new Bundle();
			// The item's keyword string is handed to the related-video screen, and this screen
			// closes.
			bundle.putString("keyword", content.getKeywords_str());
			TranTool.toAct(mContext, RelationVideoActivity.class, bundle);
			finish();
			break;
		case R.id.get_more:
			// An isTopic value of "1" is passed as true to the comment list screen.
			ContentRouter.openCommentList(mContext, content.getCatid(), content.getId(), content.getTitle(), "1".equals(content.getIsTopic()));
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is unregistered here; it was registered in initViews.
		if(receiver!=null){
			unregisterReceiver(receiver);
		}
		// If the user changed anything, the updated item is broadcast as a serialized extra named
		// "data".
		if (ObjTool.isNotNull(content) && dataChanged) {
			Intent intent = new Intent();
			Bundle data = new Bundle();
			data.putSerializable("data", content);
			intent.setAction("com.jalrirex.yndj.operation.detail.brocast");
			intent.putExtras(data);
			sendBroadcast(intent);
		}
	}
}
