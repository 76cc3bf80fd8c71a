/*
 * Stand-in for the SKT store SDK's listener, which can't be had here. The store answers a payment
 * with the order id when paid (message null), or with no order id and its message; and a
 * purchased-list request with the product codes bought under the AID.
 */
package com.feelingk.iap;

public interface ap {
	void onPaymentResult(String orderId, String message);

	void onPurchasedList(String[] productCodes);
}
