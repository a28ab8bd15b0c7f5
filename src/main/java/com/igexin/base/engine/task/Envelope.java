package com.igexin.base.engine.task;

/** Something handed to the socket engine for sending. */
public abstract class Envelope {
}
