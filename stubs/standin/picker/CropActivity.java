// Stands in for the device's crop screen (the camera/gallery app that answers
// "com.android.camera.action.CROP"), which is not the app's and is not here: it shows the picture
// of the intent's data and, on confirm, writes the largest centred part of the extras' aspectX:aspectY
// (scaled to outputX x outputY when given) as JPEG to the MediaStore.EXTRA_OUTPUT uri and answers
// RESULT_OK with that uri as data; cancel answers RESULT_CANCELED.
package standin.picker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;

public class CropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            picture = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            picture = null;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        image.setImageBitmap(picture);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        Button cancel = new Button(this);
        cancel.setText("取消");
        cancel.setOnClickListener(v -> finish());
        root.addView(cancel);
        Button confirm = new Button(this);
        confirm.setText("裁剪");
        confirm.setId(android.R.id.button1);
        confirm.setOnClickListener(this::crop);
        confirm.setEnabled(picture != null);
        root.addView(confirm);
        setContentView(root);
    }

    private void crop(View button) {
        Intent in = getIntent();
        int ax = Math.max(1, in.getIntExtra("aspectX", 1));
        int ay = Math.max(1, in.getIntExtra("aspectY", 1));
        int w = picture.getWidth();
        int h = picture.getHeight();
        int cw = Math.min(w, h * ax / ay);
        int ch = Math.min(h, cw * ay / ax);
        Bitmap part = Bitmap.createBitmap(picture, (w - cw) / 2, (h - ch) / 2, Math.max(1, cw), Math.max(1, ch));
        int ox = in.getIntExtra("outputX", 0);
        int oy = in.getIntExtra("outputY", 0);
        if (ox > 0 && oy > 0) {
            part = Bitmap.createScaledBitmap(part, ox, oy, true);
        }
        Uri output = in.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            part.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            finish();
            return;
        }
        setResult(RESULT_OK, new Intent().setData(output));
        finish();
    }
}
