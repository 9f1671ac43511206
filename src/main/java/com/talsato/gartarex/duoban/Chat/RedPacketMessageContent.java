/*
 * Instant-messaging content that carries one money amount under the tag "RedPacketMsg". encode
 * writes it as the UTF-8 JSON object {"money": value}, and the byte[] constructor reads that form
 * back. writeToParcel and CREATOR move the same double through ParcelUtils, rebuilding the object
 * with the double constructor.
 */
package com.talsato.gartarex.duoban.Chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.synoza.pipi91.Utils.LogUtil;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "RedPacketMsg", flag = 3)
public class RedPacketMessageContent extends MessageContent {

    /**
     * Stays 0 when the decoded JSON lacks "money" or decoding fails.
     */
    double money = 0;

    public RedPacketMessageContent(double money){
        this.money = money;
    }

    public RedPacketMessageContent(byte[] data) {

        String jsonStr = null;
        try {
            jsonStr = new String(data, "UTF-8");
            JSONObject jsonObject = new JSONObject(jsonStr);
            // A missing key leaves money at its default instead of throwing.
            if (jsonObject.has("money"))
                money = jsonObject.getDouble("money");
        } catch (UnsupportedEncodingException | JSONException e) {
            LogUtil.t(e);
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        byte[] data = null;
        try {
            jsonObj.put("money", money);
            data = jsonObj.toString().getBytes("UTF-8");
        } catch (JSONException | UnsupportedEncodingException e) {
            LogUtil.t(e);
        }
        // Returns null when put or encoding fails; JSONObject.put, for example, rejects a NaN or
        // infinite money with JSONException.
        return data;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the boxed amount; createFromParcel reads it back as a double in the same
        // order.
        ParcelUtils.writeToParcel(dest, Double.valueOf(money));
    }


    public static final Parcelable.Creator<RedPacketMessageContent> CREATOR = new Parcelable.Creator<RedPacketMessageContent>() {
        @Override
        public RedPacketMessageContent createFromParcel(Parcel source) {
            double money = ParcelUtils.readDoubleFromParcel(source);
            return new RedPacketMessageContent(money);
        }

        @Override
        public RedPacketMessageContent[] newArray(int size) {
            return new RedPacketMessageContent[size];
        }
    };
}
