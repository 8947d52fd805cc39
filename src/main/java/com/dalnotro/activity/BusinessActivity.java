/*
 * Lets the user pick a business area for the city and town already stored on FDiningApplication.
 * BusinessTask fetches the areas as a JSON string, and Gson parses it into JsonBusiness. Each
 * entry's name and id go into the parallel lists business and idList, which BusinessAdapter shows
 * as centred text rows. Tapping a row stores that id on the application, returns the name to the
 * caller as a result and closes the screen.
 */
package com.dalnotro.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnotro.FDiningApplication;
import com.dalnotro.R;
import com.dalnotro.model.Business;
import com.dalnotro.model.JsonBusiness;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class BusinessActivity extends Activity {
    private FDiningApplication mApplication;
    private ListView mList;
    /**
     * Parallel lists: the name at index i of business belongs to the id at index i of idList. Both
     * grow only together in onPostExecute.
     */
    private List<String> business, idList;
    private BusinessAdapter mAdapter;
    /**
     * Key the picked name is returned under, so callers must read the result extra with this same
     * field. It is public and static, so assigning it changes the key for every user.
     */
    public static String BUSINESS_NAME = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business);
        mApplication = FDiningApplication.getFDiningApplication();
        mAdapter = new BusinessAdapter(this);
        business = new ArrayList<String>();
        idList = new ArrayList<String>();
        mList = (ListView) findViewById(R.id.business);
        new BusinessTask().execute();
        mList.setAdapter(mAdapter);
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets the shared business id before finishing, so the caller can read it from the
                // application once the result arrives.
                mApplication.setBusinessId(idList.get(position));
                Intent lastIntent = new Intent();
                lastIntent.putExtra(BUSINESS_NAME, business.get(position));
                BusinessActivity.this.setResult(RESULT_OK, lastIntent);
                BusinessActivity.this.finish();
            }

        });

    }

    private class BusinessTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            String result = null;
            try {
                // Both ids come from the application object, so the city and town must be stored
                // there before this screen opens. A null reply or an exception leaves the list
                // empty.
                String cityId = mApplication.getCityId();
                result = mApplication.getNetApi().Business(cityId, mApplication.getLocationId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (result != null) {
                List<Business> list = new ArrayList<Business>();
                Gson gson = new Gson();
                Type type = new TypeToken<JsonBusiness>() {
                }.getType();
                // Parses the whole response into JsonBusiness and copies each entry's name and id
                // into the two lists. An empty or non-Json reply, or one without a result list,
                // leaves them empty.
                JsonBusiness tempData = null;
                try {
                    tempData = gson.fromJson(result, type);
                } catch (JsonParseException e) {
                    e.printStackTrace();
                }
                if (tempData == null || tempData.getResult() == null) {
                    return;
                }
                list = tempData.getResult();
                for (int i = 0; i < list.size(); i++) {
                    business.add(list.get(i).getName());
                    idList.add(list.get(i).getId());
                }
                mAdapter.notifyDataSetChanged();
            } else {
                Log.d("result", "null");
            }
        }
    }

    public class BusinessAdapter extends BaseAdapter {
        private Context mContext;

        public BusinessAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            return business.size();
        }

        @Override
        public Object getItem(int position) {
            return business.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are just positions, not the area ids kept in idList.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new TextView is built for every row and convertView is ignored; each row is a
            // plain black 30sp label.
            TextView tv = new TextView(mContext);
            tv.setText(business.get(position).toString());
            tv.setTextSize(30);
            tv.setGravity(Gravity.CENTER);
            tv.setTextColor(Color.BLACK);
            return tv;
        }

    }

}
