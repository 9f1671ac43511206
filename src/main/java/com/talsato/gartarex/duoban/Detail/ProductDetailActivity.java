/*
 * Shows one product's details together with its user's profile, price, description, rating and an
 * optional voice clip, and pages through its reviews below. onCreate reads the product id from the
 * intent, builds the review list, then starts two independent requests: loadProduct fills the
 * views through showProduct, and loadAppraises appends review pages to the list it shares with
 * AppraiseAdapter. Scrolling the outer NestedScrollView asks the adapter to check for more, and
 * the adapter's listener requests the next page, while the loading and noMore flags hold back a
 * second request and stop paging after an empty page. Taps on follow, chat, order and profile read
 * the loaded product, and a toolbar menu item opens a report dialog.
 */
package com.talsato.gartarex.duoban.Detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.AppCompatRatingBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.http.HttpClient;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Cart.OrderActivity;
import com.talsato.gartarex.duoban.Chat.RongChatHelper;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportActionFactory;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportDialog;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportOption;
import com.talsato.gartarex.duoban.UI.SexAgeView;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.VoicePlayer;
import com.talsato.gartarex.duoban.UI.load.CompletionListener;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CacheManager;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.javaBean.Appraise;
import com.talsato.gartarex.duoban.javaBean.Product;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ProductDetailActivity extends ModelToolbarActivity {
    @BindView(R.id.headIcon)
    ShapeImageView headIcon;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_id)
    TextView userId;
    @BindView(R.id.sex_age)
    SexAgeView sexAge;
    @BindView(R.id.order_num)
    TextView orderNum;
    @BindView(R.id.score)
    AppCompatTextView score;
    @BindView(R.id.user_info)
    RelativeLayout userInfo;
    @BindView(R.id.skill)
    TextView skill;
    @BindView(R.id.price)
    TextView price;
    @BindView(R.id.s_score)
    AppCompatTextView sScore;
    @BindView(R.id.s_ratingbar)
    AppCompatRatingBar sRatingbar;
    @BindView(R.id.all_appraise)
    TextView allAppraise;
    @BindView(R.id.appraise_list)
    RecyclerView appraiseRecyclerView;
    @BindView(R.id.attention)
    ImageButton attention;
    @BindView(R.id.chat)
    ImageButton chat;
    @BindView(R.id.to_order)
    Button toOrder;
    @BindView(R.id.voice)
    VoicePlayer voice;
    @BindView(R.id.product_info)
    AppCompatTextView productInfo;
    @BindView(R.id.big_pic)
    ImageView bigPic;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.right_lay)
    RelativeLayout rightLay;
    @BindView(R.id.active_city)
    TextView activeCity;
    @BindView(R.id.active_time)
    TextView activeTime;

    /**
     * Filled by loadProduct from the "list" value of the detail response and null until that
     * request succeeds; showProduct, the click handlers, follow, unfollow and the report action
     * all read it.
     */
    Product product;
    /**
     * Taken from the "id" extra written by start; sent with both the detail and review requests
     * and passed on to OrderActivity.
     */
    String productId;
    AppraiseAdapter appraiseAdapter;
    /**
     * This same list instance is handed to AppraiseAdapter, so loadAppraises appends here and then
     * tells the adapter which index range was inserted.
     */
    List<Appraise> appraises = new ArrayList<>();
    /**
     * Next review page to request, starting at 1 and raised by one after each parsed response.
     */
    int page = 1;
    /**
     * True while a review request is in flight; loadAppraises returns early while it is set, so
     * repeated scroll events cannot stack requests.
     */
    boolean loading = false;
    /**
     * Set once a page comes back empty; from then on loadAppraises does nothing.
     */
    boolean noMore = false;
    /**
     * Stores downloaded voice clips keyed by the audio value, so showProduct downloads a clip only
     * when no cached file uri exists for it.
     */
    CacheManager audioCache;
    ReportDialog reportDialog;

    /**
     * The id goes under "id", the key onCreate reads back.
     */
    public static void start(Context context, String productId) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("id", productId);
        context.startActivity(intent);
    }

    /**
     * Requests one page of reviews and appends it. Example: with 10 reviews shown and page 2, a
     * response of 5 items raises page to 3, inserts positions 10 to 14 and resets the adapter's
     * load-more state; an empty response instead sets noMore and marks the adapter as fully
     * loaded.
     */
    private void loadAppraises(int page) {
        if (loading || noMore) return;
        loading = true;
        ApiClient.createRequest("appcommon")
                .addParam("id", productId)
                .addIntParam("page", page)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFinish(String result) {
                        super.onResultFinish(result);
                        loading = false;
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            Type type = new TypeToken<List<Appraise>>() {
                            }.getType();
                            // The "list" value is read as JSON text and parsed by Gson; the
                            // TypeToken keeps the List element type that a plain class literal
                            // would lose.
                            List<Appraise> list = new Gson().fromJson(jsonObject.getString("list"), type);

                            // Qualified with the activity because the method parameter named page
                            // hides the field.
                            ProductDetailActivity.this.page++;
                            // The insertion starts at the size before addAll, so
                            // notifyItemRangeInserted covers exactly the new rows.
                            int addS = appraises.size();
                            appraises.addAll(list);
                            int addN = list.size();
                            appraiseAdapter.notifyItemRangeInserted(addS, addN);
                            // An empty page ends paging; page has already been advanced, but no
                            // further request is sent.
                            if (addN == 0) {
                                noMore = true;
                                appraiseAdapter.setLoadedAll();
                            } else {
                                appraiseAdapter.resetLoadMore();
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    /**
     * The adapter's load-more listener requests the current field page, and each scroll change of
     * the outer NestedScrollView calls checkLoadMore, so load-more checks are driven by that
     * scroll view's events.
     */
    private void initAppraiseList() {
        sScore.setSupportBackgroundTintList(getResources().getColorStateList(R.color.orange_back));
        // Built before any request runs, because the callback in loadAppraises notifies this
        // adapter.
        appraiseAdapter = new AppraiseAdapter(context, appraises, appraiseRecyclerView);
        rightLay.setVisibility(View.VISIBLE);
        appraiseAdapter.setLoadMoreListener(new CompletionListener() {
            @Override
            public void onComplete() {
                LogUtil.d("OnLoadMoreListener");
                loadAppraises(page);
            }
        });
        appraiseRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(context));
        appraiseRecyclerView.setAdapter(appraiseAdapter);
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                appraiseAdapter.checkLoadMore();
            }
        });
    }

    /**
     * On success the "list" value becomes product, the views are filled, and only then is
     * lockToolbar called; onClick ignores taps until isToolbarLocked() returns true. On a fault
     * the returned reason is shown as a toast.
     */
    private void loadProduct() {
        ApiClient.createUserRequest("appgoodsdetail", context)
                .addParam("id", productId)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String rawData, String reason) {
                        super.onResultFault(rawData, reason);
                        LogUtil.toast(context, reason);
                    }

                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            product = new Gson().fromJson(jsonObject.getString("list"), Product.class);
                            showProduct();
                            lockToolbar();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    private void showProduct() {
        // The response can arrive after the activity began finishing; returning here skips filling
        // views and starting Glide loads for a closing screen.
        if (isFinishing()) return;
        sexAge.setAgeAndSex(product.getAge(), product.getSex());
        Glide.with(this).load("" + product.getAvatar()).into(headIcon);
        userName.setText(product.getNickname());
        userId.setText("ID: " + product.getUser_no());
        // Both labels show the rating with two decimals, e.g. 4.5 becomes "4.50"; the rating bar
        // gets the raw value.
        score.setText(String.format("%.2f", product.getRecord()));
        sScore.setText(String.format("%.2f", product.getRecord()));
        sRatingbar.setRating(product.getRecord());
        orderNum.setText(product.getOrder_num() + "单");
        Glide.with(this).load("" + product.getThumb()).into(bigPic);
        skill.setText(product.getTitle());
        // Formatted price, then the currency character, a slash and the unit.
        price.setText(CommonUtils.formatScore(product.getPrice()) + "元/" + product.getDanwei());
        productInfo.setText(product.getInfo());
        // The all_appraise string resource is a format filled with the review count.
        allAppraise.setText(String.format(getString(R.string.all_appraise), product.getCommon_num()));
        setTitle(product.getNickname());

        // With a login city the city is shown and the online status gets a "  |" separator after
        // it; without one the city view is hidden and the status stands alone.
        if (product.getLoginCity() != null && !product.getLoginCity().isEmpty()) {
            activeCity.setText(product.getLoginCity());
            activeTime.setText(CommonUtils.formatOnlineStatus(product.getActiveTime()) + "  |");
        } else {
            activeCity.setVisibility(View.GONE);
            activeTime.setText(CommonUtils.formatOnlineStatus(product.getActiveTime()));
        }

        // The voice player is shown only when the audio field is present and not the empty string.
        if (product.getAudio() != null && !"".equals(product.getAudio())) {
            voice.setVisibility(View.VISIBLE);

            // Download the voice clip once, then play it from the cache
            if (audioCache.getCacheFileUri(product.getAudio()) == null) {
                try {
                    // The download runs in the background; until it completes the player is
                    // visible with no uri set.
                    HttpClient.getInstance().enqueue("" + product.getAudio(), new Callback() {
                        @Override
                        public void onFailure(Request request, IOException e) {
                            LogUtil.t(e);
                        }

                        @Override
                        public void onResponse(Response response) throws IOException {
                            // The cached uri is read back only after saving, so the player never
                            // gets a uri for a file not yet written. The player is a view, so it is
                            // handed the file on the main thread, not on this callback's.
                            audioCache.saveToCache(product.getAudio(), response.body().bytes());
                            voice.post(new Runnable() {
                                @Override
                                public void run() {
                                    voice.setUri(audioCache.getCacheFileUri(product.getAudio()));
                                }
                            });
                        }
                    });
                } catch (IOException e) {
                    LogUtil.t(e);
                }
            } else {
                // Already cached, so the uri is set at once on the main thread.
                voice.setUri(audioCache.getCacheFileUri(product.getAudio()));
            }
        }

        // Only is_follow 0 shows the not-followed icon; any other value shows the followed one.
        attention.setImageResource(product.getIs_follow() == 0 ? R.drawable.un_attention_icon : R.drawable.attention_icon);
    }

    /**
     * The icon and is_follow change only in onResultOk, so when the request does not succeed both
     * keep their old values.
     */
    public void follow() {
        ApiClient.createUserRequest("appfollow", context)
                .addParam("follower", product.getWanban_id())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        attention.setImageResource(R.drawable.attention_icon);
                        product.setIs_follow(1);
                    }
                });
    }


    /**
     * On success switches to the not-followed icon and sets is_follow to 0, so the next attention
     * tap calls follow again.
     */
    public void unfollow() {
        ApiClient.createUserRequest("appcancelfollow", context)
                .addParam("follower", product.getWanban_id())
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        attention.setImageResource(R.drawable.un_attention_icon);
                        product.setIs_follow(0);
                    }
                });
    }

    /**
     * Attention, chat and order each first compare the signed-in user id with the product's user
     * id and show a toast instead of acting when they match.
     */
    @OnClick({R.id.user_info, R.id.attention, R.id.chat, R.id.to_order})
    public void onClick(View view) {
        if (!isToolbarLocked()) return;
        switch (view.getId()) {

            case R.id.attention:
                if (CommonUtils.getUserId(context).equals(product.getWanban_id())) {
                    LogUtil.toast(context, "不能关注自己");
                    return;
                }

                // is_follow 0 means not followed, so each tap toggles the follow state.
                if (product.getIs_follow() == 0) {
                    follow();
                } else {
                    unfollow();
                }
                break;
            case R.id.chat:
                if (CommonUtils.getUserId(context).equals(product.getWanban_id())) {
                    LogUtil.toast(context, "不能与自己聊天");
                    return;
                }
                RongChatHelper.startChat(context, String.valueOf(product.getWanban_id()), product.getNickname());

                break;
            case R.id.to_order:
                if (CommonUtils.getUserId(context).equals(product.getWanban_id())) {
                    LogUtil.toast(context, "不能对自己下单");
                    return;
                }
                // The product id goes under "productID", and this screen finishes so it is not
                // left beneath the order screen.
                startActivity(new Intent(this, OrderActivity.class).putExtra("productID", productId));
                finish();
                break;
            case R.id.user_info:
                UserDetailActivity.launch(context, product.getWanban_id());
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_detail);
        ButterKnife.bind(this);
        // Read before either request starts, since both send it.
        productId = getIntent().getStringExtra("id");
        onInitHook();

        // Created before loadProduct, because showProduct uses it when the response arrives.
        audioCache = new CacheManager(context);
        setupActionBar();
        // The adapter must exist before loadAppraises, whose callback notifies it.
        initAppraiseList();
        loadProduct();
        loadAppraises(page);

        // The listener builds the report action when an option is picked, so it uses whatever
        // product is loaded at that time.
        reportDialog = new ReportDialog(context);
        reportDialog.setListener(new ReportDialog.ReportOptionListener() {
            @Override
            public void onOptionSelected(ReportOption reportOption) {
                ReportActionFactory.createProductAction(ProductDetailActivity.this, product).handleOption(reportOption);
            }
        });
    }

    /**
     * Item id 1 is the one added in onPrepareOptionsMenu; it opens the report dialog with the
     * Report, DragBlack, Share and Cancel options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case 1:
                reportDialog.showOptions(ProductDetailActivity.this, ReportOption.Report, ReportOption.DragBlack, ReportOption.Share, ReportOption.Cancel);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Cleared first because this runs each time the menu is prepared; without it another item
        // with id 1 would be added every time.
        menu.clear();
        MenuItem menuItem = menu.add(Menu.NONE, 1, Menu.NONE, "");
        menuItem.setIcon(R.drawable.icon_set);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
}
