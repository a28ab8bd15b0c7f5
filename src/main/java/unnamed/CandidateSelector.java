/*
 * Narrows a list of candidate names through four filters in a fixed order: index above -1, oneFlag
 * equal to 1, zeroFlag equal to 0, and then the highest non-negative priority. It then returns the
 * name of the highest-scoring survivor. Each filter falls back to its input when nothing passes,
 * so a filter can narrow a list but never empty it. An empty input stays empty and yields an empty
 * string.
 */
package unnamed;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class CandidateSelector {

    /**
     * Ties on score go to the later item because of >=. Example: scores 3, 5, 5 select the second
     * 5. maxScore starts at 0, so a negative score never wins, and the result is an empty string
     * when every score is negative.
     */
    public String selectBestName(List<CandidateName> items) {
        List<CandidateName> filteredItems1 = filterByNonNegativeD(items);
        List<CandidateName> filteredItems2 = filterByFlagOne(filteredItems1);
        List<CandidateName> filteredItems3 = filterByFlagZero(filteredItems2);
        List<CandidateName> filteredItems4 = filterByMaxPriority(filteredItems3);
        int maxScore = 0;
        String selectedStringA = "";

        if (filteredItems4.size() > 0) {
            for (final CandidateName item : filteredItems4) {
                if (item.getScore() >= maxScore) {
                    maxScore = item.getScore();
                    selectedStringA = item.getName();
                }
            }
        }

        return selectedStringA;
    }

    /**
     * Keeps the items that share the highest priority, clearing the list whenever a higher one
     * appears; items below the current maximum are logged and skipped. Example: priorities 1, 3,
     * 2, 3 give the two 3s. The maximum starts at 0, so all-negative priorities leave the list
     * empty and the input is returned.
     */
    public final List<CandidateName> filterByMaxPriority(List<CandidateName> items) {
        List<CandidateName> filteredItems = new ArrayList<>();
        int maxPriority = 0;

        for (final CandidateName item : items) {
            if (item.getPriority() > maxPriority) {
                filteredItems.clear();
                maxPriority = item.getPriority();
            } else if (item.getPriority() != maxPriority) {
                Diagnostics.logger.warn(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
                continue;
            }

            filteredItems.add(item);
        }

        return filteredItems.isEmpty() ? items : filteredItems;
    }

    public final List<CandidateName> filterByFlagZero(List<CandidateName> items) {
        List<CandidateName> filteredItems = new ArrayList<>();

        for (CandidateName item : items) {
            if (item.getZeroFlag() == 0) {
                filteredItems.add(item);
            }
        }

        return filteredItems.isEmpty() ? items : filteredItems;
    }

    public final List<CandidateName> filterByFlagOne(List<CandidateName> items) {
        List<CandidateName> filteredItems = new ArrayList<>();
        for (CandidateName item : items) {
            if (item.getOneFlag() == 1) {
                filteredItems.add(item);
            }
        }

        return filteredItems.isEmpty() ? items : filteredItems;
    }

    public final List<CandidateName> filterByNonNegativeD(List<CandidateName> items) {
        List<CandidateName> filteredItems = new ArrayList<>();
        for (CandidateName item : items) {
            if (item.getIndex() > -1) {
                filteredItems.add(item);
            }
        }

        return filteredItems.isEmpty() ? items : filteredItems;
    }

}
