package com.evriria.sdk.view;

/**
 * Marks the views that ViewLocator keeps by id.
 */
public interface View {
}
