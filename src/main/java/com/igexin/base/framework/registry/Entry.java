package com.igexin.base.framework.registry;

/** Something kept in a Registry. */
public interface Entry {
}
