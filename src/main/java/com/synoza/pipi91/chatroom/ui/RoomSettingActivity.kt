/*
 * Lets a user edit a chat room passed in through the intent: its name, a tag chosen from a
 * server-supplied grid and a background chosen from a server-supplied image list. initView reads
 * the room, wires both adapters and starts two asynchronous requests whose callbacks fill the tag
 * list and the background list and refresh the views. Selection lives in shared fields:
 * selectPosition indexes tagList and bgInfo holds the background flagged is_current. Saving
 * validates the name and tag, then posts the edits and closes the screen on success; the owner can
 * also open a manager screen with the same room.
 */
package com.synoza.pipi91.chatroom.ui

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import butterknife.OnClick

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.talsato.gartarex.duoban.Utils.ApiClient
import com.talsato.gartarex.duoban.Utils.GsonUtils
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom
import com.synoza.pipi91.R
import com.synoza.pipi91.Utils.ImageLoader
import com.synoza.pipi91.Utils.LogUtil
import com.synoza.pipi91.Utils.LoginHelper
import com.synoza.pipi91.Utils.ToastUtils
import com.synoza.pipi91.Utils.activity.ActivityUtils
import com.synoza.pipi91.base.AppActivity
import com.synoza.pipi91.entity.BgInfo
import com.synoza.pipi91.entity.RoomTag

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.GridView

import org.json.JSONException
import org.json.JSONObject

class RoomSettingActivity : AppActivity() {

    /**
     * Each view is looked up on first access and must exist in the layout; the !! throws
     * otherwise, so these are only touched from initView onward.
     */
    private val layout_room_name by lazy { findViewById<View>(R.id.layout_room_name)!! }
    private val edit_room_name by lazy { findViewById<EditText>(R.id.edit_room_name)!! }
    private val layout_set_manager by lazy { findViewById<View>(R.id.layout_set_manager)!! }
    private val grid_view by lazy { findViewById<GridView>(R.id.grid_view)!! }
    private val recycler_view_bg by lazy { findViewById<RecyclerView>(R.id.recycler_view_bg)!! }

    private var chatRoom: ChatRoom? = null
    private var bgInfoList: List<BgInfo>? = ArrayList<BgInfo>()
    private var tagList: MutableList<RoomTag> = ArrayList<RoomTag>()
    /**
     * Index into tagList of the chosen tag; -1 means none, which blocks saving in updateRoomInfo.
     */
    private var selectPosition = -1
    private var adapter: ChatRoomAdapter? = null
    /**
     * Title matched against the loaded tags in requestTag to preselect one.
     */
    private var tag: String = ""
    /**
     * Background sent on save; it is assigned only while a row flagged is_current is being bound,
     * so it stays null until such a row is drawn.
     */
    private var bgInfo: BgInfo? = null
    private var bgAdapter: BaseQuickAdapter<BgInfo, BaseViewHolder>? = null

    override fun getLayoutResId(): Int {
        return R.layout.activity_room_setting
    }

    override fun initImmersionBar() {
        immersionBar.statusBarView(R.id.view_fake_status).keyboardEnable(true).statusBarDarkFont(true).init()
    }

    override fun initView() {
        // Every later use of the room goes through safe calls, so a missing extra yields null ids
        // in the requests.
        chatRoom = intent.getSerializableExtra("private_room_info") as ChatRoom?
        layout_room_name.visibility = View.VISIBLE

        if (!TextUtils.isEmpty(chatRoom?.room_name)) {
            edit_room_name!!.setText(chatRoom?.room_name)
            // Places the cursor after the last character of the existing name.
            edit_room_name!!.setSelection(chatRoom?.room_name!!.length)
        }

        val uid = LoginHelper.getUid()

        // The manager entry is shown only to the room's owner.
        if (TextUtils.equals(uid, chatRoom?.userid?.toString())) {
            layout_set_manager.visibility = View.VISIBLE
        }

        adapter = ChatRoomAdapter()
        grid_view.adapter = adapter
        // Clicking a tag only records its index; the full redraw lets getView repaint both the old
        // and the new cell.
        grid_view.onItemClickListener = AdapterView.OnItemClickListener { adapterView, view, i, l ->
            selectPosition = i
            adapter!!.notifyDataSetChanged()
        }

        bgAdapter = object : BaseQuickAdapter<BgInfo, BaseViewHolder>(R.layout.list_item_room_bg) {
            override fun convert(helper: BaseViewHolder?, item: BgInfo?) {
                ImageLoader.loadAndHolder(mContext, item?.image, helper?.getView<View>(R.id.round_image) as ImageView?, R.drawable.background_small_img1)
                helper?.setVisible(R.id.img_mark, item?.is_current == 1)
                // Binding is where bgInfo is captured, so the current background is the last
                // flagged item drawn.
                if (item?.is_current == 1) {
                    bgInfo = item
                }
            }
        }

        // Exactly one item ends up flagged: all are cleared, then the clicked one is set, and the
        // rebind both moves the mark and updates bgInfo through convert.
        bgAdapter!!.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            adapter.data.forEach { (it as BgInfo).is_current = 0 }
            (adapter.data[position] as BgInfo).is_current = 1
            adapter.notifyDataSetChanged()
        }

        recycler_view_bg.adapter = bgAdapter
        // Three backgrounds per row.
        recycler_view_bg.layoutManager = GridLayoutManager(mContext, 3)
        // Both requests run independently; whichever answers first fills its own list.
        requestTag()
        requestBackground()
    }

    @OnClick
    fun onViewClicked(view: View) {
        // Dispatch is by view id; ids not listed here are ignored.
        when (view.id) {
            R.id.img_back -> finish()
            R.id.tv_save -> updateRoomInfo()
            R.id.layout_set_manager -> {//设置管理员
                val bundle = Bundle()
                bundle.putSerializable("private_room_info", chatRoom)
                // The manager screen receives the room under the same key this screen reads it
                // from.
                ActivityUtils.jump(ActivityUtils.ActivityJumpParams.build(this, ManagerSetActivity::class.java, bundle))
            }
        }
    }

    fun requestBackground() {
        ApiClient.createUserRequest("appadminroomsetting", mContext)
                .addParam("room_id", chatRoom?.id)
                .enqueue(object : ApiClient.ApiCallback() {
                    override fun onResultOk(resultRet: String?) {
                        try {
                            // Expects the list as a JSON string under info.bg_list; only
                            // JSONException is caught here.
                            val jsonObject = JSONObject(resultRet).getJSONObject("info")
                            // TypeToken keeps the generic element type so Gson builds BgInfo
                            // objects rather than maps.
                            val type = object : TypeToken<List<BgInfo>>() {}.getType()
                            bgInfoList = GsonUtils.getGson().fromJson(jsonObject.getString("bg_list"), type)
                            // replaceData swaps the adapter contents and redraws, which runs
                            // convert and so sets bgInfo.
                            bgAdapter!!.replaceData(bgInfoList!!)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    private inner class ChatRoomAdapter : BaseAdapter() {

        override fun getCount(): Int {
            return tagList.size
        }

        override fun getItem(i: Int): Any? {
            return null
        }

        override fun getItemId(i: Int): Long {
            return i.toLong()
        }

        /**
         * A fresh TextView is built on every call and the recycled view is not reused; the
         * selected index gets a filled red background with white text, the others an outlined box
         * with gray text.
         */
        override fun getView(i: Int, view: View?, viewGroup: ViewGroup?): View {
            val textView = TextView(mContext)
            textView.setTextColor(mContext.resources.getColor(R.color.text_gray))
            textView.gravity = Gravity.CENTER
            textView.setPadding(7, 7, 7, 7)

            if (selectPosition == i) {
                textView.setBackgroundResource(R.drawable.bg_solid_rectangle_red)
                textView.setTextColor(mContext.resources.getColor(R.color.white))
            } else {
                textView.setBackgroundResource(R.drawable.bg_strike_rectangle)
                textView.setTextColor(mContext.resources.getColor(R.color.text_gray))
            }

            textView.text = tagList[i].title

            return textView
        }
    }

    private fun requestTag() {
        ApiClient.createRequest("approomtag")
                .addParam("a", "a")
                .enqueue(object : ApiClient.ApiCallback() {
                    override fun onResultOk(result: String) {
                        try {
                            val jsonObject = JSONObject(result)
                            val type = object : TypeToken<List<RoomTag>>() {}.type
                            // Replaces the whole list, so a selectPosition chosen before this
                            // response may now point at a different tag.
                            tagList = GsonUtils.getGson().fromJson(jsonObject.getString("list"), type)

                            // Drops only the first tag whose title equals this literal; the break
                            // stops the loop right after the removal, before any further index is
                            // read.
                            for (i in tagList!!.indices) {
                                if ("推荐" == tagList!![i].title) {
                                    tagList!!.removeAt(i)
                                    break
                                }
                            }

                            (0 until tagList.size)
                                    .filter { tagList!![it].title == tag }
                                    .forEach { selectPosition = it }
                            // Before redrawing, the chain above picks the last index whose title
                            // equals tag, so matches at 1 and 4 leave selectPosition at 4; with no
                            // match it keeps its previous value.
                            adapter!!.notifyDataSetChanged()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }

                    }
                })
    }

    private fun updateRoomInfo() {
        // Whitespace is trimmed, so a name of only spaces counts as empty.
        val roomName = edit_room_name.text.toString().trim()

        if (roomName.isEmpty()) {
            LogUtil.toast(mContext, "请填写房间名称")
            return
        }

        // tagList is indexed directly below, so a selection is required first.
        if (selectPosition == -1) {
            LogUtil.toast(mContext, "请选择标签")
            return
        }

        requestChangeRoom(roomName, tagList[selectPosition])
    }

    private fun requestChangeRoom(name: String, tag: RoomTag) {
        // When no background row has been flagged and bound, bgInfo is null and its id is passed
        // as null.
        ApiClient.createUserRequest("appchangeroom", mContext)
                .addParam("name", name)
                .addParam("tag", tag.id)
                .addParam("room_id", chatRoom?.id)
                .addParam("background_id", bgInfo?.id)
                .enqueue(object : ApiClient.ApiCallback() {
                    // Failures keep the screen open and show the server message.
                    override fun onResultFault(code: String?, msg: String?) {
                        super.onResultFault(code, msg)
                        ToastUtils.showToast(msg)
                    }

                    override fun onResultOk(resultRet: String?) {
                        // Success confirms with a toast and closes the screen.
                        ToastUtils.showToast("修改成功")
                        finish()
                    }
                })
    }
}
