/*
 * Drives the category tab, the search screen, two category goods screens and the supply-chain
 * screen through Robolectric. Each test runs against a fresh ShopServer, whose URL reaches the app
 * through the taomi.server system property. Screens are reached in one of two ways: by launching
 * MainActivity signed in with token t1001 and tapping, or by starting an activity directly with
 * open. AppHost.follow then returns whatever activity the last tap started. The assertions count
 * adapter items and read row texts, so counts, names and goods ids must change together with the
 * server's seeded data.
 */
package com.cymevik.taomi.ui.activity;

import static com.cymevik.taomi.AppHost.row;
import static com.cymevik.taomi.AppHost.tap;
import static com.cymevik.taomi.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.cymevik.taomi.AppHost;
import com.cymevik.taomi.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import standin.ShopServer;

/** The category tab, search, the old category screens and the supply-chain goods against the shop server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    /**
     * Created in setUp and stopped in tearDown, so every test starts from the seeded data.
     */
    private ShopServer server;

    @Before
    public void setUp() throws Exception {
        server = new ShopServer();
        // Set before any activity is launched in the test, so the screens started afterwards can
        // be given this server's address.
        System.setProperty("taomi.server", server.getUrl());
    }

    @After
    public void tearDown() {
        // JUnit runs this even when the test fails, so no server outlives its test.
        server.stop();
    }

    /** Starts a screen that nothing in the app starts from its manifest entry, as user 1001, with the server's answers in. */
    private static Activity open(Class<? extends Activity> screen, String... extra) {
        // The main activity this returns is not used; the call is made only for its sign-in, and
        // the wanted screen is started on top of it.
        AppHost.launchSignedIn("t1001");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // The extras are read as a key and a value: open(CateGoodsListActivity.class, "id", "3")
        // puts the int 3 under "id". Only the first pair is used, and a non-numeric value makes
        // parseInt throw NumberFormatException.
        if (extra.length > 0) {
            // The value goes in as an int rather than a string, so screens reading it with
            // getIntExtra see it.
            intent.putExtra(extra[0], Integer.parseInt(extra[1]));
        }
        Activity activity = AppHost.start(intent);
        return activity;
    }

    /** The categories, each one's goods under its banner, a goods' detail, and search. */
    @Test
    public void theCategoryTabShowsEachCategorysGoods() {
        Activity main = AppHost.launchSignedIn("t1001");
        // Tapping class_layout switches MainActivity to the category fragment. Its view is then
        // read straight from the classFicationFragment field.
        tap(main, R.id.class_layout);
        View tab = ((MainActivity) main).classFicationFragment.getView();
        RecyclerView categories = tab.findViewById(R.id.recyclerview);
        RecyclerView goods = tab.findViewById(R.id.recyclerview2);
        // There are three seeded categories, and the first is selected. The goods list holds one
        // leading row plus that category's five goods, hence 1 + 5.
        assertEquals(3, categories.getAdapter().getItemCount());
        assertEquals("红枣干果", text(row(categories, 0), R.id.text));
        assertEquals(1 + 5, goods.getAdapter().getItemCount());

        // Selecting the second category moves the marker image to its row and reloads the goods
        // list. The list now has the leading row plus two goods, so row 1 is the first goods.
        tap(row(categories, 1).findViewById(R.id.layout));
        assertEquals(View.VISIBLE, row(categories, 1).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, row(categories, 0).findViewById(R.id.img).getVisibility());
        assertEquals(1 + 2, goods.getAdapter().getItemCount());
        View first = row(goods, 1);
        assertEquals("库尔勒香梨 5kg", text(first, R.id.goods_name));
        tap(first.findViewById(R.id.root));
        // The tap starts the detail screen with the seeded id 103 as the int extra goods_id.
        assertEquals(103, AppHost.follow(main).getIntent().getIntExtra("goods_id", 0));

        // The search field in the tab's header leads to SearchActivity.
        tap(tab.findViewById(R.id.search));
        assertTrue(AppHost.follow(main) instanceof SearchActivity);
    }

    /** The hot keywords from the home search bar; a chip and a typed word search the goods' names. */
    @Test
    public void searchFindsGoodsByName() {
        Activity main = AppHost.launchSignedIn("t1001");
        // The home search bar opens SearchActivity, with four hot-keyword chips in the flexbox.
        tap(main, R.id.searchlayout);
        Activity search = AppHost.follow(main);
        ViewGroup chips = search.findViewById(R.id.flexbox);
        assertEquals(4, chips.getChildCount());
        RecyclerView results = search.findViewById(R.id.recyclerview);

        // Tapping the third chip copies its word into the search field, hides the chip layout and
        // shows the results list, which has one match.
        tap(chips.getChildAt(2));
        assertEquals(View.GONE, search.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals("核桃", ((EditText) search.findViewById(R.id.search)).getText().toString());
        assertEquals(1, results.getAdapter().getItemCount());

        // Typing alone does not search; the tap on search_image runs the query. This one-character
        // word matches the names of two goods, and the second result is goods 110.
        AppHost.type(search, R.id.search, "枣");
        tap(search, R.id.search_image);
        assertEquals(2, results.getAdapter().getItemCount());
        tap(row(results, 1));
        assertEquals(110, AppHost.follow(search).getIntent().getIntExtra("goods_id", 0));

        // A word with no match still replaces the results, leaving zero rows rather than the
        // previous two.
        AppHost.type(search, R.id.search, "雪莲");
        tap(search, R.id.search_image);
        assertEquals(0, results.getAdapter().getItemCount());
    }

    /** A blank query on the search icon is ignored; the keyboard's Search key hides the chips and shows an empty grid. */
    @Test
    public void aBlankSearchSearchesNothing() {
        Activity main = AppHost.launchSignedIn("t1001");
        tap(main, R.id.searchlayout);
        Activity search = AppHost.follow(main);
        RecyclerView results = search.findViewById(R.id.recyclerview);
        // A query of spaces only counts as blank: the icon leaves the chips shown and the results
        // hidden.
        AppHost.type(search, R.id.search, "  ");
        tap(search, R.id.search_image);
        assertEquals(View.VISIBLE, search.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, results.getVisibility());

        ((EditText) search.findViewById(R.id.search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.idle();
        assertEquals(View.GONE, search.findViewById(R.id.layout).getVisibility());
        assertEquals(View.VISIBLE, results.getVisibility());
        assertNull(results.getAdapter());
    }

    /** The old category goods list and the similar goods, each from its own manifest entry. */
    @Test
    public void theOldCategoryScreensListACategorysGoods() {
        // Category 3 is passed as the int extra id. It lists four goods, and the first of them is
        // goods 105.
        Activity list = open(CateGoodsListActivity.class, "id", "3");
        RecyclerView goods = list.findViewById(R.id.recyclerview);
        assertEquals(4, goods.getAdapter().getItemCount());
        assertEquals("薄皮核桃 1kg", text(row(goods, 0), R.id.goodsname));
        tap(row(goods, 0));
        assertEquals(105, AppHost.follow(list).getIntent().getIntExtra("goods_id", 0));

        // This screen reads its category from cat_id instead of id. Category 2 lists two similar
        // goods, and the second is goods 104.
        Activity like = open(LookLikeActivity.class, "cat_id", "2");
        RecyclerView similar = like.findViewById(R.id.recyclerview);
        assertEquals(2, similar.getAdapter().getItemCount());
        tap(row(similar, 1));
        assertEquals(104, AppHost.follow(like).getIntent().getIntExtra("goods_id", 0));
    }

    /** The supply-chain tabs, each tab's goods, paged, a goods' detail (type 2), and search (on a short screen, which a page overfills). */
    @Test
    @Config(qualifiers = "h400dp")
    public void supplyChainGoodsShowByCategory() {
        // On the h400dp screen the first page of goods more than fills the list. The scroll below
        // can therefore reach the end and ask for the next page.
        Activity supply = open(SupplyChainActivity.class);
        TabLayout tabs = supply.findViewById(R.id.tablayout);
        // The two tabs come from the server's categories.
        assertEquals(2, tabs.getTabCount());
        assertEquals("坚果滋补", tabs.getTabAt(1).getText().toString());
        ViewPager pages = supply.findViewById(R.id.viewpager);
        // The first page's list starts with the leading row plus two goods.
        RecyclerView goods = ((FragmentPagerAdapter) pages.getAdapter()).getItem(0).getView().findViewById(R.id.recyclerview);
        assertEquals(1 + 2, goods.getAdapter().getItemCount());
        // Scrolling far past the end loads the next page. After idle the list has the leading row
        // plus three goods.
        goods.scrollBy(0, 10000);
        AppHost.idle();
        assertEquals(1 + 3, goods.getAdapter().getItemCount());
        assertEquals("黑加仑葡萄干 500g", text(row(goods, 3), R.id.goods_name));
        assertEquals("伊犁蜂蜜 1kg", text(row(goods, 1), R.id.goods_name));
        // Row 1 is the first goods. Its detail screen gets goods_id 108 and also the int extra
        // type set to 2.
        tap(row(goods, 1).findViewById(R.id.root));
        Activity detail = AppHost.follow(supply);
        assertEquals(108, detail.getIntent().getIntExtra("goods_id", 0));
        assertEquals(2, detail.getIntent().getIntExtra("type", 0));

        // Selecting the second tab moves the pager to page 1. Each page has its own RecyclerView,
        // so the list is looked up again in that page's fragment.
        tabs.getTabAt(1).select();
        AppHost.idle();
        assertEquals(1, pages.getCurrentItem());
        goods = ((FragmentPagerAdapter) pages.getAdapter()).getItem(1).getView().findViewById(R.id.recyclerview);
        assertEquals("精河枸杞 250g", text(row(goods, 1), R.id.goods_name));
        assertEquals("天山雪菊 50g", text(row(goods, 2), R.id.goods_name));
        tap(supply, R.id.search);
        assertTrue(AppHost.follow(supply) instanceof SearchActivity);
    }
}
