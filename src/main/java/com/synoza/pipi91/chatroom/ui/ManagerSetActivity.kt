/*
 * Shows a paged list of a chat room's members, each with an "添加" button that calls addAdmin for
 * that member, below a ManagerHeaderView. Pulling down reloads page 1, and scrolling to the end of
 * the list loads the next page. Both go through requestOnlineList, which replaces or appends the
 * adapter data depending on mPage. A successful addAdmin posts an AddAdminSuccessEvent; this
 * activity is subscribed to it and then asks the header to request admins again. The room comes
 * from the "private_room_info" extra and is passed on unchanged to FindManagerActivity by the add
 * button.
 */
package com.synoza.pipi91.chatroom.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.okhttp.Request
import com.google.gson.reflect.TypeToken
import com.synoza.pipi91.R
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration
import com.talsato.gartarex.duoban.Utils.ApiClient
import com.talsato.gartarex.duoban.Utils.GsonUtils
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper
import com.talsato.gartarex.duoban.javaBean.ChatRoom.ChatRoom
import com.talsato.gartarex.duoban.javaBean.RoomMemberInfo
import com.synoza.pipi91.Utils.CheckUtils
import com.synoza.pipi91.Utils.EventBusHelper
import com.synoza.pipi91.Utils.ImageLoader
import com.synoza.pipi91.Utils.LogUtil
import com.synoza.pipi91.Utils.LoginHelper
import com.synoza.pipi91.Utils.ToastUtils
import com.synoza.pipi91.Utils.activity.ActivityUtils
import com.synoza.pipi91.base.AppActivity
import com.synoza.pipi91.chatroom.MessageHelper
import com.synoza.pipi91.chatroom.event.AddAdminSuccessEvent
import com.synoza.pipi91.chatroom.view.ManagerHeaderView

import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrHandler

import android.support.v7.widget.RecyclerView
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout

import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

/**
 * 房间管理设置
 */
class ManagerSetActivity : AppActivity() {

    /**
     * These views are looked up lazily on first access, so they must not be used before the layout
     * from getLayoutResId is set; the !! turns a missing id into a NullPointerException.
     */
    private val recycler_view by lazy { findViewById<RecyclerView>(R.id.recycler_view)!! }
    private val ptr_frame by lazy { findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)!! }
    private val img_back by lazy { findViewById<View>(R.id.img_back)!! }
    private val tv_add by lazy { findViewById<View>(R.id.tv_add)!! }

    /**
     * This is null if the extra is absent, and then every request sends a null room_id.
     */
    private var chatRoom: ChatRoom? = null

    /**
     * This is the 1-based page index shared by refresh and load-more: 1 means replace the list and
     * any higher value means append. It is incremented before a load-more request and rolled back
     * on a fault, so a failed page 3 leaves it at 2 and the next scroll asks for page 3 again.
     */
    private var mPage = 1;

    private var headerView: ManagerHeaderView? = null

    override fun initImmersionBar() {
        immersionBar.statusBarView(R.id.view_fake_status).keyboardEnable(true).statusBarDarkFont(true).init();
    }

    override fun getLayoutResId(): Int = R.layout.activity_manager_set

    override fun initView() {
        // The same key is used when passing the room to FindManagerActivity.
        chatRoom = intent.getSerializableExtra("private_room_info") as ChatRoom?

        initListener()

        adapter = object : BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>(R.layout.list_item_manager_view) {
            override fun convert(helper: BaseViewHolder, roomMemberInfo: RoomMemberInfo) {
                ImageLoader.loadCircle(mContext, roomMemberInfo.avatar, helper.getView<View>(R.id.img_head) as ImageView)
                helper.setText(R.id.tv_name, roomMemberInfo.nickname)
                helper.setText(R.id.tv_idnumber, "ID:" + roomMemberInfo.user_no)
                // The button is hidden on the row whose id equals the logged-in uid, so a user
                // gets no add button on their own row.
                helper.setVisible(R.id.tv_operate, !LoginHelper.getUid().equals(roomMemberInfo.id))
                helper.setText(R.id.tv_operate, "添加")
                // The listener is replaced on every bind because rows are recycled, which keeps
                // each click tied to the member currently shown in that row.
                helper.getView<View>(R.id.tv_operate).setOnClickListener(object :View.OnClickListener{
                    override fun onClick(v: View?) {
                        addAdmin(roomMemberInfo)
                    }
                })
            }
        }

        recycler_view.layoutManager = LinearLayoutManagerWrapper(this)
        recycler_view.addItemDecoration(SimpleDividerDecoration(this, 1))
        adapter?.bindToRecyclerView(recycler_view)

        adapter?.setEmptyView(LayoutInflater.from(this).inflate(R.layout.view_empty, null))
        headerView = ManagerHeaderView(mContext)
        adapter?.addHeaderView(headerView)
        // This keeps the header shown together with the empty view when no members are loaded.
        adapter?.setHeaderAndEmpty(true)

        //加载更多
        adapter!!.setOnLoadMoreListener(object : BaseQuickAdapter.RequestLoadMoreListener {
            override fun onLoadMoreRequested() {
                mPage++
                requestOnlineList()
            }
        },recycler_view)

        //下拉刷新
        ptr_frame!!.setPtrHandler(object : PtrHandler {
            override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
            }

            override fun onRefreshBegin(frame: PtrFrameLayout) {
                mPage = 1
                requestOnlineList()
            }
        })
        // autoRefresh triggers onRefreshBegin, so page 1 loads without a pull. The adapter and its
        // listeners therefore have to be set up before this call.
        ptr_frame!!.autoRefresh()

        headerView?.requestAdmins(chatRoom?.id)
    }

    /**
     * This is called from a row's button. On success it passes the result to MessageHelper, shows
     * a toast and posts the event handled by addAdminSuccessEvent below. The member list itself is
     * not reloaded.
     */
    internal fun addAdmin(roomMemberInfo: RoomMemberInfo) {
        ApiClient.createUserRequest("approomsetadmin", mContext)
                .addParam("room_id",chatRoom?.id)
                .addParam("target_id",roomMemberInfo.id)
                .post(object : ApiClient.ApiCallback() {
                    override fun onResultFault(code: String?, result: String?) {
                        super.onResultFault(code, result)
                        ToastUtils.showToast(result)
                    }

                    override fun onResultOk(result: String) {
                        MessageHelper.sendChannelMessage(result)

                        ToastUtils.showToast("添加成功")
                        EventBusHelper.post(AddAdminSuccessEvent())
                    }
                })
    }

    private fun initListener() {
        // The activity is registered here and unregistered in onDestroy, so the @Subscribe method
        // only runs while the activity exists.
        EventBusHelper.register(this)

        img_back.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })

        tv_add.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                val bundle = Bundle()
                bundle.putSerializable("private_room_info",chatRoom)
                ActivityUtils.jump(ActivityUtils.ActivityJumpParams.build(this@ManagerSetActivity, FindManagerActivity::class.java, bundle))
            }
        })
    }


    private var adapter : BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>? = null

    private fun requestOnlineList() {
        ApiClient.createUserRequest("approomuserlist", this)
                .addParam("room_id", chatRoom?.id)
                .addParam("page", mPage)
                .post(object : ApiClient.ApiCallback() {
                    override fun onFailure(request: Request, e: java.lang.Exception) {
                        super.onFailure(request, e)
                        ToastUtils.showToast(e.toString())
                    }

                    // On page 1 this only stops the refresh spinner. On later pages it rolls the
                    // page counter back and puts the adapter into its load-more failure state.
                    override fun onResultFault(code: String?, info: String?) {
                        super.onResultFault(code, info)
                        if (mPage == 1) {
                            ptr_frame.refreshComplete()
                        } else {
                            mPage--
                            adapter?.loadMoreFail()
                        }
                    }

                    override fun onResultOk(result: String) {
                        MessageHelper.sendChannelMessage(result)

                        try {
                            val obj = JSONObject(result)
                            val type = object : TypeToken<List<RoomMemberInfo>>() {}.type
                            // The members are read as the JSON string under "list" and parsed by
                            // Gson into RoomMemberInfo objects.
                            val list = GsonUtils.createGson().fromJson<List<RoomMemberInfo>>(obj.getString("list"), type)
                            if (mPage == 1) {
                                if (ptr_frame != null) {
                                    ptr_frame!!.refreshComplete()
                                }
                                adapter!!.setNewData(list)
                                // After a first page, load-more is turned off if that page does
                                // not fill the visible list.
                                adapter!!.disableLoadMoreIfNotFullPage()
                            } else {
                                adapter!!.loadMoreComplete()
                                // A later page that CheckUtils reports as empty ends load-more for
                                // good; otherwise its rows are appended.
                                if (CheckUtils.empty(list)) {
                                    adapter!!.loadMoreEnd()
                                } else {
                                    adapter!!.addData(list)
                                }
                            }
                            if (headerView != null) {
                                // The count passed here is the number of rows loaded so far, not a
                                // server total. For example, after two pages of 20 rows it is 40.
                                headerView!!.setOnlineNum(adapter?.data?.size)
                            }
                        } catch (e: JSONException) {
                            // A response without a "list" string is logged and ends the refresh
                            // or load-more as a failure; the adapter is left unchanged.
                            LogUtil.t(e)
                            onResultFault("123456", e.message)
                        }

                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        // This matches the register call in initListener.
        EventBusHelper.unregister(this)
    }

    /**
     * This runs for every AddAdminSuccessEvent posted while the activity is registered, including
     * the one from addAdmin.
     */
    @Subscribe
    fun addAdminSuccessEvent(event: AddAdminSuccessEvent){
        headerView?.requestAdmins(chatRoom?.id)
    }
}
