/*
 * Entry point for starting a purchase, with the immutable request it takes: product id, name and
 * amount.
 */
package com.galvolin.manager;

public interface PaymentManager {
	void pay(PaymentRequest request);

	class PaymentRequest {
		private final String productId;
		private final String productName;
		private final double amount;

		/** The amount is in yuan. */
		public PaymentRequest(String productId, String productName, double amount) {
			this.productId = productId;
			this.productName = productName;
			this.amount = amount;
		}

		public String getProductId() {
			return productId;
		}

		public String getProductName() {
			return productName;
		}

		public double getAmount() {
			return amount;
		}
	}
}
