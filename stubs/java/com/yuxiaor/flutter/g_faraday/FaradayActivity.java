// Stand-in for g_faraday's FaradayActivity (the plugin and the Flutter engine are not served here):
// build records the route in Faraday.openedRoutes and gives the intent of a plain page naming the
// route and its arguments.
package com.yuxiaor.flutter.g_faraday;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class FaradayActivity extends Activity {
    public static final String ROUTE = "route";
    public static final String ARGS = "args";

    public static Intent build(Context context, String routeName, Map<String, ?> params) {
        Faraday.INSTANCE.getOpenedRoutes().add(routeName);
        Intent intent = new Intent(context, FaradayActivity.class)
                .putExtra(ROUTE, routeName)
                .putExtra(ARGS, params != null ? new HashMap<>(params) : new HashMap<String, Object>());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = getIntent().getStringExtra(ROUTE);
        Serializable args = getIntent().getSerializableExtra(ARGS);
        setTitle(route);
        TextView page = new TextView(this);
        page.setPadding(32, 32, 32, 32);
        page.setText(route + "\n" + args);
        setContentView(page);
    }
}
