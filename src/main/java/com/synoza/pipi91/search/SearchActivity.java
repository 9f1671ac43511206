/*
 * Hosts a two-tab search screen where one text field drives either an ID search fragment or a
 * room-name search fragment. onCreate runs initView to look up views and set the cancel and
 * keyboard handlers, then bindView attaches the text watcher, tab indicator, pager and fragments.
 * The type field records the active tab, and every edit is routed by it through searchKeyWord to
 * the matching fragment. Each tab keeps its own last keyword, which is written back into the
 * shared field when that tab is selected.
 */
package com.synoza.pipi91.search;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import butterknife.OnClick;

import com.talsato.gartarex.duoban.UI.ClearEditText;
import com.talsato.gartarex.duoban.UI.ViewPager.LazyFragmentPagerAdapter;
import com.talsato.gartarex.duoban.UI.ViewPager.LazyViewPager;
import com.talsato.gartarex.duoban.Utils.ViewUtils;
import com.synoza.pipi91.R;
import com.synoza.pipi91.base.AppActivity;
import com.synoza.pipi91.search.fragment.SearchByIDFragment;
import com.synoza.pipi91.search.fragment.SearchByRoomNameFragment;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

public class SearchActivity extends AppActivity {

    ClearEditText editSearch;
    TextView textCancel;
    MagicIndicator mIndicator;

    private LazyViewPager mViewPager;
    private SearchByIDFragment searchByIDFragment;
    private SearchByRoomNameFragment searchByRoomNameFragment;
    /**
     * Only the length of this array is read, as the page count for both the indicator and the
     * pager; which fragment sits at each position is decided in getItem.
     */
    private static final Class<?>[] SEARCH_FRAGMENT_CLS = new Class<?>[]{SearchByRoomNameFragment.class, SearchByIDFragment.class};
    /**
     * Indexed by tab position, so entry 0 is the title of page 0, which getItem fills with the ID
     * search fragment.
     */
    private static final String[] SEARCH_TAB_TITLE = {"找ID", "找房名"};
    /**
     * Starts at 1 so edits made before any page change go to the fragment at position 0;
     * onPageSelected keeps it in step afterwards.
     */
    private int type = 1; //1 search by id 2 search by name
    private LazyFragmentPagerAdapter mViewPagerAdapter;
    /**
     * Last keyword typed on each tab, kept so switching tabs can restore it into the shared field;
     * each stays null until its tab has seen input.
     */
    private String curRoomSearch;
    private String curIdSearch;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_home_search;
    }

    @Override
    protected void initView() {
        editSearch = findViewById(R.id.edit_search);
        // The status bar is made transparent with dark icons, and the search field is passed as
        // the title bar view.
        immersionBar.transparentStatusBar()
                .titleBar(editSearch)
                .statusBarDarkFont(true, 0.2f)
                .init();
        textCancel = findViewById(R.id.text_cancel);
        mIndicator = findViewById(R.id.indicator);
        mViewPager = findViewById(R.id.view_pager);

        textCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The keyboard's search action re-runs the search with trimmed text and consumes the
        // event; any other action returns false so default handling goes on.
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    searchKeyWord(editSearch.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // bindView works on the views that initView has just looked up, so it must run second.
        bindView();
    }

    /**
     * searchKeyWord and getItem both use the fragment fields that initFragment assigns, so no text
     * change or page request may reach them before it runs.
     */
    private void bindView() {
        initEditor();
        initIndicator();
        initViewPager();
        initFragment();
    }

    private void initEditor() {
        editSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit, including the setText calls made on tab change, runs a search with
                // the untrimmed text; clearing the field sends an empty string, which shows the
                // fragment's placeholder.
                searchKeyWord(editable.toString());
            }
        });
    }

    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(this);
        // Adjust mode spreads the tab titles across the indicator's width.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return SEARCH_FRAGMENT_CLS.length;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                // The underline sits 3 dp above the bottom edge, converted to pixels for this
                // context.
                indicator.setYOffset(UIUtil.dip2px(context, 3.0));
                indicator.setColors(Color.parseColor("#FE6B8D"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView titleView = new net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#FE6B8D"));
                titleView.setText(SEARCH_TAB_TITLE[index]);
                // dpToPx already turns 16 dp into pixels, so the size unit given must be pixels.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dpToPx(16));
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title only moves the pager; the page-change listener then
                        // updates type, hint and text.
                        mViewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        mIndicator.setNavigator(commonNavigator);
        // Binding keeps the indicator's highlight in step with pager scrolling and selection.
        ViewPagerHelper.bind(mIndicator, mViewPager);
    }

    private void initViewPager() {
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mViewPagerAdapter = new LazyFragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return SEARCH_FRAGMENT_CLS.length;
            }

            @Override
            protected Fragment getItem(ViewGroup container, int position) {
                // Position 0 is the ID page and every other position the room-name page, matching
                // the title order and the type values 1 and 2 set in onPageSelected.
                if (position == 0) {
                    return searchByIDFragment;
                } else {
                    return searchByRoomNameFragment;
                }
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // type is set before setText because setText fires the text watcher, which routes
                // the restored keyword by type. Example: moving to page 1 with curRoomSearch "abc"
                // sets type 2, then searches "abc" in the room-name fragment; if that tab never
                // had input, the null text empties the field and the fragment shows its
                // placeholder.
                if (position == 0) {
                    type = 1;
                    editSearch.setHint("输入ID搜索");
                    editSearch.setText(curIdSearch);
                } else {
                    type = 2;
                    editSearch.setHint("输入房间名搜索");
                    editSearch.setText(curRoomSearch);
                }
            }
        });
    }

    private void initFragment() {
        searchByRoomNameFragment = SearchByRoomNameFragment.newInstance();
        searchByIDFragment = SearchByIDFragment.newInstance();
    }

    /**
     * Reached through the view binding's debounced listener on the cancel view.
     */
    @OnClick(R.id.text_cancel)
    public void onViewClicked() {
        finish();
    }

    /**
     * Stores the keyword for the active tab before searching so onPageSelected can restore it
     * later. An empty or null keyword does not query; it calls setContent to show the placeholder
     * instead.
     */
    public void searchKeyWord(String keyword) {
        if (type == 2) {
            curRoomSearch = keyword;
            if (TextUtils.isEmpty(curRoomSearch)) {
                searchByRoomNameFragment.setContent();
            } else {
                searchByRoomNameFragment.search(curRoomSearch);
            }
        } else {
            curIdSearch = keyword;
            if (TextUtils.isEmpty(curIdSearch)) {
                searchByIDFragment.setContent();
            } else {
                searchByIDFragment.search(curIdSearch);
            }
        }
    }
}
