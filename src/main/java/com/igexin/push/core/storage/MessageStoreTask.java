package com.igexin.push.core.storage;

import android.content.ContentValues;

import apkmanager.stringen.v1.H001575f1;

import com.igexin.push.db.DbAction;

/** Writes a message record's new send time and count (its serialized values) to its row. */
public class MessageStoreTask extends DbAction {
    private final long id;

    public MessageStoreTask(MessageStore store, ContentValues values, long id) {
        super(values);
        this.id = id;
    }

    @Override
    public void execute() {
        database.update(H001575f1._se_v1("").intern(), values,
                H001575f1._se_v1("").intern(),
                new String[]{String.valueOf(id)});
    }
}
