/*
 * Shows a list of image URLs from the intent as swipeable full-screen pages, with a counter for
 * the current position and a delete button. Each page is an ImageView filled by Glide, and tapping
 * a page slides the title bar in or out. Deleting removes the URL from the shared list, makes the
 * adapter rebuild its pages and marks the list as modified. When the list has been modified,
 * leaving the screen hands the shortened list back to the caller as the result. The adapter reads
 * the same list the activity edits, so the two must stay in step.
 */
package com.talsato.gartarex.duoban.MyFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.gartarex.ksbk.baseprojectlib.Base.BaseActivity;
import com.talsato.gartarex.duoban.R;

import java.io.Serializable;
import java.util.List;

public class ImageShowActivity extends BaseActivity {
    @BindView(R.id.back_icon)
    ImageView backIcon;
    @BindView(R.id.pic_num)
    TextView picNum;
    @BindView(R.id.delete_icon)
    ImageView deleteIcon;
    @BindView(R.id.title)
    RelativeLayout title;

    ViewPager viewPager;
    /**
     * Read from the "list" extra; the adapter, the counter and the returned result all use this
     * one list object.
     */
    List<String> imageList;
    ImageAdapter adapter;

    /**
     * Set on the first delete; only then does leaving the screen return a result.
     */
    boolean modified = false;


    /**
     * Shows a 1-based position over the total, e.g. pager index 2 of 5 images reads "3/5".
     */
    private void updatePicNumber(){
        picNum.setText(String.valueOf(viewPager.getCurrentItem() + 1) + "/" + imageList.size());
    }

    @Override
    public void onBackPressed() {
        // With no delete, no result is set, so the caller gets Android's default canceled result.
        if(modified){
            Intent intent = new Intent();
            // The list came from getSerializableExtra, so the cast back to Serializable holds.
            intent.putExtra("list", (Serializable) imageList);
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }

    @OnClick({R.id.back_icon, R.id.delete_icon})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.back_icon:
                onBackPressed();
                break;

            case R.id.delete_icon:
                // The pager moves to a neighbour before removal. From index 0 it moves to 1, and is
                // set back to 0 once item 0 is removed. Elsewhere it steps back one, e.g. from 3 to 2.
                int current = viewPager.getCurrentItem();
                int currentTo = current;
                if(current == 0 && imageList.size() == 1){
                }
                else if (current== 0){
                    currentTo = 1;
                }
                else {
                    currentTo = current - 1;
                }
                viewPager.setCurrentItem(currentTo);
                // Removes by the index read before the pager moved, so the image that was on
                // screen is the one deleted.
                imageList.remove(current);
                // Because getItemPosition returns POSITION_NONE, this drops and recreates every
                // live page instead of keeping views whose indexes have shifted.
                adapter.notifyDataSetChanged();
                // Jumps without animation, because after removal the page that was at index 1 now
                // sits at index 0.
                if(current == 0)
                    viewPager.setCurrentItem(0, false);
                // Redrawn by hand because the total has shrunk even when the selected index stays
                // the same.
                updatePicNumber();

                modified = true;
                // Deleting the last image closes the screen; modified is already true, so the
                // empty list is returned.
                if(imageList.size() == 0)
                    onBackPressed();
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        ButterKnife.bind(this);

        // The caller must put a Serializable list of URL strings under "list"; it is used with no
        // null check.
        imageList = (List<String>)getIntent().getSerializableExtra("list");
        final int position = getIntent().getIntExtra("position", 0);

        viewPager = (ViewPager)findViewById(R.id.viewPager);
        adapter = new ImageAdapter();
        viewPager.setAdapter(adapter);
        // An out-of-range start position is ignored and the pager stays on the first image, e.g.
        // position 7 with 5 images shows "1/5".
        if(position < imageList.size()){
            viewPager.setCurrentItem(position);
        }

        updatePicNumber();
        // Only page selection is handled, to keep the counter in step with swipes.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updatePicNumber();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    public class ImageAdapter extends PagerAdapter{
        @Override
        public int getItemPosition(Object object) {
            // Treating every page as gone lets a deleted URL vanish at once, at the cost of Glide
            // reloading the visible images after each change.
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself, so an identity comparison is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String url = imageList.get(position);
            // A new ImageView for each page; destroyItem takes it out of the container when the
            // pager drops that page.
            ImageView imageView = new ImageView(context);
            Glide.with(context).load(url).into(imageView);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Hiding starts the exit animation and then sets GONE; showing sets VISIBLE
                    // first so the enter animation plays on a visible view.
                    if(title.getVisibility() == View.VISIBLE){
                        title.startAnimation(AnimationUtils.loadAnimation(context, R.anim.text_out));
                        title.setVisibility(View.GONE);
                    }
                    else {
                        title.setVisibility(View.VISIBLE);
                        title.startAnimation(AnimationUtils.loadAnimation(context, R.anim.top_in));
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }
    }
}
