package com.igexin.push.core.action2;

import java.util.List;

/** A named entry and the names it depends on; refCount counts the entries that depend on it. */
public class DependencyNode {
    public String id;
    public List<String> dependencies;
    public int refCount;
}
