package com.synoza.pipi91.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.synoza.pipi91.R;
import com.talsato.gartarex.duoban.Chat.WebActivity;
import com.talsato.gartarex.duoban.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import standin.AppHost;
import standin.AppUser;

/** The rooms home tab: banners, tag tabs and each tag's rooms, from the backend. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private AppHost host;

    @Before
    public void launch() throws Exception {
        host = AppHost.launch();
    }

    @After
    public void stop() {
        host.stop();
    }

    @Test
    public void aWebBannerOpensItsPageAndAnEmptyTagShowsTheEmptyView() throws Exception {
        host.backend.backend.home.addBanner("banner/1.png", "1", "http://events.example/new-year", "");
        AppUser.register(host, "13500000001", "abc12345", "小页");
        assertTrue(host.top() instanceof MainActivity);
        String texts = host.texts();
        assertTrue(texts, texts.contains("推荐\n交友\n电台"));
        assertTrue(texts, texts.contains("暂无数据"));

        tapBanner(0, 1);
        assertTrue(host.top() instanceof WebActivity);
        assertEquals("http://events.example/new-year", shadowOf(find(host.top().getWindow().getDecorView(), WebView.class).get(0)).getLastLoadedUrl());
    }

    /** Turns the banner (of the given number of images) to the image of the index and taps it. */
    private void tapBanner(int index, int images) throws Exception {
        ViewPager pager = find(host.view(R.id.banner_view), ViewPager.class).get(0);
        int current = pager.getCurrentItem();
        pager.setCurrentItem(current - current % images + index, false);
        host.settle();
        Method infoForChild = ViewPager.class.getDeclaredMethod("infoForChild", View.class);
        infoForChild.setAccessible(true);
        for (int i = 0; i < pager.getChildCount(); i++) {
            Object info = infoForChild.invoke(pager, pager.getChildAt(i));
            Field position = info.getClass().getDeclaredField("position");
            position.setAccessible(true);
            if (position.getInt(info) == pager.getCurrentItem()) {
                pager.getChildAt(i).performClick();
                host.settle();
                return;
            }
        }
        throw new AssertionError("no banner page " + index);
    }

    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root) && root.isShown()) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(find(((ViewGroup) root).getChildAt(i), type));
            }
        }
        return found;
    }
}
