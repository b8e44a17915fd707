/*
 * Runs the member's address list through a full add, edit and delete under Robolectric, using
 * Shop's helpers for the server and the main looper. The address form is opened from the Intent
 * the list recorded, using next from BuyStep1ActivityTest. answer, from the same class, hands the
 * form's result back to the list. Each change is checked on the list's rows, and the deletion is
 * also checked in the server's "addresses" table.
 */
package com.zalvora.store.ui.type;

import static com.zalvora.store.ui.type.BuyStep1ActivityTest.answer;
import static com.zalvora.store.ui.type.BuyStep1ActivityTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvora.store.R;
import com.zalvora.store.Shop;
import com.zalvora.store.server.Json;
import com.zalvora.store.server.ShopServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The member's shipping addresses: added (an empty name refused), edited and deleted. */
@RunWith(RobolectricTestRunner.class)
public class AddressListActivityTest {

    @Before
    public void start() {
        Shop.start();
        Shop.login("1");
    }

    /**
     * Reads a TextView from the ListView child at a position. getChildAt counts only the children
     * on screen, which covers every row in these short lists.
     */
    private String row(AddressListActivity screen, int position, int id) {
        ListView list = screen.findViewById(R.id.listViewID);
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    private void pick(AddressADDActivity form, int spinner, int position) {
        ((Spinner) form.findViewById(spinner)).setSelection(position);
        // Settles after each selection, so work started by one spinner's choice finishes before
        // the next spinner is set.
        Shop.settle();
    }

    @Test
    public void addressesAreAddedEditedAndDeleted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressListActivity.class).putExtra("addressFlag", "1");
        AddressListActivity screen = Robolectric.buildActivity(AddressListActivity.class, intent).setup().get();
        Shop.settle();
        ListView list = screen.findViewById(R.id.listViewID);
        // The member starts with two addresses.
        assertEquals(2, list.getChildCount());

        screen.findViewById(R.id.btnAdd).performClick();
        AddressADDActivity form = next(screen, AddressADDActivity.class);
        ((EditText) form.findViewById(R.id.etMobPhone)).setText("13900000009");
        ((EditText) form.findViewById(R.id.etAddress)).setText("天河路 9 号");
        pick(form, R.id.spProvince, 0);
        pick(form, R.id.spCity, 0);
        // Province 0, city 0 and area 1 give the region text later seen in the row: 广东省 广州市 天河区.
        pick(form, R.id.spArea, 1);
        form.findViewById(R.id.btnSave).performClick();
        Shop.settle();
        assertEquals("请填写收货人姓名", ShadowToast.getTextOfLatestToast());
        // With the receiver name empty, the save is refused with a toast and the form stays open.
        assertFalse(form.isFinishing());
        ((EditText) form.findViewById(R.id.etTrueName)).setText("Cora");
        form.findViewById(R.id.btnSave).performClick();
        Shop.until(form::isFinishing);
        // The form's result is passed back to the list, which then shows the new address as its
        // third row, at index 2.
        answer(screen, form);
        assertEquals(3, list.getChildCount());
        assertEquals("广东省 广州市 天河区 天河路 9 号", row(screen, 2, R.id.tvAddress));

        list.getChildAt(2).findViewById(R.id.btnEdit).performClick();
        AddressADDActivity edit = next(screen, AddressADDActivity.class);
        // The edit form opens filled with the saved receiver name.
        assertEquals("Cora", ((EditText) edit.findViewById(R.id.etTrueName)).getText().toString());
        ((EditText) edit.findViewById(R.id.etAddress)).setText("天河路 10 号");
        edit.findViewById(R.id.btnSave).performClick();
        Shop.until(edit::isFinishing);
        answer(screen, edit);
        assertEquals("广东省 广州市 天河区 天河路 10 号", row(screen, 2, R.id.tvAddress));

        list.getChildAt(2).findViewById(R.id.btnDel).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The delete is confirmed in a popup before anything is removed.
        popup.getContentView().findViewById(R.id.btnConfirm).performClick();
        Shop.settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, list.getChildCount());
        // The address is gone from the server too, not only from the list.
        assertTrue(Json.find(ShopServer.get().state.table("addresses"), "receiver_name", "Cora") == null);
    }
}
