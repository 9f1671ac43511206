/*
 * Shows the comments on a dynamic as rows of avatar, name, relative time and text, with
 * BaseLoadAdapter calling the holder creation and binding methods here. Paging starts at page 1
 * and no further pages are assumed. Row taps, long presses, name taps and taps on a replied-to
 * name all go to one optional CommentActionListener; with no listener set they do nothing.
 */
package com.talsato.gartarex.duoban.DynamicGroup;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.LoadManager.BaseLoadAdapter;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.Utils.CommonUtils;
import com.talsato.gartarex.duoban.javaBean.DynamicComment;
import com.synoza.pipi91.Utils.LogUtil;

public class DynamicCommentAdapter extends BaseLoadAdapter {
    /**
     * Null until setListener is called; every handler checks it first.
     */
    CommentActionListener listener;


    public DynamicCommentAdapter(Context context) {
        super(context);
        // Starts at page 1 and reports no further pages unless setHasMore is changed later.
        setFirstPage(1);
        setHasMore(false);
    }

    protected CommentViewHolder createCommentHolder(ViewGroup parent, int type) {
        return new CommentViewHolder(LayoutInflater.from(getContext()).
                inflate(R.layout.dynamic_comment_item, parent, false));

    }

    @Override
    protected void bindItemHolder(RecyclerView.ViewHolder holder, int position, Object item) {
        // The casts rely on createItemHolder producing a CommentViewHolder and on every item being
        // a DynamicComment.
        bindComment((CommentViewHolder) holder, position, (DynamicComment) item);
    }

    protected void bindComment(CommentViewHolder holder, final int position, final DynamicComment comment) {
        LogUtil.d("onOtherBindViewHolder  :" + position);

        // Listeners are set again on every bind, so a recycled row reports its current position
        // and comment.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    listener.onCommentClick(position, comment);
                }
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onCommentLongClick(position, comment);
                }
                // Returning true consumes the long press, so the normal click does not also fire.
                return true;
            }
        });
        Glide.with(getContext()).load(comment.getAvatar() + "").into(holder.itemHead);
        holder.itemName.setText(comment.getNickname());
        holder.itemName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                if (listener != null) {
                    // Tapping the name reports the comment author's member id.
                    listener.onReplyClick(position, comment.getMember_id());
                }
            }
        });
        holder.itemTime.setText(CommonUtils.formatRelativeTime(comment.getPost_time()));

        // A reply id that is non-empty and not "0" marks a reply, and the text becomes 回复 name:
        // comment; reply name A and comment hi give 回复 A: hi.
        if (!comment.getReply_id().isEmpty() && !comment.getReply_id().equals("0")) {
            SpannableStringBuilder spannableStringBuilder
                    = new SpannableStringBuilder("回复 ");
            SpannableString replyStr = new SpannableString(comment.getReply_name());
            replyStr.setSpan(new ClickableSpan() {
                @Override public void onClick(View widget) {
                    if (listener != null) {
                        // Tapping the replied-to name reports the reply id, not the author's
                        // member id.
                        listener.onReplyClick(position, comment.getReply_id());
                    }
                }

                @Override public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    // The name is drawn in text_black and fake bold, without the usual link
                    // underline.
                    ds.setColor(getContext().getResources().getColor(R.color.text_black));
                    ds.setFakeBoldText(true);
                    ds.setUnderlineText(false);
                }
            }, 0, replyStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(replyStr);
            spannableStringBuilder.append(": ");
            spannableStringBuilder.append(comment.getComment());
            // Without LinkMovementMethod, the ClickableSpan would not receive taps.
            holder.itemContent.setMovementMethod(LinkMovementMethod.getInstance());
            holder.itemContent.setText(spannableStringBuilder);
        } else {
            // Plain comments get only their text; a movement method set earlier on a recycled
            // holder stays in place.
            holder.itemContent.setText(comment.getComment());
        }

    }

    @Override
    protected RecyclerView.ViewHolder createItemHolder(ViewGroup parent, int type) {
        return createCommentHolder(parent, type);
    }

    public void setListener(CommentActionListener listener) {
        this.listener = listener;
    }

    /**
     * ButterKnife fills these fields from the inflated dynamic_comment_item row.
     */
    public class CommentViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_head) ShapeImageView itemHead;
        @BindView(R.id.item_name) TextView itemName;
        @BindView(R.id.item_content) TextView itemContent;
        @BindView(R.id.item_time) TextView itemTime;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Callbacks for row taps, name taps, replied-name taps and long presses.
     */
    public interface CommentActionListener {
        void onCommentClick(int position, DynamicComment comment);

        void onReplyClick(int position, String reply_id);

        void onCommentLongClick(int position, DynamicComment comment);
    }
}
