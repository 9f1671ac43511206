/*
 * Lets the user pick a video from the device media store and returns it to the caller as an
 * activity result. onCreate starts a VideoLoaderThread, which fills the shared videos list from
 * MediaStore queries and then sends message 1 to the handler. The handler runs on the thread that
 * created the activity. It attaches a VideoAdapter that draws that list and a click listener. The
 * listener rejects clips longer than 15 seconds and otherwise finishes with the chosen entry.
 */
package com.talsato.gartarex.duoban.VideoSelect;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.VideoEntity;
import com.synoza.pipi91.Utils.LogUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VideoListActivity extends ModelToolbarActivity{
    private ListView listView;
    private VideoAdapter adapter;
    /**
     * Filled by the loader thread, then read by the adapter and click listener once message 1
     * arrives; it starts empty, so nothing is shown if loading never sends that message.
     */
    private List<VideoEntity> videos = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_list);
        setTitle("视频选择");
        setupActionBar(); //设置toolbar

        listView = (ListView) findViewById(R.id.videoListView);

        // Loading runs off the UI thread because it makes one media query plus one thumbnail query
        // per video.
        new VideoLoaderThread().start();

    }

    //视频加载完成后设置列表
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Only message code 1 builds the list, and the loader sends it only after reading
            // every row.
            if(msg.what == 1){
                if(videos != null){
                    adapter = new VideoAdapter();

                    Toast.makeText(context, "视频总数:" + videos.size(), 0).show();
                    listView.setAdapter(adapter);
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                                int position, long id) {
                            // Durations are in milliseconds, so 15000 means 15 seconds: a clip of
                            // exactly 15000 ms is accepted, while one of 15001 ms shows a toast
                            // and keeps the activity open.
                            if (videos.get(position).getDuration() > 15000) {
                                LogUtil.toast(context,"选择的视频时长不能大于15秒");

                            }else if (videos.size() != 0) {

                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // The caller reads the chosen entity back from the result extras
                                // under the key "video".
                                bundle.putSerializable("video",(Serializable) videos.get(position));
                                intent.putExtras(bundle);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }
                    });
                }
            }
        }
    };
    //适配器
    class VideoAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            // The row count reads the shared list directly, so it reflects every entry the loader
            // added.
            return videos.size();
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
            // Each call inflates a new row view and fills it from the entity at this position.
            View view = View.inflate(context, R.layout.video_list_item, null);
            ImageView videoImg = (ImageView) view.findViewById(R.id.videoImg);
            TextView videoName = (TextView) view.findViewById(R.id.videoName);
            TextView videoSize = (TextView) view.findViewById(R.id.videoSize);
            TextView videoTime = (TextView) view.findViewById(R.id.videoTime);
            Glide.with(context).load("file://" + videos.get(position).getUri_thumb()).into(videoImg);
            videoName.setText("名字:" + videos.get(position).getName());
            videoSize.setText("大小:" + VideoFormat.formatSize(videos.get(position).getSize()));
            videoTime.setText("时长:" + VideoFormat.formatDuration(videos.get(position).getDuration()));
            return view;
        }
    }

    /**
     * Scans the media store on a background thread and signals the handler when done; if external
     * storage is not mounted it only logs, never signals, and the list gets no adapter.
     */
    class VideoLoaderThread extends Thread{

        @Override
        public void run() {
            Log.i("Log","---");
            // 1. 扫描手机内存videos(获得加载一个contentProvider):ContentProvider<videos>
            //判断外部存储是否挂载
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                Uri uri = Video.Media.EXTERNAL_CONTENT_URI;
                ContentResolver contentResolver = context.getApplicationContext().getContentResolver();
                // A null projection, selection and sort order return every column of every
                // external video row, in provider order.
                Cursor cursor = contentResolver.query(uri, null, null, null, null);
                if(cursor == null){return;}
                Log.i("Log","--11111-");
                cursor.moveToFirst();//移到第一行
                //模仿迭代器遍历
                while(!cursor.isAfterLast()){
                    String name = cursor.getString(cursor.getColumnIndex(Video.Media.TITLE));//视频名称
                    String data = cursor.getString(cursor.getColumnIndex(Video.Media.DATA));//视频路径
                    long size = cursor.getLong(cursor.getColumnIndex(Video.Media.SIZE));//视频大小
                    // Duration is read as an int and widened to long milliseconds.
                    long duration =cursor.getInt(cursor.getColumnIndex(Video.Media.DURATION));//视频时长
                    //查询视频缩略图
                    String [] thumbColumns = new String [] {Video.Thumbnails.DATA,Video.Thumbnails.VIDEO_ID};
                    // The video's _ID, as text, is the selection argument matched against
                    // Thumbnails.VIDEO_ID.
                    String mid = cursor.getInt(cursor.getColumnIndexOrThrow(Video.Media._ID)) + "";
                    Cursor thumbCursor = context.getApplicationContext().getContentResolver().query(
                            Video.Thumbnails.EXTERNAL_CONTENT_URI,
                            thumbColumns, Video.Thumbnails.VIDEO_ID+"=?",
                            new String []{mid},null);
                    // Stays empty when no thumbnail row exists for this video; when there are
                    // several, only the first matching row is used.
                    String uri_thumb ="";
                    if(thumbCursor !=null && thumbCursor.moveToFirst()) {
                        uri_thumb = thumbCursor.getString(thumbCursor.getColumnIndexOrThrow(Video.Thumbnails.DATA));
                    }
                    if(thumbCursor != null){
                        thumbCursor.close();
                    }
                    VideoEntity videoEntity = new VideoEntity(name, data, size, uri_thumb, duration);
                    // The list is appended to from this background thread; the adapter only reads
                    // it after the handler message.
                    videos.add(videoEntity);

                    cursor.moveToNext();
                }
                if(cursor!=null){
                    cursor.close();
                    // Message 1 is sent only after every row has been added and the cursor is
                    // closed.
                    handler.sendEmptyMessage(1);
                }
            }else{
                Log.i("Log","222");
            }
        }

    }
}
