/*
 * Shows either CP notifications or private letters from MessageStore, chosen by the type passed to
 * newInstance, in a ListView backed by MessageAdapter. Tapping an item marks it read in memory and
 * in the store, then opens it in a MessageDialog. A long press shows a small popup, and a click on
 * that popup deletes the message from the store and the adapter. refreshEmptyState toggles the
 * empty layout after loading and after each successful delete.
 */
package com.selrovan.usersdk.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.usersdk.adapter.MessageAdapter;
import com.selrovan.usersdk.dialog.MessageDialog;
import com.selrovan.usersdk.model.CpNotification;
import com.selrovan.usersdk.model.NotificationBase;
import com.selrovan.usersdk.model.PrivateLetter;
import com.selrovan.usersdk.utils.DisplayUtils;
import com.selrovan.usersdk.utils.MessageStore;
import com.selrovan.usersdk.utils.ResourceUtil;
import com.selrovan.usersdk.utils.SdkInfo;

import java.util.ArrayList;
import java.util.List;

public class MessageListFragment extends Fragment implements MessageAdapter.OnMessageActionListener {

    public static final int TYPE_NOTIFY = 1001;
    public static final int TYPE_LETTER = 1002;

    /**
     * Bundle key under which newInstance stores the type and onCreate reads it back.
     */
    private static final  String KEY_MESSAGE_TYPE = "EXTRA_MESSAGE_TYPE";

    private ListView listView;
    private MessageAdapter adapter;

    private ViewGroup emptyLayout;
    private TextView emptyText;

    private int messageType;

    public static MessageListFragment newInstance(int messageType) {
        Bundle args = new Bundle();
        args.putInt(KEY_MESSAGE_TYPE, messageType);
        MessageListFragment instance = new MessageListFragment();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to TYPE_NOTIFY when the key is absent; every branch in this class tests only
        // for TYPE_LETTER, so any other value behaves as notifications.
        messageType = getArguments().getInt(KEY_MESSAGE_TYPE, TYPE_NOTIFY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(ResourceUtil.getLayoutId(getActivity(),"yyh_fragment_message_list"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_list_message_content"));
        emptyLayout = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_layout_message_empty"));
        emptyText = view.findViewById(ResourceUtil.getViewId(getActivity(),"yyh_text_message_empty"));

        loadMessages();
    }

    @Override
    public void onItemClick(int position, NotificationBase message) {
        // Only unread items are updated, so reopening a read message does no store write or list
        // refresh.
        if (message.isRead != 1) {
            // 标记为已读
            message.isRead = 1;
            if (messageType == TYPE_LETTER) {
                MessageStore.getInstance(getContext()).markLetterRead(message);
            } else {
                MessageStore.getInstance(getContext()).markNotifyRead(message);
            }
            adapter.notifyDataSetChanged();
        }

        MessageDialog dialog = new MessageDialog(getActivity(), false);
        dialog.setLink(message.link)
                .setTitle(message.title)
                .setContent(message.content)
                .show();
    }

    @Override
    public void onItemLongClick(int position, View view, final NotificationBase message) {
        int width = SdkInfo.dpToPx(getContext(), 100);
        int height = SdkInfo.dpToPx(getContext(), 40);

        View popupView = LayoutInflater.from(getContext()).inflate(ResourceUtil.getLayoutId(getActivity(),"yyh_widget_popup"), null);
        // The true argument makes the popup focusable, so it takes the touch focus and can be
        // closed with the back key.
        final PopupWindow popupWindow = new PopupWindow(popupView, width, height, true);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(ResourceUtil.getDrawableId(getActivity(),"yyh_transparent_bg")));
        popupWindow.setTouchable(true);
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deleteMessage(message);
                popupWindow.dismiss();
            }
        });

        // Centers the 100 dp popup across the screen width less 30 dp and lifts it above the
        // anchor: at 3 px per dp on a 1080 px screen, xoff = (1080 - 90 - 300) / 2 = 345 and yoff
        // = -120 - 105 = -225.
        int xoff = (DisplayUtils.getScreenWidth(getContext()) - SdkInfo.dpToPx(getContext(), 30) - width) / 2;
        int yoff = -height + SdkInfo.dpToPx(getContext(), -35);
        popupWindow.showAsDropDown(view, xoff, yoff);
    }

    private void loadMessages() {
        MessageStore store = MessageStore.getInstance(getContext());

        List<NotificationBase> dataSet = null;
        if (messageType == TYPE_LETTER) {
            dataSet = store.getLetters();
        }
        else {
            dataSet = store.getNotifies();
        }

        // Demo apps with no stored messages get ten sample items of the current type instead, so
        // the list there is not empty.
        if ((dataSet == null || dataSet.size() == 0) && SdkInfo.isDemoApp(getActivity())) {
            dataSet = new ArrayList<>();
            for (int i = 0; i < 10; i ++) {
                NotificationBase base = (messageType == TYPE_LETTER)
                        ? PrivateLetter.createSample(i)
                        : CpNotification.createSample(i);
                dataSet.add(base);
            }
        }

        adapter = new MessageAdapter(dataSet, this);
        listView.setAdapter(adapter);

        refreshEmptyState();
    }

    private void refreshEmptyState() {
        // A null adapter or a zero count shows the empty layout; otherwise the layout is hidden.
        if (adapter == null || adapter.getCount() <= 0) {
            emptyText.setText(ResourceUtil.getStringId(getContext(),"yyh_hint_empty_letter"));
            emptyLayout.setVisibility(View.VISIBLE);
        }
        else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    private void deleteMessage(final NotificationBase message) {
        MessageStore store = MessageStore.getInstance(getContext());
        int result = (messageType == TYPE_LETTER) ? store.deleteLetter(message) : store.deleteNotify(message);
        // A zero return from the store counts as failure: the adapter keeps the item and only a
        // failure toast appears.
        if (result != 0) {
            adapter.removeMessage(message);
            SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(),"yyh_toast_delete_success"));
            refreshEmptyState();
        }
        else {
            SdkInfo.showToast(getContext(), ResourceUtil.getStringId(getContext(),"yyh_toast_delete_failed"));
        }
    }
}
