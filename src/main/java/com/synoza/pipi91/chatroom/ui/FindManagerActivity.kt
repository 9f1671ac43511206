/*
 * Searches a chat room's members by keyword, lists the matches page by page, and lets the user add
 * one as a room admin. initView reads the room from the intent and must build the adapter before
 * initListener, because the load-more listener is attached through the adapter. The search box,
 * the search key, pull-to-refresh and load-more all set searchKey and mPage and then call
 * requestSearch, which reads both. A page-1 result replaces the list and a later page appends to
 * it. A successful add forwards the response, posts an event and closes the screen.
 */
package com.synoza.pipi91.chatroom.ui

import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.squareup.okhttp.Request
import com.google.gson.reflect.TypeToken
import com.talsato.gartarex.duoban.R
import com.talsato.gartarex.duoban.UI.ClearEditText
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
import com.synoza.pipi91.Utils.ToastUtils
import com.synoza.pipi91.base.AppActivity
import com.synoza.pipi91.chatroom.MessageHelper
import com.synoza.pipi91.chatroom.event.AddAdminSuccessEvent
import `in`.srain.cube.views.ptr.PtrClassicFrameLayout
import `in`.srain.cube.views.ptr.PtrDefaultHandler
import `in`.srain.cube.views.ptr.PtrFrameLayout
import `in`.srain.cube.views.ptr.PtrHandler
import org.json.JSONException
import org.json.JSONObject
import java.lang.reflect.Type

/**  查找管理员
 *
 **/

class FindManagerActivity : AppActivity() {

    /**
     * Stays null until initRecycleView runs, so any adapter call made before then is skipped.
     */
    private var adapter: BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>? = null
    private var chatRoom: ChatRoom? = null
    /**
     * Trimmed keyword sent with every search request and reused as is for load-more pages.
     */
    private var searchKey = ""
    /**
     * One-based page number. Load-more raises it before the request, and a failure lowers it
     * again, so a failed page 2 sets it back to 1 and the next load-more asks for page 2 again.
     */
    private var mPage = 1

    override fun getLayoutResId(): Int = com.synoza.pipi91.R.layout.activity_find_manager

    override fun initImmersionBar() {
        immersionBar.statusBarView(com.synoza.pipi91.R.id.view_fake_status).keyboardEnable(true).statusBarDarkFont(true).init()
    }

    override fun initView() {
        // Null if the extra is missing. In that case chatRoom?.id passes null as room_id in both
        // requests.
        chatRoom = intent.getSerializableExtra("private_room_info") as ChatRoom?
        initRecycleView()
        initListener()
    }


    private fun initListener() {
        // Pressing the keyboard's search action restarts the search at page 1 and consumes the
        // event. Any other action returns false and is left to the default handling.
        findViewById<ClearEditText>(R.id.edit_search)!!.setOnEditorActionListener { v, actionId, event ->
            when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    searchKey = findViewById<ClearEditText>(R.id.edit_search)!!.text.toString().trim()
                    mPage = 1
                    requestSearch()
                    true
                }
                else -> false
            }
        }

        // Every edit, clearing included, starts a new page-1 search, so typing sends one request
        // per change.
        findViewById<ClearEditText>(R.id.edit_search)!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                searchKey = s.toString().trim()
                mPage = 1
                requestSearch()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        findViewById<TextView>(R.id.text_cancel)!!.setOnClickListener { finish() }

        // The page is raised before requesting. The rollback in onFailure depends on mPage already
        // holding the new page.
        adapter?.setOnLoadMoreListener({
            mPage += 1
            requestSearch()
        }, findViewById(R.id.recycler_view))

        // 下拉刷新
        findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)?.let {
            it.setPtrHandler(object : PtrHandler {
                override fun checkCanDoRefresh(frame: PtrFrameLayout, content: View, header: View): Boolean {
                    // Allows a pull only when the list is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header)
                }

                override fun onRefreshBegin(frame: PtrFrameLayout) {
                    mPage = 1
                    requestSearch()
                }
            })
        }
    }

    private fun initRecycleView() {
        // Unlike ManagerAdapter, this row always shows the button, labels it "添加" and calls
        // addAdmin directly on tap instead of using child-click callbacks.
        adapter = object : BaseQuickAdapter<RoomMemberInfo, BaseViewHolder>(com.synoza.pipi91.R.layout.list_item_manager_view) {
            override fun convert(holder: BaseViewHolder, item: RoomMemberInfo) {
                ImageLoader.loadCircle(mContext, item.avatar, holder.getView<View>(com.synoza.pipi91.R.id.img_head) as ImageView)
                holder.setText(com.synoza.pipi91.R.id.tv_name, item.nickname)
                holder.setText(com.synoza.pipi91.R.id.tv_idnumber, "ID:" + item.user_no)
                holder.setVisible(com.synoza.pipi91.R.id.tv_operate, true)
                holder.setText(com.synoza.pipi91.R.id.tv_operate, "添加")
                holder.getView<View>(com.synoza.pipi91.R.id.tv_operate).setOnClickListener { addAdmin(item) }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view)!!.layoutManager = LinearLayoutManagerWrapper(this)
        findViewById<RecyclerView>(R.id.recycler_view)!!.addItemDecoration(SimpleDividerDecoration(this, 1))
        // Binding attaches the adapter to the RecyclerView. The empty view set next appears while
        // the data list is empty, which includes before the first search.
        adapter?.bindToRecyclerView(findViewById<RecyclerView>(R.id.recycler_view))
        adapter?.emptyView = LayoutInflater.from(this).inflate(com.synoza.pipi91.R.layout.view_empty, null)
    }

    private fun requestSearch() {
        // Sends the room id, the current page and the keyword. The callback works out from mPage
        // whether this was a fresh search or a next page.
        ApiClient.createUserRequest("approomusersearch", this)
                .addParam("room_id", chatRoom?.id)
                .addParam("page", mPage)
                .addParam("keyword", searchKey)
                .post(object : ApiClient.ApiCallback() {
                    override fun onFailure(request: Request, e: Exception) {
                        super.onFailure(request, e)
                        ToastUtils.showToast(e.toString())
                        // A page-1 failure only stops the refresh header. A later page undoes the
                        // increment and shows the load-more failure footer.
                        if (mPage == 1) {
                            findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)?.let { it.refreshComplete() }
                        } else {
                            mPage -= 1
                            adapter?.loadMoreFail()
                        }
                    }

                    override fun onResultOk(result: String) {
                        try {
                            val jsonObject = JSONObject(result)
                            // The anonymous TypeToken subclass keeps the List<RoomMemberInfo>
                            // element type, which Gson needs to build typed items.
                            val listType: Type? = object : TypeToken<List<RoomMemberInfo>>() {}.type
                            // The "list" field is read as JSON array text and then parsed by Gson.
                            // If the field is missing, getString throws a JSONException, which the
                            // catch below handles.
                            val list = GsonUtils.createGson().fromJson<List<RoomMemberInfo>>(jsonObject.getString("list"), listType)
                            if (mPage == 1) {
                                findViewById<PtrClassicFrameLayout>(R.id.ptr_frame)?.let { it.refreshComplete() }
                                adapter?.setNewData(list)
                                // After new data is set, load-more is turned off when the first
                                // page does not fill the screen.
                                adapter?.disableLoadMoreIfNotFullPage()
                            } else {
                                adapter?.loadMoreComplete()
                                // An empty later page marks the end of the data, so the footer
                                // stops triggering. Otherwise the page is appended.
                                if (CheckUtils.empty(list)) {
                                    adapter?.loadMoreEnd()
                                } else {
                                    adapter?.addData(list)
                                }
                            }
                        } catch (e: JSONException) {
                            // A malformed response is only logged. The list and the page number
                            // stay as they were.
                            LogUtil.t(e)
                        }
                    }
                })
    }

    // 添加室内管理员
    fun addAdmin(item: RoomMemberInfo) {
        // Asks the server to make the chosen member an admin of this room.
        ApiClient.createUserRequest("approomsetadmin", this)
                .addParam("room_id", chatRoom?.id)
                .addParam("target_id", item.id)
                .post(object : ApiClient.ApiCallback() {
                    override fun onResultOk(result: String?) {
                        // Forwards the raw response body to MessageHelper, then confirms, posts
                        // AddAdminSuccessEvent and closes this screen.
                        MessageHelper.sendChannelMessage(result)
                        ToastUtils.showToast("添加成功")
                        EventBusHelper.post(AddAdminSuccessEvent())
                        finish()
                    }

                    // On a server-reported fault, the server's message is shown and the screen
                    // stays open.
                    override fun onResultFault(code: String?, message: String?) {
                        super.onResultFault(code, message)
                        ToastUtils.showToast(message)
                    }
                })
    }
}
