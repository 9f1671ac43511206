/*
 * Shows the user's income records in a pull-to-refresh list that loads further pages as it
 * scrolls. onCreate binds the views, points the refresh handler and the adapter's load listener at
 * loadPayments, and starts loading with retryLoad. loadPayments asks the server for one page,
 * parses it with Gson, and then replaces, extends or ends the list through the shared adapter,
 * stopping the refresh animation along the way. Rows are drawn by PaymentRecordAdapter into
 * PaymentViewHolder instances, and tapping an order row opens the payment screen for that order.
 */
package com.talsato.gartarex.duoban.Cash;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.LoadManager.ScrollLoadAdapter;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.Payment;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentRecordActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    /**
     * Shared by onCreate, the listeners and loadPayments; it is created before any handler that
     * reads it is registered.
     */
    PaymentRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_record);
        ButterKnife.bind(this);
        setTitle(R.string.payment_title);
        initToolbar();
        adapter = new PaymentRecordAdapter(context, recycler);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                adapter.retryLoad();
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only while the list content is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }
        });

        adapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests whichever page the adapter reports as current; loadPayments passes the
                // adapter the next page number with each batch it adds.
                loadPayments(adapter.getCurrentPage());
            }

            @Override
            public void onRetry() {
                // A retry always starts again from the first page, set to 1 in the adapter
                // constructor.
                loadPayments(adapter.getFirstPage());
            }
        });
        adapter.setOnItemClickListener(new BaseLoadAdapter.OnItemClickListener<Payment>() {
            @Override
            public void onItemClick(BaseLoadAdapter baseAdapter, View v, int p, Payment item) {
                // Only order type 1 opens PayActivity, passing the order id; taps on other record
                // types do nothing.
                if(item.getOrdertype() == 1){
                    Intent intent = new Intent(context, PayActivity.class);
                    intent.putExtra("orderId",item.getOrder_id());
                    startActivity(intent);
                }
            }
        });
        recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 5));
        recycler.setAdapter(adapter);
        adapter.retryLoad();
    }

    /**
     * Fetches one page of income records; the page argument decides below whether the result
     * replaces or extends the list.
     */
    private void loadPayments(final int page) {
        ApiClient.createUserRequest("appincomeinfo", context)
                .addParam("page", page)
                .send(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String message) {
                        super.onResultFault(code, message);
                        // Stops the pull-to-refresh animation on failure as well, then marks the
                        // load as failed in the adapter.
                        ptrFrame.refreshComplete();
                        adapter.setLoadFailed();
                    }

                    @Override
                    public void onResultOk(String data) {
                        try {
                            JSONObject paymentJson = new JSONObject(data);
                            // The TypeToken keeps the List<Payment> element type that erasure
                            // would lose, so Gson builds Payment objects rather than generic maps.
                            Type type = new TypeToken<List<Payment>>(){}.getType();
                            // Records are read from the "list" key of the data object; a missing
                            // key makes getString throw JSONException.
                            List<Payment> payments = new Gson().fromJson(paymentJson.getString("list"), type);
                            ptrFrame.refreshComplete();
                            // An empty page ends paging: the adapter is told loading is finished,
                            // and the items it already holds are left unchanged.
                            if (payments.size() == 0) {
                                adapter.setLoadFinished();
                                return;
                            }

                            // With a first page of 1, loading page 1 calls setItems(2, payments),
                            // replacing everything. Any other page is appended with the adapter's
                            // current page plus one, so if the adapter reports 2 as current, the
                            // next batch is passed 3.
                            if (page == adapter.getFirstPage())
                                adapter.setItems(adapter.getFirstPage() + 1, payments);
                            else
                                adapter.appendItems(adapter.getCurrentPage() + 1, payments);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Overrides createItemHolder and bindItemHolder from ScrollLoadAdapter to build and fill
     * payment rows.
     */
    class PaymentRecordAdapter extends ScrollLoadAdapter {

        public PaymentRecordAdapter(Context context, RecyclerView recyclerView) {
            super(context, recyclerView);
            // Starts with no further pages assumed and with page 1 as the first page, which is the
            // value onRetry requests and loadPayments compares against.
            setHasMore(false);
            setFirstPage(1);
        }

        protected PaymentViewHolder createPaymentViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(PaymentRecordActivity.this.context).inflate(R.layout.payment_record_item, parent, false);
            return new PaymentViewHolder(view);
        }

        @Override
        protected void bindItemHolder(RecyclerView.ViewHolder holder, int position, Object item) {
            // The base signature passes Object and a plain ViewHolder; both casts hold because
            // createItemHolder only makes PaymentViewHolder and loadPayments only adds Payment
            // lists.
            bindPayment((PaymentViewHolder) holder, position, (Payment) item);
        }

        protected void bindPayment(PaymentViewHolder holder, int position, Payment payment) {
            holder.paymentRecordName.setText(payment.getTitle());
            holder.paymentRecordTime.setText(payment.getFinishtime());
            Glide.with(PaymentRecordActivity.this.context).load("" + payment.getThumb()).into(holder.paymentRecordHeadImg);
            // Order records (type 1) and all other records use different income and price format
            // strings.
            if (payment.getOrdertype() == 1) {
                holder.paymentRecordIn.setText(String.format(getString(R.string.payment_orderIn), payment.getIncome()));
                holder.paymentRecordPrice.setText(String.format(getString(R.string.payment_orderPrice), payment.getPrice()));
            } else {
                holder.paymentRecordIn.setText(String.format(getString(R.string.payment_rewardIn), payment.getIncome()));
                holder.paymentRecordPrice.setText(String.format(getString(R.string.payment_rewardPrice), payment.getPrice()));
            }
            // First five characters in dark text, the rest highlighted
            SpannableString spannableString = new SpannableString(holder.paymentRecordIn.getText().toString());
            // The colour split assumes the formatted income text is at least five characters long;
            // setSpan throws IndexOutOfBoundsException when an index passes the text length.
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#0F0F0F")), 0, 5, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FCAC10")), 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            holder.paymentRecordIn.setText(spannableString);
            holder.paymentRecordFee.setText(String.format(getString(R.string.payment_orderFee), payment.getCounter()));
        }

        @Override
        protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int viewType) {
            return createPaymentViewHolder(parent, viewType);
        }
    }

    /**
     * Holds one row's views; the ButterKnife.bind call in its constructor fills these fields
     * through the matching view binding class.
     */
    public class PaymentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.paymentRecord_name)
        TextView paymentRecordName;
        @BindView(R.id.paymentRecord_time)
        TextView paymentRecordTime;
        @BindView(R.id.paymentRecord_headImg)
        ShapeImageView paymentRecordHeadImg;
        @BindView(R.id.paymentRecord_in)
        TextView paymentRecordIn;
        @BindView(R.id.paymentRecord_price)
        TextView paymentRecordPrice;
        @BindView(R.id.paymentRecord_fee)
        TextView paymentRecordFee;

        public PaymentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
