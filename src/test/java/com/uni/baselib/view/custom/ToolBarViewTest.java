/*
 * Checks that ToolBarView shows the left text from its layout attribute, and that a ToolbarConfig
 * set later replaces it.
 */
package com.uni.baselib.view.custom;

import android.app.Activity;

import com.uni.huluzai_parent.AppTestCase;
import com.uni.huluzai_parent.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

public class ToolBarViewTest extends AppTestCase {

    @Test
    public void leftTextFromTheLayoutAndFromAConfigIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The attribute set stands for the XML layout, giving the leftString and titleString the
        // view reads.
        ToolBarView bar = new ToolBarView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.leftString, "取消").addAttribute(R.attr.titleString, "标题").build());
        assertEquals("取消", bar.leftTv.getText().toString());
        bar.setConfig(new ToolBarView.ToolbarConfig().setLeftStr("关闭"));
        assertEquals("关闭", bar.leftTv.getText().toString());
    }
}
