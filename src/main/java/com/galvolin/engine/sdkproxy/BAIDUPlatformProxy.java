/*
 * Connects the Galvolin platform layer to the Baidu game SDK. The constructor builds SDK settings
 * from the run config, starts SDK init, and reports the result to the init callback on the main
 * thread. It also registers handlers that pass release, resume and pause events on to the SDK. The
 * three inner managers share outer state: initSucceeded gates auto-login, and the uid stored at
 * login goes into each payment and the Galvolin login. Login is two-stage (Baidu login, then token
 * exchange with the Galvolin server), and payment is too (server order creation, then SDK pay).
 */
package com.galvolin.engine.sdkproxy;

import android.app.Activity;
import android.content.res.Configuration;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.BDGameSDKSetting.Domain;
import com.baidu.gamesdk.BDGameSDKSetting.Orientation;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.galvolin.engine.GalvolinPlatform;
import com.galvolin.engine.GalvolinRunConfig;
import com.galvolin.engine.controller.GalvolinController;
import com.galvolin.engine.manager.AbstractPaymentManager;
import com.galvolin.engine.manager.AbstractToolBarManager;
import com.galvolin.engine.manager.AbstractUserManager;
import com.galvolin.event.Handle;
import com.galvolin.event.PlatformReleaseEvent;
import com.galvolin.event.UserLoginEvent;
import com.galvolin.event.exevent.ActivityPauseEvent;
import com.galvolin.event.exevent.ActivityResumeEvent;
import com.galvolin.event.handler.EventHandler;
import com.galvolin.manager.PaymentManager;
import com.galvolin.network.CreateOrderRequest;
import com.galvolin.network.TPLoginRequest;
import com.galvolin.utils.Debug;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class BAIDUPlatformProxy extends GalvolinPlatform {
	/**
	 * Set to true only in the init callback for code 0, from a runnable posted to the main thread.
	 * requestAutoLogin reads it. It stays false after a failed init.
	 */
	private AtomicBoolean initSucceeded = new AtomicBoolean(false);

	/**
	 * Baidu login uid, assigned on each successful Baidu login. The payment proxy sends it as
	 * CpUid, and it also goes out as tp_uid; it is null until a login succeeds.
	 */
	private String uid;
	/**
	 * Read from the config attribute baiduversion and forwarded as tp_version in the Galvolin
	 * login request.
	 */
	private String version;

	public BAIDUPlatformProxy(final GalvolinRunConfig config,
			final PlatformInitCompleteCallback callback) {
		super(config, callback);

		// 横竖屏判断
		Orientation orientation = (config.getScreenOrientation() == Configuration.ORIENTATION_LANDSCAPE ? Orientation.LANDSCAPE
				: Orientation.PORTRAIT);

		BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();

		// Integer.parseInt throws NumberFormatException if baiduAppId is missing or not numeric,
		// which ends construction before SDK init.
		mBDGameSDKSetting.setAppID(Integer.parseInt(config
				.getExtraAttribute("baiduAppId")));
		mBDGameSDKSetting.setAppKey(config.getExtraAttribute("baiduAppKey"));
		mBDGameSDKSetting
				.setDomain(Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(orientation);
		version=config.getExtraAttribute("baiduversion");
		// 初始化SDK
		BDGameSDK.init((Activity) config.getContext(), mBDGameSDKSetting, new IResponse<Void>() {

					@Override
					public void onResponse(final int resultCode, String resultDesc,
							Void extraData) {

						// The result switch, the announcement call and the init callback all run
						// from a runnable posted to the main thread, not in the SDK callback
						// itself.
						GalvolinController.getInstance().post2MainThread(
								new Runnable() {

									@Override
									public void run() {
										// 错误码表示初始化结果
										switch (resultCode) {
										case 0:
											// （注意：必须初始化成功之后，才能执行登录操作）
											initSucceeded.set(true);
											BDGameSDK.getAnnouncementInfo((Activity) config.getContext());
											
											callback.onPlatformInitComplete(0);
											break;
										// Only code 0 reaches the callback as 0 (success); -10 and
										// every other code are reported as -2.
										case -10:
											callback.onPlatformInitComplete(-2);
											break;
										default:										
											callback.onPlatformInitComplete(-2);
											break;
										}

									}

								});

					}
				});
		
		//注册事件
		GalvolinController.getInstance().getEventManager().registerEventHandler(new EventHandler() {
			
			@Handle(PlatformReleaseEvent.class)
			private void onPlatformRelease(PlatformReleaseEvent e) {
				BDGameSDK.closeFloatView((Activity) config.getContext());
			}
			
			@Handle(ActivityResumeEvent.class)
			private void onActivityResume(ActivityResumeEvent e) {
				BDGameSDK.onResume((Activity) config.getContext());
			}
			
			@Handle(ActivityPauseEvent.class)
			private void onActivityPause(ActivityPauseEvent e) {
				BDGameSDK.onPause((Activity) config.getContext());
			}
			
		});

	}

	@Override
	protected void createManager() {
		userManager = new UserManagerProxy();
		paymentManager = new PaymentManagerProxy();
		toolbarManager = new ToolBarManagerProxy();
	}


	@Override
	protected void doExit(final Activity activity) {
		// Exit completion is reported only from inside the SDK exit listener, after the float view
		// is closed.
		BDGameSDK.gameExit(activity, new OnGameExitListener() {

			@Override
			public void onGameExit() {
				//关闭浮标
				BDGameSDK.closeFloatView(activity);
				
				notifyExitSuccess();
			}

		});
	}

	private class PaymentManagerProxy extends AbstractPaymentManager {

		@Override
		protected void doPay(final PaymentManager.PaymentRequest request) {
			// The Galvolin server first creates an order for the baidu channel; only its success
			// callback launches SDK pay with the returned order id.
			CreateOrderRequest createOrder = new CreateOrderRequest(
					"baidu", request) {

				@Override
				protected void onCreateOrderSuccess(final String orderId,
						final JSONObject extraData) {
					GalvolinController.getInstance().post2MainThread(
							new Runnable() {

								@Override
								public void run() {
									int rate;
									try {
										// The server's extraData must carry an integer rate. If it
										// is missing or not an integer, the payment fails without
										// the SDK pay UI opening.
										rate = extraData.getInt("rate");
									} catch (JSONException e) {
										Debug.w(e);
										notifyPayFailed();
										return;
									}
									// PayOrderInfo是支付订单信息对象
									PayOrderInfo payOrderInfo = new PayOrderInfo();
									
									// 支付订单号
									// 此支付订单号为应用自己后台生成的为了唯一标识一次支付行为的订单号
									payOrderInfo.setCooperatorOrderSerial(orderId);
									
									// 商品名称
									payOrderInfo.setProductName(request
											.getProductName());
									
									// 支付总额，以分为单位
									// （游戏中显示的价格，以元为单位，需要转换成以分为单位的整数）
									payOrderInfo
											.setTotalPriceCent(Math.round(request
													.getAmount() * 100));
									
									// 兑换比例
									payOrderInfo.setRatio(rate);
									
									// 透传参数
									payOrderInfo.setExtInfo(orderId);
									
									// The uid from the most recent Baidu login; it is null if no
									// login has succeeded in this proxy.
									payOrderInfo.setCpUid(uid);
									//拉起支付方法
									BDGameSDK.pay(getActivityContext(),
											payOrderInfo, null,
											new IResponse<PayOrderInfo>() {
										
										// resultDesc 结果描述
										// extraData 表示返回的额外信息
										@Override
										public void onResponse(
												int resultCode,
												String resultDesc,
												PayOrderInfo extraData) {
											// Code 0 reports success with the server order id and
											// the request's product id; codes not listed below
											// produce no notification.
											switch (resultCode) {
											// 支付成功
											case 0:
												notifyPaySuccess(orderId,
														request.getProductId());
												break;
											// 支付进行中
											case -32:
												notifyPayProcessing();
												break;
											// 支付取消
											case -30:
												notifyCancelPay();
												break;
											// 支付失败
											case -31:
												notifyPayFailed();
												break;
											default:
												break;
											}
										}
									});
									
								}

							});
				}

				@Override
				protected void onCreateOrderFailed(int errorCode,
						String errorMessage) {
					notifyPayFailed();
				}

			};
			// Hands the order request to the client; the outcome arrives in onCreateOrderSuccess
			// or onCreateOrderFailed.
			createOrder.connect();
		}

		/**
		 * Left empty because payment outcomes are reported from the SDK pay callback above.
		 */
		@Override
		public void notifyActivityPayResult(int responseCode, String orderId,
				String productId) {

		}

	}

	private class UserManagerProxy extends AbstractUserManager {

		@Override
		protected void requestAutoLogin() {
			// Does nothing until init has reported code 0; nothing here retries auto-login once
			// init finishes later.
			if (initSucceeded.get()) {
				doLogin();
			}
		}

		@Override
		protected void doLogin() {
			// A successful Baidu login does not finish login on its own; it starts the Galvolin
			// token exchange in doGalvolinLogin.
			BDGameSDK.login(getActivityContext(), new IResponse<Void>() {

				// resultDesc 结果描述
				// extraData 表示返回的额外信息
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					switch (resultCode) {
					// 登录成功
					case 0:
						// uid is stored before the exchange, so later payments use it even if the
						// Galvolin login then fails.
						uid = BDGameSDK.getLoginUid();
						// 进入游戏
						doGalvolinLogin(BDGameSDK.getLoginAccessToken(),version,uid);
						break;
					// 登录取消
					case -20:

						notifyLoginCancel();
						break;
					// Unlike cancel (-20), which uses notifyLoginCancel, -21 and any other code
					// dispatch a FAILED UserLoginEvent carrying the code as a string.
					case -21:

						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null, resultCode + ""));
						break;
					// 登录失败
					default:
						GalvolinController.getInstance().getEventManager().dispatchEvent(new UserLoginEvent(UserLoginEvent.FAILED, null, resultCode + ""));
						break;
					}

				}

			});

		}

		@Override
		protected void doLogout() {
			// 注销
			BDGameSDK.logout();
			// The Baidu session closes first, then the Galvolin session.
			GalvolinController.getInstance().getUserSession().requestLogout();
		}

		@Override
		protected void doSwitchUser() {
			// Both sessions are closed through doLogout before the Baidu login prompt opens again.
			doLogout();
			doLogin();

		}

		@Override
		protected void doGetInfo() {
		}

		/**
		 * Sends the Baidu access token with tp_version and tp_uid to the Galvolin server under the
		 * name baidu. On success it notifies the controller, then shows the float view.
		 */
		private void doGalvolinLogin(String baiduToken,String version,String uid) {
			Map<String, String> extraParams = new HashMap<String, String>();
			extraParams.put("tp_version", version);
			extraParams.put("tp_uid", uid);

			TPLoginRequest loginRequest = new TPLoginRequest("baidu",
					baiduToken, extraParams) {

				@Override
				protected void onLoginSuccess(String userId,
						String displayName, String loginToken, String tpName,
						String tpUserId) {
					GalvolinController.getInstance().notifyTokenLoginSuccess(
							userId, displayName, loginToken, tpName, tpUserId);
					//显示悬浮标
					GalvolinController.getInstance().post2MainThread(new Runnable() {
						
						@Override
						public void run() {
							// The float view is shown only if the SDK still reports a login when
							// the posted runnable runs.
							if (BDGameSDK.isLogined()) {
								//显示悬浮标
								BDGameSDK.showFloatView(getActivityContext());
							}
						}
					});
				}

				@Override
				protected void onLoginFailed(String errorMessage) {
					notifyLoginFailed();
				}

			};
			loginRequest.connect();
		}
	}

	/**
	 * show, hide and release do nothing; the float view is handled by direct SDK calls in the
	 * login, exit and release paths.
	 */
	private class ToolBarManagerProxy extends AbstractToolBarManager {

		@Override
		public void show() {
		}

		@Override
		public void hide() {
		}

		@Override
		public void release() {
		}

		@Override
		protected void notifyAccountChange() {
			super.notifyAccountChange();
		}
		
		@Override
		protected void doRegisterAccountEvent() {
			BDGameSDK.setSuspendWindowChangeAccountListener(
					getActivityContext(), new IResponse<Void>() {

						@Override
						public void onResponse(int resultCode, String resultDesc,
								Void extraData) {
							// Only code 0 from the float-window account switch reports an account
							// change; other codes are ignored.
							switch (resultCode) {
							case 0:
								notifyAccountChange();
								break;
							default:
								break;
							}
						}
					});
			
			// An invalid session reports the account change, then logs the Galvolin session out.
			BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
				
				@Override
				public void onResponse(int resultCode, String resultDesc,
						Void extraData) {
					switch (resultCode) {
					case 0:
						notifyAccountChange();
						GalvolinController.getInstance().getUserSession().requestLogout();
						break;
					default:
						break;
					}
				}
			});
		}
	}

}
