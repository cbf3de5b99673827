/*
 * Declares operations to start a purchase flow for a product id and to display an interstitial ad.
 */
package uk.co.almevel.core.ad;

public interface IAdmob {

	public void startPurchaseFlow(String productId);

	public boolean displayInterstitial();

}
