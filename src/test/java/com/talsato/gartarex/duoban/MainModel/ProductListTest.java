package com.talsato.gartarex.duoban.MainModel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.javaBean.Product;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.AppHost;
import standin.AppUser;
import standin.Device;
import standin.InstantScroller;

/**
 * The all-categories grid opens a category's product list (the skills sellers published there and
 * the operator approved), which pages as it scrolls, and the filter screen narrows it.
 * Nothing in the app starts AllSortActivity (only the unhosted earlier homes do): it is started by
 * its intent, as Android would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = InstantScroller.class)
public class ProductListTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void aCategoryFromTheGridListsItsSkillsPagedAndTheFilterNarrowsThem() {
        AppUser.register(host, "13700000001", "abc12345", "小林");
        // Twelve sellers publish a 王者荣耀 skill (levels 钻石 and 青铜 in turn), approved and put on
        // sale; one waits for review, one is of another category.
        Map<String, byte[]> files = new HashMap<>();
        files.put("thumb", new byte[]{1});
        files.put("audio", new byte[]{2});
        for (int i = 1; i <= 14; i++) {
            Device seller = Device.register(host, String.format("137000001%02d", i), "abc12345", "陪玩" + i);
            seller.call("appaddgoods", files, "cate_id", i == 14 ? "2" : "1", "level", i % 2 == 0 ? "5" : "1",
                    "info", "带你上分" + i);
            String goodsId = host.backend.backend.skills.ofSeller(seller.id).get(0).id;
            if (i != 13) {
                host.backend.backend.skills.review(goodsId, true, "");
                seller.call("appupselledit", "goods_id", goodsId, "grounding", "1");
            }
        }

        host.top().startActivity(new Intent(host.top(), AllSortActivity.class));
        host.settle();
        String groups = host.texts();
        assertTrue(groups, groups.contains("全部分类") && groups.contains("手游") && groups.contains("娱乐")
                && groups.contains("王者荣耀") && groups.contains("声优聊天"));
        RecyclerView rows = host.view(R.id.recycler);
        GridView grid = rows.getChildAt(0).findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        host.settle();

        assertTrue(host.top() instanceof ProductListActivity);
        assertTrue(host.texts().contains("王者荣耀"));
        RecyclerView list = host.view(R.id.recycler);
        assertEquals(10, names(list).size());
        assertEquals("陪玩12", names(list).get(0));   // newest first while no one has orders
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        host.settle();
        List<String> all = names(list);
        assertEquals(12, all.size());
        assertFalse(all.contains("陪玩13") || all.contains("陪玩14"));
        String row = host.texts();
        assertTrue(row, row.contains("¥10/局") && row.contains("接单0次") && row.contains("带你上分"));

        // The other tab keeps its own list, loaded when first shown.
        TabLayout tabs = host.view(R.id.tablayout);
        tabs.getTabAt(1).select();
        host.settle();
        assertEquals(10, names(list).size());
        tabs.getTabAt(0).select();
        host.settle();

        // The filter screen offers the category's conditions; choosing 钻石 (on the second row of levels) reloads the list with it.
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        assertTrue(host.top() instanceof FilterActivity);
        String conditions = host.texts();
        assertTrue(conditions, conditions.contains("性别") && conditions.contains("段位") && conditions.contains("青铜"));
        assertTrue(tap(host.top().getWindow().getDecorView(), "钻石"));
        host.click(R.id.submit);
        assertTrue(host.top() instanceof ProductListActivity);
        List<String> narrowed = names(host.view(R.id.recycler));
        assertEquals(6, narrowed.size());
        for (String name : narrowed) {
            assertEquals(0, Integer.parseInt(name.substring(2)) % 2);
        }
        // The filter screen opens again on the chosen level: confirming it keeps the list narrowed.
        shadowOf(host.top()).clickMenuItem(1);
        host.settle();
        host.click(R.id.submit);
        assertEquals(6, names(host.view(R.id.recycler)).size());
        // The other tab, loaded before the filter was chosen, shows the narrowed list too.
        tabs.getTabAt(1).select();
        host.settle();
        assertEquals(6, names(host.view(R.id.recycler)).size());
    }

    /** The sellers' names of the rows loaded into the list shown. */
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (Object item : ((BaseLoadAdapter<?, ?>) list.getAdapter()).getItems()) {
            names.add(((Product) item).getNickname());
        }
        return names;
    }

    private static boolean tap(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
