/*
 * Holds one gift event in a chat room: sender and target names and ids, gift image and name, combo
 * count, VIP and level data, a score, and the sender and target seats. equals and hashCode use the
 * same four fields, so these messages can be deduplicated in hash sets or used as map keys. The
 * score is kept as text and is turned into a number only when read.
 */
package com.talsato.gartarex.duoban.javaBean;

import com.google.gson.annotations.SerializedName;

public class GiftChatMessage {

    String avatar;
    int big_effect;
    int combo;
    String fromuser;
    @SerializedName("gift_name")
    String giftName;
    int is_vip;
    int level;
    String target;
    String thumb;
    String user_id;
    int vip;
    private ChatRoomMember from_seat;
    /**
     * score is stored as text. getScore parses it, and there is no String getter for it.
     */
    private String score;

    private ChatRoomMember target_seat;

    private String target_id;

    public ChatRoomMember getFrom_seat() {
        return from_seat;
    }

    public String getTarget_id() {
        return target_id;
    }

    public void setFrom_seat(ChatRoomMember from_seat) {
        this.from_seat = from_seat;
    }

    public ChatRoomMember getTarget_seat() {
        return target_seat;
    }

    public void setTarget_id(String target_id) {
        this.target_id = target_id;
    }

    public void setTarget_seat(ChatRoomMember target_seat) {
        this.target_seat = target_seat;
    }

    public void setScore(String score) {
        this.score = score;
    }

    /**
     * Two messages are equal when user_id, level, thumb and target match; avatar, combo, score and
     * the seats are ignored. null or any other type is never equal. user_id, thumb and target may
     * be null; two nulls match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof GiftChatMessage)) {
            return false;
        }
        GiftChatMessage messsage = (GiftChatMessage) obj;
        return eq(this.user_id, messsage.getUser_id()) && this.level == messsage.getLevel()
                && eq(this.thumb, messsage.getThumb()) && eq(this.target, messsage.getTarget());
    }

    /**
     * Combines the four fields that equals compares using the 31-multiplier scheme, with a null
     * string counting as 0, so equal messages always get the same hash. Changing user_id, level,
     * thumb or target while the object sits in a hash-based collection leaves it in the wrong
     * bucket.
     */
    @Override
    public int hashCode() {
        int result = user_id == null ? 0 : user_id.hashCode();
        result = 31 * result + level;
        result = 31 * result + (thumb == null ? 0 : thumb.hashCode());
        result = 31 * result + (target == null ? 0 : target.hashCode());
        return result;
    }

    /**
     * Compares two strings while allowing nulls: two nulls match, and a null never matches a
     * non-null.
     */
    private static boolean eq(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    public String getAvatar() {
        return avatar;
    }

    public int getBig_effect() {
        return big_effect;
    }

    public int getCombo() {
        return combo;
    }

    public String getFromuser() {
        return fromuser;
    }

    public String getGiftName() {
        return giftName;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Cuts the text at the first dot and parses what is left, with no rounding: "12.9" becomes
     * "12" and then 12. The cut text is written back into score, so later calls see "12". A null
     * score, non-integer text such as "abc", or a value beyond int range such as "3000000000"
     * throws inside the try, prints the stack trace and returns 0.
     */
    public int getScore() {
        try {
            // drop the fractional part before parsing
            if (score.indexOf(".") != -1) {
                score = score.substring(0, score.indexOf("."));
            }
            return Integer.parseInt(score);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getTarget() {
        return target;
    }

    public String getThumb() {
        return thumb;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getVip() {
        return vip;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBig_effect(int big_effect) {
        this.big_effect = big_effect;
    }

    public void setCombo(int combo) {
        this.combo = combo;
    }

    public void setFromuser(String fromuser) {
        this.fromuser = fromuser;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTarget(String target) {
        this.target = target;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }


}
