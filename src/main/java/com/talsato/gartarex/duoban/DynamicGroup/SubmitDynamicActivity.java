/*
 * Lets the user pick one photo, crop it, add text and post it as a new dynamic. onCreate opens the
 * photo picker at once and asks for the location; the picker result leads to a crop, and the crop
 * result becomes selectedBitmap and the preview. Cancelling either step while no photo is held
 * closes the screen. Submit does nothing until a photo is held. It then uploads the compressed
 * image, the text and, when known, the city and coordinates, and on success returns RESULT_OK and
 * closes.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gartarex.ksbk.baseprojectlib.http.RequestBuilder;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ClearEditText;
import com.talsato.gartarex.duoban.UI.LoadingDialog;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.AppConstants;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.Utils.ImageUtil;
import com.talsato.gartarex.duoban.Utils.LocationHelper;
import com.talsato.gartarex.duoban.permission.PermissionManager;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

public class SubmitDynamicActivity extends ModelToolbarActivity {
    @BindView(R.id.dynamic_image)
    ImageView dynamicImage;
    @BindView(R.id.dynamic_text)
    ClearEditText dynamicText;
    @BindView(R.id.submit)
    Button submit;
    LoadingDialog loadingDialog;
    /**
     * Stays null until a cropped image is decoded. Submit and the cancel paths in onActivityResult
     * both test it.
     */
    Bitmap selectedBitmap = null;

    private void initFloatWindow() {
        CommonUtils.pickSinglePhoto(this);
    }

    private void showFloatView() {
        loadingDialog.showLoading();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // Encodes at JPEG quality 70. When that exceeds 2,000,000 bytes, for example 2,400,000,
        // the stream is reset so the second encode does not append, and the image is encoded again
        // at 30. That result is sent without a further size check.
        selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 70, byteArrayOutputStream);
        if (byteArrayOutputStream.toByteArray().length > 2000 * 1000) {    //二百万
            byteArrayOutputStream.reset();
            selectedBitmap.compress(Bitmap.CompressFormat.JPEG, 30, byteArrayOutputStream);
        }
        LogUtil.w("daxiao: " + byteArrayOutputStream.toByteArray().length);
        RequestBuilder requestBuilder = ApiClient.createUserRequest("appadddynamic", context)
                .addParam("content", dynamicText.getText().toString())
                .addFile("thumb", byteArrayOutputStream.toByteArray());

        // Location is optional: city, longitude as east and latitude as north are sent only when
        // an address with a locality is known.
        Address address = LocationHelper.getInstance(context).getAddress();
        if (address != null && address.getLocality() != null) {
            requestBuilder.addParam("city", address.getLocality())
                    .addParam("east", String.valueOf(address.getLongitude()))
                    .addParam("north", String.valueOf(address.getLatitude()));
        }

        requestBuilder.post(new ApiClient.ApiCallback() {
            @Override
            public void onResultFault(String errorCode, String errorMessage) {
                super.onResultFault(errorCode, errorMessage);
                // loadingDialog is null after onDestroy, so a reply that arrives after the screen
                // is gone skips the dialog.
                if (loadingDialog != null) {
                    loadingDialog.showResult(errorMessage);
                }
            }

            @Override
            public void onResultOk(String result) {
                if (loadingDialog != null) {
                    loadingDialog.showResultShort("发布成功");
                }
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result for code 233 carries the chosen paths under SELECTED_PHOTOS. Only the first
        // path goes to cropping, and the crop output is written to tempPhotoUri.
        if (requestCode == 233) {
            if (resultCode == RESULT_OK && data != null) {
                List<String> mPath = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (mPath == null || mPath.size() == 0) {
                    return;
                }
                ImageUtil.cropImage(this, ImageUtil.fileToUri(context, new File(mPath.get(0))), 1, 1, AppConstants.tempPhotoUri);
            } else {
                if (selectedBitmap == null) {
                    finish();
                }
            }
        }
        // For code 14587 the image is read back from tempPhotoUri. A failed decode keeps any
        // earlier photo, and the temp file is deleted only after a successful decode.
        if (requestCode == 14587) {
            if (data != null) {
                Bitmap bitmap = ImageUtil.decodeBitmap(context, AppConstants.tempPhotoUri);
                if (bitmap == null) {
                    if (selectedBitmap == null) {
                        finish();
                    }

                    return;
                }
                selectedBitmap = bitmap;
                dynamicImage.setImageBitmap(selectedBitmap);
                ImageUtil.deleteFile(AppConstants.tempPhotoUri);
            } else {
                if (selectedBitmap == null) {
                    finish();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_dynamic);
        ButterKnife.bind(this);
        setupActionBar();
        setTitle("发布预览");

        loadingDialog = new LoadingDialog(context);


        // The picker opens as soon as the screen is created, so the user sees the picker rather
        // than an empty form.
        initFloatWindow();
        LocationHelper.getInstance(context).requestLocation(this);
    }

    @OnClick({R.id.dynamic_image, R.id.submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dynamic_image:
                initFloatWindow();
                break;
            case R.id.submit:
                if (selectedBitmap == null) {
                    return;
                }
                showFloatView();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull
            int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (loadingDialog != null) {
            loadingDialog.cancel();
            loadingDialog = null;
        }
    }
}
