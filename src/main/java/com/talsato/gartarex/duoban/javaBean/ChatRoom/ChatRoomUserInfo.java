/*
 * Holds a chat user's level, VIP values, sex, age, type, avatar, medals and entry effect. It is
 * filled from JSON by Gson and moved between Android components as a Parcelable. writeToParcel and
 * the Parcel constructor must list fields in the same order, because a Parcel stores values by
 * position only. Every number starts at 0 and medals starts as an empty list, so a freshly built
 * object reads as level 0 with no medals.
 */
package com.talsato.gartarex.duoban.javaBean.ChatRoom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:  用户信息
 */
public class ChatRoomUserInfo implements Parcelable {

    public ChatRoomUserInfo() {
    }
    @SerializedName("level")
    int level = 0;
    int vip = 0;
    int sex = 0;
    int age = 0;
    /**
     * The JSON key is_vip maps here, while the separate vip field reads the key vip. They are two
     * independent values.
     */
    @SerializedName("is_vip")
    int isVip = 0;
    /**
     * No annotation, so Gson reads it from the key userType, unlike the snake_case keys used by
     * other fields.
     */
    int userType = 0;

    /**
     * The explicit no-arg constructor lets Gson keep this empty list when the key is absent. An
     * explicit JSON null, setMedals(null) or a Parcel written with a null list leaves it null
     * instead. getMedals returns this same list, so caller changes show up here.
     */
    List<String> medals = new ArrayList<>(); // 用户勋章
    String avatar; //用户头像

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    @SerializedName("enter_effect")
    EnterEffect enterEffect;

    public String getAvatar() {
        return avatar;
    }
    public int getIsVip() {
        return isVip;
    }

    public int getLevel() {
        return level;
    }

    public int getSex() {
        return sex;
    }

    public int getVip() {
        return vip;
    }

    public int getAge() {
        return age;
    }

    public List<String> getMedals() {
        return medals;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setMedals(List<String> medals) {
        this.medals = medals;
    }

    public void setEnterEffect(EnterEffect enterEffect) {
        this.enterEffect = enterEffect;
    }

    public EnterEffect getEnterEffect() {
        return enterEffect;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * Reads in the exact order writeToParcel writes: six ints, then avatar, enterEffect and
     * medals. Any mismatch shifts every later value.
     */
    protected ChatRoomUserInfo(Parcel in) {
        level = in.readInt();
        vip = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        isVip = in.readInt();
        userType = in.readInt();
        avatar = in.readString();
        // Uses EnterEffect's class loader so its CREATOR can be found. It returns null when a null
        // effect was written.
        enterEffect = in.readParcelable(EnterEffect.class.getClassLoader());
        medals = in.createStringArrayList();
    }

    public static final Creator<ChatRoomUserInfo> CREATOR = new Creator<ChatRoomUserInfo>() {
        @Override
        public ChatRoomUserInfo createFromParcel(Parcel in) {
            return new ChatRoomUserInfo(in);
        }

        @Override
        public ChatRoomUserInfo[] newArray(int size) {
            return new ChatRoomUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(level);
        dest.writeInt(vip);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(isVip);
        dest.writeInt(userType);
        dest.writeString(avatar);
        dest.writeParcelable(enterEffect,flags);
        dest.writeStringList(medals);
    }
}
