/*
 * A chat screen for one session. The peer id is parsed from the session id, and peer -1 is shown
 * read-only. Nothing is loaded or sent until the IM service connects. The connect handler then
 * sets the title, attaches the adapter, loads the newest page of history, scrolls to the end and
 * marks the session read. Every outgoing message goes through processSendMessage, which saves each
 * stage. The MessageEvent that each save posts comes back to onEventMainThread, and that handler
 * adds or replaces the row. Its findShown match makes the stages update a single row.
 */
package com.evmelio.ouyu.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;

import com.evmelio.libraries.widget.emoji.EmojiconEditText;
import com.evmelio.libraries.widget.emoji.EmojiconTextView;
import com.evmelio.libraries.widget.listview.PullToRefreshListView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.messgeview.AudioRecorderButton;
import com.evmelio.ouyu.activity.message.messgeview.BaseMessageRenderView;
import com.evmelio.ouyu.activity.setting.ReportActivity;
import com.evmelio.ouyu.adapter.message.MessageAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.ProcessSendMessage;
import com.evmelio.ouyu.imservice.SendMessageController;
import com.evmelio.ouyu.imservice.db.entity.MessageEntity;
import com.evmelio.ouyu.imservice.db.entity.SessionEntity;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.event.MessageEvent;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.model.event.UpdateCountEvent;
import com.evmelio.ouyu.utils.UserUtils;
import com.evmelio.ouyu.utils.widget.CheckableImageButton;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * The chat with one peer: history from the local store (pull down for older), text, picture and
 * voice sending, and the messages of this session as IMMessageManager stores them.
 */
public class MessageActivity extends BaseActivity {

    /**
     * Request code passed to the image picker and checked again in onActivityResult.
     */
    public static final int REQUEST_IMAGE = 2;
    /**
     * Maximum number of messages fetched per history page.
     */
    private static final int PAGE_SIZE = 20;
    /**
     * With 80 faces (0x1F600 to 0x1F64F) this gives 4 pages. Each page has 20 faces plus the
     * delete cell, which makes 21 cells, or 3 rows of 7.
     */
    private static final int EMOJI_PER_PAGE = 20;
    /**
     * A session whose parsed peer id equals this is shown read-only: no report button, no input
     * bar and no quick reply.
     */
    private static final int SYSTEM_PEER_ID = -1;

    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.privateChatTitleMiddle)
    EmojiconTextView privateChatTitleMiddle;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.privateChatTitle)
    RelativeLayout privateChatTitle;
    @BindView(R.id.chat_message_listview)
    PullToRefreshListView chatMessageListview;
    @BindView(R.id.privateChatCheckImageView)
    CheckableImageButton privateChatCheckImageView;
    @BindView(R.id.privateChatInputEditText)
    EmojiconEditText privateChatInputEditText;
    @BindView(R.id.privateChatEmojiImageView)
    CheckableImageButton privateChatEmojiImageView;
    @BindView(R.id.llprivateChatInputEditText)
    LinearLayout llprivateChatInputEditText;
    @BindView(R.id.privateChatSpeechInputButton)
    AudioRecorderButton privateChatSpeechInputButton;
    @BindView(R.id.privateChatSendButton)
    Button privateChatSendButton;
    @BindView(R.id.privateChatPictureImageView)
    ImageView privateChatPictureImageView;
    @BindView(R.id.privateChatInputBar)
    LinearLayout privateChatInputBar;
    @BindView(R.id.privateChatEmojiViewPager)
    ViewPager privateChatEmojiViewPager;
    @BindView(R.id.privateChatViewPagerDot)
    LinearLayout privateChatViewPagerDot;
    @BindView(R.id.faceChoseRelativeLayout)
    RelativeLayout faceChoseRelativeLayout;
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout panelRoot;
    @BindView(R.id.tv_fastRE)
    TextView tvFaseRE;

    /**
     * Set once in onCreate and compared against every incoming MessageEvent to filter out other
     * chats.
     */
    private String sessionId;
    private String title;
    private String headImage;
    private int myId;
    private int peerId;

    /**
     * Stays null until the service connects. Every send path and the pull-to-refresh check it, so
     * input before then is ignored.
     */
    private IMService imService;
    private IMMessageManager imMessageManager;
    private IMChatSessionManager imChatSessionManager;
    private SendMessageController sendMessageController;
    private MessageAdapter messageAdapter;
    /**
     * Handed to MessageAdapter at creation. findShown searches it and onEventMainThread replaces
     * entries in it before notifying the adapter.
     */
    private final List<MessageEntity> messageEntities = new ArrayList<>();
    /**
     * Kept so that onDestroy can detach the same keyboard listener it attached.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * The session id must split so that its second part parses as an integer. Otherwise onCreate
     * fails with a NumberFormatException.
     */
    public static void startActivity(Context context, String sessionId, String title, String headImage, String fromTag) {
        Intent intent = new Intent(context, MessageActivity.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("title", title);
        intent.putExtra("headImage", headImage);
        intent.putExtra("fromTag", fromTag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // kpswitch sizes the panel from the keyboard, which needs the window to resize.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        sessionId = getIntent().getStringExtra("sessionId");
        title = getIntent().getStringExtra("title");
        headImage = getIntent().getStringExtra("headImage");
        myId = UserUtils.getMemberId(this);
        // The peer id comes from the session id itself, not from a separate extra.
        peerId = Integer.valueOf(IMSessionManager.splitSessionId(sessionId)[1]);
        sendMessageController = new SendMessageController(this, sessionId, peerId, myId);
        messageAdapter = new MessageAdapter(this, messageEntities, this);
        initView();
        // Registering for events before connecting means no message stored after the service binds
        // is missed.
        EventBus.getDefault().register(this);
        imServiceConnector.connect(this);
    }

    private void initView() {
        privateChatTitleMiddle.setText(title == null ? "" : title);
        ivTitleClose.setVisibility(View.GONE);
        if (peerId == SYSTEM_PEER_ID) {
            // The system session can neither be reported nor answered.
            rlRight.setVisibility(View.GONE);
            privateChatInputBar.setVisibility(View.GONE);
            tvFaseRE.setVisibility(View.GONE);
        }
        // Older messages are read from the local store on the same thread, so the refresh
        // indicator can be closed right away. Without a service it just closes.
        chatMessageListview.setOnRefreshListener(new PullToRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (imService != null) {
                    loadHistory();
                }
                chatMessageListview.onRefreshComplete();
            }
        });
        // Returning false leaves the touch to the list, so scrolling and pull-to-refresh still
        // work after the panel closes.
        chatMessageListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    privateChatEmojiImageView.setChecked(false);
                }
                return false;
            }
        });
        // When the keyboard opens, the list shrinks, and scrolling to the end keeps the newest
        // message in view.
        keyboardListener = KeyboardUtil.attach(this, panelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (isShowing) {
                    scrollToBottom();
                }
            }
        });
        // Opening the emoji panel leaves voice mode first, because faces can only go into the text
        // field, which voice mode hides.
        KPSwitchConflictUtil.attach(panelRoot, privateChatEmojiImageView, privateChatInputEditText,
                new KPSwitchConflictUtil.SwitchClickListener() {
                    @Override
                    public void onClickSwitch(View v, boolean switchToPanel) {
                        privateChatEmojiImageView.setChecked(switchToPanel);
                        if (switchToPanel) {
                            setVoiceMode(false);
                            privateChatInputEditText.clearFocus();
                        } else {
                            privateChatInputEditText.requestFocus();
                        }
                    }
                });
        // setVoiceMode runs first and sets the checked state, so the isChecked read below already
        // gives the new mode. Entering voice mode closes the keyboard and panel. Leaving it opens
        // the keyboard on the text field.
        privateChatCheckImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setVoiceMode(!privateChatCheckImageView.isChecked());
                if (privateChatCheckImageView.isChecked()) {
                    KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
                    privateChatEmojiImageView.setChecked(false);
                } else {
                    KPSwitchConflictUtil.showKeyboard(panelRoot, privateChatInputEditText);
                }
            }
        });
        // The clip is sent with its length in milliseconds. A recording finished before the
        // service connects is dropped.
        privateChatSpeechInputButton.setAudioFinishRecorderListener(new AudioRecorderButton.AudioFinishRecorderListener() {
            @Override
            public void onFinish(int millis, String filePath) {
                if (imService != null) {
                    sendMessageController.sendAudio(filePath, millis, processSendMessage);
                }
            }
        });
        initEmojiPanel();
    }

    /**
     * Voice mode swaps the text field for the hold-to-talk button.
     */
    private void setVoiceMode(boolean voice) {
        // The button's checked state is the single record of the mode, which the click handler in
        // initView reads.
        privateChatCheckImageView.setChecked(voice);
        privateChatCheckImageView.setImageResource(voice ? android.R.drawable.ic_menu_edit : android.R.drawable.ic_btn_speak_now);
        privateChatCheckImageView.setContentDescription(getString(voice ? R.string.chat_keyboard : R.string.chat_voice));
        llprivateChatInputEditText.setVisibility(voice ? View.GONE : View.VISIBLE);
        privateChatSpeechInputButton.setVisibility(voice ? View.VISIBLE : View.GONE);
    }

    /**
     * Pages of Unicode faces; the last cell of each page deletes one character before the cursor.
     */
    private void initEmojiPanel() {
        List<String> emojis = new ArrayList<>();
        // Each code point here is above U+FFFF, so Character.toChars yields a surrogate pair and
        // each face is a two-char string.
        for (int codePoint = 0x1F600; codePoint <= 0x1F64F; codePoint++) {
            emojis.add(new String(Character.toChars(codePoint)));
        }
        final List<View> pages = new ArrayList<>();
        for (int start = 0; start < emojis.size(); start += EMOJI_PER_PAGE) {
            // The slice is copied because adding the delete cell to a subList view would insert it
            // into emojis itself and shift every later page. On the last page, Math.min keeps the
            // end inside the list.
            final List<String> cells = new ArrayList<>(emojis.subList(start, Math.min(emojis.size(), start + EMOJI_PER_PAGE)));
            cells.add(getString(R.string.chat_delete_emoji));
            GridView gridView = new GridView(this);
            gridView.setNumColumns(7);
            gridView.setGravity(Gravity.CENTER);
            // Resource id 0 is never inflated because getView builds or reuses a TextView itself.
            // The last cell gets smaller text because it holds the delete label, not a face.
            gridView.setAdapter(new ArrayAdapter<String>(this, 0, cells) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    TextView textView = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
                    textView.setGravity(Gravity.CENTER);
                    textView.setPadding(0, 12, 0, 12);
                    textView.setTextSize(position == getCount() - 1 ? 12 : 24);
                    textView.setText(getItem(position));
                    return textView;
                }
            });
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Sending a DEL key down and up makes the delete cell act like the keyboard's
                    // backspace in the text field.
                    if (position == cells.size() - 1) {
                        privateChatInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
                        privateChatInputEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
                    } else {
                        Editable editable = privateChatInputEditText.getText();
                        // The selection may run backwards, so min and max order it, and max(0, …)
                        // guards a negative selection when the field has no cursor. For example, a
                        // selection from 5 back to 2 replaces characters 2 to 5. With only a
                        // cursor at 4, the face is inserted at 4.
                        int from = Math.max(0, Math.min(privateChatInputEditText.getSelectionStart(), privateChatInputEditText.getSelectionEnd()));
                        int to = Math.max(0, Math.max(privateChatInputEditText.getSelectionStart(), privateChatInputEditText.getSelectionEnd()));
                        editable.replace(from, to, cells.get(position));
                    }
                }
            });
            pages.add(gridView);
        }
        // The pages are built once and kept. Each view is its own key, so isViewFromObject can
        // compare by identity.
        privateChatEmojiViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // An 8dp dot converted to pixels: at density 2 it is 16px square, with 8px margins on each
        // side.
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pages.size(); i++) {
            View dot = new View(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            privateChatViewPagerDot.addView(dot, params);
        }
        // The dot row follows swipes, and selectDot(0) below marks the first page before any
        // swipe.
        privateChatEmojiViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
        selectDot(0);
    }

    /**
     * Only the dot at position gets the primary color. A position outside the dot count leaves
     * every dot gray.
     */
    private void selectDot(int position) {
        for (int i = 0; i < privateChatViewPagerDot.getChildCount(); i++) {
            privateChatViewPagerDot.getChildAt(i).setBackgroundColor(i == position ? ContextCompat.getColor(this, R.color.colorPrimary) : Color.LTGRAY);
        }
    }

    /**
     * The order matters. The managers must be set before initPeer, loadHistory and markRead use
     * them. The adapter gets the service before the list is given the adapter. Scrolling comes
     * after the first page is loaded.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            imMessageManager = imService.getImMessageManager();
            imChatSessionManager = imService.getImChatSessionManager();
            messageAdapter.setImService(imService);
            initPeer();
            chatMessageListview.setAdapter(messageAdapter);
            loadHistory();
            scrollToBottom();
            markRead();
        }

        // On disconnect the fields keep the last service and managers, and no handler is reset.
        @Override
        public void onIMServiceDisconnected() {

        }
    };

    /**
     * Fills the title when the caller gave none, and keeps the peer's name and head image where the
     * rows look them up (IMUserInfoManager).
     */
    private void initPeer() {
        if (peerId == SYSTEM_PEER_ID) {
            return;
        }
        // For the name, the caller's title comes first, then the stored session title, then the
        // user record's nice name. For the avatar, the caller's image comes first, then the
        // session icon.
        String name = title;
        String avatar = headImage;
        SessionEntity sessionEntity = imService.getImSessionManager().getSessionBySessionId(sessionId);
        if (sessionEntity != null) {
            name = TextUtils.isEmpty(name) ? sessionEntity.getSessionTitle() : name;
            avatar = TextUtils.isEmpty(avatar) ? sessionEntity.getIcon() : avatar;
        }
        UserInfoEntity userInfoEntity = imService.getImUserInfoManager().getUserInfoByMemberId(peerId);
        if (TextUtils.isEmpty(name) && userInfoEntity != null) {
            name = userInfoEntity.getNiceName();
        }
        privateChatTitleMiddle.setText(name == null ? "" : name);
        // Nothing is saved without a name. A peer with no user record gets a new one holding only
        // the id, name and any avatar.
        if (!TextUtils.isEmpty(name)) {
            if (userInfoEntity == null) {
                userInfoEntity = new UserInfoEntity();
                userInfoEntity.setMemberId(peerId);
            }
            // Both the nice name and the remark name are overwritten with the chosen name.
            userInfoEntity.setNiceName(name);
            userInfoEntity.setRemarkName(name);
            if (!TextUtils.isEmpty(avatar)) {
                userInfoEntity.setAvatar(avatar);
            }
            imService.getImUserInfoManager().saveUserInfo(userInfoEntity);
        }
    }

    /**
     * Loads the newest page when nothing is shown yet, else the page before the oldest shown
     * message. getHistoryMsg leaves out the row whose id is one above the given id, which here is
     * the oldest shown message; rows sharing its time may still come back and are dropped.
     */
    private void loadHistory() {
        MessageEntity top = messageAdapter.getTopMsgEntity();
        List<MessageEntity> history;
        // With nothing shown, the page is anchored at the session's newest stored message.
        if (top == null) {
            history = imMessageManager.getMessageEntityList(sessionId, imMessageManager.getLastMessageId(sessionId, myId),
                    imMessageManager.getLastMessageTime(sessionId, myId), PAGE_SIZE, myId);
        } else {
            history = imMessageManager.getMessageEntityList(sessionId, top.getId() - 1, top.getCreatDate(), PAGE_SIZE, myId);
        }
        // A null page leaves the list as it is.
        if (history == null) {
            return;
        }
        for (Iterator<MessageEntity> iterator = history.iterator(); iterator.hasNext(); ) {
            if (findShown(iterator.next()) >= 0) {
                iterator.remove();
            }
        }
        // After a pull, selecting header count plus the new rows keeps the old top message in
        // place. For example, 1 header and 20 older rows put the former top message at position
        // 21.
        messageAdapter.loadHistoryList(history);
        if (top != null) {
            chatMessageListview.setSelection(chatMessageListview.getHeaderViewsCount() + history.size());
        }
    }

    /**
     * Clears the unread mark locally, then posts UpdateCountEvent so SplashActivity recounts the
     * message tab title.
     */
    private void markRead() {
        imMessageManager.setIsRead(sessionId, myId);
        EventBus.getDefault().post(new UpdateCountEvent());
    }

    /**
     * getCount includes header rows, so count − 1 is always the last row of the list.
     */
    private void scrollToBottom() {
        chatMessageListview.setSelection(chatMessageListview.getCount() - 1);
    }

    /**
     * Index of the shown row for this message: the same object, the same local id, or the same
     * local send mark (extended2).
     */
    private int findShown(MessageEntity entity) {
        for (int i = 0; i < messageEntities.size(); i++) {
            MessageEntity shown = messageEntities.get(i);
            // Matching by extended2 lets each stage of a send, saved again with new fields,
            // replace its existing row instead of adding a second one.
            if (shown == entity
                    || (entity.getId() != null && entity.getId().equals(shown.getId()))
                    || (!TextUtils.isEmpty(entity.getExtended2()) && entity.getExtended2().equals(shown.getExtended2()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Every message IMMessageManager stores is posted here: the ones of this session are shown (or
     * their row refreshed), and received ones are marked read at once.
     */
    public void onEventMainThread(MessageEvent event) {
        MessageEntity entity = event.getMessageEntity();
        if (entity == null || !sessionId.equals(entity.getSessionId())) {
            return;
        }
        // A new message is appended. A known one is replaced and the list re-sorted by
        // MessageTimeComparator, because an acknowledgement can change its time and so its place.
        int index = findShown(entity);
        if (index < 0) {
            messageAdapter.addItem(entity);
        } else {
            messageEntities.set(index, entity);
            Collections.sort(messageEntities, new IMMessageManager.MessageTimeComparator());
            messageAdapter.notifyDataSetChanged();
        }
        scrollToBottom();
        // The manager null check covers events that arrive before the service has connected.
        if (event.getEvent() == MessageEvent.Event.MSG_RECEIVED_MESSAGE && imMessageManager != null) {
            markRead();
        }
    }

    /**
     * Each stage is saved through IMMessageManager, whose MessageEvent puts the message on screen:
     * the text being sent (worker thread), then its failure or its acknowledged id and time.
     */
    private ProcessSendMessage processSendMessage = new ProcessSendMessage() {
        @Override
        public void processMessagePre(MessageEntity entity) {
            imMessageManager.saveMessage(entity, MessageEvent.Event.MSG_SENDED_MESSAGE);
        }

        @Override
        public void processMessageError(Object error) {
            // Only an error that carries the failed message is saved and shown. Any other error
            // object is ignored.
            if (error instanceof MessageEntity) {
                imMessageManager.saveMessage((MessageEntity) error, MessageEvent.Event.MSG_SENDED_MESSAGE);
            }
        }

        @Override
        public void processMessageSucess(MessageEntity entity) {
            // A success stores SEND_SEC in extended1, then updates the chat session list with this
            // sent message.
            entity.setExtended1(BaseMessageRenderView.SEND_SEC);
            imMessageManager.saveMessage(entity, MessageEvent.Event.MSG_SENDED_MESSAGE);
            imChatSessionManager.saveMySendChatUpdateSession(entity);
        }
    };

    /**
     * Sends a failed text again (MessageAdapter's resend icon).
     */
    public void sendTextMessage(MessageEntity messageEntity) {
        // Before the service connects, the resend is ignored and the row keeps its failed state.
        if (imService != null) {
            sendMessageController.sendTextMessage(messageEntity, processSendMessage);
        }
    }

    private void sendText(String text) {
        // Empty or null text is never sent.
        if (imService != null && !TextUtils.isEmpty(text)) {
            sendMessageController.sendTextMessage(text, processSendMessage);
        }
    }

    @OnClick({R.id.rl_left, R.id.rl_right, R.id.privateChatInputEditText, R.id.privateChatSendButton,
            R.id.privateChatPictureImageView, R.id.tv_fastRE})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.rl_right:
                if (peerId != SYSTEM_PEER_ID) {
                    ReportActivity.startActivty(this, peerId);
                }
                break;
            case R.id.privateChatInputEditText:
                privateChatEmojiImageView.setChecked(false);
                scrollToBottom();
                break;
            case R.id.privateChatSendButton:
                // The field is cleared only when a send was possible, so text typed before the
                // service connects stays in place.
                if (imService != null) {
                    sendText(privateChatInputEditText.getText().toString());
                    privateChatInputEditText.setText("");
                }
                break;
            case R.id.privateChatPictureImageView:
                // The picker allows up to 9 images and a camera shot, and returns through
                // onActivityResult with REQUEST_IMAGE.
                MultiImageSelector.create(this).showCamera(true).count(9).multi().start(this, REQUEST_IMAGE);
                break;
            case R.id.tv_fastRE:
                // The quick-reply label's own text is sent as an ordinary text message.
                sendText(tvFaseRE.getText().toString());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null && imService != null) {
            ArrayList<String> paths = data.getStringArrayListExtra(MultiImageSelector.EXTRA_RESULT);
            if (paths != null) {
                for (String path : paths) {
                    // Each chosen path is sent as its own image message, in the order the picker
                    // returned them.
                    sendMessageController.sendAlbumImage(path, true, processSendMessage);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // While the emoji panel or keyboard panel is open, back only closes it. A second press
        // leaves the screen.
        if (panelRoot.getVisibility() == View.VISIBLE) {
            KPSwitchConflictUtil.hidePanelAndKeyboard(panelRoot);
            privateChatEmojiImageView.setChecked(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped, the keyboard listener detached, EventBus unregistered and the
        // service disconnected before the base class's teardown.
        messageAdapter.getmMediaPlayUtil().stop();
        KeyboardUtil.detach(this, keyboardListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        imServiceConnector.disconnect(this);
        super.onDestroy();
    }
}
