/*
 * Lets the user choose a city, either the stored location city or one of the supported areas from
 * YsPrefs. Choosing one saves it, broadcasts it with ACTION_SELECT, shows a loading dialog and a
 * toast, and WorkHandler closes the screen two seconds later.
 */
package org.ys.shopping.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import org.ys.shopping.R;
import org.ys.shopping.app.YsPrefs;
import org.ys.shopping.base.adapter.AbsMoreDataAdapter;
import org.ys.shopping.base.ui.BaseActivity;
import org.ys.shopping.base.ui.WeakHandler;
import org.ys.shopping.base.utils.YsTextUtils;

public class SelectAreaActivity extends BaseActivity {
    
    /**
     * Extra key and broadcast action that other components use to learn which area was picked.
     */
    public static final String KEY_AREA   = "key_area";
    public static final String ACTION_SELECT = "ys.select_area";
    private TextView vGps;
    private ListView vSupportAreaList;
    private String mGps;
    private AreaAdapter mAdapter;

    private WorkHandler mHandler = new WorkHandler(this);
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_area);
    }

    @Override
    protected void findViews() {
        vGps = (TextView) findViewById(R.id.select_area_gps);
        vSupportAreaList = (ListView) findViewById(R.id.select_area_support_list);
    }

    @Override
    protected void initViews() {
        vTitle.setText("切换城市");
        // Falls back to "未知" when no location city is stored. The placeholder is also what gets
        // selected if the user taps it.
        String gps = YsPrefs.getStrValue(YsPrefs.YS_LOCATION_CITY);
        if (YsTextUtils.isEmptyText(gps)) {
            gps = "未知";
        }
        mGps = gps;
        vGps.setText(mGps);
        
        mAdapter = new AreaAdapter(this);
        vSupportAreaList.setAdapter(mAdapter);
        mAdapter.setNewDatas(YsPrefs.getSupportAreas());
        
        vGps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSelectArea(mGps);
            }
        });
        vSupportAreaList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionSelectArea(mAdapter.getItem(position));
            }
        });
    }

    @Override
    protected void refreshViews() {
    }

    @Override
    protected void doRequestData() {
    }
    
    /**
     * The value is saved to YsPrefs before the broadcast, so receivers can read it from either
     * place.
     */
    private void actionSelectArea(String area) {
        YsPrefs.saveStrValue(YsPrefs.YS_SELECT_AREA, area);
        Intent i = new Intent(ACTION_SELECT);
        i.putExtra(KEY_AREA, area);

        sendBroadcast(i);
        mAction.showLoadingDialog();
        Toast.makeText(this, "正在切换城市", Toast.LENGTH_SHORT).show();
        // The loading dialog stays up for two seconds, and then WorkHandler dismisses it and
        // finishes the screen.
        mHandler.sendEmptyMessageDelayed(0, 2000L);
    }

    /**
     * Row views are reused as their own tag, so item_area must inflate to a TextView or the cast
     * in bindDataToReuseViewTag fails.
     */
    class AreaAdapter extends AbsMoreDataAdapter<String> {

        public AreaAdapter(Context context) {
            super(context);
        }
        
        @Override
        public int getLayoutRes(int position) {
            return R.layout.item_area;
        }

        @Override
        protected Object createReuseViewTag(int position, View convertView) {
            return convertView;
        }

        @Override
        protected void bindDataToReuseViewTag(int position, Object vtag) {
            TextView tv = (TextView) vtag;
            tv.setText(getItem(position));
        }
    }

    /**
     * Holds the activity through WeakHandler rather than a direct reference. Any message, whatever
     * its what value, dismisses the dialog and closes the screen.
     */
    static class WorkHandler extends WeakHandler<SelectAreaActivity> {
        public WorkHandler(SelectAreaActivity t) {
            super(t);
        }
        @Override
        public void handleMessage(Message msg) {
            getOwner().mAction.dismissLoadingDialog();
            getOwner().finish();
        }
    }
}
