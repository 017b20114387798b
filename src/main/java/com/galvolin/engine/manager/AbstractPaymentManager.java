/*
 * Base for platform payment. pay hands the request to the subclass's doPay, and the subclass
 * reports the outcome through the notify methods. Each of those sends one PayResultEvent,
 * synchronously, through the controller's event manager.
 */
package com.galvolin.engine.manager;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.event.PayResultEvent;
import com.galvolin.manager.PaymentManager;

public abstract class AbstractPaymentManager implements PaymentManager {

	@Override
	public void pay(PaymentRequest request) {
		doPay(request);
	}

	protected abstract void doPay(PaymentRequest request);

	public abstract void notifyActivityPayResult(int responseCode,
			String orderId, String productId);

	protected void notifyPaySuccess(String orderId, String productId) {
		dispatch(PayResultEvent.SUCCESS, orderId, productId);
	}

	protected void notifyPayProcessing() {
		dispatch(PayResultEvent.PROCESSING, null, null);
	}

	protected void notifyCancelPay() {
		dispatch(PayResultEvent.CANCEL, null, null);
	}

	protected void notifyPayFailed() {
		dispatch(PayResultEvent.FAILED, null, null);
	}

	private void dispatch(int code, String orderId, String productId) {
		// The event manager is looked up at dispatch time, so events go to the one made by the
		// latest init.
		GalvolinController.getInstance().getEventManager()
				.dispatchEvent(new PayResultEvent(code, orderId, productId));
	}
}
