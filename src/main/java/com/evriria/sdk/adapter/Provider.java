package com.evriria.sdk.adapter;

/**
 * An adapter to another ad network, built by its static getInstance(Properties).
 */
public interface Provider {
}
