/*
 * Shows the logged-in account's list of gifts and lets the user claim a gift code and copy it.
 * onCreate finishes at once when no account is logged in; otherwise it loads the list through
 * ActivityListRequest into a GiftAdapter. The adapter calls back into onGetCode and onCopyCode.
 * Claiming marks the gift as in progress and sends ActivityCodeRequest. The reply then updates the
 * adapter's item at the same position with the returned code, count and grant owner, and refreshes
 * the list.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import app.request.ActivityCodeRequest;
import app.request.ActivityListRequest;

import com.selrovan.usersdk.adapter.GiftAdapter;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.model.ActivityGift;
import com.selrovan.usersdk.model.ApiResponse;
import com.selrovan.usersdk.model.GiftCodeResult;
import com.selrovan.usersdk.model.GiftPage;
import com.selrovan.usersdk.net.comm.RequestCallback;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

import java.util.ArrayList;

public class YYHGiftActivity extends BaseActivity implements GiftAdapter.OnGiftActionListener {
	
	private ListView giftList;
	private ViewGroup emptyView;
	
	private GiftAdapter adapter;
	
	/**
	 * A null context is ignored; a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, which
	 * Android requires to start an activity outside an activity task.
	 */
	public static void start(Context context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, YYHGiftActivity.class);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Checked before any layout is set, because the requests below read the account's ticket.
		if (!AccountManager.isLoggedIn()) {
			finish();
			return;
		}
		setContentView(ResourceUtil.getLayoutId(getBaseContext(), "yyh_activity_gift"));
		initViews();
		loadGifts();
	}
	
	private void initViews() {
		findViewById(ResourceUtil.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				finish();
			}
		});
		giftList = (ListView) findViewById(ResourceUtil.getViewId(this, "yyh_list_gift_content"));
		emptyView = (ViewGroup) findViewById(ResourceUtil.getViewId(this, "yyh_layout_gift_empty"));
	}
	
	private void loadGifts() {
		showLoading();
		ActivityListRequest request = new ActivityListRequest(this,
				AccountManager.getAccount().ticket, getPackageName(), 0, 20, new RequestCallback() {
			// Both callbacks dismiss the loading dialog first; a failure leaves only the empty
			// view.
			@Override public void onFailure(Exception error) {
				hideProgress();
				error.printStackTrace();
				emptyView.setVisibility(View.VISIBLE);
			}
			
			@Override public void onSuccess(String result) {
				hideProgress();
				ApiResponse<GiftPage> response = GiftPage.parseResponse(result);
				// demo builds show sample gifts when the list is empty
				if (SdkInfo.isDemoApp(YYHGiftActivity.this)) {
					if (response != null && response.data != null && (response.data.gifts == null || response.data.gifts.size() == 0)) {
						response.data.gifts = new ArrayList<>();
						for (int i = 0; i < 16; i++) {
							response.data.gifts.add(ActivityGift.createSample(i));
						}
					}
				}
				// The empty view is shown for a null response, null data, or a null or empty list.
				if (response != null && response.data != null && response.data.gifts != null && response.data.gifts.size() > 0) {
					adapter = new GiftAdapter(response.data.gifts, YYHGiftActivity.this);
					giftList.setAdapter(adapter);
					emptyView.setVisibility(View.GONE);
				} else {
					emptyView.setVisibility(View.VISIBLE);
				}
			}
		});
		request.execute();
	}
	
	@Override public void onGetCode(final int position, final ActivityGift gift) {
		// A code is requested only for a gift that is not yet granted, has status 0, has codes
		// left, and has no request in flight; the getting flag blocks duplicate taps until a reply
		// arrives.
		if (gift.grantUserId <= 0 && gift.status == 0 && gift.leftCount > 0 && !gift.getting) {
			gift.getting = true;
			adapter.notifyDataSetChanged();
			new ActivityCodeRequest(this, AccountManager.getAccount().ticket, getPackageName(),
					gift.id, new RequestCallback() {
				@Override public void onSuccess(String result) {
					// The item is read again from the adapter by position, and the reply is
					// dropped if none is found there.
					ActivityGift cachedGift = (ActivityGift) adapter.getItem(position);
					if (cachedGift != null) {
						cachedGift.getting = false;
						adapter.notifyDataSetChanged();
					} else {
						return;
					}
					ApiResponse<GiftCodeResult> ret = GiftCodeResult.parseResponse(result);
					String msg = "获取礼包码失败";
					if (ret != null && ret.isSuccess()) {
						if (ret.data != null) {
							GiftCodeResult codeResult = ret.data;
							// A resultId of -1 shows the server's message and leaves the gift
							// unchanged.
							if (codeResult.resultId == -1) {
								adapter.notifyDataSetChanged();
								SdkInfo.showToast(YYHGiftActivity.this, codeResult.message);
							} else if (cachedGift.id == codeResult.activityId) {
								cachedGift.leftCount -= 1;
								cachedGift.code = codeResult.code;
								cachedGift.codeId = codeResult.codeId;
								cachedGift.grantUserId = codeResult.grantUserId;
								adapter.notifyDataSetChanged();
							}
						} else {
							SdkInfo.showToast(YYHGiftActivity.this, msg);
						}
					} else {
						// Falls back to the generic message when the response is null or carries
						// no message.
						msg = ret != null && !TextUtils.isEmpty(ret.getMessage()) ? ret.getMessage() : msg;
						SdkInfo.showToast(YYHGiftActivity.this, msg);
					}
				}
				
				// Clears the in-flight flag so the user can tap again.
				@Override public void onFailure(Exception error) {
					ActivityGift cachedGift = (ActivityGift) adapter.getItem(position);
					if (cachedGift != null) {
						cachedGift.getting = false;
					}
					adapter.notifyDataSetChanged();
					SdkInfo.showToast(YYHGiftActivity.this, "获取礼包码失败");
				}
			}).execute();
		}
	}
	
	@Override public void onCopyCode(int position, ActivityGift gift) {
		ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		if (clipboardManager != null) {
			// The clip has a null label; the toast below is shown even when no clipboard service
			// is available.
			clipboardManager.setPrimaryClip(ClipData.newPlainText(null, gift.code));
		}
		SdkInfo.showToast(this, "已复制礼包码" + gift.code + "至粘贴板");
	}
}
