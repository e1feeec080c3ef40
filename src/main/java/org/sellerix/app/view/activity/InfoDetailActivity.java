/*
 * Shows one listed information item, fetched by the id in the launching intent, and lets the user
 * view its images, call, chat, favourite and share it. onCreate binds the views and reads the id
 * and stored city; getMyId turns the stored IM id into the server user id, then starts the detail
 * request (initData) and the favourite check (isHaveFavorite) side by side. initData fills the
 * text views and only then wires the banner, avatar, dial, chat, favourite and share handlers, so
 * those controls do nothing until the detail arrives. The callbacks and listeners share state
 * through the fields bean, myId, phoneNumber and shareInfo; share data goes through a JSON string
 * built in getShareData and parsed back in showShareMenu.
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
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.sellerix.app.R;
import org.sellerix.app.bean.FavoritesBean;
import org.sellerix.app.bean.InfoDetailBean;
import org.sellerix.app.bean.ProductShareBean;
import org.sellerix.app.bean.User;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GCallBackForFavorites;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.ListUtils;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.CircleImageView;
import org.sellerix.widget.convenientbanner.ConvenientBanner;
import org.sellerix.widget.convenientbanner.holder.CBViewHolderCreator;
import org.sellerix.widget.convenientbanner.holder.Holder;
import org.sellerix.widget.convenientbanner.listener.OnItemClickListener;

import retrofit2.Call;

public class InfoDetailActivity extends AppCompatActivity {

  ConvenientBanner banner;
  String infoId;
  CircleImageView userLogo;
  TextView userName, infoTitle, publishTime, hitTimes, infoContent, catName,
      contactWho, telNumber, address;
  /**
   * Set only in initData's success callback; every click listener registered from there reads it
   * later.
   */
  InfoDetailBean bean;
  TextView favorite, share;
  /**
   * Comma-split pieces of the item's image path string, indexed by banner position.
   */
  String[] imgpaths;
  /**
   * phoneNumber is the item's tel, or its userid when tel is empty; shareInfo is the JSON string
   * built by getShareData.
   */
  String phoneNumber, shareInfo;
  Activity context;
  /**
   * Server user id resolved from the stored IM id; null until getMyId succeeds.
   */
  String myId;
  /**
   * Read from preferences in onCreate and appended to the share URL as cityid.
   */
  String cityId;
  UserService service;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_info_detail);
    ImageView back = (ImageView) findViewById(R.id.back_arrow);

    userLogo = (CircleImageView) findViewById(R.id.info_details_user_logo);
    userName = (TextView) findViewById(R.id.info_details_user_name);
    infoTitle = (TextView) findViewById(R.id.info_details_title);
    publishTime = (TextView) findViewById(R.id.info_details_publish_time);
    hitTimes = (TextView) findViewById(R.id.info_details_hit_times);
    infoContent = (TextView) findViewById(R.id.info_details_content);
    catName = (TextView) findViewById(R.id.info_details_catname);
    contactWho = (TextView) findViewById(R.id.info_details_contacts);
    telNumber = (TextView) findViewById(R.id.info_details_contact_number);
    address = (TextView) findViewById(R.id.info_details_contact_address);
    favorite = (TextView) findViewById(R.id.info_details_bottom_collection);

    banner = (ConvenientBanner) this.findViewById(R.id.info_details_banner);

    context = this;
    // One service instance serves every request here except saveShareRecord, which looks up its
    // own.
    service = RetrofitManager.getInstance().getService(UserService.class);

    infoId = getIntent().getStringExtra("id");

    back.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        InfoDetailActivity.this.finish();
      }
    });

    cityId = PreferencesUtils.getString("city_id");

    // initData runs once getMyId has set myId, which the detail request and the favourite use.
    getMyId();
  }

  public void initData() {
    // Sends the resolved myId with the item id; the response fills bean and drives the rest of the
    // screen setup.
    Call<GResponse<InfoDetailBean>> call = service.getInfoDetail(myId, infoId);
    call.enqueue(new GCallBack<GResponse<InfoDetailBean>>() {
      @Override public void onSuccessed(Call<GResponse<InfoDetailBean>> call,
          GResponse<InfoDetailBean> result) {
        bean = result.getData();
        //图片详情等内容展示
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getCname())) {
          userName.setText(bean.getUser().getCname());
        }else {
          userName.setText("");
        }

        infoTitle.setText(bean.getTitle());
        publishTime.setText(bean.getBegintime());
        // The hit count is concatenated with a fixed suffix, e.g. 57 becomes "57" followed by that
        // suffix.
        hitTimes.setText(bean.getHit() + "次浏览");
        infoContent.setText(bean.getContent());
        if (!TextUtils.isEmpty(bean.getCatname())) {
          catName.setText(bean.getCatname());
        }else {
          catName.setText("");
        }
        contactWho.setText(bean.getContact_who());
        telNumber.setText(bean.getTel());
        address.setText(bean.getWeb_address());

        // The avatar's click handler is set even when there is no logo; the image load only runs
        // when a logo URL is present.
        logoToSpace();
        rollView();
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getLogo())) {
          userLogo();
        }
        //拨号&聊天与收藏
        phoneNumber = bean.getTel();
        // Example: tel "" leaves phoneNumber as the poster's userid, which is then used in the
        // tel: URI.
        if (TextUtils.isEmpty(phoneNumber)) {
          phoneNumber = bean.getUserid();
        }
        dailPhone();
        // The chat button only gets a listener when the user has a signid; otherwise tapping it
        // does nothing.
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getSignid())) {
          toChat(bean.getUser().getSignid());
        }
        // Passes the current myId and infoId values, which the listener captures for every later
        // tap.
        favorite(myId, infoId);

        //分享时的数据获取
        getShareData();
        shareInfo(shareInfo);
      }

      // Both failure paths show the same toast and leave the buttons without listeners.
      @Override public void onError(int code, String message) {
        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
      }

      @Override public void onFailed(Throwable t) {
        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void getMyId() {
    // The stored IM id is the only input; the resolved user id is what the other requests send.
    String userId = PreferencesUtils.getString("user_im_id");
    Call<GResponse<User>> call = service.getUserInfoByImId(userId);
    call.enqueue(new GCallBack<GResponse<User>>() {
      @Override public void onSuccessed(Call<GResponse<User>> call, GResponse<User> result) {
        User currentUser = result.getData();
        // Both follow-up requests start only after myId is known; their responses can arrive in
        // either order.
        myId = currentUser.getUserid();
        initData();
        isHaveFavorite(myId, infoId);
      }

      @Override public void onError(int code, String message) {
        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
      }

      @Override public void onFailed(Throwable t) {
        Toast.makeText(context, "获取数据失败，请返回重试", Toast.LENGTH_SHORT).show();
      }
    });
  }

  public void userLogo() {
    String url = bean.getUser().getLogo();
    // The response may arrive after the activity has begun finishing, and Glide rejects a
    // destroyed activity, so the load is skipped then.
    if (context != null && !context.isFinishing()) {
      Glide.with(context).load(url).into(userLogo);
    }
  }

  public void logoToSpace() {
    userLogo.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Checked at tap time, so a user without a userid makes the avatar inert.
        if (bean.getUser() != null && !TextUtils.isEmpty(bean.getUser().getUserid())) {
          String space_url =
              "http://www.site.example/m/index.php?mod=user_space&userid=" + bean.getUser()
                  .getUserid();
          // Opens the user's space page in the in-app web view with an empty title.
          CommonWebViewActivity.to(InfoDetailActivity.this, "", space_url);
        }
      }
    });
  }

  public void shareInfo(final String infoData) {
    share = (TextView) this.findViewById(R.id.info_details_bottom_share);
    share.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // infoData is the string captured when the listener was set, not the current shareInfo
        // field.
        showShareMenu(infoData);
      }
    });
  }

  public void dailPhone() {
    TextView dail = (TextView) this.findViewById(R.id.info_details_bottom_user_number);
    dail.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Without CALL_PHONE the first tap only asks for it; the call is placed from
        // onRequestPermissionsResult if granted.
        if (ContextCompat.checkSelfPermission(InfoDetailActivity.this,
            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
          ActivityCompat.requestPermissions(InfoDetailActivity.this,
              new String[] { Manifest.permission.CALL_PHONE }, 1);
        } else {
          call();
        }
      }
    });
  }

  private void call() {
    try {
      // ACTION_CALL dials immediately and needs CALL_PHONE; a SecurityException is logged rather
      // than crashing the screen.
      Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
      startActivity(intent);
    } catch (SecurityException e) {
      e.printStackTrace();
    }
  }

  @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    switch (requestCode) {
      // Request code 1 matches the one used in dailPhone.
      case 1:
        // An empty grantResults, as when the dialog is interrupted, is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          call();
        } else {
          Toast.makeText(context, "拒绝权限申请，您将不能使用此功能", Toast.LENGTH_SHORT).show();
        }
        break;
    }
  }

  public void toChat(final String userId) {
    TextView chat = (TextView) this.findViewById(R.id.info_details_bottom_chat);
    chat.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(InfoDetailActivity.this, ChatActivity.class);
        intent.putExtra("userId", userId);
        startActivity(intent);
      }
    });
  }

  public void favorite(final String userId, final String infoId) {
    favorite.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        // Each tap sends the same request; GCallBackForFavorites decides from the response which
        // of the two success callbacks fires.
        Call<GResponse> call = service.favoritesInfo(userId, infoId);
        call.enqueue(new GCallBackForFavorites<GResponse>() {

          @Override public void onFavoritesSuccessed(Call<GResponse> call, GResponse result) {
            // Switches the icon to the favourited drawable; onEscFavoritesSuccessed switches it
            // back.
            setFavoriteFlag();
            Toast.makeText(context, "收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
          }

          @Override public void onEscFavoritesSuccessed(Call<GResponse> call, GResponse result) {
            setESCFavoriteFlag();
            Toast.makeText(context, "取消收藏成功，请继续浏览。", Toast.LENGTH_SHORT).show();
          }

          @Override public void onError(int code, String message) {
            Toast.makeText(context, "操作失败，请稍候重试或检查网络", Toast.LENGTH_SHORT).show();
          }

          @Override public void onFailed(Throwable t) {
            Toast.makeText(context, "参数有误，请返回重试", Toast.LENGTH_SHORT).show();
          }
        });
      }
    });
  }

  public void isHaveFavorite(final String userId, final String infoId) {
    // Only the returned list is scanned; an item absent from it keeps the default icon.
    Call<GResponse<List<FavoritesBean>>> call = service.getFavorites(userId, 1);
    call.enqueue(new GCallBack<GResponse<List<FavoritesBean>>>() {
      @Override public void onSuccessed(Call<GResponse<List<FavoritesBean>>> call,
          GResponse<List<FavoritesBean>> result) {
        List<FavoritesBean> list = result.getData();
        if (!ListUtils.isEmpty(list)) {
          for (int i = 0; i < list.size(); i++) {
            FavoritesBean bean = list.get(i);
            // Stops at the first entry whose id equals the item id; the local bean here shadows
            // the field.
            if (bean.getId().equals(infoId)) {
              setFavoriteFlag();
              break;
            }
          }
        }
      }

      // Errors are ignored silently, so the icon simply stays in its default state.
      @Override public void onError(int code, String message) {

      }

      @Override public void onFailed(Throwable t) {

      }
    });
  }

  public void setFavoriteFlag() {
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.info_has_favorite);
    // setCompoundDrawables draws with the drawable's own bounds, so they are set to its minimum
    // size first.
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    favorite.setCompoundDrawables(drawable, null, null, null);
  }

  public void setESCFavoriteFlag() {
    Drawable drawable = ContextCompat.getDrawable(this, R.drawable.info_favorite);
    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
    favorite.setCompoundDrawables(drawable, null, null, null);
  }

  /**
   * =======================友盟SDK：分享到各应用
   */
  public void getShareData() {
    // Builds a map with keys id, title, content and url and serialises it; the url is the mobile
    // information page with id and cityid parameters, e.g. infoid 12 and city 3 give a URL ending
    // in id=12&cityid=3.
    String url;
    Map map = new HashMap();
    map.put("id", bean.getInfoid());
    map.put("title", bean.getTitle());
    map.put("content", bean.getContent());
    url = "http://www.site.example/m/index.php?mod=information&id=" + bean.getInfoid() + "&cityid=" + cityId;
    map.put("url", url);
    JSONObject jsonObject = new JSONObject(map);
    shareInfo = jsonObject.toString();
  }

  private void showShareMenu(final String data) {
    Gson gson = new Gson();
    // Parses the JSON string back into a ProductShareBean, whose url, title and content feed the
    // web share.
    ProductShareBean shareBean =
        gson.fromJson(data, new TypeToken<ProductShareBean>() {
        }.getType());

    // The share thumbnail is always the app's fixed drawable, not one of the item's images.
    UMWeb web = new UMWeb(shareBean.getUrl(), shareBean.getTitle(), shareBean.getContent(),
        new UMImage(this, R.drawable.comm_share_logo));

    // The share menu offers exactly four platforms; the callback records successful shares.
    new ShareAction(this).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE,
        SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback(new UMShareListener() {
      @Override public void onStart(SHARE_MEDIA share_media) {

      }

      @Override public void onResult(SHARE_MEDIA share_media) {
        // Each platform maps to its own flag value sent to saveShareRecord; any other platform
        // records nothing but still shows the success toast.
        if (share_media == SHARE_MEDIA.WEIXIN) {
          saveShareRecord(1);
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
          saveShareRecord(2);
        } else if (share_media == SHARE_MEDIA.QQ) {
          saveShareRecord(4);
        } else if (share_media == SHARE_MEDIA.QZONE) {
          saveShareRecord(5);
        }
        Toast.makeText(InfoDetailActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
      }

      @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        Toast.makeText(InfoDetailActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
      }

      @Override public void onCancel(SHARE_MEDIA share_media) {

      }
    }).withMedia(web).open();
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Forwards results to the share SDK so it can finish shares that return through another app.
    UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
  }

  private void saveShareRecord(int flag) {
    UserService service = RetrofitManager.getInstance().getService(UserService.class);
    // The user id sent with the record is read from the "user_name" preference, not from myId.
    String userId = PreferencesUtils.getString("user_name");
    Call<GResponse> call = service.saveShareRecord(userId, infoId, flag);
    // The outcome is ignored; a failed record does not affect the share the user saw succeed.
    call.enqueue(new GCallBack<GResponse>() {
      @Override public void onSuccessed(Call<GResponse> call, GResponse result) {

      }

      @Override public void onError(int code, String message) {

      }

      @Override public void onFailed(Throwable t) {

      }
    });
  }
  // ===================convenientBanner component

  public void rollView() {
    // Example: "a.jpg,b.jpg" gives two banner pages; a path with no comma gives one page.
    imgpaths = bean.getImagepath2().split(",");
    // Pages advance automatically every 4000 ms.
    banner.startTurning(4000L);
    banner.setPages(new CBViewHolderCreator<NetworkImageHolderView>() {
      @Override public NetworkImageHolderView createHolder() {
        return new NetworkImageHolderView();
      }
    }, Arrays.asList(imgpaths)).setPageIndicator(new int[] {
        R.drawable.home_banner_unselected, R.drawable.home_banner_selected
    }).setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
        .setOnItemClickListener(new OnItemClickListener() {

          @Override public void onItemClick(int position) {
            String s = imgpaths[position];
            Intent intent = new Intent(InfoDetailActivity.this, WholeInfoImageActivity.class);
            // Sends the whole unsplit path string plus the tapped position, which indexes the same
            // comma-split order.
            intent.putExtra("image_path", bean.getImagepath2());
            intent.putExtra("position", position);
            startActivity(intent);
          }
        });
  }

  /**
   * createView makes one center-cropped ImageView per page; UpdateUI then loads that page's URL
   * into it.
   */
  public class NetworkImageHolderView implements Holder<String> {
    private ImageView imageView;

    @Override public View createView(Context context) {
      imageView = new ImageView(context);
      imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      return imageView;
    }

    @Override public void UpdateUI(Context context, int position, String data) {
      // Shows a placeholder drawable until Glide has loaded the image.
      if (context != null) {
        Glide.with(context)
            .load(data)
            .placeholder(R.drawable.comm_place_holder)
            .into(imageView);
      }
    }
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    boolean handled = true;
    switch (item.getItemId()) {
      // Respond to the action bar's Up/Home button
      case android.R.id.home:
        finish();
        break;
      default:
        handled = super.onOptionsItemSelected(item);
        break;
    }
    return handled;
  }
}
