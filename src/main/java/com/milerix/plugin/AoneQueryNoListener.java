package com.milerix.plugin;

/** Told when the commit of purchases left unconsumed has finished, so a new pay can go ahead. */
public interface AoneQueryNoListener {
    void finish();
}
