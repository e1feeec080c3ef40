package org.sellerix.server;

/** Registers every group of endpoints with the server. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(Backend backend) {
        CityEndpoints.register(backend);
        AccountEndpoints.register(backend);
        ListingEndpoints.register(backend);
    }
}
