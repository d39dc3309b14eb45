/* Stand-in for the Facebook Android SDK 3.x GraphObjectList: the entries of a Graph "data" array. */
package com.facebook.model;

import java.util.ArrayList;

public class GraphObjectList<T> extends ArrayList<T> {
}
