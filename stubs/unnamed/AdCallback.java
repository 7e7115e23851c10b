/*
 * Stand-in for the app's ad layer (see AdUtils in this folder): every callback that the callers
 * override, each doing nothing unless overridden.
 */
package unnamed;

public class AdCallback {
    public void onAdShow() {
    }

    public void onAdClose() {
    }

    public void onAdFinished() {
    }

    public void onAdComplete() {
    }

    public void onRewardEarned() {
    }

    public void onDownloadPrompt() {
    }
}
