/*
 * onCreate binds the views and calls getNewVersion. getNewVersion sets the installed version name
 * right away and then fetches an AppVersionBean asynchronously through PayService. A success
 * stores the server's name, notes and download URL in fields that versionUpdate reads later, so
 * the update button depends on that response having arrived. The error and failure callbacks leave
 * the screen as it is, showing only the installed version.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.sellerix.app.R;
import org.sellerix.app.bean.AppVersionBean;
import org.sellerix.app.service.PayService;
import org.sellerix.library.api.GCallBack2;
import org.sellerix.library.api.GSResponse2;
import org.sellerix.library.api.RetrofitManagerWechat;
import org.sellerix.library.utils.TelephoneUtil;

import retrofit2.Call;

/**
 * Shows the installed version name. When the server reports a newer one, it also shows that
 * version's notes and an update button.
 */
public class VersionActivity extends AppCompatActivity {

    Activity context;
    PayService service;//网络请求

    String thisVersion;//当前版本
    //组件
    TextView myVersion;
    LinearLayout newVersionArea;
    TextView newVersionIndex;
    TextView newVersionIntroduce;
    Button newVersionUpdate;
    String newVersion;
    String newDescribe;
    String netUpdateUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version);

        context = this;//当前页面对象

        //返回按钮事件
        ImageView back = (ImageView) findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();//返回
            }
        });

        myVersion = (TextView) findViewById(R.id.tv_mine_version);
        newVersionArea = (LinearLayout) findViewById(R.id.new_version_area);
        newVersionIndex = (TextView) findViewById(R.id.new_version_index);
        newVersionUpdate = (Button) findViewById(R.id.new_version_update);
        newVersionIntroduce = (TextView) findViewById(R.id.new_version_introduce);

        service = RetrofitManagerWechat.getInstance().getService(PayService.class);//获取Wechat服务

        //版本更新
        newVersionUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                versionUpdate();
            }
        });

        //检测版本更新
        getNewVersion();
    }

    //检测版本更新
    public void getNewVersion(){
        //获取当前版本信息
        thisVersion = TelephoneUtil.getVersionName(context);
        // The installed name is shown before the request, so it stays visible even when the check
        // fails.
        myVersion.setText(thisVersion);
        //网络数据：最新版本信息
        Call<GSResponse2<AppVersionBean>> call = service.getNewVersion();
        call.enqueue(new GCallBack2<GSResponse2<AppVersionBean>>(){
            @Override
            public void onSuccessed(Call<GSResponse2<AppVersionBean>> call, GSResponse2<AppVersionBean> result) {
                AppVersionBean data = result.getData();
                // These fields are set on every success, even when no update is offered.
                newVersion = data.getVersionname();
                newDescribe = data.getUpdatenote();
                netUpdateUrl = data.getDownloadURL();
                // Compares integer version codes, not names. A server code of 12 against an
                // installed 11 shows the area, while 11 or lower hides it, so equal builds never
                // offer an update.
                if(data.getVersioncode() > TelephoneUtil.getVersionCode(context)){//检测版本一致性
                    newVersionArea.setVisibility(View.VISIBLE);
                    newVersionIndex.setText("已有新版本：v"+newVersion);
                    newVersionIntroduce.setText(newDescribe);
                }else{
                    newVersionArea.setVisibility(View.GONE);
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

    //版本更新：通过系统浏览器打开下载地址
    public void versionUpdate(){
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Opens the download URL stored by the last successful version check.
        String url = netUpdateUrl;
        openLinkBySystem(url);
    }

    /**
     * 调取系统浏览器打开
     *
     * @param url
     */
    private void openLinkBySystem(String url) {
        // ACTION_VIEW with the parsed URI lets the system choose a handler, such as a browser for
        // an http link.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(android.net.Uri.parse(url));
        startActivity(intent);
    }

}
