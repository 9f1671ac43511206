/*
 * Shows one dynamic post by record id: its body, its like and reward avatars, and a paged comment
 * list with an input box for posting, replying to and deleting comments. onCreate reads the record
 * id and then starts two independent requests. One is the detail fetch in initFloatWindow, which
 * stores dynamic and redraws the header through onRoomClosed; the other loads the first comment
 * page through the adapter, and pull-to-refresh repeats both. The reply target lives in the edit
 * field's tag, which showFloatView clears after each send or outside tap. A reward passes from the
 * view controller through pendingDynamic to the reward dialog and then a PayDialog, and a
 * completed report action sets RESULT_OK and finishes the screen.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.Detail.UserDetailActivity;
import com.talsato.gartarex.duoban.LoadManager.LoadMoreListener;
import com.talsato.gartarex.duoban.LoadManager.RecyclerScrollView;
import com.talsato.gartarex.duoban.Pay.PayDialog;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.ReportAndDragBlack.BaseReportAction;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportActionFactory;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportDialog;
import com.talsato.gartarex.duoban.ReportAndDragBlack.ReportOption;
import com.talsato.gartarex.duoban.UI.HorizontalImageList;
import com.talsato.gartarex.duoban.UI.RewardDialog;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.DialogHelper;
import com.talsato.gartarex.duoban.callback.ValueCallback;
import com.talsato.gartarex.duoban.javaBean.Dynamic;
import com.talsato.gartarex.duoban.javaBean.DynamicComment;
import com.synoza.pipi91.Utils.LogUtil;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicDetailActivity extends ModelToolbarActivity {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.scrollView)
    RecyclerScrollView scrollView;
    @BindView(com.synoza.pipi91.R.id.ptr_frame)
    PtrClassicFrameLayout ptrFrame;

    @BindView(R.id.evaluate_edit)
    AppCompatEditText evaluateEdit;
    @BindView(R.id.emoticon)
    ImageView emoticon;
    @BindView(R.id.submit)
    Button submit;

    @BindView(R.id.like_image)
    HorizontalImageList likeImage;
    @BindView(R.id.reward_image)
    HorizontalImageList rewardImage;

    @BindView(R.id.like_text)
    TextView likeText;
    @BindView(R.id.reward_text)
    TextView rewardText;

    /**
     * Detail of the shown post, null until the detail request succeeds; the author-link click and
     * the options menu check for null before using it.
     */
    Dynamic dynamic;
    DynamicViewController viewController;
    DynamicCommentAdapter commentAdapter;
    /**
     * Replaced in onCreate by the record_id extra; sent with the detail, comment-list and
     * new-comment requests.
     */
    String recordId = "";

    InputMethodManager inputMethodManager;
    PayDialog rewardPayment;

    /**
     * Starts the screen for a result, so the caller learns through RESULT_OK when a report action
     * has completed; DynamicForSelfActivity passes the row position as the request code.
     */
    public static void launch(Activity activity, String recordId, int requestCode) {
        Intent intent = new Intent(activity, DynamicDetailActivity.class);
        intent.putExtra("record_id", recordId);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Asks for confirmation, and only when the dialog reports selection "1" sends the delete
     * request; the local row is removed only inside onResultOk.
     */
    private void confirmDeleteComment(DynamicComment comment) {
        DialogHelper.showConfirmDialog(context, "是否删除此评论?", new DialogHelper.SelectionCallback() {
            @Override
            public void onSelected(String type) {
                if (type.equals("1")) {
                    ApiClient.createUserRequest("appdelpl", context).addArrayParam("common_id", new String[]{comment.getCommon_id()})
                            .execute(new ApiClient.ApiCallback() {
                                @Override
                                public void onResultOk(String result) {
                                    // Removal matches the same comment object the adapter passed
                                    // to the listener, then redraws the whole list.
                                    commentAdapter.getItems().remove(comment);
                                    commentAdapter.notifyDataSetChanged();
                                }
                            });
                }
            }
        });
    }

    /**
     * Posts a comment on recordId, where replyId is the member id of the comment being answered or
     * an empty string for a top-level comment; on success the comment list is reloaded through the
     * adapter.
     */
    private void sendComment(String content, String replyId) {
        ApiClient.createUserRequest("apppldt", context).addArrayParam("content", new String[]{content}).addArrayParam("record_id", new String[]{recordId}).addArrayParam("reply_id", new String[]{replyId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        LogUtil.toast(context, R.string.evaluate_success);
                        commentAdapter.retryLoad();
                        // Posting defers the scroll until the current callback has returned, so it
                        // runs on a later pass of the main thread.
                        new Handler().post(new Runnable() {
                            public void run() {
                                scrollView.fullScroll(View.FOCUS_DOWN);
                            }
                        });
                    }
                });
    }

    /**
     * Tests only the vertical extent of the view in window coordinates: a touch is outside when
     * its y is at or above the top edge or at or below the bottom edge. Example: for a field at
     * top 1200 with height 100, y 1250 is inside, while y 1300 or 900 is outside, whatever the x.
     */
    private boolean isTouchOutside(View view, MotionEvent event) {
        int[] location = {0, 0};
        view.getLocationInWindow(location);
        int left = location[0], top = location[1];
        int bottom = top + view.getHeight();
        int right = left + view.getWidth();
        return !(event.getY() > top) || !(event.getY() < bottom);
    }

    /**
     * Returns the input to top-level comment mode by emptying the text, dropping any reply hint
     * and clearing the tag that carries the reply member id.
     */
    private void showFloatView() {
        evaluateEdit.getText().clear();
        evaluateEdit.setHint("");
        evaluateEdit.setTag(null);
    }

    /**
     * Requests one page of comments and stores page + 1 in the adapter as the next page;
     * onLoadMore passes getCurrentPage, so that stored value drives the following request. An
     * empty page marks the end of the list, the first page replaces the items, and any later page
     * is appended.
     */
    private void loadComments(int page) {
        ApiClient.createRequest("appallpl").addArrayParam("record_id", new String[]{recordId}).addIntArrayParam("page", new int[]{page})
                .execute(new ApiClient.ApiCallback() {
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type listType = new TypeToken<List<DynamicComment>>() {
                            }.getType();
                            List<DynamicComment> list = new Gson().fromJson(object.getString("list"), listType);
                            // Stops the pull-to-refresh spinner whether or not the page has data.
                            ptrFrame.refreshComplete();
                            if (list.size() == 0) {    //已经最后一页了
                                commentAdapter.setLoadFinished();
                                return;
                            }
                            // Example: with a first page of 1, loading page 1 replaces the list
                            // and records 2; loading page 3 later appends and records 4.
                            if (page == commentAdapter.getFirstPage()) {
                                commentAdapter.setItems(page + 1, list);
                            } else {
                                commentAdapter.appendItems(page + 1, list);
                            }
                        } catch (JSONException e) {
                            LogUtil.t(e);
                            ptrFrame.refreshComplete();
                            commentAdapter.setLoadFailed();
                        }
                    }
                });
    }

    /**
     * Redraws the header from dynamic: the view controller binds the post, then the like row and
     * the reward row each show either the avatar strip (when their list has entries) or the text
     * label, never both.
     */
    private void onRoomClosed() {
        viewController.bindData(context, dynamic);

        likeImage.setImageList(dynamic.getLike_list());
        if (dynamic.getLike_list().size() != 0) {
            likeImage.setVisibility(View.VISIBLE);
            likeText.setVisibility(View.GONE);
        } else {
            likeText.setVisibility(View.VISIBLE);
            likeImage.setVisibility(View.GONE);
        }

        rewardImage.setImageList(dynamic.getTips_list());
        if (dynamic.getTips_list().size() != 0) {
            rewardImage.setVisibility(View.VISIBLE);
            rewardText.setVisibility(View.GONE);
        } else {
            rewardText.setVisibility(View.VISIBLE);
            rewardImage.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the post detail for recordId, stores it in dynamic, rebuilds the options menu
     * through onPrepareOptionsMenu and redraws the header. A JSON error is only logged and leaves
     * the previous dynamic in place.
     */
    public void initFloatWindow() {
        ApiClient.createUserRequest("appdynamicdetail", context).addArrayParam("record_id", new String[]{recordId})
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String listStr = object.getString("list");
                            dynamic = new Gson().fromJson(listStr, Dynamic.class);
                            invalidateOptionsMenu();
                            onRoomClosed();
                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });
    }

    /**
     * Sees every touch before normal dispatch: a press outside the comment field while it has
     * focus hides the keyboard and drops any pending reply target. The event is always passed on,
     * so the tapped view still receives it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (evaluateEdit.equals(getCurrentFocus()) && isTouchOutside(evaluateEdit, ev)) {
                inputMethodManager.hideSoftInputFromWindow(evaluateEdit.getWindowToken(), 0);
                showFloatView();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @OnClick({
            R.id.emoticon,
            R.id.submit,
            R.id.top_layout
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.emoticon:
                break;
            case R.id.submit:
                String content = evaluateEdit.getText().toString();
                // Only a completely empty string is blocked, so text made only of whitespace is
                // still sent.
                if (!content.isEmpty()) {
                    inputMethodManager.hideSoftInputFromWindow(evaluateEdit.getWindowToken(), 0);
                    // The tag must be read before showFloatView clears it, or a reply would go out
                    // as a top-level comment.
                    String replyId = evaluateEdit.getTag() == null ? "" : (String) evaluateEdit.getTag();
                    showFloatView();
                    sendComment(content, replyId);
                }
                break;
            case R.id.top_layout:
                // The author link does nothing until the detail request has filled dynamic.
                if (dynamic != null) {
                    UserDetailActivity.launch(context, dynamic.getMember_id());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_dynamic_detail);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("动态");

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();

        Intent intent = getIntent();
        recordId = intent.getStringExtra("record_id");
        viewController = new DynamicViewController(findViewById(android.R.id.content), width);
        viewController.setRewardListener(dynamicListener);
        initFloatWindow();

        commentAdapter = new DynamicCommentAdapter(context);
        commentAdapter.setListener(commentListener);
        // Load more asks for the adapter's current page, which loadComments keeps one past the
        // last page received; retry starts over at the first page.
        commentAdapter.setLoadListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadComments(commentAdapter.getCurrentPage());
            }

            @Override
            public void onRetry() {
                loadComments(commentAdapter.getFirstPage());
            }
        });
        RecyclerScrollView.setupLinearLayout(context, recycler);
        recycler.addItemDecoration(new SimpleDividerDecoration(context, 5));

        recycler.setAdapter(commentAdapter);
        commentAdapter.retryLoad();//尝试去加载第一页

        // 绑定刷新控件
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh reloads both the comment list and the post detail; the spinner stops
                // when the comment page arrives.
                commentAdapter.retryLoad();
                initFloatWindow();
            }
        });


        rewardDialog = new RewardDialog(context);
        // Runs after the user picks an amount. It relies on onReward having stored pendingDynamic
        // before the dialog was shown, opens payment for that post's record id, then forgets the
        // pending post.
        rewardDialog.setRewardListener(new ValueCallback<Float>() {
            @Override
            public void onValue(Float money) {
                rewardPayment = new PayDialog(context, money.floatValue(), pendingDynamic.getRecord_id(), true);
                rewardPayment.showAtBottom(DynamicDetailActivity.this);
                pendingDynamic = null;
            }
        });

        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        likeImage.setOnItemCLickListener(new HorizontalImageList.ItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                // A null id opens the full list of users who liked the post; any other id opens
                // that user's profile.
                if (userId != null) {
                    UserDetailActivity.launch(context, userId);
                } else {
                    DynamicMemberListActivity.start(context, DynamicMemberListActivity.ListType.Like, recordId);
                }
            }
        });
        rewardImage.setOnItemCLickListener(new HorizontalImageList.ItemClickListener() {
            @Override
            public void onItemClick(String userId) {
                // Same rule as the like strip, applied to the reward list.
                if (userId != null) {
                    UserDetailActivity.launch(context, userId);
                } else {
                    DynamicMemberListActivity.start(context, DynamicMemberListActivity.ListType.Reward, recordId);
                }
            }
        });

        reportDialog = new ReportDialog(context);
        reportDialog.setListener(new ReportDialog.ReportOptionListener() {
            @Override
            public void onOptionSelected(ReportOption option) {
                // Any completed report action ends the screen with RESULT_OK, so the opener can
                // reload its list.
                BaseReportAction action = ReportActionFactory.createDynamicAction(DynamicDetailActivity.this, dynamic, new BaseReportAction.ResultCallback() {
                    @Override
                    public void onResult(String response) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                });
                action.handleOption(option);
            }
        });

        // Reward payments report back through a pay_result broadcast.
        registerPrivateReceiver(payResultReceiver, new IntentFilter("pay_result"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Keeps broadcasts from reaching the receiver after the screen is gone.
        unregisterReceiver(payResultReceiver);
    }

    BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra defaults to false and is ignored; on a true result the view
            // controller adds a tip to the shown post.
            boolean result = intent.getBooleanExtra("result", false);
            if (result) {
                viewController.addTip();
                LogUtil.toast(context, "打赏成功");
            }
        }
    };


    /**
     * Tapping your own comment offers deletion, while tapping someone else's switches the input
     * into reply mode and stores that member id in the field's tag for the next submit. A long
     * press acts only on your own comments.
     */
    DynamicCommentAdapter.CommentActionListener commentListener = new DynamicCommentAdapter.CommentActionListener() {
        @Override
        public void onCommentClick(int position, DynamicComment comment) {
            if (comment.getMember_id().equals(CommonUtils.getUserId(context))) {
                confirmDeleteComment(comment);
            } else {
                evaluateEdit.getText().clear();
                evaluateEdit.setHint("回复 " + comment.getNickname() + ": ");
                evaluateEdit.setTag(comment.getMember_id());
                inputMethodManager.showSoftInput(evaluateEdit, 0);
            }
        }

        @Override
        public void onReplyClick(int position, String memberId) {
            UserDetailActivity.launch(context, memberId);
        }

        @Override
        public void onCommentLongClick(int position, DynamicComment comment) {
            if (comment.getMember_id().equals(CommonUtils.getUserId(context))) {
                confirmDeleteComment(comment);
            }
        }
    };

    RewardDialog rewardDialog;
    Dynamic pendingDynamic = null;//记录当前被打赏的动态
    /**
     * Remembers which post the reward is for, because the reward dialog's callback receives only
     * the amount.
     */
    DynamicViewController.RewardListener dynamicListener = new DynamicViewController.RewardListener() {
        @Override
        public void onReward(Dynamic dynamic) {
            pendingDynamic = dynamic;//记住这个打赏对象
            rewardDialog.showFullWidth(DynamicDetailActivity.this);
        }
    };

    ReportDialog reportDialog;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Item 1 is the single entry added in onPrepareOptionsMenu. Delete is offered only when
        // the loaded post belongs to the current user; before the detail arrives, only report and
        // cancel are shown.
        if (item.getItemId() == 1) {
            if (dynamic == null || !dynamic.getMember_id().equals(CommonUtils.getUserId(context))) {
                reportDialog.showOptions(this, ReportOption.Report, ReportOption.Cancel);
            } else {
                reportDialog.showOptions(this, ReportOption.Report, ReportOption.Delete, ReportOption.Cancel);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Clearing first keeps the menu to one entry each time it is rebuilt, for example after
        // invalidateOptionsMenu in initFloatWindow.
        menu.clear();
        MenuItem reportItem = menu.add(Menu.NONE, 1, Menu.NONE, "");
        reportItem.setIcon(R.drawable.more_top_icon);
        reportItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

}
