/*
 * Declares a public class in the http package that has no members.
 */
package com.synoza.pipi91.http;

public class FilterParamter {
}
