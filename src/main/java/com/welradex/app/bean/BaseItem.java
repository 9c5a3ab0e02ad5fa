/*
 * Declares an empty public class with no fields or methods of its own.
 */
package com.welradex.app.bean;

public class BaseItem {
}
