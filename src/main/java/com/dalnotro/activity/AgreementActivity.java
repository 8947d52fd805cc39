/*
 * Shows the supplier agreement as a web page in a WebView under a title bar whose left arrow
 * closes the screen.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.R;

public class AgreementActivity extends Activity {
    private ImageView Tv_left;
    private TextView Tv_center;
    private WebView view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        Tv_left = (ImageView) findViewById(R.id.title_bar_left);
        Tv_center = (TextView) findViewById(R.id.title_bar_center);
        Tv_left.setVisibility(View.VISIBLE);
        Tv_center.setText("示例网合约");
        // With one argument, setTextSize takes scaled pixels, so the title grows with the user's
        // font-size setting.
        Tv_center.setTextSize(24);
        Tv_center.setTextColor(Color.WHITE);
        Tv_center.setVisibility(View.VISIBLE);
        Tv_left.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        view = (WebView) findViewById(R.id.webview);
        // Loads the fixed page at once. With no WebViewClient set, links the user follows are
        // handed to the system, which usually opens them outside this screen.
        view.loadUrl("http://www.shop.example/index.php?m=Text&a=mobile&act=suppliers");
    }

}
