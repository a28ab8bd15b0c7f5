package com.igexin.push.util;

/** The network check under the name PushController uses. */
public final class ReadyChecker extends NetworkState {
}
