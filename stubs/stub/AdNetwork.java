package stub;

import com.selrorex.model.injection.Injection;
import com.selrorex.utils.LoggerUtils;

/**
 * Stand-in for the ad network behind injections (outside code). It shows no ad and answers
 * SUCCESS, unless a test's own call to answerNext sets the next answer. It logs each action.
 */
public final class AdNetwork {

    private static Injection.Result next;

    public static void answerNext(Injection.Result result) {
        next = result;
    }

    public Injection.Result preAction(String action) {
        Injection.Result result = null != next ? next : Injection.Result.SUCCESS;
        next = null;
        LoggerUtils.debug("ads: pre " + action + " " + result);
        return result;
    }

    public void postAction(String action) {
        LoggerUtils.debug("ads: post " + action);
    }
}
