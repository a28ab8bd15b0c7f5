package com.igexin.push.xfr;

/** Receives the outcome of a route check (ConnectChecker). */
public interface RouteCallback {
    void onResult(RouteConfig.CheckResult result, AddressCache address);

    /** A handler's callback: a route that answered is sorted in and may end a pending state; the routes are saved. */
    final class RouteUpdater implements RouteCallback {
        private final XfrRouteManager manager;

        public RouteUpdater(XfrRouteManager manager) {
            this.manager = manager;
        }

        @Override
        public void onResult(RouteConfig.CheckResult result, AddressCache address) {
            if (result == RouteConfig.CheckResult.SUCCESS) {
                manager.updateRoute(address);
                manager.activateIfNeeded();
            }
            manager.scheduleSave();
        }
    }
}
