/*
 * Event that pairs a gift id with a has_num count; both fields are public and set by the
 * constructor.
 */
package com.synoza.pipi91.event;

/**
 * 更新钻石个数
 */
public class RefreshDiamondEvent {

   public String giftId;
   public int has_num;

   public RefreshDiamondEvent(String giftId, int has_num) {
      this.giftId = giftId;
      this.has_num = has_num;
   }
}
