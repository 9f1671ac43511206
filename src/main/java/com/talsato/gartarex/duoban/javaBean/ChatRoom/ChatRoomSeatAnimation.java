/*
 * Carries one seat's draw result as a chat message item: emoji id, seat, result, VIP flags, the
 * drawing user's info and nickname. It is Parcelable so it can pass between Android components.
 * Through MessageItem it exposes a type code, the user info and display text. getShowContent
 * builds styled text on its first call and reuses it afterwards, so setNickName, setUserInfo and
 * setResultDrawable only affect what is shown if they run before that first call.
 */
package com.talsato.gartarex.duoban.javaBean.ChatRoom;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;

import com.google.gson.annotations.Expose;
import com.talsato.gartarex.duoban.ChattingRoom.message.MessageItem;
import com.talsato.gartarex.duoban.MyApplication;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.Utils.ImageUtil;

/**
 * Description:  抽奖动画
 */
public class ChatRoomSeatAnimation implements Parcelable , MessageItem{
    private String emoji_id;
    private int seat;
    private int result;
    private int is_vip;
    private int vip;
    /**
     * nickName is written to the parcel after userInfo, so a copy rebuilt from a Parcel keeps it.
     */
    private String nickName;

    public void setSeat(int seat) {
        this.seat = seat;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setEmoji_id(String emoji_id) {
        this.emoji_id = emoji_id;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getResult() {
        return result;
    }

    public String getEmoji_id() {
        return emoji_id;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getVip() {
        return vip;
    }

    public int getSeat() {
        return seat;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    private ChatRoomUserInfo userInfo;

    /**
     * Both fields are transient, so Gson's default settings and Java serialization skip them. They
     * are also not written to the Parcel, so a copy rebuilt from a Parcel has no drawable and
     * builds its text afresh.
     */
    @Expose
    private transient Drawable resultDrawable;
    @Expose
    private transient SpannableString showString;

    /**
     * Builds the text lazily and returns the cached SpannableString on later calls. userInfo must
     * be set before the first call, because the level check dereferences it. nickName must be set
     * too: a null nickName turns into the text "null" in the concatenation, and then length()
     * throws. For nickname "Ann" the text is "Ann 抽到了 r" (9 chars): the colour covers indexes 0–3,
     * and the image covers index 8, the trailing r.
     */
    @Override
    public CharSequence getShowContent() {
        if (showString == null) {
            showString = new SpannableString(getNickName()+" 抽到了 r");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#655d81"));
            ForegroundColorSpan highLevelSpan = new ForegroundColorSpan(Color.parseColor("#EA7543"));
            // Users at level 3 or above get the second colour. All lower levels, including the
            // default 0, get the first.
            if (getUserInfo().getLevel() >= 3){
                showString.setSpan(highLevelSpan, 0, getNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                showString.setSpan(span, 0, getNickName().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            if (resultDrawable != null){
                // The single dimension value is used for both width and height, so the result
                // image is drawn square at text-like size.
                int width = MyApplication.application.getResources().getDimensionPixelSize(R.dimen.textSize25);
                Drawable drawable = ImageUtil.resizeDrawable(resultDrawable, width,width);
                // ImageSpan sizes itself from the drawable's bounds, so the bounds are set
                // explicitly to match the resized image.
                drawable.setBounds(0,0,width,width);
                ImageSpan imageSpan = new ImageSpan(drawable);
                // Covers only the last character, so the placeholder r at the end of the phrase is
                // drawn as the image instead.
                showString.setSpan(imageSpan, showString.length()-1, showString.length(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultDrawable = null; //处理后置空
            }
        }
        return showString;
    }

    @Override
    public int getType() {
        return 6;
    }

    /**
     * Only used if set before the first getShowContent call. Once the text is cached, a drawable
     * set later is never applied.
     */
    public void setResultDrawable(Drawable resultDrawable) {
        this.resultDrawable = resultDrawable;
    }

    @Override
    public ChatRoomUserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(ChatRoomUserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Read order must match writeToParcel exactly: emoji_id, seat, result, is_vip, vip, userInfo, nickName.
     */
    protected ChatRoomSeatAnimation(Parcel in) {
        emoji_id = in.readString();
        seat = in.readInt();
        result = in.readInt();
        is_vip = in.readInt();
        vip = in.readInt();
        // The ChatRoomUserInfo class loader lets the Parcel locate that type's CREATOR when
        // rebuilding the nested object.
        userInfo = in.readParcelable(ChatRoomUserInfo.class.getClassLoader());
        nickName = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances, so the name
     * must stay unchanged.
     */
    public static final Creator<ChatRoomSeatAnimation> CREATOR = new Creator<ChatRoomSeatAnimation>() {
        @Override
        public ChatRoomSeatAnimation createFromParcel(Parcel in) {
            return new ChatRoomSeatAnimation(in);
        }

        @Override
        public ChatRoomSeatAnimation[] newArray(int size) {
            return new ChatRoomSeatAnimation[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must stay in step with the Parcel constructor. Adding a field means
        // adding it at the same position in both places.
        dest.writeString(emoji_id);
        dest.writeInt(seat);
        dest.writeInt(result);
        dest.writeInt(is_vip);
        dest.writeInt(vip);
        dest.writeParcelable(userInfo, flags);
        dest.writeString(nickName);
    }
}
