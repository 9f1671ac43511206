/*
 * Describes one seat occupant: identity strings, seat and position, pendant and voice numbers, two
 * boolean flags and an optional Ext of extra values. The identity strings start empty, so their
 * getters return "" rather than null until a setter changes them. position, seat and ext start
 * null. Ext is an inner class, so each Ext must be created from an existing member.
 */
package com.talsato.gartarex.duoban.javaBean;

/*
	聊天室麦位成员
 */
public class ChatRoomMember  {
    /**
     * user_id, nickname, avatar and status have package access, so code in this package can change
     * them without going through the setters.
     */
    String user_id = "";
    String nickname = "";
    String avatar = "";
    private String position;
    private String seat;

    private int pendant_id;
    private int pendant_type;
    private int voice_status;
    int status;

    private Ext ext;

    /**
     * Both flags default to false and change only through setAction and setNumberOne.
     */
    private boolean isAction = false;
    private boolean numberOne;

    public String getPosition() {
        return position;
    }

    public String getSeat() {
        return seat;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getUser_id() {
        return user_id;
    }

    public int getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }


    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    public int getVoice_status() {
        return voice_status;
    }

    public void setPendant_type(int pendant_type) {
        this.pendant_type = pendant_type;
    }

    public void setPendant_id(int pendant_id) {
        this.pendant_id = pendant_id;
    }

    public int getPendant_id() {
        return pendant_id;
    }

    public int getPendant_type() {
        return pendant_type;
    }


    public Ext getExt() {
        return ext;
    }

    public void setExt(Ext ext) {
        this.ext = ext;
    }

    public boolean isNumberOne() {
        return numberOne;
    }

    public void setNumberOne(boolean numberOne) {
        this.numberOne = numberOne;
    }

    public void setAction(boolean action) {
        isAction = action;
    }

    public boolean isAction() {
        return isAction;
    }

    /**
     * Non-static inner class: constructing one needs an enclosing instance, e.g. member.new Ext(),
     * and each Ext keeps a hidden reference to that member.
     */
    public class Ext {
        private int heart_seat = 0;
        /**
         * Stored as a float, but setScore accepts only an int, so values written through the
         * setter are already whole numbers.
         */
        private float score;
        private String sex;
        private long update_time;

        private int is_publish_heart=0;
        /**
         * heart_seat and is_publish_heart start at 0 and is_select at false. The getters for the
         * last two are named is_publish_heart and is_select rather than following the get/is
         * pattern.
         */
        private boolean is_select=false;

        public void setScore(int score) {
            this.score = score;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        public String getSex() {
            return sex;
        }

        // Rounded to the nearest integer
        public int getScore() {
            // Adding 0.5 before the truncating cast turns 3.6f into 4 and 3.4f into 3.
            return (int) (score + 0.5f);
        }

        public long getUpdate_time() {
            return update_time;
        }


        public int is_publish_heart() {
            return is_publish_heart;
        }

        public void setIs_publish_heart(int is_publish_heart) {
            this.is_publish_heart = is_publish_heart;
        }

        public int getHeart_seat() {
            return heart_seat;
        }

        public void setHeart_seat(int heart_seat) {
            this.heart_seat = heart_seat;
        }

        public boolean is_select() {
            return is_select;
        }

        public void setIs_select(boolean is_select) {
            this.is_select = is_select;
        }
    }
}
