package unnamed;

// What ServiceVerifier makes of a package: (name, version, trusted, vendor match, whitelisted, rules matched),
// the candidate CandidateSelector ranks.
public class VerifyResult extends CandidateName {
    public VerifyResult(String packageName, int version, int trusted, int vendorMatch, int whitelisted, int rulesMatched) {
        super(packageName, version, trusted, vendorMatch, whitelisted, rulesMatched);
    }
}
