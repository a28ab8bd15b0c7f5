/*
 * Combines Sender and Receiver for one element type. Holder fixes a capacity once, at class
 * initialization, through ConfigReader.getInt with 64, 1 and 2147483646 as arguments, and
 * getCapacity always returns that value.
 */
package unnamed;

import apkmanager.stringen.v1.H001575f1;

public interface Ranged<E> extends Sender<E>, Receiver<E> {
    public static final Holder HOLDER = Holder.INSTANCE;

    public static final class Holder {
        public static final int CAPACITY;
        public static final Holder INSTANCE = new Holder();

        static {
            CAPACITY = ConfigReader.getInt(H001575f1._se_v1("").intern(), 64, 1, 2147483646);
        }

        public final int getCapacity() {
            return CAPACITY;
        }
    }
}
