/*
 * Carries the three style strings of an entry effect: a background and two colours. Gson maps the
 * snake_case JSON keys onto its fields, and the class can travel through a Parcel or Java
 * serialization. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.talsato.gartarex.duoban.javaBean.ChatRoom;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EnterEffect implements Parcelable,Serializable {
    private String background;

    /**
     * The JSON key differs from the field name, so this annotation is what lets Gson fill the
     * field; removing it would leave the colour null.
     */
    @SerializedName("normal_color")
    private String normalColor;
    @SerializedName("nickname_color")
    private String nicknameColor;

    public EnterEffect() {

    }

    /**
     * Reads the fields back in the order writeToParcel wrote them: background, normal colour,
     * nickname colour. Reordering either side would put values into the wrong fields.
     */
    protected EnterEffect(Parcel in) {
        background = in.readString();
        normalColor = in.readString();
        nicknameColor = in.readString();
    }

    public String getBackground() {
        return background;
    }

    /**
     * The underscored accessor names differ from the field names; callers use these names, so
     * renaming them changes the public interface.
     */
    public String getNickname_color() {
        return nicknameColor;
    }

    public String getNormal_color() {
        return normalColor;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    public void setNickname_color(String nickname_color) {
        this.nicknameColor = nickname_color;
    }

    public void setNormal_color(String normal_color) {
        this.normalColor = normal_color;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(background);
        dest.writeString(normalColor);
        dest.writeString(nicknameColor);
    }

    /**
     * Android uses this creator to rebuild EnterEffect objects and arrays from a Parcel; the field
     * must stay public static and keep this name.
     */
    public static final Creator<EnterEffect> CREATOR = new Creator<EnterEffect>() {
        @Override
        public EnterEffect createFromParcel(Parcel in) {
            return new EnterEffect(in);
        }

        @Override
        public EnterEffect[] newArray(int size) {
            return new EnterEffect[size];
        }
    };
}
