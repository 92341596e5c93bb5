/*
 * Lists orders reached from a notification, one row per CartItem, with rows recycled through a
 * ViewHolder stored in the row tag. Each row binds the order id, product count, order date,
 * payment method and formatted total. Its details icon opens OrderDetailsActivity with the order
 * attached, launched from the hosting Activity, which receives the result. setData replaces the
 * list and refreshes the view.
 */
package com.jaldevia.rsk.stockpointorders.adapter;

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

public class NotificationOrderAdapter extends BaseAdapter {

    Typeface fonts1, fonts2;
    Context context;
    List<CartItem> bean;
    String status;
    /**
     * Request code for the details launch; the hosting activity gets it back with the result.
     */
    int REQUEST_FOR_ACTIVITY_CODE = 1;

    public NotificationOrderAdapter(Context context, List<CartItem> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // Count comes straight from the list, so the list must be set before the adapter is
        // attached.
        return bean.size();
    }

    @Override
    public Object getItem(int pos) {
        return bean.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // Row position doubles as the id, which changes meaning whenever setData replaces the
        // list.
        return pos;
        //just return 0 if your list items do not have an Id variable.
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        fonts1 = Typeface.createFromAsset(context.getAssets(),
                "fonts/MavenPro-Bold.ttf");
        fonts2 = Typeface.createFromAsset(context.getAssets(),
                "fonts/MavenPro-Regular.ttf");
        // New rows are inflated and their child views cached in a holder once; recycled rows fetch
        // that holder from their tag.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.cart_list_dealer, null);
            holder = new ViewHolder();

            holder.order_id = view.findViewById(R.id.tv_order_id);
            holder.price = view.findViewById(R.id.tv_price);
            holder.quantity = view.findViewById(R.id.tv_quantity);
            holder.payment_type = view.findViewById(R.id.tv_payment_type);
            holder.order_date = view.findViewById(R.id.tv_order_date);
            holder.iv_order_details = view.findViewById(R.id.iv_order_details);

            // Bold styling is applied once at creation and survives recycling.
            holder.order_id.setTypeface(fonts1);
            holder.price.setTypeface(fonts1);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Final so the listener created below keeps this position's order.
        final CartItem bean = (CartItem) getItem(position);

        holder.order_id.setText(bean.getOrder_id());
        // Displays the count of product entries in the order rather than a total of their
        // quantities.
        holder.quantity.setText(String.valueOf(bean.getProduct_list().size()));
        holder.order_date.setText(bean.getOrdered_date());
        holder.payment_type.setText(bean.getPay_using());
        // The order total fills the amount string resource's format placeholder.
        holder.price.setText(String.format(context.getString(R.string.amount), bean.getTotal_amount()));

        // Re-registering the listener on each bind keeps a recycled row tied to its current order.
        holder.iv_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without network access an error dialog appears and nothing is launched.
                if (Utils.isNetworkStatusAvialable(context)) {
                    Intent orders = new Intent(context, OrderDetailsActivity.class);
                    orders.putExtra("orderDetails", bean);
                    // The value 3 marks this launch apart from the order tab lists, which send 1.
                    // The next call casts the context to Activity, so this adapter must be built
                    // with an Activity context, and that activity receives the result.
                    orders.putExtra("activity", 3);
                    ((Activity) context).startActivityForResult(orders, REQUEST_FOR_ACTIVITY_CODE);
                } else {
                    new InternetErrorDialog(context, context.getResources().getString(R.string.network_error)).show();
                }
            }
        });

        return view;
    }

    public void setData(List<CartItem> bean, String status) {
        // Stores the new list reference and notifies observers so visible rows rebind.
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Holds a row's child views so recycled rows skip findViewById.
     */
    private class ViewHolder {
        TextView order_id, price, quantity, payment_type, order_date;
        ImageView iv_order_details;
    }
}
