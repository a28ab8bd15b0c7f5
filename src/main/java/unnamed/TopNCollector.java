/*
 * Keeps the maxSize smallest offered elements under a comparator, in a buffer twice that size.
 * Offers fill the buffer, then prune runs a bounded quickselect to move the smallest maxSize to
 * the front and discard the rest. The threshold field holds the largest kept element, so a later
 * offer that is not smaller is dropped without being stored. toSortedList sorts, trims and returns
 * an unmodifiable copy.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import javax.annotation.CheckForNull;

public final class TopNCollector<T> {
    // region Data
    public final Comparator<? super T> comparator;
    public final int           maxSize;
    /**
     * Holds 2*maxSize slots; those from index size onward are spare.
     */
    public final T[]           buffer;
    public       int           size;
    /**
     * Largest of the kept elements; null only until the first offer.
     */
    @CheckForNull
    public       T             threshold;
    // endregion

    // region Factory
    public static <T> TopNCollector<T> create(int maxSize, Comparator<? super T> comparator) {
        return new TopNCollector<>(comparator, maxSize);
    }

    public TopNCollector(Comparator<? super T> comparator, int maxSize) {
        this.comparator = Checks.notNull(comparator, StringDecoder._se_v1("").intern());
        this.maxSize = maxSize;

        Checks.check(maxSize >= 0, StringDecoder._se_v1("").intern(), maxSize);
        // The cap keeps 2*maxSize within int range.
        Checks.check(maxSize <= 1073741823, StringDecoder._se_v1("").intern(), maxSize);
        this.buffer = (T[]) new Object[CheckedMath.multiplyChecked(maxSize, 2)];
        this.size = 0;
        this.threshold = null;
    }

    // endregion

    // region Actions

    public void offer(T elem) {
        int i = maxSize;
        // A maxSize of 0 accepts nothing.
        if (i == 0) {
            return;
        } else {
            int j = this.size;
            if (j == 0) {
                this.buffer[0] = elem;
                this.threshold = elem;
                this.size = 1;
            } else if (j < i) {
                this.buffer[this.size++] = elem;
                if (comparator.compare(elem, Nullness.nonNull(this.threshold)) > 0) {
                    this.threshold = elem;
                }
            } else if (comparator.compare(elem, Nullness.nonNull(this.threshold)) < 0) {
                this.buffer[this.size++] = elem;
                // When all 2*maxSize slots are used, prune halves them.
                if (this.size == this.maxSize * 2) {
                    this.prune();
                }
            }
        }
    }

    public void offerAll(Iterator<? extends T> elements) {
        while(elements.hasNext()) {
            this.offer(elements.next());
        }
    }

    /**
     * Moves the pivot out to right, gathers the strictly smaller elements before pivotNewIndex,
     * then puts the pivot there and returns its final index.
     */
    public final int partition(int left, int right, int pivotIndex) {
        T pivotValue = Nullness.nonNull(this.buffer[pivotIndex]);
        this.buffer[pivotIndex] = this.buffer[right];
        int pivotNewIndex = left;
        for (int i = left; i < right; ++i) {
            if (comparator.compare(Nullness.nonNull(this.buffer[i]), pivotValue) < 0) {
                swap(pivotNewIndex, i);
                ++pivotNewIndex;
            }
        }
        this.buffer[right] = this.buffer[pivotNewIndex];
        this.buffer[pivotNewIndex] = pivotValue;
        return pivotNewIndex;
    }

    public final void swap(int i, int j) {
        T tmp = this.buffer[i];
        this.buffer[i] = this.buffer[j];
        this.buffer[j] = tmp;
    }

    public List<T> toSortedList() {
        Arrays.sort(this.buffer, 0, this.size, comparator);
        // A size above maxSize means elements offered since the last prune; after sorting, the
        // tail beyond maxSize is cleared.
        if (this.size > this.maxSize) {
            Arrays.fill(this.buffer, this.maxSize, this.buffer.length, (Object) null);
            this.size = this.maxSize;
            this.threshold = this.buffer[this.size - 1];
        }

        return Collections.unmodifiableList(Arrays.<T>asList(Arrays.copyOf(this.buffer, this.size)));
    }

    // Quickselect that keeps the maxSize smallest elements at the front of the buffer
    public final void prune() {
        int left = 0;
        int right = 2 * this.maxSize - 1;
        int minThresholdPosition = 0;
        int iterations = 0;
        // Limits the passes: maxSize 8 gives right 15, ceil(log2 15) = 4, so 12 passes before the
        // leftover range is sorted outright.
        int maxIterations = CheckedMath.log2(right - left, RoundingMode.CEILING) * 3;

        int i;
        while(left < right) {
            i = this.partition(left, right, (left + right + 1) >>> 1);
            // A pivot landing exactly at maxSize means everything before it is already the kept
            // set.
            if (i <= this.maxSize) {
                if (i >= this.maxSize) {
                    break;
                }

                // Everything up to i is kept, so the search moves right; the pivot at i is no
                // smaller than anything before it.
                left = Math.max(i, left + 1);
                minThresholdPosition = i;
            } else {
                right = i - 1;
            }

            ++iterations;
            if (iterations >= maxIterations) {
                Arrays.sort(this.buffer, left, right + 1, this.comparator);
                break;
            }
        }

        // The upper half is dropped by resetting size; its slots are overwritten by later offers.
        this.size = this.maxSize;
        this.threshold = Nullness.nonNull(this.buffer[minThresholdPosition]);

        // Slots before minThresholdPosition are no larger than it, so only later kept slots are
        // scanned.
        for(i = minThresholdPosition + 1; i < this.maxSize; ++i) {
            if (this.comparator.compare(Nullness.nonNull(this.buffer[i]), Nullness.nonNull(this.threshold)) > 0) {
                this.threshold = this.buffer[i];
            }
        }
    }
    // endregion
}
