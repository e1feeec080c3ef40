/*
 * Loads the location list that the back end's replacement serves into the LocationModel singleton.
 * It then checks that cities are found by name and by id, and that an unknown name or id yields
 * null.
 */
package org.sellerix.app;

import org.junit.Test;
import org.sellerix.app.service.UserService;
import org.sellerix.library.api.RetrofitManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LocationModelTest extends AppTest {

    @Test
    public void findsTheServersCitiesByNameAndById() throws Exception {
        UserService service = RetrofitManager.getInstance().getService(UserService.class);
        LocationModel.getInstance().put(service.getLocationList().execute().body().getData());

        assertEquals("2", LocationModel.getInstance().getByName("石家庄").getCityid());
        assertEquals("北京", LocationModel.getInstance().getById("1").getCityname());
        assertNull(LocationModel.getInstance().getByName("上海"));
        assertNull(LocationModel.getInstance().getById("99"));
    }
}
