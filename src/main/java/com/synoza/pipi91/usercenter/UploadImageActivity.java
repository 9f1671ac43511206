/*
 * Uploads the image files whose paths arrive in the launching Intent, one request per file, and
 * shows a circular progress while they run. Each path becomes an Observable that posts the file
 * bytes to the album endpoint, then emits the path on success or an error on failure. flatMap runs
 * these together, and results are handled on the main thread. Once every upload succeeds, the
 * activity posts UploadSuccessEvent, returns RESULT_OK and closes; the first failure shows a toast
 * and closes instead.
 */
package com.synoza.pipi91.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import butterknife.BindView;

import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.sky.common.weight.CircleProgressView;
import com.synoza.pipi91.R;
import com.synoza.pipi91.Utils.FileUtils;
import com.synoza.pipi91.Utils.ToastUtils;
import com.synoza.pipi91.base.AppActivity;
import com.synoza.pipi91.event.UploadSuccessEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UploadImageActivity extends AppActivity {

    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.circle_progress_view)
    CircleProgressView circleProgressView;

    private Disposable uploadDisposable;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_upload_image;
    }

    @Override
    protected void initView() {
        // These lookups assign the same views that the BindView fields name.
        tvTips = findViewById(R.id.tv_tips);
        circleProgressView = findViewById(R.id.circle_progress_view);
        tvTips.setText("上传中");
        Intent intent = getIntent();
        // Paths stored under this extra key; uploadPicture relies on a non-null list.
        ArrayList<String> imgList = intent.getStringArrayListExtra("extra_result_selection_path");
        uploadPicture(imgList);
    }

    private void uploadPicture(final List<String> imgList) {
        final int uploadNum = imgList.size();
        final List<String> uploadSuccess = new ArrayList<>();

        // Replaces the process-wide RxJava error handler. An emitter that signals an error after
        // the stream is disposed, such as a second failing upload, hands that error to
        // RxJavaPlugins, which would otherwise pass it to the thread's uncaught-exception handler.
        RxJavaPlugins.setErrorHandler((Consumer<Throwable>) new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                // errors that reach the global handler are ignored
            }
        });
        uploadDisposable = Observable.fromArray(imgList.toArray(new String[imgList.size()]))
                .flatMap(new Function<String, Observable<String>>() {
                    @Override
                    public Observable<String> apply(final String path) throws Exception {
                        return Observable.create(new ObservableOnSubscribe<String>() {
                            @Override
                            public void subscribe(final ObservableEmitter<String> emitter) throws Exception {
                                // Each file is read fully into memory and sent as the only element
                                // of the image file array.
                                ApiClient.createUserRequest("appaddalbum", UploadImageActivity.this)
                                        .addFiles("image", new byte[][]{FileUtils.readFile(path)})
                                        .execute(new ApiClient.ApiCallback() {
                                            @Override
                                            public void onResultFault(String result, String msg) {
                                                super.onResultFault(result, msg);
                                                // The server's message is not passed on; the text
                                                // later shown to the user is this fixed string.
                                                emitter.onError(new Throwable("上传失败"));
                                            }

                                            @Override
                                            public void onResultOk(String obj) {
                                                emitter.onNext(path);
                                                emitter.onComplete();
                                            }
                                        });
                            }
                        }).subscribeOn(Schedulers.io());
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    // Runs after the last path has reached the consumer below, and only if no
                    // upload failed.
                    @Override
                    public void run() throws Exception {
                        EventBus.getDefault().post(new UploadSuccessEvent());
                        setResult(Activity.RESULT_OK, new Intent());
                        finish();
                    }
                })
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String resPath) throws Exception {
                        uploadSuccess.add(resPath);
                        int index = uploadSuccess.size();
                        // Each success adds the integer share 100 / uploadNum, so three files step
                        // through 33, 66 and 99, while one file jumps to 100. Because flatMap
                        // merges, successes are counted in arrival order, not input order.
                        int progress = index * (100 / uploadNum);

                        circleProgressView.setProgress(progress);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        ToastUtils.showToast(throwable.getMessage());

                        // After an error the stream has ended, so no further progress updates or
                        // success events follow.
                        finish();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (uploadDisposable != null) {
            // Disposing keeps late results from touching views or finishing the activity after it
            // is destroyed.
            uploadDisposable.dispose();
        }
        super.onDestroy();
    }

}
