/*
 * Shows order notification messages in a RecyclerView list built on LoadMoreAdapter, which holds
 * the item list and calls the two item hooks here. Each row is inflated from order_msg_item, and
 * its views are looked up once into an OrderMsgViewHolder. Binding copies the message time and
 * text, plus the linked order's title, quantity, price, thumbnail and status label, into those
 * views. Tapping a row opens PayActivity for that message's order id.
 */
package com.talsato.gartarex.duoban.Chat;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talsato.gartarex.duoban.Base.LoadMoreAdapter;
import com.talsato.gartarex.duoban.Pay.PayActivity;
import com.talsato.gartarex.duoban.R;
import com.talsato.gartarex.duoban.UI.ShapeImageView;
import com.talsato.gartarex.duoban.javaBean.OrderMsg;

import java.util.List;

public class OrderMsgAdapter extends LoadMoreAdapter<OrderMsg> {

    /**
     * Status labels are indexed by order status plus one, so they cover statuses -1 through 6. A
     * row uses this array when the message's user type is 1 and the other array otherwise.
     */
    private String[] statusLabels={"已取消","待付款","待接单","待确认","待评价","退款中","已退款","已完成"};
    private String[] statusLabelsAlt={"已取消","待付款","待接单","待确认","待评价","退款中","已退款","已完成"};

    public OrderMsgAdapter(Context context, List<OrderMsg> items, RecyclerView recyclerView){
        super(context, items, recyclerView);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(getContext2()).inflate(R.layout.order_msg_item,parent,false);
        OrderMsgViewHolder orderMsgViewHolder=new OrderMsgViewHolder(view);
        return orderMsgViewHolder;
    }

    @Override
    protected void onBindItemViewHolder(RecyclerView.ViewHolder viewHolder, int position, final OrderMsg item) {
        OrderMsgViewHolder holder=(OrderMsgViewHolder)viewHolder;
        holder.dateText.setText(item.getCreatetime());
        holder.contentText.setText(item.getContent());
        holder.titleText.setText(item.getOrder().getTitle());
        holder.numText.setText(item.getOrder().getNum()+item.getOrder().getDanwei()+"");
        holder.priceText.setText("¥"+item.getOrder().getPrice()+"");
        // The thumb must be non-null, since isEmpty is called on it. With no thumbnail the image
        // is cleared, so a recycled row does not keep the previous order's picture.
        if(!item.getOrder().getThumb().isEmpty()){
            Glide.with(getContext2()).load(""+item.getOrder().getThumb()).into(holder.headImage);
        }else {
            Glide.clear(holder.headImage);
        }
        // status starts at -1 (cancelled), hence the offset
        if (item.getUser_type()==1){
            // For example, status -1 reads index 0 (已取消) and status 6 reads index 7 (已完成); a
            // status outside -1..6 throws ArrayIndexOutOfBoundsException.
            holder.statusText.setText(statusLabels[item.getOrder().getStatus() + 1]);
        }else {
            holder.statusText.setText(statusLabelsAlt[item.getOrder().getStatus() + 1]);
        }
        holder.titleText.setText(item.getOrder().getTitle());

        // A new listener is set on every bind, so the captured item matches the row's current data
        // after the view is recycled.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(getContext2(), PayActivity.class);
                intent.putExtra("orderId",item.getOrder_id());
                getContext2().startActivity(intent);
            }
        });
    }

    public class OrderMsgViewHolder extends RecyclerView.ViewHolder{
        TextView dateText,contentText,titleText,numText,priceText,statusText;
        ShapeImageView headImage;

        public OrderMsgViewHolder(View itemView) {
            super(itemView);
            dateText = (TextView)itemView.findViewById(R.id.orderMsg_time);
            contentText = (TextView)itemView.findViewById(R.id.orderMsg_msg);
            titleText = (TextView)itemView.findViewById(R.id.orderMsg_title);
            numText = (TextView)itemView.findViewById(R.id.orderMsg_num);
            priceText = (TextView)itemView.findViewById(R.id.orderMsg_price);
            statusText = (TextView)itemView.findViewById(R.id.orderMsg_status);
            headImage = (ShapeImageView)itemView.findViewById(R.id.orderMsg_headImg);
        }
    }
}
