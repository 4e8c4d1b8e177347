/*
 * Tests for the child list and child detail screens. The first test seeds the "Person" preferences
 * with a one-child list, then checks that the screen replaces it with the server's four children,
 * both in its rows and in ChildUtils, and that a row opens ChildInfoActivity with that child's
 * details. The second test opens ChildInfoActivity for child 7102 by route and picks and crops a
 * new avatar. It then checks that the new URL is stored locally, returned by a fresh sign-in and
 * fetched, while the current child stays 7101.
 */
package com.uni.huluzai_parent.info.child;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.uni.baselib.utils.GsonUtils;
import com.uni.baselib.utils.sp.SPUtils;
import com.uni.huluzai_parent.R;
import com.uni.huluzai_parent.StandIn;
import com.uni.huluzai_parent.login.LoginBean;
import com.uni.huluzai_parent.person.PersonTestCase;
import com.uni.huluzai_parent.utils.ChildUtils;

import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;

public class ChildListActivityTest extends PersonTestCase {

    /**
     * Takes a root view so the same helper reads both list rows and whole windows.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Linear search of ChildUtils' list by id; returns null when no child has that id.
     */
    private static LoginBean.ChildListBean child(int id) {
        for (LoginBean.ChildListBean c : ChildUtils.getChildList()) {
            if (c.getId() == id) return c;
        }
        return null;
    }

    @Test
    public void myChildrenComeFromTheServerAndOpenTheirDetails() {
        LoginBean login = signIn("13800000071");
        // The stored list is stale: it holds only the first child.
        SPUtils.getInstance("Person").put("childList", GsonUtils.GsonToString(Collections.singletonList(login.getChildList().get(0))));
        // The screen opens with only the stale stored child available locally.
        ChildListActivity list = open("/parent/info/child/ChildListActivity", ChildListActivity.class);
        assertEquals("我的宝宝", text(list.getWindow().getDecorView(), R.id.tv_vt_title));

        RecyclerView rv = list.findViewById(R.id.rv_child_list);
        // Position 2 must also be bound, since the count can reach 4 before layout has created
        // holders.
        waitUntil("the server's children", 5000, () -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 4
                && rv.findViewHolderForAdapterPosition(2) != null);
        View row = rv.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("吴三三", text(row, R.id.tv_item_cinfo_name));
        assertEquals("阳光幼儿园", text(row, R.id.tv_item_cinfo_school_name));
        assertEquals("大一班", text(row, R.id.tv_item_cinfo_class));
        // The stored list grew from one entry to four, so the screen wrote the server's list back.
        assertEquals(4, ChildUtils.getChildList().size());

        row.findViewById(R.id.rl_item_cinfo).performClick();
        ChildInfoActivity info = bringUp(ChildInfoActivity.class);
        View root = info.getWindow().getDecorView();
        assertEquals("吴三三", text(root, R.id.tv_cinfo_name));
        assertEquals("男", text(root, R.id.tv_cinfo_gender));
        assertEquals("HL7103", text(root, R.id.tv_cinfo_cert));
        assertEquals("阳光幼儿园", text(root, R.id.tv_cinfo_school));
        assertEquals("大一班", text(root, R.id.tv_cinfo_class));
    }

    @Test
    public void changingAChildsAvatarUploadsAndSavesIt() throws Exception {
        signIn("13800000071");
        // The child id travels as an int extra named childId.
        ARouter.getInstance().build("/parent/info/child/ChildInfoActivity").withInt("childId", 7102).navigation();
        ChildInfoActivity info = bringUp(ChildInfoActivity.class);
        assertEquals("女", text(info.getWindow().getDecorView(), R.id.tv_cinfo_gender));
        pickAndCrop(info, R.id.iv_cinfo_header, 0x66CC33);

        // The longer limit covers both the upload and the save that follow the crop.
        waitUntil("the new avatar", 10000, () -> child(7102).getHeadImg().contains("/upload/headimg/"));
        String url = child(7102).getHeadImg();
        // Editing child 7102 leaves the current child at 7101.
        assertEquals(7101, ChildUtils.getCurChildId());
        // A fresh sign-in returns the server's data, whose entry for 7102 must hold the same URL.
        for (LoginBean.ChildListBean c : signIn("13800000071").getChildList()) {
            if (c.getId() == 7102) assertEquals(url, c.getHeadImg());
        }
        waitUntil("the avatar to load", 10000, () -> StandIn.requested("GET", url.substring(url.indexOf("/upload/"))));
    }
}
