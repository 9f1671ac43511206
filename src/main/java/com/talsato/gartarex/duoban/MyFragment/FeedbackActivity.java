/*
 * Screen for sending product feedback, made of a text field, a grid of attached photos that ends
 * in an add tile, and a submit button. A tap on the grid either opens the photo picker or opens
 * ImageShowActivity for the tapped photo. The results of both update selectedPhotos in
 * onActivityResult, and the grid is rebuilt. Submitting checks the text length, then on a
 * background thread compresses every selected photo and posts the text and images to
 * appretroaction. The button stays disabled during the request, is enabled again on a server error
 * or network failure, and success finishes the activity.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.squareup.okhttp.Request;
import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackActivity extends ModelToolbarActivity implements View.OnClickListener, AdapterView.OnItemClickListener{

    @BindView(R.id.et_feedback) EditText etFeedback;
    @BindView(R.id.gv_feedback) GridView gvFeedback;
    @BindView(R.id.btn_feedback_submit) Button btnFeedbackSubmit;

    /**
     * Paths of the attached photos in grid order; the list returned from ImageShowActivity can
     * replace it entirely.
     */
    List<String> selectedPhotos = new ArrayList<>();
    /**
     * Compressed bytes for each photo, rebuilt on every submit.
     */
    private List<ByteArrayOutputStream> imageStreams = new ArrayList<>();
    LoadingDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        setupActionBar();
        setTitle("产品反馈");

        progressDialog=new LoadingDialog(context);

        gvFeedback.setAdapter(new ImageGridAdapter());
        gvFeedback.setOnItemClickListener(this);
        btnFeedbackSubmit.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 233 (the photo picker that CommonUtils.pickSinglePhoto opens) appends the returned
        // paths. Request 4369 is the ImageShowActivity request from onItemClick and replaces the
        // whole list with the one returned. The adapter is recreated in both cases to redraw the grid.
        if(resultCode==RESULT_OK && requestCode==233){
            selectedPhotos.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
            gvFeedback.setAdapter(new ImageGridAdapter());
        }
        if(resultCode==RESULT_OK && requestCode==4369){
            selectedPhotos= (List<String>) data.getSerializableExtra("list");
            gvFeedback.setAdapter(new ImageGridAdapter());
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    public void onClick(View v) {
        final String content = etFeedback.getText().toString().trim();
        // Text shorter than 8 characters after trimming is refused; for example, "  good  " trims
        // to 4 characters.
        if (content.length()<8){
            LogUtil.toast(context, "您输入的内容长度有误,请重新输入");
            return;
        }
        // Disabled before the thread starts so a second tap cannot start another upload.
        btnFeedbackSubmit.setEnabled(false);
        progressDialog.showLoading();
        // Compression runs off the UI thread, and the request is built and posted from this same
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Cleared first so a retry after a failure does not send the previous attempt's
                // images again.
                imageStreams.clear();
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    imageStreams.add(ImageUtil.compressImage(selectedPhotos.get(i)));
                }

                final RequestBuilder builder = ApiClient.createUserRequest("appretroaction", context)
                        .addParam("content", content);

                for (ByteArrayOutputStream stream : imageStreams) {
                    // Every image is added under the same "thumb[]" name, one part per photo, in
                    // selectedPhotos order.
                    builder.addFile("thumb[]",stream.toByteArray());
                }

                builder.post(new ApiClient.ApiCallback() {
                            @Override
                            public void onResultOk(String response){
                                LogUtil.toast(context, "反馈成功");
                                progressDialog.dismiss();
                                finish();
                            }
                            @Override
                            public void onResultFault(String errCode, String errMessage) {
                                super.onResultFault(errCode, errMessage);
                                LogUtil.toast(context,errMessage);
                                progressDialog.dismiss();
                                btnFeedbackSubmit.setEnabled(true);
                            }

                            @Override
                            public void onFailure(Request call, Exception e) {
                                super.onFailure(call, e);
                                btnFeedbackSubmit.setEnabled(true);
                            }
                        });
            }
        }).start();
    }

    /**
     * Shows every selected photo followed by one add tile; getCount is the photo count plus one,
     * so with no photos the grid holds only the add tile.
     */
    class ImageGridAdapter extends BaseAdapter {

        LayoutInflater inflater = LayoutInflater.from(context);

        @Override
        public int getCount() {
            return selectedPhotos.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView==null){
                convertView=inflater.inflate(R.layout.item_issue_img, null);
            }
            ImageView ivImage = (ImageView) convertView.findViewById(R.id.item_issue_img);
            // The last position is the add tile, and every earlier position loads its photo path
            // with Glide; both branches set the image because convertView is reused.
            if(position!=getCount()-1) {
                Glide.with(context).load(selectedPhotos.get(position)).into(ivImage);
            }else {
                ivImage.setImageResource(R.drawable.add_icon);
            }
            return convertView;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (progressDialog!=null){
            progressDialog.cancel();
            progressDialog=null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.gv_feedback:
                // A position equal to the photo count is the add tile, which matches the adapter's
                // last cell.
                if (position == selectedPhotos.size()) {
                    CommonUtils.pickSinglePhoto(this);
                }else {
                    Intent intent = new Intent(this,ImageShowActivity.class);
                    // The whole list is passed along with the tapped index, and the list returned
                    // under "list" replaces selectedPhotos in onActivityResult.
                    intent.putExtra("list", (Serializable) selectedPhotos);
                    intent.putExtra("position", position);
                    startActivityForResult(intent, 4369);
                }
                break;
        }
    }
}
