/*
 * Shows the user's payment records as two web pages, income and payment, in a pager whose position
 * is mirrored by two radio buttons. onCreate closes the screen for a logged-out user. It then has
 * initViews wire the radio group and the pager to drive each other, and finally has loadPages
 * build signed URLs and install one WebFragment per page. Index 0 is income and index 1 is payment
 * throughout.
 */
package com.selrovan.usersdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.view.ViewPager;
import com.selrovan.usersdk.adapter.MessagePagerAdapter;
import com.selrovan.usersdk.fragment.WebFragment;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.utils.Md5Util;
import com.selrovan.usersdk.utils.ResourceUtil;

public class YYHRecordActivity extends BaseActivity implements WebFragment.WebFragmentCallback {
    private RadioButton inRadio, outRadio;
    private ViewPager viewPager;
    /**
     * Maps a pager index to its radio button; any other position changes nothing.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                inRadio.setChecked(true);
                break;
            case 1:
                outRadio.setChecked(true);
                break;
        }
    }
    /**
     * A null context is ignored. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an
     * activity.
     */
    public static void start(Context context){
        if (context == null) return;
        Intent intent = new Intent(context, YYHRecordActivity.class);
        if(!(context instanceof Activity)) intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private void loadPages(){
        String username = AccountManager.getAccount().userName;
        // One timestamp and one signature are shared by both URLs. The signature is an MD5 over
        // the username, the fixed key and t, in that order, and the same t is sent in each query
        // next to secretKey.
        long t = System.currentTimeMillis();
        String secretKey = Md5Util.md5("username=" + username + "&key=YOUR_SIGN_KEY&t=" + t);
        String inUrl = "http://events.paystore.example/backend-web/payOrder/list?type=income&username=" +
                username  + "&secretKey=" + secretKey + "&t=" + t;
        String outUrl = "http://events.paystore.example/backend-web/payOrder/list?type=payment&username=" +
                username  + "&secretKey=" + secretKey + "&t=" + t;
        Fragment[] fragments = new Fragment[] {
                WebFragment.newInstance(inUrl), WebFragment.newInstance(outUrl)
        };
        // The array order sets the page indexes that selectTab and the radio listener assume.
        MessagePagerAdapter pagerAdapter = new MessagePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        // The radio state is set directly here instead of relying on the page listener for the
        // initial item.
        selectTab(viewPager.getCurrentItem());
    }
    private void initViews() {
            RadioGroup radioGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "yyh_radiogroup_record"));
            inRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "yyh_radio_record_in"));
            outRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "yyh_radio_record_out"));
            viewPager = (ViewPager) findViewById(ResourceUtil.getViewId(this, "yyh_viewpager_record"));
            View btnBack = findViewById(ResourceUtil.getViewId(this, "yyh_layout_back"));

            btnBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Radio changes move the pager here, and onPageSelected moves the radio back,
                    // so either control keeps the other in step.
                    if (inRadio.getId() == checkedId) {
                        viewPager.setCurrentItem(0);
                    } else if (outRadio.getId() == checkedId) {
                        viewPager.setCurrentItem(1);
                    }
                }
            });
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }

                @Override
                public void onPageSelected(int position) {
                    selectTab(position);
                }
            });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The login check runs before any layout work, because loadPages reads the account's
        // username.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }
        setContentView(ResourceUtil.getLayoutId(getBaseContext(), "yyh_activity_record"));
        // initViews must run first, because loadPages uses viewPager and the radio buttons that it
        // assigns.
        initViews();
        loadPages();
    }
}
