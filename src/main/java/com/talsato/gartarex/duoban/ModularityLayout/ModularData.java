/*
 * Marker interface; the type parameter names the payload an implementing module carries.
 */
package com.talsato.gartarex.duoban.ModularityLayout;

public interface ModularData<T> {
}
