/*
 * Shows a contact list loaded from the server, in one of two modes chosen by the intent extra
 * "type". onCreate binds views and sets up the list for the mode. For mode 1 it attaches a
 * ContactsAdapter at once; for mode 0 it leaves the list empty until data arrives. initFloatWindow
 * then requests the matching endpoint and appends the parsed Contact objects to the shared
 * contacts list. In mode 0 it also gives each contact an upper-case pinyin initial, sorts by it
 * and attaches a NewContactsAdapter, which the side letter bar uses to jump to a letter. It also
 * writes the response's "newfriend" value into the count label.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.talsato.gartarex.duoban.Base.ModelToolbarActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.UI.SideLetterBar;
import com.talsato.gartarex.duoban.UI.SimpleDividerDecoration;
import com.talsato.gartarex.duoban.Utils.ApiClient;
import com.talsato.gartarex.duoban.Utils.GsonUtils;
import com.talsato.gartarex.duoban.Utils.LinearLayoutManagerWrapper;
import com.talsato.gartarex.duoban.Utils.PinyinHelper;
import com.talsato.gartarex.duoban.javaBean.Contact;
import com.synoza.pipi91.Utils.LogUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录
 */

public class ContactsActivity extends ModelToolbarActivity {
    /**
     * The view fields are injected by ButterKnife.bind in onCreate and are null before that call.
     */
    @BindView(R.id.new_friend_icon)
    ShapeImageView newFriendIcon;
    @BindView(R.id.friend_num)
    TextView friendNum;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.new_friend)
    RelativeLayout newFriend;
    @BindView(R.id.side_letter_bar)
    SideLetterBar sideLetterBar;
    @BindView(R.id.tv_letter_overlay)
    TextView tvLetterOverlay;
    /**
     * Only created inside the response handler, and only for mode 0, after the list has been
     * sorted.
     */
    NewContactsAdapter newContactsAdapter;
    ContactsAdapter contactsAdapter;
    /**
     * One list instance is handed to whichever adapter is used, so appending to it and notifying
     * the adapter is enough to refresh the rows.
     */
    List<Contact> contacts = new ArrayList<>();
    /**
     * Mode flag: 0 for ordinary users, 1 for the customer-service list (title "联系客服"); onCreate
     * overwrites it from the intent extra, defaulting to 0.
     */
    int type = 0;//0为普通用户

    private void initFloatWindow() {

        // The mode picks the endpoint: 0 requests "appcontract", any other value requests
        // "appservicer".
        ApiClient.createUserRequest(
                type == 0 ? "appcontract" : "appservicer", context)
                .execute(new ApiClient.ApiCallback() {
            @Override
            public void onResultOk(String data) {
                try {
                    JSONObject obj = new JSONObject(data);
                    // A TypeToken is needed because the element type of a generic List is erased
                    // at runtime, and Gson needs it to build Contact objects.
                    Type li = new TypeToken<List<Contact>>() {
                    }.getType();
                    List<Contact> newContacts;
                    newContacts = GsonUtils.createGson()
                            .fromJson(obj.getString("list"), li);
                    // New contacts are appended, not swapped in, so each response adds to whatever
                    // the list already holds.
                    contacts.addAll(newContacts);
                    if (type == 1) {
                        // In mode 1 the adapter was attached in onCreate and already holds this
                        // list, so a notify is all that is needed.
                        contactsAdapter.notifyDataSetChanged();
                    } else {
                        // Every entry gets a one-letter key: the first character of its nickname's
                        // pinyin, upper-cased; for example, pinyin "zhang" gives "Z".
                        for (int i = 0; i < contacts.size(); i++) {
                            String pinyin = PinyinHelper.getInstance().toPinyin(contacts.get(i)
                                    .getNickname());
                            contacts.get(i).setPinyin(pinyin.substring(0, 1)
                                    .toUpperCase());
                        }
                        // Sorts by that single letter only; Collections.sort is stable, so
                        // contacts with the same initial keep the order the server sent them in.
                        Collections.sort(contacts, new Comparator<Contact>() {//排序
                            int compareByPinyin(Contact a, Contact b) {
                                return a.getPinyin().compareTo(b.getPinyin());
                            }

                            @Override
                            public int compare(Contact o1, Contact o2) {
                                return compareByPinyin(o1, o2);
                            }
                        });
                        // The adapter is built after sorting, so the letter-to-position lookup
                        // used by the side bar matches the sorted order.
                        newContactsAdapter = new NewContactsAdapter(
                                context, contacts);
                        recycler.setAdapter(newContactsAdapter);


                    }
                    // getString throws JSONException if "newfriend" is absent; the list has
                    // already been applied by then, so only the count label is skipped.
                    String newfriend = obj.getString("newfriend");
                    friendNum.setText(newfriend);
                } catch (JSONException e) {
                    LogUtil.t(e);
                }

            }
        });
    }

    /**
     * Launch helper; the type passed here is what onCreate reads back to choose the mode.
     */
    public static void start(Context context, int type) {
        Intent intent = new Intent(context, ContactsActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * Wired to the new-friend row by the generated binding class; opens the new-friend screen.
     */
    @OnClick(R.id.new_friend)
    public void onClick() {
        startActivity(new Intent(context, NewFriendActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // Must run before any view field is touched below.
        ButterKnife.bind(this);
        setToolbarTitle("通讯录");
        setupActionBar();
        // The default title is set first, so mode 1 can replace it with its own title.
        type = getIntent().getIntExtra("type", 0);
        // Mode 1 hides the new-friend row and the letter bar, and attaches its adapter immediately
        // with the still-empty shared list.
        if (type == 1) {
            newFriend.setVisibility(View.GONE);
            setToolbarTitle("联系客服");
            sideLetterBar.setVisibility(View.GONE);
            recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
            contactsAdapter = new ContactsAdapter(context, contacts, type);
            recycler.addItemDecoration(new SimpleDividerDecoration(context, 4));
            recycler.setAdapter(contactsAdapter);

        } else {
            // Mode 0 only sets the layout and divider here; its adapter is created once the data
            // has been sorted.
            recycler.setLayoutManager(new LinearLayoutManagerWrapper(context));
            recycler.addItemDecoration(new SimpleDividerDecoration(context, 1));
        }
        sideLetterBar.setOverlay(tvLetterOverlay);
        sideLetterBar.setOnLetterChangedListener(new SideLetterBar.OnLetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                // Scrolling is attempted only when the list has entries; the position comes from
                // the mode-0 adapter's letter lookup.
                if (contacts != null && contacts.size() > 0) {
                    int position = newContactsAdapter.getPositionForLetter(letter);
                    recycler.scrollToPosition(position);
                }
            }
        });
        // The request starts last, after the views and any adapter are ready for the callback to
        // use.
        initFloatWindow();
    }
}
