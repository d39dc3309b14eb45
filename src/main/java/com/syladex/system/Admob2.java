/*
 * Empty class with no fields or methods; nothing in it runs.
 */
package com.syladex.system;

public class Admob2 {
}
