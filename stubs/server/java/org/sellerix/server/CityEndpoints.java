package org.sellerix.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Cities: the city list (mfa.php). */
final class CityEndpoints {
    private CityEndpoints() {
    }

    static void register(Backend backend) {
        Db db = backend.db;
        backend.route("mfa.php", req -> {
            List<Map<String, Object>> cities = new ArrayList<>();
            for (Map<String, Object> city : db.table("cities")) {
                cities.add(Db.pick(city, "cityid", "cityname"));
            }
            return Json.ok(cities);
        });
    }
}
