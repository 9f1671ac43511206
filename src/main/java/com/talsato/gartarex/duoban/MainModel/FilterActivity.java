/*
 * Lets the user pick one value per filter condition and returns the picks to the caller. start
 * passes the conditions and any earlier picks as extras, and onCreate reads them into a ListView
 * through FilterAdapter; each row holds a grid backed by a SortChoiceAdapter. Taps in a grid
 * record the chosen id in the shared chosen map under the condition's key. Submit fills in every
 * condition, returns the map as the "choosed" extra with RESULT_OK and finishes.
 */
package com.talsato.gartarex.duoban.MainModel;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.FilterCondition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//产品列表(筛选）
public class FilterActivity extends ModelToolbarActivity {


    @BindView(R.id.list)
    ListView list;
    @BindView(R.id.submit)
    Button submit;


    FilterAdapter adapter;
    List<FilterCondition> conditions;//加载条件
    /**
     * Maps a condition key to the id of the picked choice, where "0" is the id of the "全部" entry
     * that every grid puts first. onCreate replaces it with the map from the intent when one was
     * passed.
     */
    Map<String, String> chosen = new HashMap<>(); //挑选好的条件


    /**
     * The caller receives the picks in onActivityResult under requestCode. Both arguments are cast
     * to Serializable, so the runtime list and map must be serializable types or the cast fails.
     */
    public static void start(AppCompatActivity context, int requestCode, List<FilterCondition> level, Map<String, String> choose) {
        Intent mIntent = new Intent(context, FilterActivity.class);
        mIntent.putExtra("level", (Serializable) level);
        mIntent.putExtra("choosed", (Serializable) choose);
        context.startActivityForResult(mIntent, requestCode);
    }

    @OnClick({R.id.submit})
    public void onClick() {
        //保存选择的条件器
        for (int i = 0; i < conditions.size(); i++) {
            FilterCondition fitem = conditions.get(i);
            // Converts the adapter position to an index among on-screen children; with first
            // visible position 2, condition 3 is child 1. Rows above the first visible one give a
            // negative index and rows past the last give one too large, and getChildAt returns
            // null for both.
            View item = list.getChildAt(i - list.getFirstVisiblePosition());
            if (item == null) {
                // An off-screen row keeps a value already recorded by a tap or passed in through
                // the intent; otherwise it defaults to "0".
                if (!chosen.containsKey(fitem.getKey())) chosen.put(fitem.getKey(), "0");
                continue;
            }
            // The tag is the holder set in getView. It leads to that row's SortChoiceAdapter,
            // which holds the row's current pick.
            FilterAdapter.ViewHolder ho = (FilterAdapter.ViewHolder) item.getTag();
            SortChoiceAdapter ad = (SortChoiceAdapter) ho.chooseItem.getAdapter();
            chosen.put(fitem.getKey(), ad.getSelectedItem().getId());
        }
        Intent backData = new Intent();
        backData.putExtra("choosed",(Serializable)chosen);
        setResult(RESULT_OK,backData);
        finish();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter);
        ButterKnife.bind(this);
        setTitle("筛选");
        setupActionBar();
        //传入参数
        conditions = (List<FilterCondition>) getIntent().getSerializableExtra("level");
        // Either extra may be absent, so each falls back to an empty collection before the adapter
        // reads it.
        chosen = (Map<String, String>) getIntent().getSerializableExtra("choosed");
        if (chosen == null) chosen = new HashMap<>();
        if (conditions == null) {
            conditions = new ArrayList<>();
        }
        // Built after conditions is set, because getCount and getView read it on the first layout.
        adapter = new FilterAdapter();
        list.setAdapter(adapter);
    }


    public class FilterAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return conditions.size();
        }


        @Override
        public Object getItem(int position) {
            return conditions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder h = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false);
                h = new ViewHolder(convertView);
                convertView.setTag(h);
            } else {
                h = (ViewHolder) convertView.getTag();
            }

            final FilterCondition item = conditions.get(position);
            h.title.setText(item.getName());

            // Tapped choices are also written to chosen. Each bind rebuilds the row's
            // SortChoiceAdapter from chosen, so a rebound row shows chosen's value again.
            if (chosen.containsKey(item.getKey())) {
                //有选择的情况
                String choosed = chosen.get(item.getKey());
                // sel indexes the adapter's list, which has the "全部" entry prepended, hence i + 1.
                // With sort ids "5","8" and chosen "8", i is 1 and sel is 2, and the adapter list
                // "0","5","8" selects "8". A chosen id that matches no sort, such as "0", leaves
                // sel at 0.
                int sel = 0;
                for (int i = 0; i < item.getSorts().size(); i++) {
                    FilterCondition.SortsBean bean = item.getSorts().get(i);
                    if (bean.getId().equals(choosed)) {
                        sel = i + 1;
                        break;
                    }
                }
                h.chooseItem.setAdapter(new SortChoiceAdapter(context, item.getSorts(),sel));

            }else{
                h.chooseItem.setAdapter(new SortChoiceAdapter(context, item.getSorts()));

            }
            SortChoiceAdapter sa = (SortChoiceAdapter) h.chooseItem.getAdapter();
            // Set after the adapter is built, since both constructors leave key and target null;
            // without them a tap would only move the highlight.
            sa.key = item.getKey();
            sa.target = chosen;
            return convertView;
        }


        public class ViewHolder {
            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.choose_item)
            GridView chooseItem;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    private static class SortChoiceAdapter extends BaseAdapter {
        List<FilterCondition.SortsBean> sorts;
        Context context;

        /**
         * Index into sorts including the prepended entry, so 0 means the "全部" entry and a value k
         * refers to the condition's sort k - 1.
         */
        int selected;
        String key;
        Map<String, String> target;

        public SortChoiceAdapter(Context context, List<FilterCondition.SortsBean> sorts) {
            this.selected=0;
            this.context = context;
            // copy so the condition's own list does not gain an extra entry on every bind
            this.sorts = new ArrayList<>(sorts);
            this.sorts.add(0, new FilterCondition.SortsBean("0", "全部"));
        }

        public SortChoiceAdapter(Context context, List<FilterCondition.SortsBean> sorts,int selected) {
            this.context = context;
            this.sorts = new ArrayList<>(sorts);
            this.sorts.add(0, new FilterCondition.SortsBean("0", "全部"));
            this.selected=selected;

        }

        public FilterCondition.SortsBean getSelectedItem(){
            return sorts.get(selected);
        }

        @Override
        public int getCount() {
            return sorts.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new TextView is built on every call and convertView is ignored; setPadding gives 7
            // pixels on each side.
            TextView r = new TextView(context);
            r.setTextColor(context.getResources().getColor(R.color.text_gray));
            r.setGravity(Gravity.CENTER);
            r.setPadding(7, 7, 7, 7);
            if (selected == position) {
                //选择的状态
                r.setBackgroundResource(R.drawable.bg_solid_rectangle_red);
                r.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                r.setBackgroundResource(R.drawable.bg_strike_rectangle);
                r.setTextColor(context.getResources().getColor(R.color.text_gray));

            }
            r.setText(sorts.get(position).getTitle());

            r.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //item点击
                    selected=position;
                    // The pick is stored locally for getSelectedItem and in target for submit.
                    // notifyDataSetChanged then redraws the grid so only the new cell shows the
                    // selected background.
                    if (target != null) target.put(key, sorts.get(position).getId());
                    notifyDataSetChanged();
                }
            });
            return r;
        }

    }
}
