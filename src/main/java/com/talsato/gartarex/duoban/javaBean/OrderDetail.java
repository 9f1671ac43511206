/*
 * Describes one order as read-only data: ids, int codes for user_type, status and order_record,
 * and amounts and times kept as strings. It also holds two nested people, a WanbanBean and a
 * UserBean. There is no setter or constructor, so each field is filled by reflection or keeps its
 * default: null for strings and objects, 0 for ints. Callers must parse the string amounts
 * themselves and must handle a nested object that is null.
 */
package com.talsato.gartarex.duoban.javaBean;

public class OrderDetail {
    private String order_id;
    private String ordersn;
    private int user_type;
    private int status;
    private String title;
    /**
     * num and the three price strings need parsing before any arithmetic. A value that is not a
     * number fails only at that parse, not when the bean is filled.
     */
    private String num;
    private String danwei;
    private String one_price;
    private String goodsprice;
    private String price;
    private String createtime;
    private String finishtime;
    private int order_record;
    private String common;
    /**
     * Stays null when the source data has no wanban object, so getWanban() callers must check
     * before reading nested fields.
     */
    private WanbanBean wanban;
    private UserBean user;

    public String getOrder_id() {
        return order_id;
    }

    public String getOrdersn() {
        return ordersn;
    }

    public int getUser_type() {
        return user_type;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getNum() {
        return num;
    }

    public String getDanwei() {
        return danwei;
    }

    public String getOne_price() {
        return one_price;
    }

    public String getGoodsprice() {
        return goodsprice;
    }

    public String getPrice() {
        return price;
    }

    public String getCreatetime() {
        return createtime;
    }

    public String getFinishtime() {
        return finishtime;
    }

    public int getOrder_record() {
        return order_record;
    }

    public String getCommon() {
        return common;
    }

    public WanbanBean getWanban() {
        return wanban;
    }

    public UserBean getUser() {
        return user;
    }

    /**
     * WanbanBean and UserBean have the same fields except the id name (wanban_id against user_id).
     * Code that handles both cannot share one type without mapping between them.
     */
    public static class WanbanBean {
        private String wanban_id;
        private String nickname;
        private String avatar;
        private int sex;
        private int age;

        public String getWanban_id() {
            return wanban_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }

    public static class UserBean {
        private String user_id;
        private String nickname;
        private String avatar;
        private int sex;
        private int age;

        public String getUser_id() {
            return user_id;
        }

        public String getNickname() {
            return nickname;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }
    }
}
