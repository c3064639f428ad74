package tr.gov.norverix.uekae.esya.api.cmssignature.validation.check;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.cmssignature.signature.Signer;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.Types;

/**
 * Runs a list of checkers with the same parameters and gathers their results. With
 * aAllMustPass every checker must pass; otherwise one passing checker is enough. A checker that
 * found nothing to check (NOTFOUND) does not count either way.
 */
public class CheckAllChecker extends BaseChecker {

	private final List<Checker> mCheckers;
	private final boolean mAllMustPass;

	public CheckAllChecker(List<Checker> aCheckers, boolean aAllMustPass) {
		mCheckers = aCheckers;
		mAllMustPass = aAllMustPass;
	}

	@Override
	protected boolean _check(Signer aSigner, CheckerResult aCheckerResult) {
		aCheckerResult.setCheckerName(CheckAllChecker.class.getSimpleName(), CheckAllChecker.class);
		boolean all = true;
		boolean any = false;
		for (Checker checker : mCheckers) {
			checker.setParameters(getParameters());
			CheckerResult result = new CheckerResult();
			boolean passed = checker.check(aSigner, result);
			aCheckerResult.addCheckerResult(result);
			if (result.getResultStatus() == Types.CheckerResult_Status.NOTFOUND)
				continue;
			all &= passed;
			any |= passed;
		}
		boolean passed = mAllMustPass ? all : any;
		if (passed)
			aCheckerResult.setResultStatus(Types.CheckerResult_Status.SUCCESS);
		return passed;
	}
}
