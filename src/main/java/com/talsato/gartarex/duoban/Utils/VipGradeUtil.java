/*
 * Maps VIP grade numbers to drawable ids and titles through VipGrade, whose ordinal equals the
 * grade. getVipGrade clamps grades above the top level to VIP10. getVipIcon then picks the checked
 * or normal icon from that entry.
 */
package com.talsato.gartarex.duoban.Utils;

import com.talsato.gartarex.duoban.R;

public class VipGradeUtil {


    /**
     * 用来获取VIP等级图标的资源
     * @param grade 第几级VIP
     * @param state 0为未选中
     *              1为选中状态
     * @return 返回资源id
     */
    public static int getVipIcon(int grade,int state) {
        VipGrade vipGrade = getVipGrade(grade);
        // Only state 0 gives the normal icon; any other value, such as 2, gives the checked one.
        if (state == 0) {
            return vipGrade.getNormalIcon();
        } else {
            return vipGrade.getCheckedIcon();
        }
    }

    public static VipGrade getVipGrade(int grade) {
        int size = VipGrade.values().length;
        // 超出范围时取最高等级
        int index = grade >= size ? size - 1 : grade;
        return VipGrade.values()[index];
    }

    public enum VipGrade {
        /**
         * Order matters because the ordinal is used as the grade, so reordering or inserting
         * entries shifts every mapping; VIP0 has 0 for all icons, and grades below 4 have no room
         * icon and an empty title.
         */
        VIP0(0,0,0, ""),
        VIP1(R.drawable.vip_grade_1_checked,R.drawable.vip_grade_1_normal,0,""),
        VIP2(R.drawable.vip_grade_2_checked,R.drawable.vip_grade_2_normal,0,""),
        VIP3(R.drawable.vip_grade_3_checked,R.drawable.vip_grade_3_normal,0,""),
        VIP4(R.drawable.vip_grade_4_checked,R.drawable.vip_grade_4_normal,R.drawable.room_into_v4,"大众帕萨特"),
        VIP5(R.drawable.vip_grade_5_checked,R.drawable.vip_grade_5_normal,R.drawable.room_into_v5,"本田小轿车"),
        VIP6(R.drawable.vip_grade_6_checked,R.drawable.vip_grade_6_normal,R.drawable.room_into_v6,"奥迪"),
        VIP7(R.drawable.vip_grade_7_checked,R.drawable.vip_grade_7_normal,R.drawable.room_into_v7,"宝马"),
        VIP8(R.drawable.vip_grade_8_checked,R.drawable.vip_grade_8_normal,R.drawable.room_into_v8,"兰博基尼"),
        VIP9(R.drawable.vip_grade_9_checked,R.drawable.vip_grade_9_normal,R.drawable.room_into_v9,"红色法拉利"),
        VIP10(R.drawable.vip_grade_10_checked,R.drawable.vip_grade_10_normal,R.drawable.room_into_v10,"布加迪威龙");


        private int checkedIcon;
        private int normalIcon;
        private int roomIcon;
        private String title;


        /**
         * The checked icon comes before the normal one, matching the order used in every constant.
         */
        VipGrade(int checkedIcon,int normalIcon, int roomIcon, String title) {
            this.checkedIcon = checkedIcon;
            this.normalIcon = normalIcon;
            this.roomIcon = roomIcon;
            this.title = title;
        }

        public int getCheckedIcon() {
            return checkedIcon;
        }
        public int getNormalIcon() {
            return normalIcon;
        }

        public int getRoomIcon() {
            return roomIcon;
        }
        public String getTitle() {
            return title;
        }
    }
}
