// Stand-in for Qiyu's chat screen (the Qiyu customer-service SDK is not served here): a plain page
// with the title Unicorn.openServiceActivity was given, saying no chat service is available.
package com.qiyukf.unicorn.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ServiceMessageActivity extends Activity {
    public static final String TITLE = "title";
    public static final String SOURCE = "source";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(TITLE));
        LinearLayout page = new LinearLayout(this);
        page.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getTitle());
        title.setTextSize(18);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 32, 0, 32);
        TextView message = new TextView(this);
        message.setText("暂无在线客服，请稍后再试\n" + getIntent().getStringExtra(SOURCE));
        message.setGravity(Gravity.CENTER);
        page.addView(title);
        page.addView(message);
        setContentView(page);
    }
}
