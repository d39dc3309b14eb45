package com.evriria.sdk;

/**
 * Facade defines the boiler plate methods any facade needs to implement.
 */
public interface Facade {
    /**
     * The type is passed to ExecutePlacementCommand with each placement request.
     */
    FacadeType getType();
    void kill();

    void loadAd();
    boolean isLoading();
}
