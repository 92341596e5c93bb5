/*
 * Binds a list of CartItem orders to rows of the item_past_order layout. Each row's views are kept
 * in a ViewHolder stored as the row's tag, so recycled rows skip the lookups. A row shows the
 * order id, the number of products, the order and delivery dates, the payment method and the
 * total. Tapping the details icon opens OrderDetailsActivity for a result when the network is up,
 * or shows an error dialog otherwise. setData swaps in a new list and redraws.
 */
package com.jaldevia.rsk.pastorders;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.network.InternetErrorDialog;
import com.jaldevia.rsk.stockpointorders.OrderDetailsActivity;
import com.jaldevia.rsk.utils.Utils;

import java.util.List;

public class PastOrderBaseAdapter extends BaseAdapter
{
    Context context;
    List<CartItem> bean;
    String status;
    /**
     * Request code handed to startActivityForResult; the result goes to the hosting Activity's
     * onActivityResult, not to this adapter.
     */
    int REQUEST_FOR_ACTIVITY_CODE = 1;

    Typeface fonts1;
    Typeface fonts2;

    public PastOrderBaseAdapter(Context context, List<CartItem> bean)
    {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount()
    {
        return bean.size();
    }

    @Override
    public Object getItem(int i)
    {
        return bean.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The position doubles as the id, so ids follow list order and change meaning when setData
        // supplies a new list.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup)
    {
        ViewHolder holder;

        fonts1 = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Bold.ttf");
        fonts2 = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Regular.ttf");


        if (view == null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.item_past_order, null);

            holder = new ViewHolder();
            holder.order_id = view.findViewById(R.id.tv_order_id);
            holder.price = view.findViewById(R.id.tv_price);
            holder.quantity = view.findViewById(R.id.tv_quantity);
            holder.payment_type = view.findViewById(R.id.tv_payment_type);
            holder.order_date = view.findViewById(R.id.tv_order_date);
            holder.delivered_date = view.findViewById(R.id.tv_delivered_date);
            holder.iv_order_details = view.findViewById(R.id.iv_order_details);
            // The bold face is applied only when a row is first inflated; a recycled row keeps it
            // from that earlier setup.
            holder.order_id.setTypeface(fonts1);
            holder.price.setTypeface(fonts1);
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the click listener below captures this row's order; it hides the list field of
        // the same name.
        final CartItem bean = (CartItem) getItem(i);

        holder.order_id.setText(bean.getOrder_id());
        // Counts entries in the product list, not units: an order holding three products shows 3
        // whatever their quantities are.
        holder.quantity.setText(String.valueOf(bean.getProduct_list().size()));
        holder.order_date.setText(bean.getOrdered_date());
        holder.delivered_date.setText(bean.getDelivered_date());
        holder.payment_type.setText(bean.getPay_using());
        holder.price.setText(String.format(context.getString(R.string.amount),bean.getTotal_amount()));

        holder.iv_order_details.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (Utils.isNetworkStatusAvialable(context))
                {
                    Intent intent = new Intent(context, OrderDetailsActivity.class);
                    // The whole CartItem travels inside the Intent, which compiles only because
                    // CartItem is Serializable or Parcelable.
                    intent.putExtra("orderDetails", bean);
                    // The cast on the following call needs the adapter to be built with an
                    // Activity as its context; any other Context throws ClassCastException on tap.
                    intent.putExtra("activity", 2);
                    ((Activity) context).startActivityForResult(intent, REQUEST_FOR_ACTIVITY_CODE);
                }
                else
                {
                    new InternetErrorDialog(context, context.getResources().getString(R.string.network_error)).show();
                }
            }
        });

        return view;
    }

    public void setData(List<CartItem> body, String orderId)
    {
        this.bean = body;
        notifyDataSetChanged();
    }

    private class ViewHolder
    {
        TextView order_id, quantity, price, payment_type, order_date, delivered_date;
        ImageView iv_order_details;
    }

}
