/*
 * Collects a new branch's name, phone, address, login name and password with confirmation, and
 * submits them for the supplier id kept in LocalStorage. The click handler checks the fields in
 * order and stops at the first empty one, showing its message in a custom dialog. When all fields
 * are filled and the two passwords match, it starts the BranchRegister task. That task reads the
 * values the handler copied into the activity's fields, shows a loading dialog while the request
 * runs, and closes the screen on a success code.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.network.core.HttpRequestConfig;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.LocalStorage;
import com.dalnotro.utils.ToastUtil;
import com.dalnotro.view.dialog.LoadingProgressDialog;

public class BranchRegisterActivity extends Activity {
    private TextView TvCenter;
    private ImageView TvLeft;
    private EditText EtName, EtTel, EtAddress, EtAccount, EtPwd, EtConfirmPwd;
    private Button mButton;
    private FDiningApplication mApplication;
    private LocalStorage mStorage;
    /**
     * Filled from the inputs on each submit click and read by the background task, so they hold
     * the text as it was at the click.
     */
    String mName, mTel, mAddress, mAccount, mPwd, mConfirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_register);
        mApplication = FDiningApplication.getFDiningApplication();
        mStorage = LocalStorage.getInstance();
        TvLeft = (ImageView) findViewById(R.id.title_bar_left);
        TvLeft.setVisibility(View.VISIBLE);
        TvCenter = (TextView) findViewById(R.id.title_bar_center);
        TvCenter.setText("增开分店");
        TvCenter.setTextColor(Color.WHITE);
        TvCenter.setVisibility(View.VISIBLE);
        EtName = (EditText) findViewById(R.id.branch_name_input);
        EtTel = (EditText) findViewById(R.id.branch_tel_input);
        EtAddress = (EditText) findViewById(R.id.branch_address_input);
        EtAccount = (EditText) findViewById(R.id.branch_account_input);
        EtPwd = (EditText) findViewById(R.id.branch_pwd_input);
        EtConfirmPwd = (EditText) findViewById(R.id.branch_confirm_input);
        mButton = (Button) findViewById(R.id.branch_register_button);
        TvLeft.setOnClickListener(BranchRegisterListener);
        mButton.setOnClickListener(BranchRegisterListener);

    }

    private View.OnClickListener BranchRegisterListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.branch_register_button:
                // Text is read as typed, without trimming, so a field holding only spaces passes
                // the empty checks below.
                mName = EtName.getText().toString();
                mTel = EtTel.getText().toString();
                mAddress = EtAddress.getText().toString();
                mAccount = EtAccount.getText().toString();
                mPwd = EtPwd.getText().toString();
                mConfirmPwd = EtConfirmPwd.getText().toString();
                // Checks run top to bottom, and break leaves the switch, so only the first missing
                // field is reported. Example: with the name filled and the phone empty, the user
                // sees 请填写分店电话 and nothing is sent.
                if (TextUtils.isEmpty(mName)) {
                    ShowDialog(BranchRegisterActivity.this, "分店名字不能为空");
                    break;
                }
                if (TextUtils.isEmpty(mTel)) {
                    ShowDialog(BranchRegisterActivity.this, "请填写分店电话");
                    break;
                }
                if (TextUtils.isEmpty(mAddress)) {
                    ShowDialog(BranchRegisterActivity.this, "请填写分店地址");
                    break;
                }
                if (TextUtils.isEmpty(mAccount)) {
                    ShowDialog(BranchRegisterActivity.this, "请填写分店用户名");
                    break;
                }
                if (TextUtils.isEmpty(mPwd)) {
                    ShowDialog(BranchRegisterActivity.this, "请填写分店密码");
                    break;
                }
                if (TextUtils.isEmpty(mConfirmPwd)) {
                    ShowDialog(BranchRegisterActivity.this, "请确认密码");
                    break;
                }
                // Registration runs only when both password fields are equal; otherwise the user
                // is told.
                if (mPwd.equals(mConfirmPwd)) {
                    // The comparison above is exact and case-sensitive.
                    new BranchRegister().execute();
                } else {
                    ShowDialog(BranchRegisterActivity.this, "两次输入的密码不一致");
                }
                break;
            default:
                break;
            }

        }
    };

    private class BranchRegister extends AsyncTask<Void, Void, NetworkBean> {
        private LoadingProgressDialog loadingProgressDialog = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog belongs to this task. It is created here on the main thread and dismissed
            // in onPostExecute whatever the result.
            loadingProgressDialog = LoadingProgressDialog.createDialog(BranchRegisterActivity.this);
            loadingProgressDialog.setMessage("努力加载中...");
            loadingProgressDialog.show();
        }

        @Override
        protected NetworkBean doInBackground(Void... params) {
            NetworkBean result = null;
            try {
                String suppliersId = mStorage.getString("suppliers_id");
                // Arguments go in the order supplier id, name, phone, address, password, then
                // account; keep this order matching the parameters of NetworkApi.BranchRegister
                // when changing either side.
                result = mApplication.getNetApi().BranchRegister(suppliersId, mName, mTel, mAddress, mPwd, mAccount);
            } catch (Exception e) {
                // A failure is only printed; result stays null, and onPostExecute just closes the
                // loading dialog.
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(NetworkBean result) {
            super.onPostExecute(result);
            loadingProgressDialog.dismiss();
            if (result != null) {
                String code = result.getCode();
                String message=result.getMessage();
                // Only code "10020" counts as success. It shows the server message as a toast,
                // which outlives this screen, and closes the screen. Any other code, or a null
                // result, leaves the form open without a message.
                if (code.equals(HttpRequestConfig.Result.OK)) {
                    ToastUtil.showMessage(message);
                    finish();
                } 
            }

        }

    }

    /**
     * Builds a one-button message dialog from the dialog_rush_buy layout. The layout is set on the
     * window after show(), so it replaces the alert's default content, and the OK button cancels
     * the dialog.
     */
    private static void ShowDialog(Context context, String s) {
        final AlertDialog mDialog = new AlertDialog.Builder(context).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setContentView(R.layout.dialog_rush_buy);
        TextView tv_share = (TextView) window.findViewById(R.id.rush_success);
        tv_share.setText(s);
        Button ok = (Button) window.findViewById(R.id.btn_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.cancel();
            }
        });
    }
}
