/*
 * Binds each room member row of the manager list, showing avatar, nickname and "ID:" plus user
 * number, and an operate button that the host handles through the adapter's child-click listener.
 */
package com.synoza.pipi91.chatroom.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo
import com.synoza.pipi91.R
import com.synoza.pipi91.Utils.ImageLoader
import com.synoza.pipi91.Utils.LoginHelper

// 管理列表
class ManagerAdapter(list: List<RoomMemberInfo>) : BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>(R.layout.list_item_manager_view, list) {

    override fun convert(holder: BaseViewHolder, item: RoomMemberInfo) {
        ImageLoader.loadCircle(mContext, item.avatar, holder.getView<View>(R.id.img_head) as ImageView)
        holder.setText(R.id.tv_name, item.nickname)
        holder.setText(R.id.tv_idnumber, "ID:" + item.user_no)
        // The operate button is hidden only on the row whose id equals the logged-in uid, so the
        // current user gets no operate button on their own entry.
        holder.setVisible(R.id.tv_operate, !LoginHelper.getUid().equals(item.id))
        holder.addOnClickListener(R.id.tv_operate)
    }

}
