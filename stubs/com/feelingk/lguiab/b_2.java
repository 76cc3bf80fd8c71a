/*
 * Stand-in for the LGT store SDK's payment listener, which can't be had here. The store answers a
 * payment with the order id when paid (message null), or with no order id and its message.
 */
package com.feelingk.lguiab;

public interface b_2 {
	void onPaymentResult(String orderId, String message);
}
