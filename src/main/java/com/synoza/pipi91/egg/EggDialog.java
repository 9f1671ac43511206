/*
 * Main egg-smashing dialog for a room. showDialog asks the server for the room's join data, and
 * only when it arrives are the hammer count and progress bound and the dialog shown. The
 * constructor joins the "break_egg" chat room and registers this dialog as the message receiver.
 * Text messages from that room are parsed into EggMsg on an IO thread and applied on the main
 * thread, moving both views to the super egg state once progress passes 99. Purchases and hit
 * results refresh the shown hammer count. Closing hides the dialog, and only a real dismissal
 * releases the two custom views.
 */
package com.synoza.pipi91.egg;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.ChattingRoom.ChatRoomManager;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.LogUtil;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.base.BaseDialog;
import com.synoza.pipi91.egg.entity.EggGiftEntity;
import com.synoza.pipi91.egg.entity.EggJoinEntity;
import com.synoza.pipi91.egg.entity.EggMsg;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

public class EggDialog extends BaseDialog implements RongIMClient.OnReceiveMessageListener {

    @BindView(R.id.tv_hammer_num)
    TextView tvHammerNum;
    @BindView(R.id.radio_btn_1)
    RadioButton radioBtn1;
    @BindView(R.id.radio_group)
    RadioGroup radioGroup;
    @BindView(R.id.img_help)
    ImageView imgHelp;
    /**
     * Created on first touch of the help icon and reused afterwards.
     */
    private HelpDialog helpDialog;
    @BindView(R.id.egg_main_view)
    EggMainView eggMainView;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.img_auto_egg)
    ImageView imgAutoEgg;
    @BindView(R.id.radio_btn_2)
    RadioButton radioBtn2;
    @BindView(R.id.radio_btn_3)
    RadioButton radioBtn3;
    @BindView(R.id.leftTopView)
    ProgressAndTimeView leftTopView;
    @BindView(R.id.add_hammer)
    ImageView addHammer;
    /**
     * Null until the join request succeeds; the purchase callback and AddEggDialog both read it.
     */
    private EggJoinEntity entity;
    /**
     * Shared by the fixed-pack purchase and AddEggDialog. It writes the new total back into the
     * entity so autoHammerEgg checks the current count.
     */
    EggUtils.CallBuyNumBack callBuyNumBack = new EggUtils.CallBuyNumBack() {
        @Override
        public void onBuyHammerNum(int hasHammerNum) {
            entity.setHas_num(hasHammerNum);
            tvHammerNum.setText(hasHammerNum+"");
            ToastUtils.showToast("购买成功");
        }
    };

    public EggDialog(@NonNull Context context) {
        super(context);
        setContentView(R.layout.dialog_game_egg);
        ButterKnife.bind(this);
        initView();
    }


    /**
     * On success the entity is stored, passed to the main view and bound before show, so the
     * dialog never appears with empty data. On failure only a toast appears and the dialog stays
     * hidden.
     */
    private void appJoinEgg(final String roomId) {
        ApiClient.createUserRequest("appeggjoin", mContext)
                .addParam("room_id", roomId)
                .execute(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String errorCode, String errorMsg) {
                        super.onResultFault(errorCode, errorMsg);
                        ToastUtils.showToast(errorMsg);
                    }

                    @Override
                    public void onResultOk(String value) {
                        entity = GsonUtils.createGson().fromJson(value, EggJoinEntity.class);
                        eggMainView.setEggData(roomId, entity);
                        bindData();
                        show();
                    }
                });
    }

    /**
     * The hammer check runs before the toggle, so with a loaded entity and zero hammers the button
     * cannot be switched either way. With no entity yet it toggles freely. The button's selected
     * state is what is passed to the main view.
     */
    private void autoHammerEgg() {
        if(entity != null && entity.getHas_num() <=0) {
            ToastUtils.showToast("锤子数量不足,请购买");
            return;
        }
        imgAutoEgg.setSelected(!imgAutoEgg.isSelected());
        eggMainView.autoBrokeEgg(imgAutoEgg.isSelected());
    }

    private void bindData() {
        if (entity == null) return;
        tvHammerNum.setText(entity.getHas_num() + "");
        leftTopView.updateInfo(entity);
    }

    private void connectIMRoom() {
        //加入聊天室
        RongIM.getInstance().joinChatRoom("break_egg", 0,
                new RongIMClient.OperationCallback() {
                    @Override
                    public void onSuccess() {

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        ToastUtils.showToast("登陆砸蛋聊天室失败");
                    }
                });
        // This dialog receives incoming messages from here on, which is why onMessageHandle
        // filters by conversation type and target.
        RongIM.setOnReceiveMessageListener(this);
    }

    private void initView() {
        // The help dialog shows while a finger is down and closes on release or cancel. Returning
        // true consumes the touch so the UP and CANCEL events still reach this listener.
        imgHelp.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        if (helpDialog == null) {
                            helpDialog = new HelpDialog(mContext);
                        }
                        helpDialog.show();
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        if (helpDialog != null) helpDialog.dismiss();
                        break;

                }
                return true;
            }
        });
        // Each hit result updates the count label and progress. When no hammers remain, the auto
        // button is deselected.
        eggMainView.setOnCallBack(new EggMainView.OnCallBack() {
            @Override
            public void onHitEggResult(EggGiftEntity giftEntity) {
                if (giftEntity == null) return;
                tvHammerNum.setText(giftEntity.getHas_num() + "");
                leftTopView.setProgress(giftEntity.getSchedule());
                if (giftEntity.getHas_num() == 0) {
                    imgAutoEgg.setSelected(false);
                }
            }
        });
        // Release happens only on a real dismiss; close and back only hide, so the views stay
        // usable for a later show.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                leftTopView.release();
                eggMainView.release();
            }
        });

        // The chat room join happens once per dialog, at construction, not on each show.
        connectIMRoom();
    }

    @OnClick({R.id.img_close, R.id.img_auto_egg, R.id.add_hammer, R.id.img_buy_hammer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_close:
                // Hides rather than dismisses, keeping the views and the chat room listener in
                // place.
                hide();
                break;
            case R.id.img_buy_hammer:
                directBuyByNum();
                break;
            case R.id.add_hammer:
                // Passes the entity as it stands, possibly null, so the purchase dialog may show
                // no price.
                new AddEggDialog(mContext, entity, callBuyNumBack).show();
                break;
            case R.id.img_auto_egg:
                autoHammerEgg();
                break;
        }
    }

    /**
     * Maps the checked radio button to a pack size of 3, 30 or 300, so a checked second button
     * buys "30". With none checked the default "3" is used.
     */
    private void directBuyByNum() {
        String buyNum = "3";
        RadioButton tempRB;
        for (int i = 0; i < radioGroup.getChildCount(); i++) {
            tempRB = (RadioButton) radioGroup.getChildAt(i);
            if (tempRB.isChecked()) {
                if (tempRB.getId() == R.id.radio_btn_1) {
                    buyNum = "3";
                    break;
                }
                if (tempRB.getId() == R.id.radio_btn_2) {
                    buyNum = "30";
                    break;
                }
                if (tempRB.getId() == R.id.radio_btn_3) {
                    buyNum = "300";
                    break;
                }
            }
        }
        EggUtils.requestBuyHammer(mContext, buyNum, callBuyNumBack);
    }


    /**
     * Back-press and outside-touch cancellation only hide the dialog, so the dismiss listener's
     * release does not run.
     */
    @Override
    public void cancel() {
        hide();
    }

    @Override
    protected void initWindowParam() {
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
    }


    /**
     * Does not show right away; the dialog appears only after the join request succeeds.
     */
    public void showDialog(String roomId) {
        appJoinEgg(roomId);
    }

    @Override
    public boolean onReceived(final Message message, int i) {
        // Every incoming message is logged before filtering.
        LogUtil.d("RongIM msg=" + message.toString());
        onMessageHandle(message);
        return false;
    }

    private void onMessageHandle(final Message message) {
        // Only text messages in the "break_egg" chat room with non-empty content go on to parsing.
        if (message.getConversationType() != Conversation.ConversationType.CHATROOM) return;
        if (!"break_egg".equals(message.getTargetId())) return;
        if (!(message.getContent() instanceof TextMessage)) return;
        final TextMessage textMessage = (TextMessage) message.getContent();
        if (TextUtils.isEmpty(textMessage.getContent())) return;
        // parse the chat room message off the main thread, then update the views on the main thread
        Observable.create(new ObservableOnSubscribe<EggMsg>() {
            @Override
            public void subscribe(ObservableEmitter<EggMsg> emitter) {
                try {
                    EggMsg eggMsg = GsonUtils.createGson().fromJson(textMessage.getContent(), EggMsg.class);
                    // A null parse result emits nothing, so neither consumer runs.
                    if (eggMsg != null) {
                        emitter.onNext(eggMsg);
                        emitter.onComplete();
                    }
                } catch (Exception e) {
                    LogUtil.e(EggDialog.class.getName(), "content=[" + textMessage.getContent() + "} error=" + e.getMessage());
                    // Parse failures are logged with the raw content and sent to the error
                    // consumer, which also only logs.
                    emitter.onError(new Throwable(e.getMessage()));
                }

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<EggMsg>() {
            @Override
            public void accept(EggMsg eggMsg) throws Exception {
                // Errors while applying the message are caught and logged here, so they do not
                // reach the error consumer.
                try {
                    updateData(eggMsg);
                    ChatRoomManager.getInstance().handleEggMessage(eggMsg);
                } catch (Exception e) {
                    LogUtil.e(e.getMessage());
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                LogUtil.e(throwable.getMessage());
            }
        });
    }

    /**
     * Progress is always updated. Only a schedule above 99 switches both views to SUPER and passes
     * change_ttl to the progress view: 100 switches, 99 only moves the bar.
     */
    private void updateData(EggMsg eggMsg) {
        if (leftTopView == null ||eggMainView == null) return;
        leftTopView.setProgress(eggMsg.getSchedule());
        if (eggMsg.getSchedule() > 99) {
            leftTopView.changeStatus(EggType.SUPER, eggMsg.getChange_ttl());
            eggMainView.changeEggStatus(EggType.SUPER);
        }
    }
}
