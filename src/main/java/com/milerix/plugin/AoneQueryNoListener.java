/*
 * A single no-argument callback that carries neither data nor result.
 */
package com.milerix.plugin;

/** Told when the unconsumed purchases are dealt with, so a new pay can go ahead. */
public interface AoneQueryNoListener {
    void finish();
}
