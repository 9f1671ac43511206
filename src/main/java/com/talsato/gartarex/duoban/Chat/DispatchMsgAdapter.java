/*
 * List adapter for dispatch messages, built on RecyclerLoadAdapter. The base class calls
 * createItemViewHolder and bindItem, and bindItem casts the item to a DispatchMsg. bindMessage
 * fills the time, thumbnail, skill, note, room and date fields. It then sets up the status button:
 * "0" shows an ended state with no click action, and "1" shows an audition button that opens the
 * message's chat room.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.LoadManager.RecyclerLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ChatRoomHelper;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.javaBean.DispatchMsg;

public class DispatchMsgAdapter extends RecyclerLoadAdapter {
  public DispatchMsgAdapter(Context context, RecyclerView view) {
    super(context, view);
    // The starting page is set to 1 before any load.
    setPage(1);
  }

  @Override
  protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
    return inflateViewHolder(parent, viewType);
  }

  @Override
  protected void bindItem(RecyclerView.ViewHolder vh, int position, Object object) {
    // The casts require each item to be a DispatchMsg and each holder to come from
    // inflateViewHolder.
    bindMessage((ViewHolder) vh, position, (DispatchMsg) object);
  }

  protected void bindMessage(ViewHolder holder, int position, final DispatchMsg dispatchMsg) {
    holder.createTime.setText(dispatchMsg.getCreate_time());
    // The thumbnail URL is passed through StringUtils.normalizeUrl before Glide loads it.
    Glide.with(getContext()).load(StringUtils.normalizeUrl(dispatchMsg.getThumb()))
        .into(holder.thumb);
    holder.skillName.setText(dispatchMsg.getSkill_name());
    holder.demand.setText("备注: " + dispatchMsg.getDemand());
    holder.roomName.setText("房间: " + dispatchMsg.getRoom_name());
    holder.startTime.setText("日期: " + dispatchMsg.getStart_time());
    // Status is compared as a string; for "0" the click listener is cleared so a reused button
    // does not keep a previous row's action.
    if (dispatchMsg.getStatus().equals("0")) {
      holder.status.setBackgroundResource(R.drawable.bg_solide_rectangle_dispatch_status);
      holder.status.setText("已结束");
      holder.status.setOnClickListener(null);
    } else if (dispatchMsg.getStatus().equals("1")) {
      holder.status.setText("试音");
      holder.status.setBackgroundResource(R.drawable.bg_solide_rectangle_dispatch_status2);
      holder.status.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // A room id is required; a null text_room or avatar is replaced by "" on the message
          // object itself before the room is opened.
          if (null != dispatchMsg && null != dispatchMsg.getRoom_id()) {
            if (dispatchMsg.getText_room() == null)
              dispatchMsg.setText_room("");
            if (dispatchMsg.getAvatar() == null)
              dispatchMsg.setAvatar("");
            ChatRoomHelper.openChatRoom(getContext(), dispatchMsg.getRoom_id(),
                dispatchMsg.getText_room(), dispatchMsg.getAvatar());
          }
        }
      });
    }

  }

  /**
   * Rows come from item_dispatch_msg, inflated without attaching to the parent so the RecyclerView
   * can add them.
   */
  protected ViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
    View view =
        LayoutInflater.from(getContext()).inflate(R.layout.item_dispatch_msg, parent, false);
    return new ViewHolder(view);
  }

  /**
   * ButterKnife fills these fields from the row view in the constructor.
   */
  class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.create_time)
    TextView createTime;

    @BindView(R.id.thumb)
    ShapeImageView thumb;

    @BindView(R.id.skill_name)
    TextView skillName;

    @BindView(R.id.demand)
    TextView demand;

    @BindView(R.id.room_name)
    TextView roomName;

    @BindView(R.id.start_time)
    TextView startTime;

    @BindView(R.id.status)
    AppCompatButton status;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }
}
