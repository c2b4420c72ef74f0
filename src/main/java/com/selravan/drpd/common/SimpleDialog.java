/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.selravan.drpd.common;

public class SimpleDialog {
}
