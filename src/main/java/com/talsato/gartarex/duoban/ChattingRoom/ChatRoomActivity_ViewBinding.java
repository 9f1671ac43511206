/*
 * Connects ChatRoomActivity's layout to the activity. The constructor finds each required view by
 * id under source and stores it in the matching activity field. For clickable views, it also
 * attaches a debounced listener that forwards to the activity's onClick or onViewClicked. Views
 * that carry a listener are also kept in this object's own fields, including five that have no
 * activity field at all, so that unbind can strip the listeners later. unbind nulls every activity
 * field, detaches each listener and then forgets the activity, so one binding supports a single
 * unbind.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.talsato.gartarex.duoban.ChattingRoom.FriendsRoom.GameStatusView;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ChatRoom.EmojiView;

/**
 * T lets a subclass of ChatRoomActivity use this binding while target keeps the subclass's own
 * type.
 */
public class ChatRoomActivity_ViewBinding<T extends ChatRoomActivity> implements Unbinder {
  /**
   * The activity being bound; set first by the constructor and cleared as the last step of unbind,
   * so null means the bindings are already gone.
   */
  protected T target;

  /**
   * Raw views that received click listeners, held only so unbind can remove those listeners; the
   * activity fields are not enough, because five clickable views have no activity field.
   */
  private View administratorView;
  private View submitView;
  private View chatroomGiftView;
  private View chatroomMusicView;
  private View upMicroView;
  private View rankingListView;
  private View chatroomEmojiView;
  private View sendView;
  private View chatroomAdminToolsView;
  private View dispatchCenterView;
  private View playIntroductionsView;
  private View friendRoomUpMicroView;
  private View gameStartView;
  private View openHeartView;
  private View publishHeartView;
  private View gameEndView;
  private View imgPlayEggView;
  private View toolbarTextView;
  private View summonFansView;
  private View welcomeMsgView;
  private View regulationView;
  private View lockRoomView;

  @UiThread
  public ChatRoomActivity_ViewBinding(final T target, View source) {
    this.target = target;

    // view is reused as scratch for each clickable lookup, since that view is needed both for the
    // cast into the activity field and for attaching the listener.
    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view has another type;
    // the quoted text names the field in that error message.
    target.toobarTitle = Utils.findRequiredViewAsType(source, R.id.toobar_title, "field 'toobarTitle'", TextView.class);
    target.roomIdView = Utils.findRequiredViewAsType(source, R.id.room_id, "field 'roomIdView'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.numTitle = Utils.findRequiredViewAsType(source, R.id.num_title, "field 'numTitle'", TextView.class);
    // Clickable views are first found untyped, with a description that also names the handler
    // method for any error, and then cast into the field with castView.
    view = Utils.findRequiredView(source, R.id.Administrator, "field 'Administrator' and method 'onClick'");
    // castView throws, naming the field, if the view found under this id is not a SeatView.
    target.Administrator = Utils.castView(view, R.id.Administrator, "field 'Administrator'", SeatView.class);
    administratorView = view;
    // DebouncingOnClickListener drops further clicks, on this or any other debounced view, until
    // the main thread runs the message it posts after the first one. For example, tapping send and
    // then submit within that window yields only the send call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Thirteen views route to onClick with the clicked view as argument, so onClick has to
        // tell them apart from p0 alone.
        target.onClick(p0);
      }
    });
    target.imageLeavel = Utils.findRequiredViewAsType(source, R.id.img_leavel, "field 'imageLeavel'", ImageView.class);
    target.memberSeat = Utils.findRequiredViewAsType(source, R.id.member_seat, "field 'memberSeat'", GridView.class);
    target.chatroomSound = Utils.findRequiredViewAsType(source, R.id.chatroom_sound, "field 'chatroomSound'", CheckBox.class);
    target.chatroomTalk = Utils.findRequiredViewAsType(source, R.id.chatroom_talk, "field 'chatroomTalk'", CheckBox.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit_text, "field 'editText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'onClick'");
    target.submit = Utils.castView(view, R.id.submit, "field 'submit'", ImageView.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.activityChatRoom = Utils.findRequiredViewAsType(source, R.id.activity_chat_room, "field 'activityChatRoom'", RelativeLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // These two fields are plain View, so findRequiredView is used with no cast.
    target.layout_chat_msg = Utils.findRequiredView(source, R.id.layout_chat_msg, "field 'layout_chat_msg'");
    target.llyt_layout_bottom = Utils.findRequiredView(source, R.id.llyt_layout_bottom, "field 'llyt_layout_bottom'");
    view = Utils.findRequiredView(source, R.id.chatroom_gift, "field 'chatroomGift' and method 'onClick'");
    target.chatroomGift = Utils.castView(view, R.id.chatroom_gift, "field 'chatroomGift'", ImageView.class);
    chatroomGiftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatroom_music, "field 'chatroomMusic' and method 'onClick'");
    target.chatroomMusic = Utils.castView(view, R.id.chatroom_music, "field 'chatroomMusic'", ImageView.class);
    chatroomMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_micro, "field 'upMicro' and method 'onClick'");
    target.upMicro = Utils.castView(view, R.id.up_micro, "field 'upMicro'", Button.class);
    upMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.giftLayout = Utils.findRequiredViewAsType(source, R.id.gift_layout, "field 'giftLayout'", LinearLayout.class);
    // layoutInput is likewise kept as a plain View with no type check.
    target.layoutInput = Utils.findRequiredView(source, R.id.layout_input, "field 'layoutInput'");
    target.enterLayout = Utils.findRequiredViewAsType(source, R.id.enter_layout, "field 'enterLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ranking_list, "field 'rankingList' and method 'onClick'");
    target.rankingList = Utils.castView(view, R.id.ranking_list, "field 'rankingList'", TextView.class);
    rankingListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.effectLayout = Utils.findRequiredViewAsType(source, R.id.effect_layout, "field 'effectLayout'", LinearLayout.class);
    target.emojiView = Utils.findRequiredViewAsType(source, R.id.emoji_view, "field 'emojiView'", EmojiView.class);
    view = Utils.findRequiredView(source, R.id.chatroom_emoji, "field 'chatroomEmoji' and method 'onClick'");
    target.chatroomEmoji = Utils.castView(view, R.id.chatroom_emoji, "field 'chatroomEmoji'", ImageView.class);
    chatroomEmojiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.send, "field 'send' and method 'onClick'");
    target.send = Utils.castView(view, R.id.send, "field 'send'", Button.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.chatroom_admin_tools, "field 'chatroomAdminTools' and method 'onClick'");
    target.chatroomAdminTools = Utils.castView(view, R.id.chatroom_admin_tools, "field 'chatroomAdminTools'", ImageView.class);
    chatroomAdminToolsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispatch_center, "field 'dispatchCenter' and method 'onClick'");
    target.dispatchCenter = Utils.castView(view, R.id.dispatch_center, "field 'dispatchCenter'", ImageView.class);
    dispatchCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.adminTools = Utils.findRequiredViewAsType(source, R.id.admin_tools, "field 'adminTools'", LinearLayout.class);
    target.giftRadioLayout = Utils.findRequiredViewAsType(source, R.id.gift_radio_layout, "field 'giftRadioLayout'", LinearLayout.class);
    target.gameStatusView = Utils.findRequiredViewAsType(source, R.id.game_status_view, "field 'gameStatusView'", GameStatusView.class);
    target.textLock = Utils.findRequiredViewAsType(source, R.id.text_lock, "field 'textLock'", TextView.class);
    target.friendsRoomTools = Utils.findRequiredViewAsType(source, R.id.friends_room_tools, "field 'friendsRoomTools'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.play_introductions, "field 'playIntroductions' and method 'onClick'");
    target.playIntroductions = Utils.castView(view, R.id.play_introductions, "field 'playIntroductions'", TextView.class);
    playIntroductionsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // friend_room_up_micro, game_start, open_heart, publish_heart, game_end and the last four
    // click-only views all go to onViewClicked, nine views in all; imgPlayEgg and toolbar_text
    // still go to onClick.
    view = Utils.findRequiredView(source, R.id.friend_room_up_micro, "field 'friendRoomUpMicro' and method 'onViewClicked'");
    target.friendRoomUpMicro = Utils.castView(view, R.id.friend_room_up_micro, "field 'friendRoomUpMicro'", TextView.class);
    friendRoomUpMicroView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // game_start, open_heart, publish_heart and game_end are LinearLayouts that receive the click
    // as a whole container. The icon and label inside each, such as imgStart and textStart here,
    // are bound separately and get no listener.
    target.imgStart = Utils.findRequiredViewAsType(source, R.id.img_start, "field 'imgStart'", ImageView.class);
    target.textStart = Utils.findRequiredViewAsType(source, R.id.text_start, "field 'textStart'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_start, "field 'gameStart' and method 'onViewClicked'");
    target.gameStart = Utils.castView(view, R.id.game_start, "field 'gameStart'", LinearLayout.class);
    gameStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'imgSelect'", ImageView.class);
    target.textSelect = Utils.findRequiredViewAsType(source, R.id.text_select, "field 'textSelect'", TextView.class);
    view = Utils.findRequiredView(source, R.id.open_heart, "field 'openHeart' and method 'onViewClicked'");
    target.openHeart = Utils.castView(view, R.id.open_heart, "field 'openHeart'", LinearLayout.class);
    openHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgPublish = Utils.findRequiredViewAsType(source, R.id.img_publish, "field 'imgPublish'", ImageView.class);
    target.textPublish = Utils.findRequiredViewAsType(source, R.id.text_publish, "field 'textPublish'", TextView.class);
    view = Utils.findRequiredView(source, R.id.publish_heart, "field 'publishHeart' and method 'onViewClicked'");
    target.publishHeart = Utils.castView(view, R.id.publish_heart, "field 'publishHeart'", LinearLayout.class);
    publishHeartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.imgEnd = Utils.findRequiredViewAsType(source, R.id.img_end, "field 'imgEnd'", ImageView.class);
    target.textEnd = Utils.findRequiredViewAsType(source, R.id.text_end, "field 'textEnd'", TextView.class);
    view = Utils.findRequiredView(source, R.id.game_end, "field 'gameEnd' and method 'onViewClicked'");
    target.gameEnd = Utils.castView(view, R.id.game_end, "field 'gameEnd'", LinearLayout.class);
    gameEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.heart = Utils.findRequiredViewAsType(source, R.id.heart, "field 'heart'", ImageView.class);
    target.rlSeat = Utils.findRequiredViewAsType(source, R.id.rl_seat, "field 'rlSeat'", RelativeLayout.class);
    target.microPoint = Utils.findRequiredViewAsType(source, R.id.micro_point, "field 'microPoint'", Button.class);
    // Unlike the controls just above it, this view routes back to onClick.
    view = Utils.findRequiredView(source, R.id.img_play_egg, "field 'imgPlayEgg' and method 'onClick'");
    target.imgPlayEgg = Utils.castView(view, R.id.img_play_egg, "field 'imgPlayEgg'", ImageView.class);
    imgPlayEggView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // toolbar_text has a handler but no activity field, so toolbarTextView is the only reference
    // kept to it; the same holds for summon_fans, welcome_msg, regulation and lock_room below.
    view = Utils.findRequiredView(source, R.id.toolbar_text, "method 'onClick'");
    toolbarTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.summon_fans, "method 'onViewClicked'");
    summonFansView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.welcome_msg, "method 'onViewClicked'");
    welcomeMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regulation, "method 'onViewClicked'");
    regulationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lock_room, "method 'onViewClicked'");
    lockRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Drops the activity's references to every bound view, so later use of these fields fails with
    // a NullPointerException instead of acting on a stale layout.
    target.toobarTitle = null;
    target.roomIdView = null;
    target.toolbar = null;
    target.numTitle = null;
    target.Administrator = null;
    target.imageLeavel = null;
    target.memberSeat = null;
    target.chatroomSound = null;
    target.chatroomTalk = null;
    target.editText = null;
    target.submit = null;
    target.activityChatRoom = null;
    target.recycler = null;
    target.layout_chat_msg = null;
    target.llyt_layout_bottom = null;
    target.chatroomGift = null;
    target.chatroomMusic = null;
    target.upMicro = null;
    target.giftLayout = null;
    target.layoutInput = null;
    target.enterLayout = null;
    target.rankingList = null;
    target.effectLayout = null;
    target.emojiView = null;
    target.chatroomEmoji = null;
    target.send = null;
    target.chatroomAdminTools = null;
    target.dispatchCenter = null;
    target.adminTools = null;
    target.giftRadioLayout = null;
    target.gameStatusView = null;
    target.textLock = null;
    target.friendsRoomTools = null;
    target.playIntroductions = null;
    target.friendRoomUpMicro = null;
    target.imgStart = null;
    target.textStart = null;
    target.gameStart = null;
    target.imgSelect = null;
    target.textSelect = null;
    target.openHeart = null;
    target.imgPublish = null;
    target.textPublish = null;
    target.publishHeart = null;
    target.imgEnd = null;
    target.textEnd = null;
    target.gameEnd = null;
    target.heart = null;
    target.rlSeat = null;
    target.microPoint = null;
    target.imgPlayEgg = null;

    // Each listener holds the final target captured in the constructor, so removing the listener
    // is what breaks the path from the views back to the activity. These view fields are read
    // before being cleared, which relies on the constructor having set all of them.
    administratorView.setOnClickListener(null);
    administratorView = null;
    submitView.setOnClickListener(null);
    submitView = null;
    chatroomGiftView.setOnClickListener(null);
    chatroomGiftView = null;
    chatroomMusicView.setOnClickListener(null);
    chatroomMusicView = null;
    upMicroView.setOnClickListener(null);
    upMicroView = null;
    rankingListView.setOnClickListener(null);
    rankingListView = null;
    chatroomEmojiView.setOnClickListener(null);
    chatroomEmojiView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    chatroomAdminToolsView.setOnClickListener(null);
    chatroomAdminToolsView = null;
    dispatchCenterView.setOnClickListener(null);
    dispatchCenterView = null;
    playIntroductionsView.setOnClickListener(null);
    playIntroductionsView = null;
    friendRoomUpMicroView.setOnClickListener(null);
    friendRoomUpMicroView = null;
    gameStartView.setOnClickListener(null);
    gameStartView = null;
    openHeartView.setOnClickListener(null);
    openHeartView = null;
    publishHeartView.setOnClickListener(null);
    publishHeartView = null;
    gameEndView.setOnClickListener(null);
    gameEndView = null;
    imgPlayEggView.setOnClickListener(null);
    imgPlayEggView = null;
    toolbarTextView.setOnClickListener(null);
    toolbarTextView = null;
    summonFansView.setOnClickListener(null);
    summonFansView = null;
    welcomeMsgView.setOnClickListener(null);
    welcomeMsgView = null;
    regulationView.setOnClickListener(null);
    regulationView = null;
    lockRoomView.setOnClickListener(null);
    lockRoomView = null;

    // Cleared last, so a repeated unbind hits the check at the top.
    this.target = null;
  }
}
