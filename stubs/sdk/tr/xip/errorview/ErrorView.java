package tr.xip.errorview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Stand-in for the ErrorView library (not served by any registry): an error text over a retry button that calls the RetryListener. */
public class ErrorView extends LinearLayout {
    public interface RetryListener {
        void onRetry();
    }

    private RetryListener listener;

    public ErrorView(Context context) {
        this(context, null);
    }

    /**
     * Both texts are fixed, and the attributes reach only LinearLayout, unlike the library's
     * ErrorView, which can take its title, subtitle and retry text from XML.
     */
    public ErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        TextView title = new TextView(context);
        title.setText("加载失败");
        addView(title);
        Button retry = new Button(context);
        retry.setText("重试");
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onRetry();
            }
        });
        addView(retry);
    }

    public void setOnRetryListener(RetryListener listener) {
        this.listener = listener;
    }
}
