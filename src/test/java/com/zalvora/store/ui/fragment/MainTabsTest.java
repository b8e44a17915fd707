/*
 * Drives the main activity AppMain under Robolectric and checks, tab by tab, what the home, brand
 * and user-centre fragments display once their data arrives, and which screen each tapped entry
 * starts. Each test builds a fresh AppMain and finds the tab's view through tab. It waits with
 * await for views that fill in later, then taps entries and reads the resulting intents through
 * Screens.started. The user-centre test calls Screens.login before building a second AppMain, and
 * it reads the account details from that second instance.
 */
package com.zalvora.store.ui.fragment;

import static com.zalvora.store.ui.activity.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvora.store.AppMain;
import com.zalvora.store.R;
import com.zalvora.store.ui.activity.Screens;
import com.zalvora.store.ui.activity.brand.BrandProductActivity;
import com.zalvora.store.ui.activity.home.ClassifyActivity;
import com.zalvora.store.ui.activity.login.LoginActivity;
import com.zalvora.store.ui.activity.product.ProductDetailActivity;
import com.zalvora.store.ui.activity.product.ProductSearchHistoryActivity;
import com.zalvora.store.ui.activity.user.MyWalletActivity;
import com.zalvora.store.ui.activity.user.UserCouponListActivity;
import com.zalvora.store.ui.activity.user.UserManagementAccountActivity;
import com.zalvora.store.ui.activity.user.UserOrderActivity;
import com.zalvora.store.ui.activity.user.cps.PopularizeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** What each of AppMain's tabs shows from the server, and where its entries lead. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

    @Before
    public void setUp() {
        // Runs before each test, ahead of any AppMain being built, so every test starts from the
        // same Screens.start call.
        Screens.start();
    }

    /** AppMain with the given tab's fragment; returns that fragment's view. */
    private static View tab(AppMain main, Class<? extends Fragment> type) {
        // Searches every fragment the activity's fragment manager holds, not only the visible one,
        // and returns the view of the first that is an instance of type; a subclass of type also
        // matches.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        // Fails the test with a message naming the class when no fragment of that type is present,
        // instead of returning null and failing later with a NullPointerException.
        throw new AssertionError(type + " not shown");
    }

    private static String text(View view, int id) {
        // Casts the found view to TextView, so id must name a TextView in view's tree; an id that
        // is not found gives a NullPointerException here.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsTheBannersAndSectionsAndOpensWhatTheyShow() {
        // setup() takes the activity through create, start and resume, so the fragments have their
        // views before tab is called.
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        View home = tab(main, HomeFragment.class);
        ViewGroup positions = (ViewGroup) home.findViewById(R.id.llayout_positions);
        // The sections are added only after data arrives, so the test waits for exactly two
        // children before reading their titles.
        await(() -> positions.getChildCount() == 2);
        assertEquals("母婴专场", text(positions.getChildAt(0), R.id.txt_title));
        assertEquals("感冒季", text(positions.getChildAt(1), R.id.txt_title));
        AdapterView<?> goods = (AdapterView<?>) positions.getChildAt(1).findViewById(R.id.grid_products);
        assertEquals(2, goods.getAdapter().getCount());
        // Taps position 1, the second product of the second section's grid, without a row view;
        // the ProductDetailActivity intent must carry product_id "102".
        goods.performItemClick(null, 1, 1);
        assertEquals("102", Screens.started(main, ProductDetailActivity.class).getStringExtra("product_id"));

        // the second banner's link: app://type=2&value=101
        ViewPager banner = (ViewPager) home.findViewById(R.id.auto_viewpager);
        // The pager's adapter holds two pages, and the loop below clicks the pager's children one
        // by one until a click starts ProductDetailActivity for product 101, so it does not rely
        // on which child holds the second banner.
        assertEquals(2, banner.getAdapter().getCount());
        boolean opened = false;
        for (int i = 0; i < banner.getChildCount() && !opened; i++) {
            banner.getChildAt(i).performClick();
            opened = "101".equals(Screens.started(main, ProductDetailActivity.class).getStringExtra("product_id"));
        }
        // If no child's click leads to product 101, opened stays false and this assert fails.
        assertTrue(opened);

        // The search and classify entries only need to start the right screens; their intents'
        // extras are not checked.
        home.findViewById(R.id.txt_search).performClick();
        Screens.started(main, ProductSearchHistoryActivity.class);
        home.findViewById(R.id.txt_classify).performClick();
        Screens.started(main, ClassifyActivity.class);
    }

    @Test
    public void brandStreetListsHotAndAllBrands() {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        View brands = tab(main, BrandFragment.class);
        ListView all = (ListView) brands.findViewById(R.id.list_view);
        // Waits until the full brand list reports 1 + 3 entries; the hot-brand grid is checked
        // only after that, once the data has arrived.
        await(() -> all.getAdapter().getCount() == 1 + 3);
        assertEquals(2, ((AdapterView<?>) brands.findViewById(R.id.grid_hot)).getAdapter().getCount());
        // Tapping position 2 must start BrandProductActivity with brand_id "2" and brand_name
        // "贝乐", which ties that list position to this brand.
        all.performItemClick(null, 2, 2);
        android.content.Intent brand = Screens.started(main, BrandProductActivity.class);
        assertEquals("2", brand.getStringExtra("brand_id"));
        assertEquals("贝乐", brand.getStringExtra("brand_name"));
    }

    @Test
    public void userCentreOffersLoginThenShowsTheUsersAccount() {
        AppMain main = Robolectric.buildActivity(AppMain.class).setup().get();
        View centre = tab(main, SettingFragment.class);
        // Before any login, the login block is visible and its button starts LoginActivity.
        assertEquals(View.VISIBLE, centre.findViewById(R.id.llayout_login).getVisibility());
        centre.findViewById(R.id.btn_login).performClick();
        Screens.started(main, LoginActivity.class);

        // Screens.login("1") runs before a second AppMain is built, and every check below reads
        // that second instance, not main.
        Screens.login("1");
        AppMain again = Robolectric.buildActivity(AppMain.class).setup().get();
        View user = tab(again, SettingFragment.class);
        // Waits until the nickname is filled in, because the account data loads after the tab is
        // shown; the other texts are read only after that.
        await(() -> !text(user, R.id.txt_nick).isEmpty());
        assertEquals(View.GONE, user.findViewById(R.id.llayout_login).getVisibility());
        assertEquals("Ann", text(user, R.id.txt_nick));
        assertEquals("500.00", text(user, R.id.txt_balance));
        assertEquals("2", text(user, R.id.txt_coupon_num));
        assertEquals("120", text(user, R.id.txt_credit));
        // Order counts are shown as the label, a space and the count, for example "待付款 1".
        assertEquals("待付款 1", text(user, R.id.txt_order_paying));
        assertEquals("待评价 1", text(user, R.id.txt_order_evaluating));
        assertEquals(View.VISIBLE, user.findViewById(R.id.txt_cps).getVisibility());
        assertEquals("支付密码已设置", text(user, R.id.txt_pay_password));
        user.findViewById(R.id.llayout_coupon).performClick();
        Screens.started(again, UserCouponListActivity.class);
        user.findViewById(R.id.txt_order_shipped).performClick();
        // The shipped entry starts UserOrderActivity with the int extra status 3; -1 is the
        // default, so a missing extra makes the assert fail.
        assertEquals(3, Screens.started(again, UserOrderActivity.class).getIntExtra("status", -1));
        user.findViewById(R.id.llayout_bonus).performClick();
        // The wallet receives is_lock_pay_password as the string "0", while the centre's
        // pay-password text reports it as set.
        assertEquals("0", Screens.started(again, MyWalletActivity.class).getStringExtra("is_lock_pay_password"));
        user.findViewById(R.id.txt_cps).performClick();
        Screens.started(again, PopularizeActivity.class);
        user.findViewById(R.id.llayout_account).performClick();
        Screens.started(again, UserManagementAccountActivity.class);
    }
}
