/*
 * Lists the supplier's branches and shows how many there are, with a title button that opens
 * BranchRegisterActivity to add one. BranchListTask fetches the list for the supplier id kept in
 * LocalStorage. It turns each entry of the reply's "list" array into a Branch, adds them to
 * BranchAdapter and then writes the count label. onRestart clears the adapter and runs the task
 * again, so returning from the add screen shows the new branch.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.adapter.BranchAdapter;
import com.dalnotro.model.Branch;
import com.dalnotro.network.model.NetworkBean;
import com.dalnotro.utils.LocalStorage;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class BranchDataActivity extends Activity {
    private TextView TvCenter, TvBranchNum, TvRight;
    private ImageView TvLeft;
    private FDiningApplication mApplication;
    private LocalStorage mStorage;
    private BranchAdapter mAdapter;
    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_branch_data);
        mApplication = FDiningApplication.getFDiningApplication();
        mStorage = LocalStorage.getInstance();
        mAdapter = new BranchAdapter(this);
        TvLeft = (ImageView) findViewById(R.id.title_bar_left);
        TvLeft.setVisibility(View.VISIBLE);
        TvCenter = (TextView) findViewById(R.id.title_bar_center);
        TvCenter.setText("分店管理");
        TvCenter.setTextColor(Color.WHITE);
        TvCenter.setVisibility(View.VISIBLE);
        mList = (ListView) findViewById(R.id.branch_list);
        // The task starts before the adapter is attached and before TvBranchNum is found. This
        // works because onPostExecute runs on the main thread only after onCreate has returned.
        new BranchListTask().execute();
        mList.setAdapter(mAdapter);
        TvBranchNum = (TextView) findViewById(R.id.branch_num);
        // Placeholder until the fetch finishes; a failed fetch leaves it as it is.
        TvBranchNum.setText("目前开设分店数:0");
        TvLeft.setOnClickListener(BranchListener);
        TvRight = (TextView) findViewById(R.id.title_bar_right);
        TvRight.setText("增开分店");
        TvRight.setOnClickListener(BranchListener);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back from adding a branch: list them anew.
        mAdapter.clear();
        new BranchListTask().execute();
    }

    /**
     * Shared by the back arrow and the right title text, told apart by view id.
     */
    private View.OnClickListener BranchListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.title_bar_left:
                finish();
                break;
            case R.id.title_bar_right:
                startActivity(new Intent(BranchDataActivity.this, BranchRegisterActivity.class));
                break;

            default:
                break;
            }
        }
    };

    private class BranchListTask extends AsyncTask<Void, Void, NetworkBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected NetworkBean doInBackground(Void... params) {
            // Stays null if the call throws, and onPostExecute then changes nothing.
            NetworkBean result = null;
            try {
                // The supplier id comes from LocalStorage, not from the application object's
                // suppliers_id field.
                String suppliers_id = mStorage.getString("suppliers_id");
                result = mApplication.getNetApi().GetBranchList(suppliers_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(NetworkBean result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    // A reply without a "list" array throws here and is caught below, which leaves
                    // the list and the label untouched.
                    JSONArray branchArray = result.getData().getJSONArray("list");
                    List<Branch> mData = new ArrayList<Branch>();
                    if (branchArray != null) {
                        for (int i = 0; i < branchArray.length(); i++) {
                            Branch branch = new Branch(branchArray.getJSONObject(i));
                            mData.add(branch);
                        }
                        mAdapter.addAll(mData);
                        mAdapter.notifyDataSetChanged();
                        // Example: three parsed entries give the label 目前开设分店数:3, and none gives
                        // 0; both cases colour the label red.
                        if (mAdapter.isEmpty()) {
                            TvBranchNum.setText("目前开设分店数:0");
                            TvBranchNum.setTextColor(Color.RED);
                        } else {
                            TvBranchNum.setText("目前开设分店数:" + mAdapter.getCount());
                            TvBranchNum.setTextColor(Color.RED);
                        }
                    } else {
                        TvBranchNum.setText("目前开设分店数:0");
                        TvBranchNum.setTextColor(Color.RED);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
