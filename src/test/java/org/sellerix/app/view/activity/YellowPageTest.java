/*
 * Tests the town yellow page: its type tree and banner, opening the register form from a type,
 * picking an area and registering a business, and refusing a form without a name. yellowPage
 * launches the page by area id and waits for the tree. row scrolls a position into view and idles
 * so that its holder exists, and texts and title read a row's grid children or its heading. The
 * register test stores a business, then finds it under its type for the same area.
 */
package org.sellerix.app.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.sellerix.app.AppTest;
import org.sellerix.app.R;
import org.sellerix.library.utils.PreferencesUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** The town's yellow page, a type's businesses and registering a business. */
public class YellowPageTest extends AppTest {

    /**
     * Launches by class name with an areaId extra, then waits until the tree's adapter reports 8
     * items.
     */
    private static CountryYellowPageActivity yellowPage(String areaId) {
        CountryYellowPageActivity page = launch(new Intent().setClassName("org.sellerix.app",
                CountryYellowPageActivity.class.getName()).putExtra("areaId", areaId));
        RecyclerView tree = page.findViewById(R.id.recyclerview);
        waitFor("the type tree", () -> tree.getAdapter() != null && tree.getAdapter().getItemCount() == 8);
        return page;
    }

    private static ViewGroup row(Activity page, int position) {
        RecyclerView tree = page.findViewById(R.id.recyclerview);
        // A RecyclerView binds only the rows on screen. Scrolling and then idling creates the
        // holder for this position; otherwise findViewHolderForAdapterPosition could return null.
        tree.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return (ViewGroup) tree.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> texts(ViewGroup itemRow) {
        ViewGroup grid = itemRow.findViewById(R.id.yp_recyclerview);
        List<String> texts = new ArrayList<>();
        // Every grid child is read as a TextView holding one type name.
        for (int i = 0; i < grid.getChildCount(); i++) texts.add(((TextView) grid.getChildAt(i)).getText().toString());
        return texts;
    }

    private static String title(Activity page, int position) {
        return ((TextView) row(page, position).findViewById(R.id.towns_name)).getText().toString();
    }

    @Test
    public void yellowPageShowsTheTypeTreeAndATypeWithoutChildrenStillOpensTheForm() {
        CountryYellowPageActivity page = yellowPage("104");
        assertEquals("餐饮美食", title(page, 0));
        // Headings sit at positions 0 and 2 with their child grids right after them, at 1 and 3.
        assertEquals("[饭店, 农家乐]", texts(row(page, 1)).toString());
        assertEquals("生活服务", title(page, 2));
        assertEquals("[快递, 家电维修]", texts(row(page, 3)).toString());
        assertEquals("合作社", title(page, 6));
        ViewPager banner = (ViewPager) ((ViewGroup) page.findViewById(R.id.beauty_country_banner)).getChildAt(0);
        waitFor("the town's banner", () -> banner.getAdapter() != null && banner.getAdapter().getCount() == 1);
        // The banner request must carry the area id the page was opened with.
        assertEquals("104", backend.lastRequest("app/getStreetFocus.php").p("areaid"));

        // Position 6's register button must still open the form, whose type spinner then holds a
        // single entry.
        row(page, 6).findViewById(R.id.ypc_register).performClick();
        BusinessYellowPageActivity form = next(page, BusinessYellowPageActivity.class);
        assertEquals(1, ((Spinner) form.findViewById(R.id.business_spinner)).getCount());
    }

    @Test
    public void aRegisteredBusinessAppearsInItsTypesEntriesAndTheAreaIsPickedAgain() {
        PreferencesUtils.setString("user_name", "13800000001");
        CountryYellowPageActivity page = yellowPage("105");
        row(page, 0).findViewById(R.id.ypc_register).performClick();
        BusinessYellowPageActivity form = next(page, BusinessYellowPageActivity.class);
        TextView address = form.findViewById(R.id.business_address);
        // The form fills its address from the device location before anything is typed.
        waitFor("the location's address", () -> "中国北京东城区东长安街".contentEquals(address.getText()));
        ((Spinner) form.findViewById(R.id.business_spinner)).setSelection(1);
        type(form, R.id.business_name, "南口饭庄");
        type(form, R.id.business_phone, "13912345678");
        // The area picker is started for a result. The test launches that intent itself and later
        // hands the picker's result back to the form.
        click(form, R.id.business_area);
        Intent pick = shadowOf(form).getNextStartedActivity();
        BusinessAreaActivity areas = launch(pick);
        ListView villages = areas.findViewById(R.id.country_list_listview);
        waitFor("the first town's villages", () -> villages.getChildCount() == 2);
        // Picking the first village must fill the area field with the town and village names,
        // joined by a space.
        villages.performItemClick(villages.getChildAt(0), 0, 0);
        shadowOf(form).receiveResult(pick, shadowOf(areas).getResultCode(), shadowOf(areas).getResultIntent());
        assertEquals("昌平镇 南口村", ((TextView) form.findViewById(R.id.business_area)).getText().toString());
        click(form, R.id.business_submit);
        waitFor("the register", () -> "恭喜！您已成功入驻。".equals(lastToast()));
        Map<String, Object> stored = backend.db.find("businesses", "business_man_name", "南口饭庄");
        // The stored fields joined with bars: type 101 from spinner position 1, area 105 from the
        // page, the street id from the picked area, the located address, and the user set above.
        assertEquals("101|105|10501|中国北京东城区东长安街|13800000001", stored.get("business_type") + "|" + stored.get("areaid")
                + "|" + stored.get("streetid") + "|" + stored.get("address") + "|" + stored.get("userid"));

        Spinner types = form.findViewById(R.id.business_spinner);
        // After a successful register, the spinner is back at position 0 and no area is kept, so
        // the second submit below is refused for lacking one.
        assertEquals(0, types.getSelectedItemPosition());
        types.setSelection(1);
        type(form, R.id.business_name, "另一家");
        type(form, R.id.business_phone, "13912345679");
        click(form, R.id.business_submit);
        assertEquals("请选择区域！", lastToast());

        // The first child of row 1's grid is the type registered above, and clicking it opens that
        // type's business list.
        View restaurants = ((ViewGroup) row(page, 1).findViewById(R.id.yp_recyclerview)).getChildAt(0);
        restaurants.performClick();
        YellowPageCatInfoActivity entries = next(page, YellowPageCatInfoActivity.class);
        ListView list = entries.findViewById(R.id.yp_cat_listview);
        waitFor("the type's businesses", () -> list.getChildCount() == 1);
        assertEquals("饭店", ((TextView) entries.findViewById(R.id.yp_cat_title)).getText().toString());
        assertEquals("南口饭庄", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // The list request must be scoped to area 105, the area the business was registered in.
        assertEquals("105", backend.lastRequest("app/getBusinessList.php").p("areaid"));
    }

    @Test
    public void aMissingNameIsRefused() {
        // Builds the itemList extra as a list of maps with id and content, so spinner position 1
        // selects type 101.
        Map<String, String> type = new HashMap<>();
        type.put("id", "101");
        type.put("content", "饭店");
        List<Map> items = new ArrayList<>();
        items.add(type);
        BusinessYellowPageActivity form = launch(new Intent().setClassName("org.sellerix.app",
                BusinessYellowPageActivity.class.getName()).putExtra("itemList", (Serializable) items));
        ((Spinner) form.findViewById(R.id.business_spinner)).setSelection(1);
        type(form, R.id.business_phone, "13912345678");
        // With a type and a phone but no name, submit must be refused before any addBusiness
        // request reaches the backend.
        click(form, R.id.business_submit);
        assertEquals("请填写商家名称！", lastToast());
        assertNull(backend.lastRequest("app/addBusiness.php"));
    }
}
