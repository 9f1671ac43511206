/*
 * A LinearLayout header that shows a room's admins and its online count, loads the admin list from
 * the server and lets each admin be removed. requestAdmins stores the room id that deleteAdmin
 * later sends, so it must run before a delete can target a room. Both success callbacks update the
 * adapter and rewrite the "管理员(n)" count label.
 */
package com.synoza.pipi91.chatroom.view

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.talsato.gartarex.duoban.R
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration
import com.talsato.gartarex.duoban.Utils.ApiClient
import com.talsato.gartarex.duoban.Utils.GsonUtils
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo
import com.synoza.pipi91.Utils.ToastUtils
import com.synoza.pipi91.chatroom.MessageHelper
import com.synoza.pipi91.chatroom.adapter.ManagerAdapter

import org.json.JSONException
import org.json.JSONObject

class ManagerHeaderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Set in initView to an adapter over an empty mutable list, which the deletion's removeAll
     * edits in place.
     */
    private var mAdapter : ManagerAdapter ?= null

    init {
        // Property initializers and init blocks run in source order, so roomId's initializer
        // further down runs after this call and would reset anything initView assigned to it.
        initView(context)
    }

    /**
     * Only the success path is handled here, so a failed request leaves the list and the label
     * unchanged.
     */
    private fun deleteAdmin(info: RoomMemberInfo, position: Int) {
        ApiClient.createUserRequest("approomdeladmin",context)
                .param("room_id", roomId)
                .param("target_id",info.id)
                .enqueue(object: ApiClient.ApiCallback(){
                    override fun onResultOk(result: String?) {
                        MessageHelper.sendChannelMessage(result)
                        ToastUtils.showToast("删除成功")
                        // Removes the clicked admin by id, then the header
                        // count is recomputed from the shrunken list.
                        mAdapter?.data?.removeAll { it.id == info.id }
                        mAdapter?.notifyDataSetChanged()
                        // For example, with three admins listed, deleting one sets the label to
                        // 管理员(2).
                        findViewById<TextView>(R.id.tv_manger_num)!!.text = "管理员(${mAdapter?.data?.size})"
                    }
                })
    }

    private fun initView(context: Context) {
        orientation = VERTICAL
        View.inflate(context, com.synoza.pipi91.R.layout.view_header_manager, this)
        findViewById<RecyclerView>(R.id.recycler_view_manager)!!.layoutManager = LinearLayoutManagerWrapper(context)
        mAdapter = ManagerAdapter(mutableListOf())
        mAdapter?.closeLoadAnimation()
        mAdapter?.emptyView = View.inflate(context,com.synoza.pipi91.R.layout.view_empty_manager_header,null)
        findViewById<RecyclerView>(R.id.recycler_view_manager)!!.adapter = mAdapter
        findViewById<RecyclerView>(R.id.recycler_view_manager)!!.addItemDecoration(SimpleDividerDecoration(context, 1))
        // Only taps on the tv_operate child react; position indexes the adapter's current data to
        // find the admin to delete.
        mAdapter?.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                com.synoza.pipi91.R.id.tv_operate -> {
                    deleteAdmin(adapter.data[position] as RoomMemberInfo,position)
                }
            }
        }
    }

    private var roomId: String? = null

    /**
     * Only page 1 is requested, and replaceData swaps out the whole list. If the response is not
     * JSON or lacks a "list" field, the JSONException is caught and printed, and the previous list
     * and label stay.
     */
    fun requestAdmins(roomId: String?) {
        this.roomId = roomId
        ApiClient.createUserRequest("approomadmins",context)
                .param("room_id",roomId)
                .param("page",1)
                .enqueue(object : ApiClient.ApiCallback() {
                    override fun onResultOk(result: String?) {
                        try {
                            val jsonObj = JSONObject(result)
                            val list = GsonUtils.createGson().fromJson<List<RoomMemberInfo>>(jsonObj.getString("list"),
                                    object : TypeToken<List<RoomMemberInfo>>() {}.type)
                            mAdapter?.replaceData(list)
                            // For example, four returned entries set the label to 管理员(4).
                            findViewById<TextView>(R.id.tv_manger_num)!!.text = "管理员(${list.size})"
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    fun setOnlineNum(integer: Int?) {
        // For example, 12 gives 在线人数12人.
        findViewById<TextView>(R.id.tv_online_num)!!.text = "在线人数${integer}人"
    }
}
