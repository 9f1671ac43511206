/*
 * Runs two flows on UserDetailActivity. In the first, 小美 reaches her own page from the fourth main
 * tab, picks the two device photos made beforehand and deletes one, counting the album grid's
 * children each time. In the second, a seller publishes a skill and 小美 opens his page from a chat.
 * She sees the skill rows, follows him and sets a remark name, which must still show when the page
 * is opened again.
 */
package com.talsato.gartarex.duoban.Detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;

import com.talsato.gartarex.duoban.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.AppHost;
import standin.AppUser;
import standin.Device;

/** The user page: one's own photos added and deleted; another's skills shown, followed and given a remark name. */
@RunWith(RobolectricTestRunner.class)
public class UserPageTest {
    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void onOnesOwnPagePhotosArePickedUploadedAndDeleted() throws Exception {
        AppUser.register(host, "13500000001", "abc12345", "小美");
        // The permissions are granted and the photos written before the picker opens, since the
        // picker offers the files that devicePhoto lists.
        ShopSteps.allowPhotos();
        ShopSteps.devicePhoto("a.jpg", Color.RED);
        ShopSteps.devicePhoto("b.jpg", Color.GREEN);
        ((TabLayout) host.view(R.id.tablayout)).getTabAt(3).select();
        host.settle();
        host.click(R.id.my_myInfoLay);
        assertTrue(host.top() instanceof UserDetailActivity);
        assertTrue(host.texts().contains("小美"));

        ViewGroup album = host.view(R.id.auto_grid_view);
        assertEquals(1, album.getChildCount());                 // the add tile alone
        album.getChildAt(0).performClick();
        host.settle();
        ShopSteps.pickPhotos(host, 2);                          // → upload screen → back, refreshed
        assertTrue(host.top() instanceof UserDetailActivity);
        album = host.view(R.id.auto_grid_view);
        // Two uploaded photos plus the add tile make three children.
        assertEquals(3, album.getChildCount());

        album.getChildAt(0).performClick();                     // opens the photo; delete it
        host.settle();
        host.click(R.id.button_delete);
        ShopSteps.tapInDialog(host, "确定");
        album = host.view(R.id.auto_grid_view);
        // Deleting one photo leaves one photo and the add tile.
        assertEquals(2, album.getChildCount());
    }

    @Test
    public void anotherUsersPageShowsTheirSkillAndKeepsTheRemarkNameGivenThem() {
        Device seller = Device.register(host, "13500000002", "abc12345", "阿杰");
        ShopSteps.publishSkill(host, seller, "国服打野带你上分");
        // 小美 registers after the skill is on sale, so the app's session is hers when the seller's
        // chat message arrives.
        AppUser.register(host, "13500000003", "abc12345", "小美");
        ShopSteps.openSellerPageFromChat(host, seller);
        assertTrue(host.top() instanceof UserDetailActivity);
        assertTrue(host.texts().contains("阿杰"));
        String skills = ShopSteps.rows(host.view(R.id.skill_list));
        assertTrue(skills, skills.contains("技能:王者荣耀"));
        assertTrue(skills, skills.contains("国服打野带你上分"));

        host.click(R.id.attention);                              // follow, then the menu offers a remark name
        ShopSteps.menu(host, 1);
        ShopSteps.tapInDialog(host, "编辑备注");
        assertTrue(host.top() instanceof RecommendEditActivity);
        host.click(R.id.save);                                   // empty: refused
        // An empty remark only shows this toast; the edit field is still there for the next typing
        // step.
        assertEquals("备注不能空", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        host.type(R.id.edit, "打野大神");
        host.click(R.id.save);
        assertTrue(host.top() instanceof UserDetailActivity);
        assertTrue(host.texts().contains("打野大神(阿杰)"));

        host.top().onBackPressed();                              // the name is kept: the page shows it again
        host.settle();
        // The page is shown again after leaving it, so the remark has to come from stored state,
        // not the views it was typed into.
        ShopSteps.menu(host, 1);
        assertTrue(host.texts().contains("打野大神(阿杰)"));
    }
}
