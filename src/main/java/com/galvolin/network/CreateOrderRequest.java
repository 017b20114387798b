/*
 * Asks the game server to create an order. The constructor fills in the address and params and
 * makes the request its own Response. The reply is parsed into an order id for the subclass.
 */
package com.galvolin.network;

import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.manager.PaymentManager.PaymentRequest;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class CreateOrderRequest extends GalvolinRequest implements Response {

	public CreateOrderRequest(String tpName, PaymentRequest request) {
		// GalvolinController.init must have run first, since the server address comes from its
		// config.
		setRequestAddress(GalvolinController.getInstance().getServerAddress() + "/order");
		addParam("tp_name", tpName);
		addParam("product_id", request.getProductId());
		addParam("product_name", request.getProductName());
		// The double goes as its decimal text: 19.99 as "19.99" and 0 as "0.0".
		addParam("amount", String.valueOf(request.getAmount()));
		setResponse(this);
	}

	@Override
	public void onSuccess(String reply) {
		try {
			JSONObject order = new JSONObject(reply);
			// A reply that is not JSON, or has no order_id string, goes to onCreateOrderFailed
			// with -1 and the parser's message. The whole object is passed on so subclasses can
			// read other fields.
			onCreateOrderSuccess(order.getString("order_id"), order);
		} catch (JSONException e) {
			onCreateOrderFailed(-1, e.getMessage());
		}
	}

	@Override
	public void onFailed(int code, String message) {
		onCreateOrderFailed(code, message);
	}

	protected abstract void onCreateOrderSuccess(String orderId, JSONObject extraData);

	protected abstract void onCreateOrderFailed(int errorCode, String errorMessage);
}
