/*
 * Displays one posted information item: its header details, an image banner, an ad, a paged
 * comment list, and a bottom bar for calling, chatting, commenting, favoriting and sharing.
 * onCreate starts three requests at once: the current user's id, page 1 of the comments, and the
 * city's ad. Only the user-id reply leads on to initData and the favorite check. initData fills
 * the header from the returned detail bean and then wires every button that needs that bean.
 * Fields such as myId, bean, page and infoDataList are shared across these callbacks, so most
 * handlers only work once the detail request has succeeded.
 */
package org.sellerix.app.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.InfoCommentBean;
import org.sellerix.app.bean.InfoDetailBean;
import org.sellerix.app.bean.InforAdBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.PayService;
import org.sellerix.app.service.UserService;
import org.sellerix.app.view.adapter.InfoDetailsCommentAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GCallBackForFavorites;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import retrofit2.Call;

public class InfoDetailsActivity extends AppCompatActivity {

	/**
	 * Header widgets come from the inflated header layout that onCreate adds to listView. The
	 * bottom-bar views (comment, favorite and, later, share) come from the activity layout itself.
	 */
	CircleImageView userLogo;
	TextView userName;
	TextView infoTitle;
	TextView publishTime;
	TextView hitTimes;
	TextView infoContent;
	TextView catName;
	TextView contactWho;
	TextView telNumber;
	TextView address;
	ConvenientBanner banner;
	ListView listView;
    TextView share;
    TextView comment;
	TextView favorite;
	TextView noComment;
	ImageView infoAd;

	Activity context;
	/**
	 * infoId comes from the "id" intent extra and is sent with every item request. myId stays null
	 * until getMyId succeeds.
	 */
	String infoId;
	String myId;
	String cityId;
	/**
	 * Set only when initData succeeds; logoToSpace, rollView, userLogo and getShareData all read
	 * it, so they must run after that callback.
	 */
	InfoDetailBean bean;
	/**
	 * The comma-separated image paths split by rollView; the banner click handler indexes into
	 * this array by page position.
	 */
	String[] imgpaths;
	/**
	 * The last comment page that returned data: getComment resets it to 1, and loadMore raises it
	 * only when a later page is non-empty.
	 */
	private int page = 1;
	/**
	 * JSON text built by getShareData and handed to shareInfo, which parses it back when the share
	 * menu opens.
	 */
	String shareInfo;
	/**
	 * Non-empty only when the launching intent carried a "pay" extra; leaving the screen then
	 * reopens MainActivity.
	 */
	String pay;
	/**
	 * The same list object the adapter shows: getComment replaces it with the fetched page, and
	 * loadMore appends later pages to it.
	 */
	List<InfoCommentBean> infoDataList = new ArrayList<InfoCommentBean>();
    InfoDetailsCommentAdapter myAdapter;
	PullToRefreshLayout pullToRefreshLayout;
	UserService service;
	PayService service2;

	/**
	 * The number dialled by call(): the item's tel field, or the poster's user id when tel is
	 * empty.
	 */
	String phoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_info_details);

		context = this;

		ImageView back = (ImageView) findViewById(R.id.back_arrow);
		// Inflated with no parent, so the header joins the screen only through addHeaderView
		// below.
		View view = LayoutInflater.from(context).inflate(
				R.layout.layout_info_details_header, null);

		userLogo = (CircleImageView)view.findViewById(R.id.info_details_user_logo);
		userName = (TextView) view.findViewById(R.id.info_details_user_name);
		infoTitle = (TextView)view.findViewById(R.id.info_details_title);
		publishTime = (TextView)view.findViewById(R.id.info_details_publish_time);
		hitTimes = (TextView)view.findViewById(R.id.info_details_hit_times);
		infoContent = (TextView)view.findViewById(R.id.info_details_content);
		catName = (TextView)view.findViewById(R.id.info_details_catname);
		contactWho = (TextView)view.findViewById(R.id.info_details_contacts);
		telNumber = (TextView)view.findViewById(R.id.info_details_contact_number);
		address = (TextView)view.findViewById(R.id.info_details_contact_address);
		banner = (ConvenientBanner) view.findViewById(R.id.info_details_banner);
		infoAd = (ImageView) view.findViewById(R.id.info_ad);

        comment = (TextView) findViewById(R.id.info_details_bottom_comment);
		noComment = (TextView) view.findViewById(R.id.no_comment);
		favorite = (TextView) findViewById(R.id.info_details_bottom_collection);
		listView = (ListView) findViewById(R.id.info_data_listview);
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(view.getRootView());
		listView.setAdapter(myAdapter);
		pullToRefreshLayout = (PullToRefreshLayout)findViewById(R.id.pull_to_refresh);
		pullToRefreshLayout.setFootHeight(1);

		service = RetrofitManager.getInstance().getService(UserService.class);
		service2 = RetrofitManagerWechat.getInstance().getService(PayService.class);

		Intent intent = getIntent();
		infoId = intent.getStringExtra("id");
		// Only whether the extra is present matters here, not its value.
		if (intent.hasExtra("pay")) {
			pay = "pay";
		}

        back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The back arrow reopens MainActivity first when the screen was opened with the
				// pay extra, then finishes.
				if (!TextUtils.isEmpty(pay)) {
					Intent intent = new Intent(InfoDetailsActivity.this, MainActivity.class);
					startActivity(intent);
				}
				finish();
			}
		});

		// The city id selects the ad and is also put into the share link.
		cityId = PreferencesUtils.getString("city_id");

		// These three requests run concurrently and their replies can arrive in any order; only
		// getMyId chains on to the detail load.
		getMyId();

		getComment();

		getAdImage();
	}

	/**
	 * Only the first ad in the reply is used. A null or empty list leaves the ad view blank and
	 * without a click listener, and an error reply is ignored.
	 */
	public void getAdImage() {
		Call<GSResponse2<List<InforAdBean>>> call = service2.getInforAd(cityId);
		call.enqueue(new GCallBack2<GSResponse2<List<InforAdBean>>>() {
			@Override
			public void onSuccessed(Call<GSResponse2<List<InforAdBean>>> call, GSResponse2<List<InforAdBean>> result) {
				List<InforAdBean> list = result.getData();
				if (list != null && list.size() > 0) {
					InforAdBean data = list.get(0);
					String imageUrl = data.getImage();
					// strip the query string from the image url
					if (!TextUtils.isEmpty(imageUrl) && imageUrl.contains("?")) {
						// For example "img.jpg?x=1" becomes "img.jpg"; split on an escaped "?"
						// because split takes a regular expression.
						imageUrl = imageUrl.split("\\?")[0];
					}

					final String adUrl = data.getUrl();

					// Glide refuses to start a load for a destroyed activity, so the load is
					// skipped once the screen is finishing.
					if (!TextUtils.isEmpty(imageUrl) && InfoDetailsActivity.this.context != null && !InfoDetailsActivity.this.context.isFinishing()) {
						Glide.with(InfoDetailsActivity.this.context).load(imageUrl).into(infoAd);
					}

					// The listener is set even when no image loaded; a tap opens the ad link in an
					// outside viewer only if the link is non-empty.
					infoAd.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (!TextUtils.isEmpty(adUrl)) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								intent.setData(Uri.parse(adUrl));
								startActivity(intent);
							}
						}
					});
				}
			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onFailed(Throwable t) {
				Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// super finishes this activity first; MainActivity is then started so the pay flow returns
		// to the main screen.
		super.onBackPressed();
		if (!TextUtils.isEmpty(pay)) {
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Called only from getMyId's success path, because the detail request needs myId. On success
	 * it fills the header, then wires the buttons that depend on the loaded bean.
	 */
	public void initData() {
		Call<GResponse<InfoDetailBean>> call = service.getInfoDetail(myId, infoId);
		call.enqueue(new GCallBack<GResponse<InfoDetailBean>>() {

			@Override
			public void onSuccessed(Call<GResponse<InfoDetailBean>> call, GResponse<InfoDetailBean> result) {
				bean = result.getData();
				if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getCname())) {
					userName.setText(bean.getUser().getCname());
				} else {
					userName.setText("");
				}
				infoTitle.setText(bean.getTitle());
				publishTime.setText(bean.getBegintime());
				// For example a hit count of 12 shows as "12" followed by the views suffix.
				hitTimes.setText(bean.getHit() + "次浏览");
				infoContent.setText(bean.getContent());
				if (!TextUtils.isEmpty(bean.getCatname())) {
					catName.setText(bean.getCatname());
				} else {
					catName.setText("");
				}
				contactWho.setText(bean.getContact_who());
				telNumber.setText(bean.getTel());
				address.setText(bean.getWeb_address());
				logoToSpace();
				rollView();
				if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getLogo())) {
					userLogo();
				}

				// Falls back to the poster's user id when no telephone is given; an empty tel
				// string counts as missing.
				phoneNumber = bean.getTel();
				if (TextUtils.isEmpty(phoneNumber)) {
					phoneNumber = bean.getUserid();
				}

				dailPhone();
				// The chat button is wired only when the poster has a sign id; otherwise tapping
				// it does nothing.
				if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getSignid())) {
					toChat(bean.getUser().getSignid());
				}

				// Passes the current myId and infoId, which the favorite listener captures as
				// finals.
				favorite(myId, infoId);

				// getShareData must run before shareInfo, because shareInfo captures the string's
				// value at call time; in the other order the share button would parse null.
				getShareData();
				shareInfo(shareInfo);
				infoComment();

				// The load-more listener is installed only after the detail loads, so pulling up
				// earlier does nothing.
				refreshData();

			}

			@Override
			public void onError(int code, String message) {
                Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(Throwable t) {
                Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Always restarts from page 1. A non-empty reply replaces infoDataList and builds a fresh
	 * adapter, hiding the empty notice; an empty reply leaves the list and notice as they were.
	 * Also called again after the comment screen returns RESULT_OK.
	 */
	public void getComment() {
		page  = 1;
		Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId, "", "", page);
		call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
			@Override
			public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
				List<InfoCommentBean> list = result.getData();
				if (!ListUtils.isEmpty(list)) {
					noComment.setVisibility(View.GONE);
					infoDataList = list;
					myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
					listView.setAdapter(myAdapter);
					myAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onError(int code, String message) {
				Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(Throwable t) {
				Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * refresh() only stops the spinner and reloads nothing; loadMore requests the page after the
	 * current one.
	 */
	public void refreshData() {
		pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
			@Override
			public void refresh() {
				pullToRefreshLayout.finishRefresh();
			}

			@Override
			public void loadMore() {
				// For example with page 1 it asks for page 2; page becomes 2 only if that reply is
				// non-empty, so after an empty reply the next pull asks for page 2 again.
				Call<GResponse<List<InfoCommentBean>>> call = service.getInfoComment(infoId, "", "", page + 1);
				call.enqueue(new GCallBack<GResponse<List<InfoCommentBean>>>() {
					@Override
					public void onSuccessed(Call<GResponse<List<InfoCommentBean>>> call, GResponse<List<InfoCommentBean>> result) {
						List<InfoCommentBean> list = result.getData();
						if (!ListUtils.isEmpty(list)) {
							page = page + 1;
							// Appends to the list that getComment handed to the adapter, or builds
							// the adapter here if page 1 had no comments, then tells it to redraw.
							infoDataList.addAll(list);
							if (myAdapter == null) {
								noComment.setVisibility(View.GONE);
								myAdapter = new InfoDetailsCommentAdapter(context, infoDataList);
								listView.setAdapter(myAdapter);
							}
							myAdapter.notifyDataSetChanged();
						} else {
							Toast.makeText(InfoDetailsActivity.this.context, "没有更多数据了",Toast.LENGTH_SHORT).show();
						}
						// finishLoadMore is called on every outcome, so the footer never stays
						// stuck loading.
						pullToRefreshLayout.finishLoadMore();
					}

					@Override
					public void onError(int code, String message) {
						Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
						pullToRefreshLayout.finishLoadMore();
					}

					@Override
					public void onFailed(Throwable t) {
						Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
						pullToRefreshLayout.finishLoadMore();
					}
				});
			}
		});
	}

	/**
	 * Looks up the user behind the stored IM id to get the id the item requests need. Both
	 * follow-up requests start only here, so if this request fails the detail never loads.
	 */
	public void getMyId() {
		String userId = PreferencesUtils.getString("user_im_id");
		Call<GResponse<User>> call = service.getUserInfoByImId(userId);
		call.enqueue(new GCallBack<GResponse<User>>() {

			@Override
			public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
				User currentUser = result.getData();
				myId = currentUser.getUserid();
				initData();
				isHaveFavorite(myId, infoId);
			}

			@Override
			public void onError(int code, String message) {
				Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailed(Throwable t) {
				Toast.makeText(InfoDetailsActivity.this.context, "获取数据失败，请返回重试",Toast.LENGTH_SHORT).show();
			}
		});
	}


	/**
	 * Request code 11 is what onActivityResult checks before reloading the comments.
	 */
	public void infoComment() {
		comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, InfoCommentActivity.class);
				intent.putExtra("infoId", infoId);
				intent.putExtra("myId", myId);
				startActivityForResult(intent, 11);
			}
		});
	}

	/**
	 * Called only when the poster's logo URL is non-empty; uses the same finishing guard as the ad
	 * image.
	 */
	public void userLogo() {
		String url = bean.getUser().getLogo();
		if (!TextUtils.isEmpty(url) && context != null && !context.isFinishing()) {
			Glide.with(context).load(url).into(userLogo);
		}
	}

	/**
	 * Tapping the avatar opens the poster's user-space page in the in-app web view, built from the
	 * poster's user id; nothing happens when the user or id is missing.
	 */
	public void logoToSpace() {
		userLogo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getUserid())) {
					String space_url = "http://www.site.example/m/index.php?mod=user_space&userid=" + bean.getUser().getUserid();
					CommonWebViewActivity.to(InfoDetailsActivity.this, "", space_url);
				}
			}
		});
	}

    public void shareInfo(final String infoData) {
        // The share view is looked up here rather than in onCreate, so the share button has no
        // listener until the detail has loaded.
        share = (TextView) findViewById(R.id.info_details_bottom_share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareMenu(infoData);
            }
        });
    }

	/**
	 * Without the CALL_PHONE permission the tap only asks for it with request code 1; the call is
	 * then placed from onRequestPermissionsResult if it is granted.
	 */
	public void dailPhone() {
		TextView dail = (TextView) findViewById(R.id.info_details_bottom_user_number);
		dail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ContextCompat.checkSelfPermission(InfoDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat.requestPermissions(InfoDetailsActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
				} else {
					call();
				}
			}
		});
	}

	private void call() {
		// A SecurityException, e.g. when the permission is revoked, is caught and printed, so the
		// tap then does nothing.
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
			startActivity(intent);
		} catch (SecurityException e){
			e.printStackTrace();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case 1:
				// An empty result array, as when the request is interrupted, is treated the same
				// as a denial.
				if (grantResults.length > 0&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					call();
				} else {
					Toast.makeText(context, "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
				}
				break;
			default:
				break;
		}
	}


	public void toChat(final String userId) {
		TextView chat = (TextView) findViewById(R.id.info_details_bottom_chat);
		chat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(InfoDetailsActivity.this, ChatActivity.class);
				intent.putExtra("userId", userId);
				startActivity(intent);
			}
		});
	}

	/**
	 * Every tap sends the same request; the callback routes the reply to one of two success
	 * methods, and each swaps the icon and shows its own toast.
	 */
	public void favorite(final String userId, final String infoId) {

		favorite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Call<GResponse> call = service.favoritesInfo(userId, infoId);
				call.enqueue(new GCallBackForFavorites<GResponse>() {
					@Override
					public void onFavoritesSuccessed(Call<GResponse> call, GResponse result) {
						setFavoriteFlag();
						Toast.makeText(context, "收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onEscFavoritesSuccessed(Call<GResponse> call, GResponse result) {
						setESCFavoriteFlag();
						Toast.makeText(context, "取消收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onError(int code, String message) {
						Toast.makeText(context, "操作失败，请稍候重试或检查网络", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailed(Throwable t) {
						Toast.makeText(context, "参数有误，请返回重试", Toast.LENGTH_SHORT).show();
					}
				});
			}
		});
	}


	/**
	 * Only page 1 of the user's favorites is fetched and scanned for an entry whose id equals
	 * infoId; the first match sets the favorited icon. Errors are ignored, leaving the default
	 * icon.
	 */
	public void isHaveFavorite(String myId, final String infoId) {
		Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(myId, 1);
		call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {
			@Override
			public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call, GResponse<List<FavoritesBean>> result) {
				List<FavoritesBean> list = result.getData();
				if (!ListUtils.isEmpty(list)) {
					for (int i = 0; i < list.size(); i++) {
						// This local bean is a FavoritesBean and shadows the activity's detail
						// bean field.
						final FavoritesBean bean = list.get(i);
						if (bean.getId().equals(infoId)) {
							setFavoriteFlag();
							return;
						}
					}
				} else {
					return;
				}
			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onFailed(Throwable t) {

			}
		});
	}

	public void setFavoriteFlag() {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.info_has_favorite);
		// setCompoundDrawables draws nothing for a drawable without bounds, so they are set to its
		// minimum size first.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		favorite.setCompoundDrawables(drawable, null, null, null);
	}

	public void setESCFavoriteFlag() {
		Drawable drawable = ContextCompat.getDrawable(this, R.drawable.info_favorite);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		favorite.setCompoundDrawables(drawable, null, null, null);
	}

	/**
	 * Packs id, title, content and a share link built from infoId and cityId into JSON whose keys
	 * match what showShareMenu parses; reads bean, so it must follow the detail load.
	 */
	public void getShareData() {
		Map<String, String> map=new HashMap<String, String>();
		map.put("id", infoId);
		map.put("title", bean.getTitle());
		map.put("content", bean.getContent());
		String url = "http://www.site.example/m/index.php?mod=information&id=" + infoId + "&cityid=" + cityId;
		map.put("url", url);
		JSONObject jsonObject = new JSONObject(map);
		shareInfo = jsonObject.toString();
	}

    private void showShareMenu(String data) {
        Gson gson = new Gson();
        // Parses the JSON from getShareData back into a bean and shares it as a web link with the
        // app's share logo, offering only the four listed targets.
        ProductShareBean shareBean = gson.fromJson(data, new TypeToken<ProductShareBean>(){}.getType());
        final UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(), new UMImage(this, R.drawable.comm_share_logo));
        new ShareAction(this)
                .setDisplayList(
                        SHARE_MEDIA.WEIXIN,
                        SHARE_MEDIA.WEIXIN_CIRCLE,
                        SHARE_MEDIA.QQ,
                        SHARE_MEDIA.QZONE
                )
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA share_media) {

                    }

                    @Override
                    public void onResult(SHARE_MEDIA share_media) {
                        // Each offered target maps to its own numeric share type for
                        // saveShareRecord; any other target records nothing but still shows the
                        // success toast.
                        if (share_media == SHARE_MEDIA.WEIXIN) {
							saveShareRecord(1);
                        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
							saveShareRecord(2);
                        } else if (share_media == SHARE_MEDIA.QQ) {
							saveShareRecord(4);
                        } else if (share_media == SHARE_MEDIA.QZONE) {
							saveShareRecord(5);
                        }

                        Toast.makeText(InfoDetailsActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                        Toast.makeText(InfoDetailsActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA share_media) {

                    }
                })
                .withMedia(web)
                .open();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The comments are reloaded only when the comment screen reports RESULT_OK; request code
        // 11 is not passed on to the share SDK.
        if (requestCode == 11) {
            if (resultCode == RESULT_OK) {
                getComment();
            }
        } else {
            //友盟需要
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        }

    }

	/**
	 * Banner page holder: createView makes one center-cropped ImageView per page, and UpdateUI
	 * loads that page's path into it with a placeholder.
	 */
	public class NetworkImageHolderView implements Holder<String> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			//你可以通过layout文件来创建，也可以像直接new出来
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, String data) {
			if (context != null) {
				Glide.with(context).load(data).placeholder(R.drawable.comm_place_holder).into(imageView);
			}
		}
	}

	/**
	 * Records a share under the id stored as "user_name"; every reply, success or failure, is
	 * ignored.
	 */
	private void saveShareRecord(final int shareType){
        final UserService service = RetrofitManager.getInstance().getService(UserService.class);
		String userId = PreferencesUtils.getString("user_name");
		Call<GResponse> call = service.saveShareRecord(userId, infoId, shareType);
		call.enqueue(new GCallBack<GResponse>() {
			@Override
			public void onSuccessed(Call<GResponse> call, GResponse result) {

			}

			@Override
			public void onError(int code, String message) {

			}

			@Override
			public void onFailed(Throwable t) {

			}
		});
	}

    /**
     * Nothing is built when imagepath2 is null. For example "a.jpg,b.jpg" gives two pages that
     * turn every 4000 ms; a tap opens the full-image screen with the whole comma string and the
     * tapped position.
     */
    public void rollView() {
        if (bean.getImagepath2() != null) {
			imgpaths = bean.getImagepath2().split(",");
			banner.startTurning(4000);
			banner.setPages(
					new CBViewHolderCreator<NetworkImageHolderView>() {
						@Override
						public NetworkImageHolderView createHolder() {
							return new NetworkImageHolderView();
						}
					}, Arrays.asList(imgpaths))
					//设置指示器的方向
					.setPageIndicator(new int[]{R.drawable.home_banner_unselected, R.drawable.home_banner_selected})
					.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
					.setOnItemClickListener(new OnItemClickListener() {
						@Override
						public void onItemClick(int position) {
							String s = imgpaths[position];
							Intent intent = new Intent(InfoDetailsActivity.this, WholeInfoImageActivity.class);
							intent.putExtra("image_path", bean.getImagepath2());
							intent.putExtra("position", position);
							startActivity(intent);
						}
					});
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		switch (item.getItemId()) {
			// The toolbar home button only finishes and, unlike the back arrow, does not reopen
			// MainActivity.
			case android.R.id.home:
				this.finish();
				retValue = true;
				break;
			default:
				retValue = super.onOptionsItemSelected(item);
				break;
		}
		return retValue;
	}
}
