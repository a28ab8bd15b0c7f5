package unnamed;

// A verified package as CandidateSelector ranks it: name, version score, vendor match (-1 differs, 0 none, 1 same),
// whitelist flag (1 listed), trust flag (0 signed by the meta-data certificate, 1 only allowed by hash) and the
// number of meta-data rules it matched.
public class CandidateName {
    private final String name;
    private final int score;
    private final int zeroFlag;
    private final int index;
    private final int oneFlag;
    private final int priority;

    public CandidateName(String name, int score, int zeroFlag, int index, int oneFlag, int priority) {
        this.name = name;
        this.score = score;
        this.zeroFlag = zeroFlag;
        this.index = index;
        this.oneFlag = oneFlag;
        this.priority = priority;
    }

    public String getName() {
        return name;
    }

    public int getScore() {
        return score;
    }

    public int getZeroFlag() {
        return zeroFlag;
    }

    public int getIndex() {
        return index;
    }

    public int getOneFlag() {
        return oneFlag;
    }

    public int getPriority() {
        return priority;
    }
}
