package com.vivo.push;

/** A message between the app and the push service; it writes itself to and reads itself from a CommandBundle. */
public abstract class Command {
    private final int type;

    public Command(int type) {
        this.type = type;
    }

    public final int getType() {
        return this.type;
    }

    public abstract void encode(CommandBundle commandBundle);

    public abstract void decode(CommandBundle commandBundle);

    public boolean needsAck() {
        return false;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(" + this.type + ")";
    }
}
