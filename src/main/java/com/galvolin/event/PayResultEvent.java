/*
 * Result of one payment, sent to handlers: a code from the four constants, plus the order and
 * product ids.
 */
package com.galvolin.event;

public class PayResultEvent {
	public static final int SUCCESS = 0, PROCESSING = 1, CANCEL = 2, FAILED = 3;

	public final int code;
	/** On success only. */
	public final String orderId, productId;

	public PayResultEvent(int code, String orderId, String productId) {
		this.code = code;
		this.orderId = orderId;
		this.productId = productId;
	}
}
