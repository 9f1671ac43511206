// The shared screen of the two picker stand-ins (com.zhihu.matisse.ui.MatisseActivity and
// droidninja.filepicker.FilePickerActivity), which extend it: a grid of the image files on offer,
// tap to select (up to maxCount(); files given by preselected() start selected), a cancel button
// (RESULT_CANCELED) and a confirm button that returns the chosen files as RESULT_OK with the extras
// of resultData().
// The files on offer are those named by the system property "stub.picker.files" (paths separated by
// ',' ';' ':' or new lines), else those listed one a line in "stub_picker_files.txt" in the app's
// external or internal files folder, else the device's images (MediaStore); only existing files
// that the picker accepts() are kept.
package standin.picker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public abstract class ImagePickerActivity extends Activity {

    private static final String PROPERTY_FILES = "stub.picker.files";
    private static final String LIST_FILE = "stub_picker_files.txt";
    private static final int COLUMNS = 3;

    private final List<String> mItems = new ArrayList<>();
    private final ArrayList<String> mSelected = new ArrayList<>();
    private Button mConfirm;
    private BaseAdapter mAdapter;
    private int mCellSize;

    /** The style set before the screen is made; 0 keeps the activity's own. */
    protected abstract int themeId();

    /** The most files that may be chosen. */
    protected abstract int maxCount();

    /** Whether an existing file is of a kind this picker offers. */
    protected abstract boolean accepts(String path);

    /** Shows the thumbnail of the file at path in a cell of size pixels. */
    protected abstract void loadThumbnail(ImageView image, String path, int size);

    /** The badge text of a cell; index is the file's place among the chosen ones (-1: not chosen). */
    protected abstract String badgeText(int index);

    /** The result data of the chosen files' absolute paths, in the order they were chosen. */
    protected abstract Intent resultData(ArrayList<String> selected);

    /** Paths shown as already chosen when the picker opens, or null. */
    protected List<String> preselected() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int theme = themeId();
        if (theme != 0) {
            setTheme(theme);
        }
        super.onCreate(savedInstanceState);
        mItems.addAll(findImages(this));
        List<String> preselected = preselected();
        if (preselected != null) {
            for (String path : preselected) {
                String absolute = new File(path).getAbsolutePath();
                if (mItems.contains(absolute) && mSelected.size() < maxCount()) {
                    mSelected.add(absolute);
                }
            }
        }
        mCellSize = getResources().getDisplayMetrics().widthPixels / COLUMNS;

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setTextColor(Color.BLACK);
        title.setGravity(Gravity.CENTER);
        root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        if (mItems.isEmpty()) {
            TextView empty = new TextView(this);
            empty.setText("没有可选的图片");
            empty.setGravity(Gravity.CENTER);
            root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        } else {
            GridView grid = new GridView(this);
            grid.setNumColumns(COLUMNS);
            mAdapter = new ImageAdapter();
            grid.setAdapter(mAdapter);
            grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    toggle(mItems.get(position));
                }
            });
            root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        }

        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mConfirm = new Button(this);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_OK, resultData(new ArrayList<>(mSelected)));
                finish();
            }
        });
        bar.addView(mConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        updateConfirm();
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void toggle(String path) {
        if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= maxCount()) {
            Toast.makeText(this, "最多只能选择" + maxCount() + "张图片", Toast.LENGTH_SHORT).show();
            return;
        } else {
            mSelected.add(path);
        }
        mAdapter.notifyDataSetChanged();
        updateConfirm();
    }

    private void updateConfirm() {
        mConfirm.setText("确定(" + mSelected.size() + "/" + maxCount() + ")");
        mConfirm.setEnabled(!mSelected.isEmpty());
    }

    /** The files on offer, in the order the setting (or the device) gives them. */
    private List<String> findImages(Context context) {
        List<String> source = configuredPaths(context);
        if (source == null) {
            source = mediaStoreImages(context);
        }
        List<String> result = new ArrayList<>();
        for (String path : source) {
            File file = new File(path);
            if (file.isFile() && !result.contains(file.getAbsolutePath()) && accepts(path)) {
                result.add(file.getAbsolutePath());
            }
        }
        return result;
    }

    /** The paths the run named, or null when it named none. */
    private static List<String> configuredPaths(Context context) {
        List<String> paths = new ArrayList<>();
        String property = System.getProperty(PROPERTY_FILES);
        if (property != null) {
            for (String part : property.split("[,;:\\n]+")) {
                if (!part.trim().isEmpty()) {
                    paths.add(part.trim());
                }
            }
            return paths;
        }
        File[] dirs = {context.getExternalFilesDir(null), context.getFilesDir()};
        for (File dir : dirs) {
            File list = dir == null ? null : new File(dir, LIST_FILE);
            if (list == null || !list.isFile()) {
                continue;
            }
            try (BufferedReader reader = new BufferedReader(new FileReader(list))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        paths.add(line.trim());
                    }
                }
            } catch (IOException e) {
                // an unreadable list offers nothing
            }
            return paths;
        }
        return null;
    }

    private static List<String> mediaStoreImages(Context context) {
        List<String> paths = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_ADDED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null) {
                    paths.add(path);
                }
            }
        } catch (RuntimeException e) {
            // no permission or no provider: nothing on offer
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    private class ImageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mItems.size();
        }

        @Override
        public Object getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FrameLayout cell = (FrameLayout) convertView;
            if (cell == null) {
                cell = new FrameLayout(ImagePickerActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(mCellSize, mCellSize));
                int pad = dp(1);
                cell.setPadding(pad, pad, pad, pad);
                ImageView image = new ImageView(ImagePickerActivity.this);
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                image.setBackgroundColor(0xFFE0E0E0);
                cell.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                TextView badge = new TextView(ImagePickerActivity.this);
                badge.setGravity(Gravity.CENTER);
                badge.setTextColor(Color.WHITE);
                badge.setBackgroundColor(0xFF1E8AE8);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(24), dp(24), Gravity.TOP | Gravity.END);
                lp.setMargins(dp(4), dp(4), dp(4), dp(4));
                cell.addView(badge, lp);
            }
            String path = mItems.get(position);
            ImageView image = (ImageView) cell.getChildAt(0);
            TextView badge = (TextView) cell.getChildAt(1);
            loadThumbnail(image, path, mCellSize);
            int index = mSelected.indexOf(path);
            badge.setVisibility(index < 0 ? View.GONE : View.VISIBLE);
            badge.setText(badgeText(index));
            return cell;
        }
    }
}
