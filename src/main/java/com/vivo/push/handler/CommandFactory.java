/*
 * Turns a numeric command type into an empty Command, moves commands to and from Intents, and
 * picks the handler that runs a command. create and fromIntent serve the receiving side:
 * fromIntent reads the type extra, creates the command and lets it decode the rest of the extras.
 * createHandler serves PushClient.execute. It knows fewer types than create, so some commands can
 * be built and decoded but not run.
 */
package com.vivo.push.handler;

import android.content.Context;
import android.content.Intent;

import com.vivo.push.Command;
import com.vivo.push.CommandBundle;
import com.vivo.push.CommandHandler;
import com.vivo.push.command.AccountCommand;
import com.vivo.push.command.AckCommand;
import com.vivo.push.command.AppInfoCommand;
import com.vivo.push.command.CounterCommand;
import com.vivo.push.command.EmptyNotifyCommand;
import com.vivo.push.command.HandshakeCommand;
import com.vivo.push.command.InsideNotificationCommand;
import com.vivo.push.command.ListCommand;
import com.vivo.push.command.NoopCommand;
import com.vivo.push.command.NotificationCommand;
import com.vivo.push.command.ParamCommand;
import com.vivo.push.command.PassThroughCommand;
import com.vivo.push.command.ReportCommand;
import com.vivo.push.command.SetAliasesCommand;
import com.vivo.push.command.SettingsCommand;
import com.vivo.push.command.StatusCommand2;
import com.vivo.push.command.StringCommand;
import com.vivo.push.command.StringListCommand;
import com.vivo.push.command.SwitchCommand;
import com.vivo.push.command.TimedCommand;
import com.vivo.push.command.TokenCommand;
import com.vivo.push.command.TopicListCommand;
import com.vivo.push.command.UnvarnishedCommand;
import com.vivo.push.sdk.PushMessageCallback;

/** Commands by type, their Intent form, and the handler that runs each. */
public final class CommandFactory {
    /**
     * Intent extra that holds the command type. When it is absent fromIntent reads -1, which
     * create maps to null.
     */
    public static final String EXTRA_TYPE = "command_type";
    public static final int TYPE_TAG_RESULT = 10;
    public static final int TYPE_APP_INFO = 11;

    private CommandFactory() {
    }

    /**
     * Returns a new command with no fields set, or null for an unknown type.
     */
    public static Command create(int type) {
        switch (type) {
            case 0: return new NoopCommand();
            case 3: return new UnvarnishedCommand();
            case 4: return new InsideNotificationCommand();
            case 5: return new NotificationCommand();
            case 6: return new PassThroughCommand();
            case 7: return new SettingsCommand();
            case 8: return new TopicListCommand();
            case 9: return new EmptyNotifyCommand();
            case TYPE_TAG_RESULT: return new StringListCommand(type);
            case TYPE_APP_INFO: return new AppInfoCommand(type);
            case 12: return new CounterCommand();
            case 20: return new TimedCommand();
            case 101: return new HandshakeCommand();
            case 2001: return new AckCommand();
            // Paired types share a class and differ only by the boolean: 2002 gives true and 2003
            // false. The same holds for 2004/2005 and 2006/2007.
            case 2002: case 2003: return new SetAliasesCommand(type == 2002, null, null);
            case 2004: case 2005: return new ListCommand(type == 2004, null, null);
            case 2006: case 2007: return new AccountCommand(type == 2006, null);
            case 2008: return new StringCommand();
            case 2009: return new ParamCommand(type);
            case 2011: return new StatusCommand2();
            case 2012: return new ReportCommand();
            case 2013: return new TokenCommand();
            case 2016: return new SwitchCommand();
            default: return null;
        }
    }

    public static Intent toIntent(Command command) {
        CommandBundle bundle = new CommandBundle();
        command.encode(bundle);
        // The type is put after the encoded extras, so it wins if the command also wrote a
        // command_type key.
        return new Intent().putExtras(bundle.getBundle()).putExtra(EXTRA_TYPE, command.getType());
    }

    public static Command fromIntent(Intent intent) {
        // An unknown or missing type yields null, and nothing is decoded.
        Command command = create(intent.getIntExtra(EXTRA_TYPE, -1));
        if (command != null) {
            // Extras are wrapped as a CommandBundle; null extras become an empty bundle.
            command.decode(new CommandBundle(intent.getExtras()));
        }
        return command;
    }

    public static CommandHandler createHandler(Context context, Command command, PushMessageCallback callback) {
        // A null command gives null, so fromIntent's result can be passed straight in.
        if (command == null) {
            return null;
        }
        CommandHandler handler;
        // For example, a type 5 command gets a NotifySkipHandler, while types such as 0, 101 and
        // 2001 have no case and give null.
        switch (command.getType()) {
            case 3: handler = new PassThroughHandler(command); break;
            case 4: handler = new NotificationHandler(command); break;
            case 5: handler = new NotifySkipHandler(command); break;
            case TYPE_TAG_RESULT: handler = new TagCommandHandler(command); break;
            case TYPE_APP_INFO: handler = new PackageReportTask(command); break;
            case 12: handler = new ComponentToggleTask(command); break;
            case 20: handler = new NotifyRepealHandler(command); break;
            case 2016: handler = new StatsUpdateTask(command); break;
            case 2002: case 2003: case 2004: case 2005: case 2009: case 2011:
                handler = new ClientCommandHandler(command); break;
            default: return null;
        }
        // The context is set before the handler is returned, so it is in place when the handler
        // runs.
        handler.context = context;
        // Only handlers that extend BaseSkipHandler receive the app callback.
        if (handler instanceof BaseSkipHandler) {
            ((BaseSkipHandler) handler).setCallback(callback);
        }
        return handler;
    }
}
