/*
 * Shows the user's withdrawal records as a paged list with pull-to-refresh and load-more. onCreate
 * builds the views and loads page 1; onLoadMore asks for the current page, and onRefresh clears
 * everything and starts over at page 1. Each response is parsed from its "list" field and appended
 * to records, which the adapter renders. An empty page ends paging: it disables load-more and,
 * when records already exist, adds a footer saying there is no more data. page and loadState are
 * shared by these paths and change only inside the response callback or onRefresh.
 */
package com.talsato.gartarex.duoban.Cash;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.squareup.okhttp.Request;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.FooterView;
import com.talsato.gartarex.duoban.UI.HeaderView;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.CashRecord;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CashRecordActivity extends ModelToolbarActivity implements
        OnLoadMoreListener, OnRefreshListener {


    private SwipeToLoadLayout swipeToLoadLayout;
    private HeaderView swipeRefreshHeader;
    private FooterView swipeLoadMoreFooter;
    private ListView swipeTarget;
    /**
     * Backing list for the adapter. It grows by appending each page and is emptied only by
     * onRefresh.
     */
    private List<CashRecord> records = new ArrayList<>();
    private CashRecordAdapter adapter;
    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty page arrives.
     */
    private int page = 1;
    // 0 正常状态，2 无更多数据；为 1 时不发起请求
    private int loadState = 0;
    /**
     * Created in initViews but attached to the list only once paging reaches its end.
     */
    private TextView emptyView;

    private void initViews() {
        swipeTarget = (ListView)
                findViewById(R.id.swipe_target);
        adapter = new CashRecordAdapter();
        swipeTarget.setAdapter(adapter);
        // The footer view is built once and reused, so onRefresh removes exactly the instance that
        // was added.
        emptyView = new TextView(context);
        emptyView.setText("暂无更多数据");
        swipeToLoadLayout =
                (SwipeToLoadLayout)
                        findViewById(R.id
                                .swipeToLoadLayout);
        swipeRefreshHeader =
                (HeaderView)
                        findViewById(R.id
                                .swipe_refresh_header);
        swipeLoadMoreFooter =
                (FooterView)
                        findViewById(R.id
                                .swipe_load_more_footer);
        // The layout's own header and footer views are registered, and this activity receives both
        // the refresh and the load-more callbacks.
        swipeToLoadLayout
                .setRefreshHeaderView
                        (swipeRefreshHeader);
        swipeToLoadLayout
                .setLoadMoreFooterView
                        (swipeLoadMoreFooter);
        swipeToLoadLayout
                .setOnRefreshListener
                        (this);
        swipeToLoadLayout
                .setOnLoadMoreListener
                        (this);
    }

    /**
     * The page argument is what gets sent. The field page is advanced by the callback, so
     * onLoadMore and onRefresh pass the field's current value.
     */
    private void loadRecords(int page) {
        Log.i("Log", page + "----");
        if (loadState == 1) {
            return;
        }
        // Once the end has been reached, a load-more only shows the toast and stops the load-more
        // spinner, without sending a request.
        if (loadState == 2) {
            LogUtil.toast(context, "暂无更多数据");
            swipeToLoadLayout
                    .setLoadingMore(false);
            return;
        }
        ApiClient.createUserRequest
                ("apptixianlist", context)
                .addIntParam("page", new int[]{page})
                .execute(new ApiClient
                        .ApiCallback() {
                    @Override
                    public void onFailure
                            (Request
                                     okHttpRequest,
                             Exception e) {
                        super
                                .onFailure
                                        (okHttpRequest, e);
                        // A network failure only stops the indicators; page and loadState are
                        // unchanged, so the same page is requested again next time.
                        stopIndicators();
                    }

                    @Override
                    public void onResultOk
                            (String
                                     response) {
                        Type
                                type =
                                new TypeToken<List<CashRecord>>() {
                                }.getType();
                        try {
                            JSONObject json =
                                    new JSONObject
                                            (response);
                            // The "list" value is read as a string and parsed by Gson into
                            // CashRecord objects. A missing key throws JSONException, which is
                            // caught below.
                            List<CashRecord>
                                    tempList =
                                    new Gson()
                                            .fromJson
                                                    (json
                                                                    .getString
                                                                            ("list"),
                                                            type);
                            stopIndicators();
                            // Example: the first page returns 10 records, so page becomes 2. The
                            // next call returns none while records holds 10, so loadState becomes
                            // 2, the footer is added and load-more is disabled. If the very first
                            // page is empty, only load-more is disabled; the footer stays off and
                            // loadState stays 0.
                            if (tempList
                                    .size() ==
                                    0 && records
                                    .size() !=
                                    0) {
                                loadState =
                                        2;
                                swipeTarget
                                        .addFooterView
                                                (emptyView);
                            }
                            if (tempList
                                    .size() ==
                                    0) {
                                swipeToLoadLayout
                                        .setLoadMoreEnabled
                                                (false);
                            } else {
                                loadState =
                                        0;
                                // Qualified with the activity so that the field is incremented,
                                // not the method's page parameter.
                                CashRecordActivity.this.page++;
                                records
                                        .addAll
                                                (tempList);
                                adapter
                                        .notifyDataSetChanged
                                                ();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // The indicators are stopped on the parse-failure path as well, so the
                            // spinner does not stay visible.
                            stopIndicators();
                        }
                    }


                });
    }

    /** Stops both the refresh and the load-more indicator. */
    private void stopIndicators() {
        swipeToLoadLayout.setLoadingMore(false);
        swipeToLoadLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMore() {
        // Passes the field, so the request follows on from the last page that returned records.
        loadRecords(page);
    }

    /**
     * Resets paging and reloads page 1. records is cleared at once and the adapter is told at
     * once.
     */
    @Override
    public void onRefresh() {
        page = 1;
        records.clear();
        adapter.notifyDataSetChanged();
        // Without these resets, a state of 2 from an earlier end would block the new load, and the
        // footer and the disabled load-more would remain.
        loadState = 0;
        swipeTarget.removeFooterView(emptyView);
        swipeToLoadLayout.setLoadMoreEnabled(true);
        loadRecords(page);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout
                .activity_cash_record);
        setTitle("提现记录");
        setupActionBar();
        initViews();
        loadRecords(page);
    }

    /**
     * Rows read records directly by position in getView, not through getItem or getItemId.
     */
    class CashRecordAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position,
                            View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated and given a holder only when the list offers no recycled view;
            // a recycled row reuses the holder stored in its tag.
            if (convertView == null) {
                convertView =
                        View.inflate(context,
                                R.layout
                                        .cash_record_item, null);
                holder =
                        new ViewHolder
                                (convertView);
                convertView.setTag(holder);
            } else {
                holder =
                        (ViewHolder)
                                convertView
                                        .getTag
                                                ();
            }
            holder.cashRecordNo.setText
                    (String
                            .format
                                    (getString
                                            (R.string
                                                    .cashRecord_no),
                                            records.get
                                                    (position)
                                                    .getOrdersn()));
            holder.cashRecordNum.setText
                    (String
                            .format
                                    (getString
                                            (R.string
                                                    .cashRecord_num),
                                            records.get
                                                    (position)
                                                    .getMoney()));
            // createtime must be a decimal long string; anything else makes Long.parseLong throw
            // while the row is drawn.
            holder.cashRecordTime
                    .setText(
                            CommonUtils
                                    .formatDateTime
                                            (Long
                                                            .parseLong
                                                                    (records
                                                                            .get
                                                                                    (position)
                                                                            .getCreatetime())));

            // 状态: 0审核中, 1审核已通过, 2提现成功, 3已拒绝
            holder.cashRecordStatus
                    .setText(statusNames
                            [records.get
                                    (position)
                            .getStatus()]);

            return convertView;
        }

        /**
         * Indexed directly by status, so the order must match the codes 0 to 3. A status outside
         * that range throws when its row is drawn.
         */
        private String[] statusNames =
                {"审核中", "审核已通过", "提现成功", "已拒绝"};

    }

    /**
     * Its fields are filled by ButterKnife.bind in the constructor, and the adapter caches the
     * holder in each row's tag.
     */
    static class ViewHolder {
        @BindView(R.id.cashRecord_time)
        TextView cashRecordTime;
        @BindView(R.id.cashRecord_num)
        TextView cashRecordNum;
        @BindView(R.id.cashRecord_no)
        TextView cashRecordNo;
        @BindView(R.id.cashRecord_status)
        TextView cashRecordStatus;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }

    }

}
