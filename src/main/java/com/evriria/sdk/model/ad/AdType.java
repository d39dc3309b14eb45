/*
 * Tag of an Ad's class, checked before casting, as ExecutePlacementCommand does.
 */
package com.evriria.sdk.model.ad;

public enum AdType {
	HTML, VAST, PROVIDER
}
