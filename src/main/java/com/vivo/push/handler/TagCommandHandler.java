/*
 * Sorts the string entries of a StringListCommand into tags and aliases by prefix, stores them
 * through PushClient, reports the result and posts a follow-up task for each kind found. Entries
 * from getItems and getTags go into separate lists, so each task receives both the item list and
 * the extra list for its kind, plus the command's code and text.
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

final class TagCommandHandler extends BaseSkipHandler {
    public TagCommandHandler(Command command) {
        super(command);
    }

    // Context accessors used by the dispatched task classes.
    public static Context contextOf(TagCommandHandler tagCommandHandler) {
        Context context = tagCommandHandler.context;
        return context;
    }

    public static Context contextFor(TagCommandHandler tagCommandHandler) {
        Context context = tagCommandHandler.context;
        return context;
    }

    @Override
    public final void handle(Command command) {
        StringListCommand stringListCommand = (StringListCommand) command;
        List items = stringListCommand.getItems();
        List<String> tags = stringListCommand.getTags();
        List<String> itemTags = new ArrayList<>();
        List itemAliases = new ArrayList<>();
        List extraTags = new ArrayList<>();
        List extraAliases = new ArrayList<>();
        int code = stringListCommand.getCode();
        String text = stringListCommand.getText();
        // Both prefixes come from StringDecoder. Entries that start with neither are dropped, and
        // a null list is simply skipped.
        String tagPrefix = StringDecoder._se_v1("").intern();
        String aliasPrefix = StringDecoder._se_v1("").intern();
        if (items != null) {
            for (String entry : (List<String>) items) {
                // The alias prefix is tested first, so an entry starting with both prefixes counts
                // as an alias. Note that replace strips every occurrence of the prefix, not only
                // the leading one.
                if (entry.startsWith(aliasPrefix)) {
                    itemAliases.add(entry.replace(aliasPrefix, ""));
                    continue;
                }
                if (entry.startsWith(tagPrefix)) {
                    itemTags.add(entry.replace(tagPrefix, ""));
                }
            }
        }
        if (tags != null) {
            for (String entry : tags) {
                if (entry.startsWith(aliasPrefix)) {
                    extraAliases.add(entry.replace(aliasPrefix, ""));
                    continue;
                }
                if (entry.startsWith(tagPrefix)) {
                    extraTags.add(entry.replace(tagPrefix, ""));
                }
            }
        }
        // A tag result is reported when either list holds tags, even if only the second one does,
        // but only tags from the first list are saved.
        if (itemTags.size() > 0 || extraTags.size() > 0) {
            if (itemTags.size() > 0) {
                PushClient.getInstance().saveTags(itemTags);
            }
            // Entries from the second list force result code 10000.
            PushClient.getInstance().onCommandResult(stringListCommand.getText(), extraTags.size() > 0 ? 10000 : code);
            TaskDispatcher.post(new TagSubscribeTask(this, code, itemTags, extraTags, text));
        }
        if (itemAliases.size() > 0 || extraAliases.size() > 0) {
            // Only the first alias from the first list is saved; for example, items yielding
            // aliases [a, b] saves only a. The alias result then passes the command's code
            // unchanged.
            if (itemAliases.size() > 0) {
                PushClient.getInstance().saveAlias((String) itemAliases.get(0));
            }
            PushClient.getInstance().onCommandResult(stringListCommand.getText(), code);
            TaskDispatcher.post(new TagUnsubscribeTask(this, code, itemAliases, extraAliases, text));
        }
    }
}
