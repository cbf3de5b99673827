// Stand-in for AdMob and in-app billing (see README): not the real services; it never takes payment.
package uk.co.almevel.puzzle.wordmash.desktop;

import uk.co.almevel.core.ad.IAdmob;
import uk.co.almevel.puzzle.google.gameServices.HintItems;

/**
 * Stand-in for AdMob interstitials and in-app billing on the desktop. An interstitial is only
 * printed; every purchase answers unpaid, so no hint is added.
 */
public class AdsAndBillingStandIn implements IAdmob {

    @Override
    public void startPurchaseFlow(String productId) {
        if (isPaid(productId)) {
            HintItems.updateHintCount(productId);
            System.out.println("Billing: " + productId + " paid");
        } else {
            System.out.println("Billing: " + productId + " not paid, no hints added");
        }
    }

    /**
     * No store is here to take payment.
     */
    protected boolean isPaid(String productId) {
        return false;
    }

    @Override
    public boolean displayInterstitial() {
        System.out.println("Ads: interstitial shown");
        return true;
    }
}
