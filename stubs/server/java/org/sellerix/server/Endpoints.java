package org.sellerix.server;

/** Registers every group of endpoints with the server. */
final class Endpoints {
    private Endpoints() {
    }

    static void registerAll(Backend backend) {
        CityEndpoints.register(backend);
        AccountEndpoints.register(backend);
        StoreEndpoints.register(backend);
        CommentEndpoints.register(backend);
        NewsEndpoints.register(backend);
        ProjectEndpoints.register(backend);
        ContactEndpoints.register(backend);
        ProfileEndpoints.register(backend);
        ListingEndpoints.register(backend);
        DetailEndpoints.register(backend);
        CategoryEndpoints.register(backend);
        RewardEndpoints.register(backend);
        VillageEndpoints.register(backend);
        PublishEndpoints.register(backend);
        YellowPageEndpoints.register(backend);
        MyListingEndpoints.register(backend);
        MyStoreEndpoints.register(backend);
        CouponEndpoints.register(backend);
    }
}
