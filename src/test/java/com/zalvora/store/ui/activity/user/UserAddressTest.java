/*
 * Drives the address list and edit screens under Robolectric for user 1, with the located region
 * fed in through a system property so that the region picker has a known province, city and
 * district. setUp builds the list and waits for its two existing rows. Each test goes from the
 * list to the editor, saves, and hands the result back to the list before checking the rows; the
 * default-address test also reads the server's addresses table. tearDown clears the property so
 * that it does not reach other test classes.
 */
package com.zalvora.store.ui.activity.user;

import static com.zalvora.store.ui.activity.Orders.handBack;
import static com.zalvora.store.ui.activity.Screens.clickInDialog;
import static com.zalvora.store.ui.activity.Orders.row;
import static com.zalvora.store.ui.activity.Orders.rows;
import static com.zalvora.store.ui.activity.Orders.text;
import static com.zalvora.store.ui.activity.Screens.await;
import static com.zalvora.store.ui.activity.Screens.click;
import static com.zalvora.store.ui.activity.Screens.started;
import static com.zalvora.store.ui.activity.Screens.type;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.baidu.location.LocationClient;
import com.zalvora.store.R;
import com.zalvora.store.server.Json;
import com.zalvora.store.ui.activity.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address book: adding (an incomplete form is refused), editing, making one the default, deleting. */
@RunWith(RobolectricTestRunner.class)
public class UserAddressTest {

    private UserAddressListActivity list;

    @Before
    public void setUp() {
        // The value is a comma-separated province, city and district; the add test expects the
        // same three parts, joined by spaces, after the picker is confirmed unchanged.
        System.setProperty(LocationClient.FIX_PROPERTY, "广东省,广州市,天河区");
        Screens.start();
        Screens.login("1");
        list = Robolectric.buildActivity(UserAddressListActivity.class).setup().get();
        // Both tests count rows from this baseline of two addresses.
        await(() -> rows(list) == 2);
    }

    @After
    public void tearDown() {
        System.clearProperty(LocationClient.FIX_PROPERTY);
    }

    /**
     * Builds the editor from the intent the list really started, so that whatever the list put on
     * it (an address to edit, or nothing when adding) reaches the editor as in the app.
     */
    private UserAddressEditActivity editor(Intent started) {
        return Robolectric.buildActivity(UserAddressEditActivity.class, started).setup().get();
    }

    @Test
    public void anIncompleteAddressIsRefusedThenAddedAndEdited() {
        // Tapping btn_cancel_collect on the list starts the editor for a new address.
        click(list, R.id.btn_cancel_collect);
        Intent adding = started(list, UserAddressEditActivity.class);
        UserAddressEditActivity add = editor(adding);
        type(add, R.id.receiver_name, "Cat");
        // The spaces are dropped before saving, since the new row shows 13800000003.
        type(add, R.id.telephone, "138 0000 0003");
        click(add, R.id.sheng_shi_qu);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // the picker opens on the located region
        clickInDialog("确定");
        assertEquals("广东省 广州市 天河区", Screens.text(add, R.id.sheng_shi_qu));
        // Name, phone and region are filled but the street is empty, so the save is refused with
        // the incomplete-address toast.
        click(add, R.id.btn_save);
        assertEquals("地址信息还未填写完整哦~", ShadowToast.getTextOfLatestToast());

        type(add, R.id.addr_info, "天河路 3 号");
        click(add, R.id.btn_save);
        await(add::isFinishing);
        // The list only shows the new third row after the finished editor's result is handed back
        // for the intent it started.
        handBack(list, adding, add);
        await(() -> rows(list) == 3);
        // The detail is the region parts run together without spaces, followed by the street text.
        assertEquals("广东省广州市天河区天河路 3 号", text(row(list, 2), R.id.txt_addr_detail));
        assertEquals("13800000003", text(row(list, 2), R.id.txt_telephone));

        // Row 2 is the address just added.
        row(list, 2).findViewById(R.id.txt_edit).performClick();
        Intent editing = started(list, UserAddressEditActivity.class);
        UserAddressEditActivity edit = editor(editing);
        assertEquals("Cat", Screens.text(edit, R.id.receiver_name));
        type(edit, R.id.receiver_name, "Cat Li");
        click(edit, R.id.btn_save);
        await(edit::isFinishing);
        handBack(list, editing, edit);
        // Waits on the name rather than the row count, because an edit changes the existing row
        // and the count stays at 3.
        await(() -> "Cat Li".equals(text(row(list, 2), R.id.txt_receiver_name)));
    }

    @Test
    public void anotherAddressBecomesTheDefaultAndOneIsDeleted() {
        // Row 0 starts as the default address.
        assertEquals("默认地址", text(row(list, 0), R.id.cbx_default));
        row(list, 1).findViewById(R.id.cbx_default).performClick();
        // The address made default moves to the top, so row 0 now shows Ann 公司.
        await(() -> "Ann 公司".equals(text(row(list, 0), R.id.txt_receiver_name)));
        // The server's addresses entry for key 2 now carries is_default "1".
        assertEquals("1", Json.str(row("addresses", "2"), "is_default"));

        // Row 1 now holds the former default; after the delete is confirmed, the new default is
        // the only row left.
        row(list, 1).findViewById(R.id.txt_delete).performClick();
        clickInDialog("删除");
        await(() -> rows(list) == 1);
        assertEquals("Ann 公司", text(row(list, 0), R.id.txt_receiver_name));
    }
}
