/*
 * Sorts a command's item and tag strings into primary and secondary groups by prefix and strips
 * the prefix from each entry. For each non-empty group, it stores the items with PushClient,
 * updates its state and posts a follow-up task on TaskDispatcher. The primary group is handled
 * before the secondary one, and both may run for a single command.
 */
package com.vivo.push.handler;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.Command;
import com.vivo.push.PushClient;
import com.vivo.push.TaskDispatcher;
import com.vivo.push.command.StringListCommand;

import java.util.ArrayList;
import java.util.List;

final class TagSyncTask extends BaseSkipHandler {
    public TagSyncTask(Command command) {
        super(command);
    }

    @Override
    public final void onHandle(Command command) {
        StringListCommand stringListCommand = (StringListCommand) command;
        List<String> items = stringListCommand.getItems();
        List<String> tags = stringListCommand.getTags();
        List<String> primaryItems = new ArrayList<>();
        List<String> secondaryItems = new ArrayList<>();
        List<String> primaryTags = new ArrayList<>();
        List<String> secondaryTags = new ArrayList<>();
        int code = stringListCommand.getCode();
        String text = stringListCommand.getText();
        String primaryPrefix = StringDecoder.decode("").intern();
        String secondaryPrefix = StringDecoder.decode("").intern();
        if (items != null) {
            for (String item : items) {
                // The secondary prefix is tested first, so a string that starts with both prefixes
                // lands in the secondary group; strings starting with neither are dropped.
                if (item.startsWith(secondaryPrefix)) {
                    // String.replace removes every occurrence of the prefix, not only the leading
                    // one.
                    secondaryItems.add(item.replace(secondaryPrefix, ""));
                } else {
                    if (item.startsWith(primaryPrefix)) {
                        primaryItems.add(item.replace(primaryPrefix, ""));
                    }
                }
            }
        }
        if (tags != null) {
            for (String tag : tags) {
                if (tag.startsWith(secondaryPrefix)) {
                    secondaryTags.add(tag.replace(secondaryPrefix, ""));
                } else {
                    if (tag.startsWith(primaryPrefix)) {
                        primaryTags.add(tag.replace(primaryPrefix, ""));
                    }
                }
            }
        }
        if (primaryItems.size() > 0 || primaryTags.size() > 0) {
            if (primaryItems.size() > 0) {
                PushClient.getInstance().storePrimaryItems(primaryItems);
            }
            // The state code becomes 10000 whenever any primary tag was found and is otherwise the
            // command's own code; for example, code 0 with one primary tag reports 10000.
            PushClient.getInstance().updateState(stringListCommand.getText(), primaryTags.size() > 0 ? 10000 : code);
            TaskDispatcher.post(new PrimaryPrefixTask(this, code, primaryItems, primaryTags, text));
        }
        // The secondary group always reports the command's own code, and when both groups are
        // present updateState runs twice, with the secondary call last.
        if (secondaryItems.size() > 0 || secondaryTags.size() > 0) {
            if (secondaryItems.size() > 0) {
                PushClient.getInstance().storeSecondaryItems(secondaryItems);
            }
            PushClient.getInstance().updateState(stringListCommand.getText(), code);
            TaskDispatcher.post(new SecondaryPrefixTask(this, code, secondaryItems, secondaryTags, text));
        }
    }

    /**
     * Both accessors return the same inherited context of the given handler.
     */
    public static Context getContextForPrimary(TagSyncTask tagSyncTask) {
        return tagSyncTask.context;
    }

    public static Context getContextForSecondary(TagSyncTask tagSyncTask) {
        return tagSyncTask.context;
    }
}
