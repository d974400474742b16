package com.dalveno.generic.ui.notice;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Session;

@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
    private Session s;

    @Before
    public void signIn() throws Exception {
        s = new Session().signIn("1001");
        s.start("com.dalveno.generic.ui.notice.NoticeListActivity", null);
    }

    @Test
    public void listsNoticesAndSearchesThem() {
        assertTrue(s.screen().contains("(2 rows shown)"));
        s.tap("action_search").type("search_src_text", "price");
        String screen = s.screen();
        assertTrue(screen.contains("row 0: New season price list"));
        assertFalse(screen.contains("Monthly sales meeting"));
    }

    @Test
    public void clearingTheSearchShowsEveryNoticeAgain() {
        s.tap("action_search").type("search_src_text", "price").type("search_src_text", "");
        assertTrue(s.screen().contains("(2 rows shown)"));
    }

    @Test
    public void opensANoticeWithItsImage() {
        s.tap("New season price list");
        String details = s.screen();
        assertTrue(details.contains("NoticeDetailsActivity"));
        assertTrue(details.contains("The new price list applies"));
        assertTrue(details.contains("[image_view] image (tap)"));
        s.tap("image_view");
        assertTrue(s.screen().contains("ImageViewerActivity"));
        assertTrue(s.screen().contains("[image_view] image\n"));
    }
}
