/*
 * Lets the user reset a forgotten password using either a phone number or an email address. A
 * radio group switches the mode through switchMode, which swaps the visible account field and sets
 * the captcha send channel. The confirm button runs retrievePassword. It validates the account,
 * the captcha and the new password in that order, then sends a ResetPasswordRequest with the
 * password encrypted. The outcome goes back to the host activity, which must implement
 * RetrievePasswordCallback; onCreate throws if it does not.
 */
package com.selrovan.usersdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioGroup;

import app.request.ResetPasswordRequest;

import com.selrovan.support.v4.app.FragmentActivity;
import com.selrovan.usersdk.model.BaseResponse;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.DesCrypto;
import com.selrovan.usersdk.utils.InputValidator;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;
import com.selrovan.usersdk.widget.CaptchaEditText;
import com.selrovan.usersdk.widget.VoiceCaptchaView;

/**
 * 找回密码
 */
public class RetrievePasswordFragment extends BaseLoadingFragment implements View.OnClickListener, CaptchaEditText.CaptchaCallback {

	/**
	 * These views are assigned in onViewCreated and stay null until then, so switchMode and the
	 * validators must only run after the view exists.
	 */
	private EditText phoneEditText, emailEditText;
	private CaptchaEditText captchaEditText;
	private EditText passwordEditText;
	private VoiceCaptchaView voiceCaptchaView;

	/**
	 * Starts in phone mode. getAccount and retrievePassword read it to choose which field to
	 * validate, and onViewCreated reapplies it so a rebuilt view shows the same mode.
	 */
	private boolean isPhoneMode = true;

	/**
	 * 切换模式
	 */
	private void switchMode(boolean phoneMode) {
		isPhoneMode = phoneMode;

		if (phoneMode) {
			// 手机号码模式
			phoneEditText.setVisibility(View.VISIBLE);
			emailEditText.setVisibility(View.GONE);
			// Phone mode uses send channel 1 and email mode uses 2; the captcha field gets the
			// matching value each time the mode changes.
			captchaEditText.setSendChannel(1);
			voiceCaptchaView.setVisibility(View.VISIBLE);
		} else {
			// 邮箱模式
			emailEditText.setVisibility(View.VISIBLE);
			phoneEditText.setVisibility(View.GONE);
			captchaEditText.setSendChannel(2);
			// INVISIBLE, unlike GONE, keeps the voice captcha's layout space, so the views around
			// it do not shift when the mode changes.
			voiceCaptchaView.setVisibility(View.INVISIBLE);
		}

		// 强行刷新发送验证码的状态
		captchaEditText.setVisibility(View.GONE);
		captchaEditText.setVisibility(View.VISIBLE);
	}

	/**
	 * 检查Activity是否实现了回调接口
	 */
	private void checkActivityCallback() {
		// Called from onCreate, so a host activity that does not implement the callback fails as
		// soon as the fragment is created, not later when a request completes.
		if (getCallback() == null) {
			throw new RuntimeException("Activity must be implements RetrievePasswordCallback");
		}
	}

	/**
	 * 获取找回回调
	 */
	private RetrievePasswordCallback getCallback() {
		// When the fragment is detached, getActivity() is null. Casting null succeeds and
		// instanceof then yields false, so this returns null instead of throwing.
		FragmentActivity activity = (FragmentActivity) getActivity();
		if (activity instanceof RetrievePasswordCallback) {
			return (RetrievePasswordCallback) activity;
		} else {
			return null;
		}
	}

	public static RetrievePasswordFragment newInstance() {
		return new RetrievePasswordFragment();
	}

	/**
	 * 获取用户帐号
	 */
	@Override
	public String getAccount() {
		// Returns null when the active field fails validation; retrievePassword relies on the same
		// null result to stop.
		return isPhoneMode ? InputValidator.validatePhone(phoneEditText) : InputValidator.validateEmail(emailEditText);
	}

	/**
	 * 找回密码
	 */
	private void retrievePassword() {
		// The checks run as account, then captcha, then password. The first null return stops the
		// method, so no progress dialog is shown and no request is sent.
		String account = isPhoneMode ? InputValidator.validatePhone(phoneEditText) : InputValidator.validateEmail
                (emailEditText);

		if (account == null) {
			return;
		}

		String captcha = InputValidator.validateCaptcha(captchaEditText);

		if (captcha == null) {
			return;
		}

		String password = InputValidator.validatePassword(passwordEditText);

		if (password == null) {
			return;
		}

		// 开始找回
		showProgress(getString(ResourceUtil.getStringId(getContext(), "yyh_text_progress_retrieve")));

		// Only the password is encrypted with DesCrypto.encryptBase64; the account and captcha are
		// sent as validated.
		new ResetPasswordRequest(getActivity(), account, DesCrypto.encryptBase64(password), captcha, new RequestCallback() {

			@Override
			public void onError(Exception e) {
				// The progress dialog is dismissed first on both the error and success paths, so
				// it never stays on screen after the request ends.
				dismissProgress();
				SdkInfo.showToast(getActivity(), ResourceUtil.getStringId(getContext(), "yyh_toast_retrieve_failed"));
			}

			@Override
			public void onSuccess(String data) {
				dismissProgress();
				// On success the host is notified. On failure the server's message is shown, or
				// the generic failure string if that message is empty.
				BaseResponse response = BaseResponse.parse(data);
				if (response.isSuccess()) {
					// The callback is looked up again here because the fragment may have been
					// detached while the request ran; in that case the success is not reported.
					RetrievePasswordCallback callback = getCallback();
					if (callback != null)
						callback.onRetrieveSuccess();
				} else {
					SdkInfo.showToast(
							getActivity(),
							!TextUtils.isEmpty(response.getMessage()) ? response.getMessage() : getString(ResourceUtil
                                    .getStringId(getContext(),
									"yyh_toast_retrieve_failed")));
				}
			}
		}).execute();
	}

	@Override
	public void onClick(View v) {
		// View ids are resolved by name through ResourceUtil at run time, so clicks are matched
		// against looked-up ids. The title text acts as the back control.
		if (v.getId() == ResourceUtil.getViewId(getActivity(), "yyh_text_retrieve_title")) {
			RetrievePasswordCallback callback = getCallback();
			if (callback != null)
				callback.onBackClicked();
		} else if (v.getId() == ResourceUtil.getViewId(getActivity(), "yyh_button_retrieve_confirm")) {
			retrievePassword();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		checkActivityCallback();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is also looked up by resource name, not through a compiled R constant.
		return inflater.inflate(ResourceUtil.getLayoutId(getActivity(), "yyh_fragment_retrieve"), container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// find views
		phoneEditText = (EditText) view.findViewById(ResourceUtil.getViewId(getActivity(), "yyh_edit_retrieve_phone"));
		emailEditText = (EditText) view.findViewById(ResourceUtil.getViewId(getActivity(), "yyh_edit_retrieve_email"));
		captchaEditText = (CaptchaEditText) view.findViewById(ResourceUtil.getViewId(getActivity
                (), "yyh_edit_retrieve_captcha"));
		passwordEditText = (EditText) view.findViewById(ResourceUtil.getViewId(getActivity
                (), "yyh_edit_retrieve_password"));
		voiceCaptchaView = (VoiceCaptchaView) view.findViewById(ResourceUtil.getViewId(getActivity(),
				"yyh_edit_retrieve_voiceCaptcha"));
		RadioGroup radioType = (RadioGroup) view.findViewById(ResourceUtil.getViewId(getActivity(),
				"yyh_radioGroup_retrieve_type"));
		// set events
		view.findViewById(ResourceUtil.getViewId(getActivity(), "yyh_text_retrieve_title")).setOnClickListener(this);
		view.findViewById(ResourceUtil.getViewId(getActivity(), "yyh_button_retrieve_confirm")).setOnClickListener(this);
		captchaEditText.setCallback(this);
		captchaEditText.setUsage(3);// 找回密码
		// Links the voice captcha view to the captcha field; switchMode shows it only in phone
		// mode.
		captchaEditText.setVoiceCaptchaView(voiceCaptchaView);
		radioType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == ResourceUtil.getViewId(getActivity(), "yyh_radio_retrieve_phone")) {
					// 切换到手机模式
					switchMode(true);
				} else if (checkedId == ResourceUtil.getViewId(getActivity(), "yyh_radio_retrieve_mail")) {
					// 切换到邮箱模式
					switchMode(false);
				}
			}
		});

		// Applies the current mode so that field visibility and the send channel match isPhoneMode
		// when the view is first shown or rebuilt.
		switchMode(isPhoneMode);
	}

	/**
	 * Must be implemented by the hosting activity; it receives the back click and the successful
	 * reset.
	 */
	public interface RetrievePasswordCallback {
		/**
		 * 回退
		 */
		void onBackClicked();

		/**
		 * 找回成功
		 */
		void onRetrieveSuccess();
	}

}
