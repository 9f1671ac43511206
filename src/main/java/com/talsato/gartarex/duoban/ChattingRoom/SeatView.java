/*
 * Draws one chat room seat: avatar, nickname, ban mark, animated pendant, wave background and, in
 * game rooms, a seat-number badge with score, king or queen icon and heart-selection controls.
 * setMember maps the member's numeric status to an Occupancy, then updateSeatByStatus redraws the
 * seat body and updateSelectState the overlay for the current GameStatus; setStatus and
 * setGameStatus rerun these steps. The overlay reads room type, view type and the self member from
 * the ChatRoomManager singleton, and its buttons send select, cancel or publish requests whose
 * success updates the self member or the local buttons.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusProvider.GameStatus;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.javaBean.ChatRoomMember;
import com.synoza.pipi91.Utils.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

public class SeatView extends LinearLayout implements SeatState {

    /**
     * Last member given to setMember; it stays null until then, and the Leave, Fill and Ban
     * branches read it.
     */
    ChatRoomMember member;

    /**
     * Loaded in initView, shown in background and started on each setMember; whether it is visible
     * is decided by updateBackgroundVisibility.
     */
    AnimationDrawable waveDrawable;
    /**
     * Kept between calls so that the Empty and Close branches can stop whatever animation
     * updatePendant last started.
     */
    AnimationDrawable pendantAnimation;
    /**
     * Current game phase; while it is null updateSelectState draws no overlay.
     */
    GameStatus gameStatus;
    /**
     * These views are filled by ButterKnife.bind in initView and are null before that call.
     */
    @BindView(R.id.seat_image)
    CircleImageView seatImage;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.ban_iamge)
    ImageView banIamge;
    @BindView(R.id.background)
    ImageView background;
    @BindView(R.id.foreground)
    ImageView foreground;
    @BindView(R.id.seatNum)
    TextView seatNum;
    @BindView(R.id.rl_userInfo)
    RelativeLayout rlUserInfo;
    @BindView(R.id.select_state)
    ImageView selectState;
    @BindView(R.id.numberOne)
    ImageView numberOne;
    @BindView(R.id.score)
    TextView score;
    @BindView(R.id.is_select)
    TextView isSelect;
    @BindView(R.id.my_select)
    ImageView mySelect;
    @BindView(R.id.pendant)
    ImageView pendant;
    @BindView(R.id.rlyt_header_layout)
    RelativeLayout rlyt_header_layout;
    @BindView(R.id.fl_pendent)
    FrameLayout flPendent;
    Context context;
    /**
     * Starting as Empty means the first updateSeatByStatus from the constructor takes the Empty
     * branch and never reads the still-null member.
     */
    private Occupancy status = Occupancy.Empty;

    public SeatView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SeatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Order matters: the layout must be inflated into this view and bound before background or any
     * other bound view can be used, and the first draw relies on status being Empty and gameStatus
     * being null.
     */
    private void initView() {
        // The drawable must be an animation list, since it is cast to AnimationDrawable; it is
        // loaded before inflation but attached only after background is bound.
        waveDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.wavein_bg);
        LayoutInflater.from(context).inflate(R.layout.seat_item, this, true);
        ButterKnife.bind(this);
        background.setImageDrawable(waveDrawable);
        updateSeatByStatus();
        updateSelectState();
    }

    /**
     * Leave, Fill and Ban show the member's avatar and nickname and then fall through to
     * updatePendant, while Empty and Close reset the seat to a fixed icon, hide the game overlay,
     * clear the pendant and return early.
     */
    private void updateSeatByStatus() {
        // Hidden first so that only the Ban branch ends up showing it.
        banIamge.setVisibility(GONE);
        switch (status) {
            case Leave:
            case Fill:
                userName.setText(member.getNickname());
                // Appending an empty string turns the avatar into a String, giving the text null
                // when the avatar is null.
                ImageLoader.loadCircle(getContext(), member.getAvatar() + "", seatImage);
                break;
            case Ban:
                ImageLoader.loadCircle(getContext(), member.getAvatar() + "", seatImage);
                userName.setText(member.getNickname());
                banIamge.setVisibility(VISIBLE);
                break;
            case Empty:
                // Empty resets score, icon and selection controls that an earlier member may have
                // left on a reused view.
                seatImage.setImageResource(R.drawable.chat_room_icon_normal);
                userName.setText("");
                score.setVisibility(GONE);
                numberOne.setVisibility(GONE);
                selectState.setVisibility(GONE);
                isSelect.setVisibility(GONE);
                mySelect.setVisibility(GONE);
                if (pendantAnimation != null) {
                    pendantAnimation.stop();
                    pendant.clearAnimation();
                    pendant.setImageDrawable(null);
                } else {
                    pendant.clearAnimation();
                    pendant.setImageDrawable(null);
                }
                // Returning here skips updatePendant, so an empty seat shows no pendant.
                return;
            case Close:
                // Close uses the same reset as Empty but with a different placeholder icon.
                seatImage.setImageResource(R.drawable.chat_room_icon_feng);
                userName.setText("");
                score.setVisibility(GONE);
                numberOne.setVisibility(GONE);
                selectState.setVisibility(GONE);
                isSelect.setVisibility(GONE);
                mySelect.setVisibility(GONE);
                if (pendantAnimation != null) {
                    pendantAnimation.stop();
                    pendant.clearAnimation();
                    pendant.setImageDrawable(null);
                } else {
                    pendant.clearAnimation();
                    pendant.setImageDrawable(null);
                }
                return;
        }
        updatePendant();
    }

    /**
     * Ids 1 to 3 each load a fresh animation and id 0 clears both the field and the image; an id
     * with no case keeps the previous pendantAnimation, which is then configured and started
     * again.
     */
    private void updatePendant() {
        /**
         * pendant_id : 0:无 1:count 2:duke 3:king
         * pendant_type : 0:只播放一次 其他:循环播放
         */


        switch (member.getPendant_id()) {
            case 1:
                pendantAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.count);
                break;
            case 2:
                pendantAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.duke);
                break;
            case 3:
                pendantAnimation = (AnimationDrawable) getResources().getDrawable(R.drawable.king);
                break;
            case 0:
                pendantAnimation = null;
                pendant.setImageDrawable(null);
                break;
        }
        if (pendantAnimation != null) {
            // The one-shot flag is set before start so that the first run already plays as
            // configured.
            if (member.getPendant_type() == 0) {
                pendantAnimation.setOneShot(true);
            } else {
                pendantAnimation.setOneShot(false);
            }
            pendant.setImageDrawable(pendantAnimation);
            pendantAnimation.start();
        }
    }

    /**
     * Draws the game overlay for gameStatus, returning without changes when the manager has no
     * room view or when the phase, member or member ext is missing, and otherwise refreshing the
     * seat badge before the phase branches.
     */
    private void updateSelectState() {
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoomView() == null) {
            return;
        }
        // During construction gameStatus is still null, so the call from initView stops here at
        // the latest.
        if (gameStatus == null || member == null || member.getExt() == null) {
            return;
        }
        // The badge is drawn first, and the phase branches below may then hide or show score,
        // numberOne and selectState again.
        updateSeatNumber();
        switch (gameStatus) {
            case NotStarted:
                score.setVisibility(GONE);
                numberOne.setVisibility(GONE);
                selectState.setVisibility(GONE);
                isSelect.setVisibility(GONE);
                mySelect.setVisibility(GONE);
                break;
            case GetReady:
                // Score and the king or queen icon appear only on an occupied seat, Fill or Ban,
                // whose score is not zero.
                if ((getStatus() == Occupancy.Fill || getStatus() == Occupancy.Ban) && member.getExt().getScore() != 0) {
                    score.setVisibility(VISIBLE);
                    if (member.getExt().getScore() >= 1000) {
                        // Scores of 1000 or more are shown in thousands with one decimal, so 2340
                        // becomes 2.3k, while 999 stays 999.
                        score.setText(String.format("%1$.1fk", Double.parseDouble("" + member.getExt().getScore()) / 1000));
                    } else {
                        score.setText(member.getExt().getScore() + "");
                    }
                    if (member.isNumberOne()) {
                        numberOne.setVisibility(VISIBLE);
                        // Sex 1 gets the king icon and any other value the queen icon; getSex must
                        // be non-null here.
                        if (member.getExt().getSex().equals("1")) {
                            numberOne.setImageResource(R.drawable.chatroom_king_icon);
                        } else {
                            numberOne.setImageResource(R.drawable.chatroom_queen_icon);
                        }
                    } else {
                        numberOne.setVisibility(GONE);
                    }
                } else {
                    score.setVisibility(GONE);
                    numberOne.setVisibility(GONE);
                }
                selectState.setVisibility(GONE);
                isSelect.setVisibility(GONE);
                break;
            case HeartSelect:
                score.setVisibility(GONE);
                numberOne.setVisibility(GONE);

                // The pick buttons appear only for a viewer whose room view is ready, whose view
                // type is not 2 and whose sex differs from this seat's member.
                if (ChatRoomManager.getInstance() != null &&
                        ChatRoomManager.getInstance().getRoomView() != null &&
                        ChatRoomManager.getInstance().getRoomView().isReady() &&
                        ChatRoomManager.getInstance().getViewType() != 2 &&
                        ChatRoomManager.getInstance().getSelfMember() != null &&
                        ChatRoomManager.getInstance().getSelfMember().getExt() != null &&
                        ChatRoomManager.getInstance().getSelfMember().getExt().getSex() != null &&
                        member != null &&
                        member.getExt() != null &&
                        !ChatRoomManager.getInstance().getSelfMember().getExt().getSex().equals(member.getExt().getSex())) {
                    if (getStatus() == Occupancy.Fill || getStatus() == Occupancy.Ban) {
                        ChatRoomMember self = ChatRoomManager.getInstance().getSelfMember();
                        if (self != null) {
                            // heart_seat is compared as text with this seat's position, so
                            // heart_seat 3 matches position 3; the match shows mySelect, which
                            // cancels on tap, and any other occupied seat shows the choose button.
                            if (member.getPosition().equals(self.getExt().getHeart_seat() + "")) {
                                //选择的是心仪座位
                                mySelect.setVisibility(VISIBLE);
                                selectState.setVisibility(GONE);
                                mySelect.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        cancelHeart();
                                    }
                                });
                            } else {
                                mySelect.setVisibility(GONE);
                                selectState.setVisibility(VISIBLE);
                                selectState.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_choose_btn));
                                selectState.setOnClickListener(new OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        selectHeartSeat();
                                    }
                                });
                            }
                        }
                    } else {
                        selectState.setVisibility(GONE);
                    }
                }
                // With view type 2, set when taking admin_seat, each occupied seat gets a badge
                // telling whether its member has picked, where a heart_seat above 0 or the
                // is_select flag counts as picked.
                if ((getStatus() == Occupancy.Fill || getStatus() == Occupancy.Ban) &&
                        ChatRoomManager.getInstance() != null &&
                        ChatRoomManager.getInstance().getViewType() == 2) {
                    isSelect.setVisibility(VISIBLE);
                    if (member.getExt().getHeart_seat() > 0 || member.getExt().is_select()) {
                        isSelect.setText("已选");
                        isSelect.setBackgroundResource(R.drawable.bg_friend_room_green);
                    } else {
                        isSelect.setText("未选");
                        isSelect.setBackgroundResource(R.drawable.bg_friend_room_pruple_dark);
                    }
                } else {
                    isSelect.setVisibility(GONE);
                }
                break;
            case AnnouncedHeart:
                score.setVisibility(GONE);
                numberOne.setVisibility(GONE);
                isSelect.setVisibility(GONE);
                selectState.setVisibility(GONE);
                mySelect.setVisibility(GONE);
                // Everything is hidden first and then rebuilt; with view type 2 a seat that has a
                // user id and an unpublished pick, is_publish_heart 0, gets the publish button.
                if (ChatRoomManager.getInstance() != null &&
                        ChatRoomManager.getInstance().getViewType() == 2) {
                    if (member.getExt().is_publish_heart() == 0 && !member.getUser_id().isEmpty()) {
                        //未公布座位
                        selectState.setVisibility(VISIBLE);
                        selectState.setImageDrawable(context.getResources().getDrawable(R.drawable.chatroom_publish_btn));
                        selectState.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                publishHeart();
                            }
                        });
                    }
                }
                // This runs after the block above, so a published seat shows the badge instead of
                // a button: heart_seat 5 shows 选5 and 0 shows 未选.
                if (member.getExt().is_publish_heart() == 1) {
                    isSelect.setVisibility(VISIBLE);
                    selectState.setVisibility(GONE);
                    if (member.getExt().getHeart_seat() == 0) {
                        isSelect.setText("未选");
                        isSelect.setBackgroundResource(R.drawable.bg_friend_room_pruple_dark);
                    } else {
                        isSelect.setText("选" + member.getExt().getHeart_seat());
                        isSelect.setBackgroundResource(R.drawable.bg_friends_room_pink);
                    }
                }
                break;
        }

    }

    /**
     * Room type 0 hides the badge and the overlay; otherwise, with a phase and member ext, an
     * occupied seat gets a badge coloured by sex and a free seat gets a white badge, a coloured
     * background and a 男神位 or 女神位 label.
     */
    private void updateSeatNumber() {
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null && ChatRoomManager.getInstance().getRoom().getRoom_type() == 0) {
            seatNum.setVisibility(GONE);
            rlUserInfo.setBackgroundResource(0);
            score.setVisibility(GONE);
            numberOne.setVisibility(GONE);
            selectState.setVisibility(GONE);
            isSelect.setVisibility(GONE);
            return;
        }
        if (gameStatus != null && member != null) {

            if (member.getExt() == null) return;
            seatNum.setVisibility(VISIBLE);
            seatNum.setText(member.getPosition());
            // Only Fill and Ban count as occupied here, so Leave also gets the placeholder label,
            // which replaces the nickname updateSeatByStatus set just before.
            if (status == Occupancy.Fill || status == Occupancy.Ban) {
                rlUserInfo.setBackgroundResource(0);
                if (member.getExt().getSex().equals("1")) {
                    seatNum.setBackgroundResource(R.drawable.bg_friends_room_blue);
                } else {
                    seatNum.setBackgroundResource(R.drawable.bg_friends_room_pink);
                }
                seatNum.setTextColor(Color.BLACK);
            } else {
                seatNum.setBackgroundResource(R.drawable.bg_friends_room_white);
                if (member.getExt().getSex().equals("1")) {

                    rlUserInfo.setBackgroundResource(R.drawable.bg_friends_room_blue);
                    seatNum.setTextColor(getResources().getColor(R.color.friend_room_blue));
                    userName.setText("男神位");
                } else {
                    seatNum.setTextColor(getResources().getColor(R.color.friend_room_pink_dark));
                    rlUserInfo.setBackgroundResource(R.drawable.bg_friends_room_pink_dark);
                    userName.setText("女神位");
                }
                userName.setTextColor(Color.WHITE);

            }
        } else {
            seatNum.setVisibility(GONE);
            rlUserInfo.setBackgroundResource(0);
        }
    }

    /**
     * //选择心仪的座位
     * approomselectheart
     */
    private void selectHeartSeat() {
        // This seat's position is sent as the target and the self member's position as the source,
        // so getSelfMember must be non-null.
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ApiClient.createUserRequest("approomselectheart", context)
                    .param("room_id", ChatRoomManager.getInstance().getRoom().getId())
                    .param("target_seat", member.getPosition())
                    .param("from_seat", ChatRoomManager.getInstance().getSelfMember().getPosition())
                    .execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onResultOk(String resultStr) {
                            // On success the buttons flip at once, heart_seat is set from this
                            // seat's position, which must parse as an int, for example position 4
                            // gives 4, and notifyStateChanged is called on the manager.
                            selectState.setVisibility(GONE);
                            mySelect.setVisibility(VISIBLE);
                            ChatRoomManager.getInstance().getSelfMember().getExt().setHeart_seat(Integer.parseInt(SeatView.this.member.getPosition()));
                            ChatRoomManager.getInstance().notifyStateChanged();
                        }
                    });
        }
    }

    /**
     * //公布该座位的心仪选择
     * approompublishheart
     */
    private void publishHeart() {
        // On success only the publish button is hidden here; the published badge appears once
        // updateSelectState runs with is_publish_heart set to 1.
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ApiClient.createUserRequest("approompublishheart", context)
                    .param("room_id", ChatRoomManager.getInstance().getRoom().getId())
                    .param("seat", member.getPosition())
                    .execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onResultOk(String resultStr) {
                            selectState.setVisibility(GONE);
                        }
                    });
        }
    }

    /**
     * //取消选择座位
     * approomcancelheart
     */
    private void cancelHeart() {
        // The self member's own seat is sent, not this seat; success restores the choose button
        // and resets heart_seat to 0, the value the HeartSelect and AnnouncedHeart branches treat
        // as no pick.
        if (ChatRoomManager.getInstance() != null && ChatRoomManager.getInstance().getRoom() != null) {
            ApiClient.createUserRequest("approomcancelheart", context)
                    .param("room_id", ChatRoomManager.getInstance().getRoom().getId())
                    .param("seat", ChatRoomManager.getInstance().getSelfMember().getPosition())
                    .execute(new ApiClient.ApiCallback() {
                        @Override
                        public void onResultOk(String resultStr) {
                            selectState.setVisibility(VISIBLE);
                            mySelect.setVisibility(GONE);
                            ChatRoomManager.getInstance().getSelfMember().getExt().setHeart_seat(0);
                            ChatRoomManager.getInstance().notifyStateChanged();
                        }
                    });
        }
    }

    /**
     * The wave background shows only for a hot value of 100 or more, so 99 hides it and 100 shows
     * it; INVISIBLE keeps its space in the layout.
     */
    public void updateBackgroundVisibility(int hotValue) {
        if (hotValue < 100) {
            background.setVisibility(INVISIBLE);
        } else {
            background.setVisibility(VISIBLE);
        }
    }

    /**
     * Exposes the foreground ImageView so callers can run their own animation on it.
     */
    public ImageView getAnimationImage() {
        return foreground;
    }

    public Occupancy getStatus() {
        return status;
    }

    /**
     * Stores the phase and redraws only the game overlay, leaving the seat body as it was.
     */
    public void setGameStatus(GameStatus gameStatus) {
        this.gameStatus = gameStatus;
        updateSelectState();
    }

    /**
     * 设置头像图片大小：单位：px
     */
    public void setImageSize(int size) {
        // Sizes the avatar box to size px square, the wave background to 1.2 times and the pendant
        // frame and image to 1.5 times, truncated, so size 45 gives 45, 54 and 67.
        ViewGroup.LayoutParams params = rlyt_header_layout.getLayoutParams();
        params.height = size;
        params.width = size;
        rlyt_header_layout.setLayoutParams(params);

        params = background.getLayoutParams();
        params.width = params.height = (int) ((double) size * 1.2);
        background.setLayoutParams(params);
        // This cast requires flPendent's parent to be a FrameLayout.
        FrameLayout.LayoutParams fparams = (FrameLayout.LayoutParams) flPendent.getLayoutParams();
        int value = (int) ((double) size * 1.5);
        fparams.width = value;
        fparams.height = value;
        flPendent.setLayoutParams(fparams);
        params = pendant.getLayoutParams();
        params.height = value;
        params.width = value;
        pendant.setLayoutParams(params);

    }

    public void setMaxLength(int maxLength) {
        // Caps the nickname at maxLength characters through an input filter, replacing any filters
        // already set on the view.
        InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
        userName.setFilters(filters);
    }

    public void setMember(ChatRoomMember member) {
        // A null member is ignored and the previous member and drawing stay.
        if (member == null) return;
        this.member = member;
        // Status -1 maps to Leave, 0 to Empty, 1 to Close and 2 to Fill, or to Ban when
        // voice_status is 1; any other value keeps the previous Occupancy.
        switch (member.getStatus()) {
            case -1:
                status = Occupancy.Leave;
                break;
            case 0:
                status = Occupancy.Empty;
                break;
            case 1:
                status = Occupancy.Close;
                break;
            case 2:
                status = member.getVoice_status() == 1 ? Occupancy.Ban : Occupancy.Fill;
                break;
        }
        // The body is drawn before the overlay because updateSelectState reads the new status and
        // updateSeatNumber may overwrite the nickname drawn here.
        updateSeatByStatus();
        updateSelectState();
        waveDrawable.start();
    }

    /**
     * Forces an Occupancy without a new member, so Leave, Fill and Ban need setMember to have run
     * first, since those branches read member.
     */
    public void setStatus(Occupancy status) {
        this.status = status;
        updateSeatByStatus();
        updateSelectState();
    }
}
