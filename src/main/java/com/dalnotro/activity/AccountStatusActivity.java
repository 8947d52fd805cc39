/*
 * Shows the post-registration screen under a title bar. The back arrow closes it, and the contact
 * button opens AboutUsActivity.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.R;

public class AccountStatusActivity extends Activity implements View.OnClickListener {
    private ImageView leftView;
    private TextView centerView;
    private Button mButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the window rejects a feature request once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_accountstatus);
        leftView = (ImageView) findViewById(R.id.title_bar_left);
        leftView.setVisibility(View.VISIBLE);
        centerView = (TextView) findViewById(R.id.title_bar_center);
        centerView.setText("注册成功");
        centerView.setTextColor(Color.WHITE);
        centerView.setVisibility(View.VISIBLE);
        mButton = (Button) findViewById(R.id.statuscontact);
        leftView.setOnClickListener(this);
        mButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both views share this listener and are told apart by id. The contact button only starts
        // a new screen, so this one stays underneath and returning from AboutUsActivity lands here
        // again.
        switch (v.getId()) {
        case R.id.title_bar_left:
            this.finish();
            break;
        case R.id.statuscontact:
            Intent intent = new Intent();
            intent.setClass(AccountStatusActivity.this, AboutUsActivity.class);
            startActivity(intent);
            break;
        default:
            break;
        }
    }

}
