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
import com.selrovan.usersdk.fragment.MessageListFragment;
import com.selrovan.usersdk.manager.AccountManager;
import com.selrovan.usersdk.manager.AccountPrefs;
import com.selrovan.usersdk.utils.NotificationHelper;
import com.selrovan.usersdk.utils.ResourceUtil;

/**
 * Two-page message screen. Page 0 holds notices and page 1 holds private letters, and each radio
 * button and its pager index must stay in step.
 */
public class YYHMessageActivity extends BaseActivity {

    private static final String EXTRA_MESSAGE_FROM_PAGE = "EXTRA_MESSAGE_FROM_PAGE";

    private int fromPage;
    private RadioButton notifyRadio, letterRadio;
    private View notifyDot, letterDot;
    private ViewPager viewPager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a logged-in user can open this screen. Otherwise it closes before any layout is
        // set.
        if (!AccountManager.isLoggedIn()) {
            finish();
            return;
        }

        // Defaults to page 0, the notice page, when the extra is missing.
        fromPage = getIntent().getIntExtra(EXTRA_MESSAGE_FROM_PAGE, 0);

        setContentView(ResourceUtil.getLayoutId(getBaseContext(), "yyh_activity_message"));

        bindViews();
        setupPager();
    }

    public static void startForResult(Activity activity, int fromPage, int requestCode) {
        Intent intent = new Intent(activity, YYHMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_FROM_PAGE, fromPage);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void start(Context context, int fromPage) {
        Intent intent = new Intent(context, YYHMessageActivity.class);
        intent.putExtra(EXTRA_MESSAGE_FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    private void bindViews() {
        RadioGroup radioGroup = (RadioGroup) findViewById(ResourceUtil.getViewId(this, "yyh_radiogroup_message"));
        notifyRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "yyh_radio_message_notify"));
        letterRadio = (RadioButton) findViewById(ResourceUtil.getViewId(this, "yyh_radio_message_letter"));
        notifyDot = findViewById(ResourceUtil.getViewId(this, "yyh_notify_unread_dot"));
        letterDot = findViewById(ResourceUtil.getViewId(this, "yyh_letter_unread_dot"));
        viewPager = (ViewPager) findViewById(ResourceUtil.getViewId(this, "yyh_viewpager_message"));

        findViewById(ResourceUtil.getViewId(this, "yyh_layout_back")).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Selecting a tab hides its unread dot, clears the stored unread flag, broadcasts
                // ACTION_READED and sets RESULT_OK so the caller can refresh.
                if (notifyRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(0);
                    notifyDot.setVisibility(View.GONE);
                    AccountPrefs.putBoolean(YYHMessageActivity.this, "key_cp_notification_unread", false);
                } else if (letterRadio.getId() == checkedId) {
                    viewPager.setCurrentItem(1);
                    letterDot.setVisibility(View.GONE);
                    AccountPrefs.putBoolean(YYHMessageActivity.this, "key_private_letter_unread", false);
                }
                sendBroadcast(new Intent(NotificationHelper.ACTION_READED));
                setResult(RESULT_OK);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Swiping the pager checks the matching radio, which runs the group listener above.
            // Both swipes and taps therefore clear the unread state.
            @Override
            public void onPageSelected(int position) {
                checkTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setupPager() {
        // The dots come from the stored flags before the first tab is checked. Checking that tab
        // then hides its own dot.
        letterDot.setVisibility(AccountPrefs.getBoolean(this,
                "key_private_letter_unread", false) ? View.VISIBLE : View.GONE);
        notifyDot.setVisibility(AccountPrefs.getBoolean(this,
                "key_cp_notification_unread", false) ? View.VISIBLE : View.GONE);

        // The array order defines page indices 0 and 1, which the radio listener and checkTab rely
        // on.
        Fragment[] fragments = new Fragment[2];
        fragments[0] = MessageListFragment.newInstance(MessageListFragment.TYPE_NOTIFY);
        fragments[1] = MessageListFragment.newInstance(MessageListFragment.TYPE_LETTER);

        MessagePagerAdapter adapter = new MessagePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(fromPage);
        // The pager's current item is read back instead of using fromPage, so the checked radio
        // matches the page actually shown.
        checkTab(viewPager.getCurrentItem());
    }

    /**
     * Positions other than 0 and 1 check nothing.
     */
    private void checkTab(int position) {
        switch (position) {
            case 0:
                notifyRadio.setChecked(true);
                break;
            case 1:
                letterRadio.setChecked(true);
                break;
        }
    }
}
