/*
 * Lets a logged-in user choose a charge amount and a payment channel, then places an order and
 * hands it to PaySdk. The amount comes from either of two radio groups of preset amounts or a
 * typed custom value, and the channel from two check boxes. The groups and the text field clear
 * one another through their listeners, so choosing in one resets the others. Tapping pay runs a
 * click throttle, a login check and a range check. createOrder then sends ChargeBeanRequest, and
 * on a verified reply startPayment opens the matching PayChannel, with each outcome logged through
 * trackPayEvent.
 */
package com.selrovan.usersdk.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import app.request.ChargeBeanRequest;

import com.selrovan.pay.PayCallback;
import com.selrovan.pay.PayChannel;
import com.selrovan.pay.PayOrder;
import com.selrovan.pay.PayResult;
import com.selrovan.pay.PaySdk;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.ChargeOrder;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.EventLogger;
import com.selrovan.usersdk.utils.PayUtils;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.yyh.sdk.YYHSDKAPI;

import java.security.GeneralSecurityException;

public class YYHChargeActivity extends BaseActivity implements View.OnClickListener {
	
	private RadioGroup topGroup;
	private RadioGroup bottomGroup;
	private EditText customAmount;
	private CheckBox wechatCheck;
	private CheckBox alipayCheck;
	
	/**
	 * Typing a custom amount unchecks both preset groups, so the typed value is the only visible
	 * choice.
	 */
	private TextWatcher amountWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			// The length check matters: the group listeners call setText(null), which fires this
			// watcher with empty text, and without it the group just checked would be cleared
			// again.
			if (s != null && s.length() > 0) {
				resetCheckListener(topGroup, topCheckListener);
				resetCheckListener(bottomGroup, bottomCheckListener);
			}
		}
	};
	
	/**
	 * Checking a preset in the top group clears the bottom group and the custom field; checkedId
	 * is -1 when a group is cleared, and that case is ignored.
	 */
	private RadioGroup.OnCheckedChangeListener topCheckListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				resetCheckListener(bottomGroup, bottomCheckListener);
				customAmount.setText(null);
				customAmount.clearFocus();
			}
		}
	};
	
	private RadioGroup.OnCheckedChangeListener bottomCheckListener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			if (checkedId != -1) {
				resetCheckListener(topGroup, topCheckListener);
				customAmount.setText(null);
				customAmount.clearFocus();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int layoutId;
		// The vertical layout is used only for sensor-portrait orientation; every other
		// orientation value gets the horizontal one.
		if (YYHSDKAPI.cpInfo.orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
			layoutId = ResourceUtil.getLayoutId(this, "yyh_activity_charge_v");
		} else {
			layoutId = ResourceUtil.getLayoutId(this, "yyh_activity_charge_h");
		}
		setContentView(layoutId);
		initViews();
	}
	
	private void initViews() {
		topGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "yyh_radioGroup_charge_top"));
		bottomGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "yyh_radioGroup_charge_bottom"));
		RadioButton defaultButton = (RadioButton) findViewById(ResourceUtil.getViewId(this, "yyh_radioButton_charge_default"));
		// Set before the check listeners are attached, so this default selection clears nothing.
		defaultButton.setChecked(true);
		customAmount = (EditText) findViewById(ResourceUtil.getViewId(this, "yyh_edit_charge_custom"));
		// Five characters allow at most 99999, which onClick then rejects for being over 10000.
		customAmount.setFilters(new InputFilter[] {new InputFilter.LengthFilter(5)});
		wechatCheck = (CheckBox) findViewById(ResourceUtil.getViewId(this, "yyh_checkbox_charge_wechat"));
		alipayCheck = (CheckBox) findViewById(ResourceUtil.getViewId(this, "yyh_checkbox_charge_alipay"));
		wechatCheck.setChecked(true);
		
		findViewById(ResourceUtil.getViewId(this, "yyh_layout_back")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "yyh_layout_charge_wechat")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "yyh_layout_charge_alipay")).setOnClickListener(this);
		findViewById(ResourceUtil.getViewId(this, "yyh_button_charge_pay")).setOnClickListener(this);
		
		topGroup.setOnCheckedChangeListener(topCheckListener);
		bottomGroup.setOnCheckedChangeListener(bottomCheckListener);
		customAmount.addTextChangedListener(amountWatcher);
	}
	
	/**
	 * Custom text wins; otherwise the String tag of the checked button in the top group, then the
	 * bottom group, is parsed. No selection, a missing or non-String tag, or unparsable text all
	 * give 0, because parseInt(null), a failed cast and NumberFormatException are caught.
	 */
	private int getSelectedAmount() {
		String amount = customAmount.getText().toString();
		try {
			if (TextUtils.isEmpty(amount)) {
				int topId = topGroup.getCheckedRadioButtonId();
				int bottomId = bottomGroup.getCheckedRadioButtonId();
				if (topId != -1) {
					amount = (String) ((RadioButton) topGroup.findViewById(topId)).getTag();
				} else if (bottomId != -1) {
					amount = (String) ((RadioButton) bottomGroup.findViewById(bottomId)).getTag();
				} else {
					return 0;
				}
			}
			return Integer.parseInt(amount);
		} catch (Exception e) {
			return 0;
		}
	}
	
	/**
	 * The listener is detached while clearing, so clearCheck fires no callback into the other
	 * group's listener.
	 */
	private void resetCheckListener(RadioGroup group, RadioGroup.OnCheckedChangeListener listener) {
		group.setOnCheckedChangeListener(null);
		group.clearCheck();
		group.setOnCheckedChangeListener(listener);
	}
	
	/**
	 * Static, so the throttle is shared by every instance of this activity and survives its
	 * recreation.
	 */
	private static long lastClickTime = 0;
	
	// clicks within 1.5 seconds of the previous one are ignored
	private boolean isDoubleClick() {
		boolean isDouble = false;
		long currentTime = System.currentTimeMillis();
		if (lastClickTime == 0) {
			lastClickTime = currentTime;
		} else {
			// Example: accepted click at t, next at t+1000 is ignored and lastClickTime stays t,
			// so a click at t+1600 is accepted. Math.abs also lets a clock set backwards count as
			// elapsed time.
			if (Math.abs(currentTime - lastClickTime) > 1500) {
				lastClickTime = currentTime;
			} else {
				isDouble = true;
			}
		}
		return isDouble;
	}
	
	@Override
	public void onClick(View v) {
		if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_back")) {
			onBackPressed();
		} else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_charge_wechat")) {
			wechatCheck.setChecked(true);
			alipayCheck.setChecked(false);
		} else if (v.getId() == ResourceUtil.getViewId(this, "yyh_layout_charge_alipay")) {
			wechatCheck.setChecked(false);
			alipayCheck.setChecked(true);
		} else if (v.getId() == ResourceUtil.getViewId(this, "yyh_button_charge_pay")) {
			// Only the pay button is throttled; back and channel taps always go through.
			if (isDoubleClick()) {
				return;
			}
			String msg = null;
			if (!AccountManager.isLoggedIn()) {
				msg = "yyh_toast_login_first";
			} else {
				int amount = getSelectedAmount();
				// Zero covers both an empty choice and a parse failure from getSelectedAmount.
				if (amount <= 0) {
					msg = "yyh_toast_charge_illegal_amount";
				} else if (amount > 10000) {
					msg = "yyh_toast_charge_over_amount";
				} else {
					// WeChat is the fallback channel whenever Alipay is not checked.
					String channel = alipayCheck.isChecked() ? "ALIPAY_MOBILE" : "WX_MWEB";
					createOrder(channel, amount);
					return;
				}
			}
			SdkInfo.showToast(this, ResourceUtil.getStringId(this, msg));
		}
	}
	
	/**
	 * Every path through the callback and the catch block ends in hideProgress, so the dialog
	 * shown first is always dismissed.
	 */
	private void createOrder(final String channel, final int amount) {
		showProgress(getString(ResourceUtil.getStringId(this, "yyh_text_pay_progress")));
		RequestCallback callback = new RequestCallback() {
			
			@Override public void onSuccess(String result) {
				ApiResponse ret = ChargeOrder.parseResponse(result);
				String toast = null;
				if (ret != null && ret.isSuccess()) {
					// The payment is started only after the order's signature checks out; a failed
					// check logs 5014 and shows a toast instead.
					if (((ChargeOrder) ret.data).verifySign()) {
						trackPayEvent(5010, channel, amount);
						PayChannel payChannel = channel.equals("WX_MWEB")
								? PayChannel.WECHAT_H5_CHANNEL : PayChannel.ALIPAY_CHANNEL;
						ChargeOrder order = (ChargeOrder) ret.data;
						startPayment(payChannel, order.payOrderId, order.payParams);
					} else {
						trackPayEvent(5014, channel, amount);
						toast = "下单失败:验签失败";
					}
				} else {
					trackPayEvent(5013, channel, amount);
					toast = "下单失败:api异常";
				}
				if (toast != null) {
					SdkInfo.showToast(YYHChargeActivity.this, toast);
				}
				hideProgress();
			}
			
			@Override public void onFailure(Exception error) {
				trackPayEvent(5012, channel, amount);
				SdkInfo.showToast(YYHChargeActivity.this, "下单失败:网络异常");
				hideProgress();
			}
		};
		
		try {
			// demo builds charge one tenth of the entered amount
			int realAmount = SdkInfo.isDemoApp(this) ? amount * 10 : amount * 100;
			if (SdkInfo.isDemoApp(this)) {
				SdkInfo.showToast(this, "demo中实际充值金额为输入金额的1/10");
			}
			new ChargeBeanRequest(this, AccountManager.getAccount().userName,
					realAmount, channel, callback).execute();
		} catch (GeneralSecurityException e) {
			trackPayEvent(5011, channel, amount);
			SdkInfo.showToast(YYHChargeActivity.this, "下单失败:签名异常");
			hideProgress();
		}
	}
	
	private void startPayment(PayChannel channel, String orderId, String extraParams) {
		PayCallback callback = new PayCallback() {
			@Override public void onResult(PayResult result) {
				EventLogger.logCharge(YYHChargeActivity.this, result.getCode(), "orderId=" + result.getOrderId());
				// Only result code 1001 is handled as success, which notifies PayUtils and closes
				// the screen; any other code shows the result's message and keeps the screen open.
				if (result.getCode() == 1001) {
					PayUtils.notifyChargeSuccess();
					finish();
				} else {
					SdkInfo.showToast(YYHChargeActivity.this, result.getMessage());
				}
			}
		};
		PayOrder order = new PayOrder(orderId, extraParams);
		PaySdk.pay(this, channel, order, callback);
	}
	
	private void trackPayEvent(int eventId, String payType, int amount) {
		// Builds a query-style tag, e.g. "payChannel=WX_MWEB&payable=25".
		String tag = "payChannel=" + payType + "&payable=" + amount;
		EventLogger.logCharge(this, eventId, tag);
	}
}
