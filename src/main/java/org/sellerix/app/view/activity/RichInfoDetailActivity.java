/*
 * Shows the detail of a rich-information item in a vertical list. initData fetches the item using
 * the stored user name and the "id" intent extra. The response is wrapped in a
 * RichDetailInfoAdapter that receives this activity's resume, pause and destroy events. A static
 * helper tells callers whether a category id falls in the rich-information range.
 */
package org.sellerix.app.view.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import org.sellerix.app.R;
import org.sellerix.app.databinding.ActivityRichInfoDetailBinding;
import org.sellerix.app.service.UserService;
import org.sellerix.app.service.response.RichInfoResponse;
import org.sellerix.app.view.adapter.RichDetailInfoAdapter;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;
import org.sellerix.library.utils.PreferencesUtils;
import org.sellerix.widget.GCommonTitleBar;

import retrofit2.Call;

/**
 * The adapter receives lifecycle callbacks, so it exists only after a successful response.
 */
public class RichInfoDetailActivity extends GBaseActivity<ActivityRichInfoDetailBinding> {

    private RichDetailInfoAdapter adapter;

    /*
     * whether the category id lies in the rich information range
     */
    public static boolean isRichInformation(String catid) {
        // A null or non-numeric catid throws NumberFormatException to the caller.
        int catIdInteger = Integer.parseInt(catid);
        // Inclusive range: "1023" and "1029" return true, "1030" returns false.
        return catIdInteger >= 1023 && catIdInteger <= 1029;
    }


    @Override
    protected int setContentLayout() {
        return R.layout.activity_rich_info_detail;
    }

    @Override
    protected void initView(View contentView) {
        oBinding.tbarInfoDetail.setListener(new GCommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == GCommonTitleBar.ACTION_LEFT_BUTTON) {
                    RichInfoDetailActivity.this.onBackPressed();
                }
            }
        });
        oBinding.rvInfoDetail.setHasFixedSize(true);//固定尺寸
        oBinding.rvInfoDetail.setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    protected void initData() {

        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        // The stored "user_name" preference, written at registration as the mobile number, is sent
        // as the user id.
        String userId = PreferencesUtils.getString("user_name");
        String id = getIntent().getStringExtra("id");
        Call<GResponse<RichInfoResponse>> call = service.getRichInformation(userId, id);
        call.enqueue(new GCallBack<GResponse<RichInfoResponse>>() {
            @Override
            public void onSuccessed(Call<GResponse<RichInfoResponse>> call, GResponse<RichInfoResponse> result) {
                // A new adapter replaces any earlier one on each successful load.
                adapter = new RichDetailInfoAdapter(context, result.getData());
                oBinding.rvInfoDetail.setAdapter(adapter);
            }

            @Override
            public void onError(int code, String message) {
                showToast(message);
            }

            @Override
            public void onFailed(Throwable t) {
                showToast(R.string.comm_requesting_failed);
            }
        });
    }

    @Override
    protected void onResume() {
        // Every lifecycle forward is null-checked because the adapter is missing until the request
        // succeeds or if it fails.
        if (adapter != null) adapter.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (adapter != null) adapter.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) adapter.onDestory();
        super.onDestroy();
    }

}
