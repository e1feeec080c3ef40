/*
 * Screen for posting a comment, using the infoId and myId values passed in the launching intent.
 * onCreate binds the views, reads both extras and then calls commentPublish, which only installs
 * the submit click handler, so a request is sent on each click. On success the activity returns
 * RESULT_OK to its caller and closes. On an error response or a failed call it shows a toast and
 * stays open so the user can try again.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import org.sellerix.app.R;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.GCallBack;
import org.sellerix.library.api.GResponse;
import org.sellerix.library.api.RetrofitManager;

import retrofit2.Call;

public class InfoCommentActivity extends AppCompatActivity {

    /**
     * Held so the anonymous listener and callbacks can reach the activity when they show toasts.
     */
    Activity context;
    EditText comment;
    Button submit;
    String infoId;
    String myId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_comment);

        context = this;

        ImageView back = (ImageView)findViewById(R.id.back_arrow);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        comment = (EditText)findViewById(R.id.comment);
        submit = (Button) findViewById(R.id.submit);

        Intent intent = getIntent();
        infoId = intent.getStringExtra("infoId");
        // A missing extra yields null, and that null is passed on to publishComment as is.
        myId = intent.getStringExtra("myId");
        commentPublish();
    }

    public void commentPublish() {
        submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Only a zero-length entry is rejected here; text made only of whitespace passes
                // this check and is sent as typed.
                if(TextUtils.isEmpty(comment.getText())){
                    Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
                    return ;
                }
                String commentText = comment.getText().toString();
                UserService service = RetrofitManager.getInstance().getService(UserService.class);
                Call<GResponse> call = service.publishComment(infoId, commentText, myId, null, null);
                // enqueue sends the request without blocking the click handler; the outcome
                // arrives through the GCallBack methods below.
                call.enqueue(new GCallBack<GResponse>() {
                    @Override
                    public void onSuccessed(Call<GResponse> call, GResponse result) {
                        Toast.makeText(context,"评论发表成功",Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        // RESULT_OK with an empty intent tells the calling activity that the
                        // comment was posted.
                        setResult(RESULT_OK,intent);
                        finish();
                    }

                    @Override
                    public void onError(int code, String message) {
                        // Error responses and failed calls show the same message and leave the
                        // typed text in place for another attempt.
                        Toast.makeText(context,"评论发表失败，请稍候再试或检查网络情况。",Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onFailed(Throwable t) {
                        Toast.makeText(context,"评论发表失败，请稍候再试或检查网络情况。",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });
    }
}
