/*
 * Screen for filing a report against a user, a dynamic post or a chat room. start2 packs the type,
 * target id and display name into the intent, and onCreate reads them, shows the title, wires the
 * photo grid and fetches the reason list. The user checks one reason and may add remarks and
 * photos. Submit then compresses the photos on a worker thread, posts everything, and closes the
 * screen on success. Photo picking and preview results come back through onActivityResult, which
 * edits the list the grid adapter shares.
 */
package com.talsato.gartarex.duoban.ReportAndDragBlack;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.MyFragment.ImageShowActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.talsato.gartarex.duoban.javaBean.ReportBean;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportActivity extends ModelToolbarActivity {
    @BindView(R.id.reason)
    TextView reason;
    @BindView(R.id.reason_list)
    ListView reasonList;
    @BindView(R.id.complement_reason)
    EditText complementReason;
    @BindView(R.id.image_list)
    GridView imageGridView;
    @BindView(R.id.submit)
    Button submit;

    /**
     * Replaced wholesale when the reason list arrives. ReasonAdapter reads this field on every
     * call, so it follows the replacement.
     */
    List<ReportBean> reasons = new ArrayList<>();
    /**
     * The same list object is handed to ImageGridAdapter, so it must be changed in place and never
     * reassigned, or the grid would keep showing the old list.
     */
    List<String> selectedImages = new ArrayList<>();
    ImageGridAdapter imageAdapter;
    LoadingDialog loadingDialog;

    ReportType reportType;
    /**
     * Id of the reported item, sent under a parameter name chosen by reportType.
     */
    String targetId;

    public enum ReportType{
        User,Dynamic,ChatRoom
    }

    /**
     * 获取举报原因
     */
    private void initFloatWindow() {
        // The response's "list" field is parsed with Gson into ReportBean objects, and then a
        // fresh ReasonAdapter is set so the list shows them. A malformed response is only logged,
        // and the list stays empty.
        ApiClient.createUserRequest("appreportreason",context)
                .post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultOk(String result) {
                        try {
                            JSONObject object = new JSONObject(result);
                            Type type = new TypeToken<List<ReportBean>>() {
                            }.getType();

                            reasons = GsonUtils.createGson().fromJson(object.getString("list"), type);
                            reasonList.setAdapter(new ReasonAdapter());

                        } catch (JSONException e) {
                            LogUtil.t(e);
                        }
                    }
                });


    }




    /**
     * The type travels as a Serializable enum, and all three extras are read back in onCreate
     * under the same keys.
     */
    public static void start2(Context context, ReportType type, String targetId, String targetName) {
        Intent intent = new Intent(context, ReportActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("id", targetId);
        intent.putExtra("name", targetName);
        context.startActivity(intent);
    }

    /**
     * Needs reportType to be set first, because switching on a null enum throws.
     */
    private void showReasonTitle(String targetName) {
        switch (reportType){
            case User:
                reason.setText(String.format("举报 %1$s 用户",targetName));
                break;
            case Dynamic:
                reason.setText(String.format("举报 %1$s 的动态",targetName));
                break;
            case ChatRoom:
                reason.setText(String.format("举报 %1$s 聊天室",targetName));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        //选择图片 (CommonUtils.pickSinglePhoto answers on request code 233)
        if (resultCode == RESULT_OK && requestCode == 233) {
            // Picked paths are appended, so repeated picks grow the list until the grid hides its
            // add tile at four.
            selectedImages.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            imageAdapter.notifyDataSetChanged();
        }
        //图片预览返回的列表
        if (resultCode == RESULT_OK && requestCode == 4369) {
            // The list returned from the preview replaces the current contents instead of being
            // appended, while keeping the same list object the adapter holds.
            selectedImages.clear();
            selectedImages.addAll((List) data.getSerializableExtra("list"));
            imageAdapter.notifyDataSetChanged();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rows are CheckedTextViews. The ListView marks the checked row through their Checkable
     * interface, and onClick reads that choice back with getCheckedItemPosition.
     */
    private class ReasonAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return reasons.size();
        }

        @Override
        public Object getItem(int position) {
            return reasons.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflated against parent so its layout params apply, but not attached, because the
            // ListView adds the row itself.
            CheckedTextView checkedTextView = (CheckedTextView) LayoutInflater.from(context).inflate(R.layout.checkd_text, parent, false);

            checkedTextView.setText(reasons.get(position).getTitle());

            return checkedTextView;
        }
    }

    private List<ByteArrayOutputStream> imageStreams = new ArrayList<>();


    @OnClick(R.id.submit)
    public void onClick(){
        final int position = reasonList.getCheckedItemPosition();
        // INVALID_POSITION comes back when no row is checked, so submission stops with a toast
        // before the loading dialog appears.
        if(position == ListView.INVALID_POSITION){
            LogUtil.toast(context,"请选择举报原因");
            return;
        }
        loadingDialog.showLoading();
        // Compression runs off the main thread, and the loading dialog stays up until one of the
        // request callbacks dismisses it.
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Cleared first so that a second submit after a failure does not upload the
                // earlier streams twice.
                imageStreams.clear();
                for(int i =0;i<selectedImages.size();i++){
                    imageStreams.add(ImageUtil.compressToStream(selectedImages.get(i)));
                }

                RequestBuilder request = ApiClient.createUserRequest("appreport", context)
                        .addParam("reason_id", reasons.get(position).getId())
                        .addParam("remark", complementReason.getText().toString());
                // Each image is sent as a separate file under the same array-style field name,
                // thumb[].
                for (ByteArrayOutputStream stream:imageStreams){
                    request.addFile("thumb[]", stream.toByteArray());
                }
                // The key for the target id depends on the report type; for example, a Dynamic
                // report sends it as record_id.
                switch (reportType){
                    case User:
                        request.addParam("wanban_id",targetId);
                        break;
                    case Dynamic:
                        request.addParam("record_id",targetId);
                        break;
                    case ChatRoom:
                        request.addParam("room_id",targetId);
                        break;
                }
                request.post(new ApiClient.ApiCallback() {
                    @Override
                    public void onResultFault(String code, String reason) {
                        super.onResultFault(code, reason);
                        LogUtil.toast(context,reason);

                        // The null check covers the case where the screen was destroyed, because
                        // onDestroy clears loadingDialog.
                        if (loadingDialog != null) loadingDialog.dismiss();
                    }

                    @Override
                    public void onResultOk(String result) {
                        LogUtil.toast(context,"举报成功");
                        if (loadingDialog != null) loadingDialog.dismiss();
                        // The screen closes only after the server accepts the report; on a fault
                        // it stays open for another try.
                        finish();
                    }
                });

            }
        }).start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ButterKnife.bind(this);
        setTitle("举报");
        setupActionBar();
        // These extras are written by start2, and reportType must be read before showReasonTitle
        // uses it.
        reportType = (ReportType) getIntent().getSerializableExtra("type");
        targetId = getIntent().getStringExtra("id");
        showReasonTitle(getIntent().getStringExtra("name"));

        loadingDialog = new LoadingDialog(context);

        // Passing selectedImages itself ties the grid to later in-place edits of that list.
        imageAdapter = new ImageGridAdapter(context, selectedImages, 4);
        imageGridView.setAdapter(imageAdapter);
        imageGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions below the list size are images and open the preview with request code
                // 4369. The trailing add tile starts the photo picker instead.
                if (position < selectedImages.size()) {
                    Intent i = new Intent(ReportActivity.this, ImageShowActivity.class);
                    i.putExtra("list", (Serializable) selectedImages);
                    i.putExtra("position", position);
                    startActivityForResult(i, 4369);
                } else  {
                    CommonUtils.pickSinglePhoto(ReportActivity.this);
                }
            }
        });

        initFloatWindow();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelled and set to null so that late request callbacks skip dismissing the dialog of a
        // destroyed screen.
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Permission results are forwarded to the shared PermissionManager.
        PermissionManager.getInstance().

                handleResult(permissions, grantResults);
    }
}
