/*
 * Renders chat-room messages as RecyclerView rows, each a text line with a VIP icon and a medal
 * strip beside it. bindItem builds the text from the message type: types 1 to 4 become coloured
 * span lines, 520 announces a guest's chosen match, 7 is an egg result with clickable nickname and
 * gift name, and any type above 4 other than 7 and 520 shows the item's showContent. Row taps and
 * the egg nickname tap go to itemClickListener, while the egg gift-name tap posts
 * ShowEggDialogEvent on EventBus. The king id read at construction and the highlightSpan field are
 * shared by all bindings.
 */
package com.talsato.gartarex.duoban.ChattingRoom;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.gartarex.ksbk.baseprojectlib.cache.LocalCache;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.MedalsView;
import com.talsato.gartarex.duoban.Utils.StringUtils;
import com.talsato.gartarex.duoban.Utils.UrlImageSpan;
import com.talsato.gartarex.duoban.Utils.VipGradeUtil;
import com.talsato.gartarex.duoban.callback.IndexedCallback;
import com.talsato.gartarex.duoban.ChattingRoom.message.MessageItem;
import com.talsato.gartarex.duoban.javaBean.ChatRoomText;
import com.synoza.pipi91.Utils.SpanUtils;
import com.synoza.pipi91.egg.entity.EggMsg;
import com.synoza.pipi91.egg.event.ShowEggDialogEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ConversationAdapter extends RecyclerView.Adapter {

    /**
     * Replaced in the constructor by the caller's list itself, so the caller's later changes to
     * that list are what getItemCount and bindItem see.
     */
    List<MessageItem> items = new ArrayList<>();
    Context context;
    Activity activity;
    ForegroundColorSpan normalNameSpan;
    /**
     * Reassigned inside bindItem, so later rows use whichever span object and colour were stored
     * last.
     */
    ForegroundColorSpan highlightSpan;
    IndexedCallback<MessageItem> itemClickListener;
    int selfTextColor;
    /**
     * User id whose messages are drawn in selfTextColor. It is read once, so a change in the cache
     * shows only in a new adapter.
     */
    String kingId = "";


    public ConversationAdapter(Context context, List<MessageItem> items) {
        this.context = context;
        this.items = items;
        normalNameSpan = new ForegroundColorSpan(Color.parseColor("#655d81"));
        highlightSpan = new ForegroundColorSpan(Color.parseColor("#EA7543"));

        String tempKingId = LocalCache.getInstance(context).getString("billboard_king");
        // The cache may return null, and equals is later called on this field, so null becomes an
        // empty string.
        kingId = tempKingId == null ? "" : tempKingId;
        selfTextColor = context.getResources().getColor(R.color.billboard_king);
    }

    // Splits the egg message text around the __NICKNAME__ and __GIFT__ placeholders.
    private String[] splitContent(String content) {
        // Splits on the placeholders: "__NICKNAME__" is 12 characters and "__GIFT__" is 8. For
        // example, "A__NICKNAME__B__GIFT__C" gives {"A", "B", "C"}, and "A__NICKNAME__B" gives
        // {"A", "B", ""}. Content without "__NICKNAME__" makes substring(0, -1) throw
        // StringIndexOutOfBoundsException.
        String name = content.substring(0, content.indexOf("__NICKNAME__"));
        String giftName;
        String price;
        if (content.indexOf("__GIFT__") == -1) {
            giftName = content.substring(content.indexOf("__NICKNAME__") + 12);
            price = "";
        } else {
            giftName = content.substring(content.indexOf("__NICKNAME__") + 12, content.indexOf("__GIFT__"));
            price = content.substring(content.indexOf("__GIFT__") + 8);
        }

        return new String[]{name, giftName, price};
    }

    public ConversationViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.chatroom_conversation_item, parent, false);
        return new ConversationViewHolder(view);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Recycled holders keep the previous row's state, so both top margins are reset to the
     * textSize7 and textSize5 defaults first. Later branches may change them again.
     */
    public void bindItem(ConversationViewHolder holder, final int position) {
        final MessageItem item = items.get(position);
        ViewGroup.MarginLayoutParams vipImgPara = ((ViewGroup.MarginLayoutParams) holder.vipImg.getLayoutParams());
        vipImgPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize7);
        holder.vipImg.setLayoutParams(vipImgPara);

        holder.medals.setActivity(activity);

        ViewGroup.MarginLayoutParams medalsPara = ((ViewGroup.MarginLayoutParams) holder.medals.getLayoutParams());
        medalsPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize5);
        holder.medals.setLayoutParams(medalsPara);
        // The listener captures the position and item of this binding, so a tap reports the
        // message that was bound here.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onResult(position, item);
                }
            }
        });

        // Values of 4 or less other than 1 to 4 only set the text colour here and keep the text
        // from the previous binding.
        if (item.getType() <= 4) {
            ChatRoomText msg = (ChatRoomText) item;

            if (kingId.equals(msg.getUser_id())) {
                holder.conversationText.setTextColor(selfTextColor);
            } else {
                holder.conversationText.setTextColor(Color.WHITE);
            }
            if (msg.getType() == 1) {
                SpannableString spannableString = new SpannableString(msg.getUser_name() + " : " + msg.getContent());
                // The span covers the name plus the three characters of " : ". For example, the
                // name "Amy" gives range 0 to 6. Users of level 3 or higher get the highlight
                // colour.
                spannableString.setSpan(msg.getUserInfo().getLevel() >= 3 ? highlightSpan : normalNameSpan, 0, msg.getUser_name().length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.conversationText.setText(spannableString);
            } else if (msg.getType() == 2) {
                VipGradeUtil.VipGrade vipGrade = VipGradeUtil.getVipGrade(msg.getUserInfo().getLevel());
                // Non-VIP users, or grades with no room icon, get a plain two-colour line with no
                // icon.
                if ((msg.getUserInfo().getIsVip() == 0 || vipGrade.getRoomIcon() == 0)) {

                    holder.conversationText.setText(new SpanUtils()
                            .append(msg.getUser_name()).setForegroundColor(Color.parseColor("#66FFFFFF"))
                            .append(" ")
                            .append(msg.getContent()).setForegroundColor(Color.parseColor("#FFCB46"))
                            .create());
                } else {
                    SpannableString spa = new SpannableString(msg.getUser_name() + " 开着座驾 " + vipGrade.getTitle() + " " + msg.getContent() + "\n1");
                    spa.setSpan(highlightSpan, 0, msg.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A fresh object is needed because setting the same span object again on one
                    // Spannable moves it instead of adding a second range. The name would
                    // otherwise lose its colour.
                    highlightSpan = new ForegroundColorSpan(Color.parseColor("#EA7543"));
                    spa.setSpan(highlightSpan, msg.getUser_name().length() + 6, msg.getUser_name().length() + 6 + vipGrade.getTitle().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spa.setSpan(new ImageSpan(context, vipGrade.getRoomIcon()), spa.length() - 1, spa.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.conversationText.setText(spa);
                }

            } else if (msg.getType() == 3) {
                // The text between the two names is four characters long. The span runs from the
                // name length plus 3 up to the last character, which stays uncoloured.
                SpannableString spannableString = new SpannableString(msg.getUser_name() + " 打赏 " + msg.getReceive_name() + "  " + msg.getContent() + " 元");
                spannableString.setSpan(highlightSpan, 0, msg.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                highlightSpan = new ForegroundColorSpan(Color.parseColor("#EA7543"));
                spannableString.setSpan(highlightSpan, msg.getUser_name().length() + 3, spannableString.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.conversationText.setText(spannableString);
            } else if (msg.getType() == 4) {

                SpannableString spannableString = new SpannableString(msg.getUser_name() + " 送 " + msg.getReceive_name() + "  礼物");

                final UrlImageSpan urlImageSpan = new UrlImageSpan(context,
                        StringUtils.normalizeUrl(msg.getContent()),
                        holder.conversationText,
                        context.getResources().getDimensionPixelSize(R.dimen.textSize_image),
                        1);
                spannableString.setSpan(urlImageSpan,
                        spannableString.length() - 2,
                        spannableString.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                highlightSpan = new ForegroundColorSpan(Color.parseColor("#FFCB46"));
                spannableString.setSpan(highlightSpan, 0, msg.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(highlightSpan, msg.getUser_name().length() + 3, msg.getUser_name().length() + 3 + msg.getReceive_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                holder.conversationText.setText(spannableString);


                // A gift line that wraps keeps the default margins, and a single line uses the
                // larger textSize10 and textSize8 margins.
                if (holder.conversationText.getLineCount() > 1) {
                    vipImgPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize7);
                    medalsPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize5);
                } else {
                    vipImgPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize10);
                    medalsPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize8);
                }

                holder.vipImg.setLayoutParams(vipImgPara);
                holder.medals.setLayoutParams(medalsPara);
            }

        } else if (item.getType() == 520) {
            holder.conversationText.setTextColor(Color.WHITE);
            ChatRoomText chatRoomMsg = (ChatRoomText) item;
            SpannableString spannableString;
            // A user_id of "0" is the branch for a guest who made no choice. The offsets assume
            // content is one character: for example, "3" plus "号嘉宾 " is 5 characters, so the guest
            // name starts at index 5.
            if (chatRoomMsg.getUser_id().equals("0")) {
                spannableString = new SpannableString(chatRoomMsg.getContent() + "号嘉宾 " + chatRoomMsg.getUser_name() + " 未选择心动对象");
                spannableString.setSpan(highlightSpan, 5, 5 + chatRoomMsg.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            } else {
                spannableString = new SpannableString(chatRoomMsg.getContent() + "号嘉宾 " + chatRoomMsg.getUser_name() + " 的心动对象是 " + chatRoomMsg.getUser_id() + "号嘉宾 " + chatRoomMsg.getReceive_name());
                spannableString.setSpan(highlightSpan, 5, 5 + chatRoomMsg.getUser_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The receiver span starts 13 characters after the guest name. That is 8 for "
                // 的心动对象是 ", 1 for a one-character user_id and 4 for "号嘉宾 ".
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#EA7543")), 5 + chatRoomMsg.getUser_name().length() + 13, 5 + chatRoomMsg.getUser_name().length() + 13 + chatRoomMsg.getReceive_name().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            holder.conversationText.setText(spannableString);

        } else if (item.getType() == 7) {
            EggMsg eggMsg = ((ChatRoomText) item).getEggMsg();

            if (eggMsg != null) {
                // Gift type 4 shows the egg content as one yellow line, without the placeholder
                // splitting.
                if (eggMsg.getGift_type() == 4) {
                    holder.conversationText.setText(
                            new SpanUtils().append(((ChatRoomText) item).getEggMsg().getContent())
                                    .setForegroundColor(Color.parseColor("#FFCB46"))
                                    .create());
                } else {
                    // Builds the line grey-yellow-grey-yellow-grey: fields[0], the nickname,
                    // fields[1], the gift name, then fields[2]. The two yellow parts are
                    // clickable.
                    String[] fields = splitContent(eggMsg.getContent());
                    new SpanUtils(holder.conversationText)
                            .append(fields[0])
                            .setForegroundColor(Color.parseColor("#66FFFFFF"))
                            .append(eggMsg.getNickname())
                            .setForegroundColor(Color.parseColor("#FFCB46"))
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    if (itemClickListener != null) {
                                        // A type-0 item carrying the egg's user id and nickname
                                        // lets the listener handle a nickname tap like a tap on a
                                        // message from that user.
                                        ChatRoomText fakeItem = new ChatRoomText();
                                        fakeItem.setType(0);
                                        fakeItem.setUser_id(eggMsg.getUser_id());
                                        fakeItem.setUser_name(eggMsg.getNickname());
                                        itemClickListener.onResult(position, fakeItem);
                                    }
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    // Removes the underline a ClickableSpan draws by default, so
                                    // the link keeps only its colour.
                                    ds.setUnderlineText(false);
                                }
                            })
                            .append(fields[1])
                            .setForegroundColor(Color.parseColor("#66FFFFFF"))
                            .append(eggMsg.getGift_name())
                            .setForegroundColor(Color.parseColor("#FFCB46"))
                            .setClickSpan(new ClickableSpan() {
                                @Override
                                public void onClick(@NonNull View widget) {
                                    EventBus.getDefault()
                                            .post(new ShowEggDialogEvent());
                                }

                                @Override
                                public void updateDrawState(@NonNull TextPaint ds) {
                                    ds.setUnderlineText(false);
                                }
                            })
                            .append(fields[2])
                            .setForegroundColor(Color.parseColor("#66FFFFFF"))
                            .create();
                }
            }
        } else {
            // Every other type shows the item's own text in a fixed green. Wrapped text keeps the
            // default margins, and a single line uses the larger textSize16 and textSize14
            // margins.
            holder.conversationText.setText(item.getShowContent());
            holder.conversationText.setTextColor(Color.parseColor("#32E9B9"));
            if (holder.conversationText.getLineCount() > 1) {
                vipImgPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize7);
                medalsPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize5);
            } else {
                vipImgPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize16);
                medalsPara.topMargin = context.getResources().getDimensionPixelSize(R.dimen.textSize14);
            }

            holder.vipImg.setLayoutParams(vipImgPara);
            holder.medals.setLayoutParams(medalsPara);
        }
        if (item.getUserInfo() != null) {
            // Without user info the icon is left unchanged, so a recycled row keeps the previous
            // row's icon.
            holder.vipImg.setImageResource(VipGradeUtil.getVipIcon(item.getUserInfo().getLevel(), item.getUserInfo().getIsVip()));
        }

        // The medal strip is shown only for a non-empty medal list and hidden for missing user
        // info, a null list or an empty list.
        if (item.getUserInfo() != null && item.getUserInfo().getMedals() != null && item.getUserInfo().getMedals().size() > 0) {
            holder.medals.setVisibility(View.VISIBLE);
            holder.medals.setValues(item.getUserInfo().getMedals());
        } else {
            holder.medals.setVisibility(View.GONE);
        }


    }

    public void setItemClickListener(IndexedCallback<MessageItem> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from inflateViewHolder, so the cast always succeeds.
        bindItem((ConversationViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }


    /**
     * The three views are filled by ButterKnife.bind in the constructor and looked up once per
     * inflated row, not on every bind.
     */
    public class ConversationViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.conversation_text)
        TextView conversationText;
        @BindView(R.id.vip_img)
        ImageView vipImg;
        @BindView(R.id.medals)
        MedalsView medals;

        public ConversationViewHolder(View itemView) {
            super(itemView);
            butterknife.ButterKnife.bind(this, itemView);
        }
    }
}
