/*
 * Feeds a ListView with one row per order from a list of CartItem, reusing inflated rows through a
 * ViewHolder kept in each row's tag. A row shows the order id, the number of products in the
 * order, the order date, the payment method and the formatted total. Tapping its details icon
 * opens OrderDetailsActivity for that order through the owning NewOrdersFragment, so the result
 * comes back to that fragment. setData swaps in a new list and triggers a redraw.
 */
package com.jaldevia.rsk.stockpointorders.adapter;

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
import com.jaldevia.rsk.stockpointorders.fragments.NewOrdersFragment;
import com.jaldevia.rsk.utils.Utils;

import java.util.List;

public class NewOrdersAdapter extends BaseAdapter {

    Typeface fonts1, fonts2;
    Context context;
    List<CartItem> bean;
    NewOrdersFragment nof;
    String status;
    /**
     * Request code sent with the details launch; the result delivered to the fragment carries the
     * same code.
     */
    int REQUEST_FOR_ACTIVITY_CODE = 1;

    public NewOrdersAdapter(NewOrdersFragment nof, Context context, List<CartItem> bean) {
        this.nof = nof;
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        // The row count follows the current list, which is read without a null check.
        return bean.size();
    }

    @Override
    public Object getItem(int pos) {
        return bean.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position serves as the id, so an id names a row slot rather than an order, and after
        // setData the same id may belong to a different order.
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
        // With no row to recycle, a new one is inflated and its child views are looked up once and
        // cached in the holder. A recycled row reuses its cached holder, which avoids findViewById
        // on every scroll.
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

            // The bold face is set only when the row is first built; recycled rows keep it.
            holder.order_id.setTypeface(fonts1);
            holder.price.setTypeface(fonts1);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Declared final so the click listener below can capture this row's order.
        final CartItem bean = (CartItem) getItem(position);

        holder.order_id.setText(bean.getOrder_id());
        // Shows how many product entries the order has, not the sum of their quantities; two
        // products bought three each displays 2.
        holder.quantity.setText(String.valueOf(bean.getProduct_list().size()));
        holder.order_date.setText(bean.getOrdered_date());
        holder.payment_type.setText(bean.getPay_using());
        // The total is passed as the format argument of the amount string resource.
        holder.price.setText(String.format(context.getString(R.string.amount), bean.getTotal_amount()));

        // A fresh listener is set on every bind, replacing the one left by the row's previous
        // order, so a recycled row opens the order it now shows.
        holder.iv_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline, the details screen is not opened and an error dialog is shown instead.
                if (Utils.isNetworkStatusAvialable(context)) {
                    Intent orders = new Intent(context, OrderDetailsActivity.class);
                    orders.putExtra("orderDetails", bean);
                    // The value 1 under "activity" tags this launch; the notification list sends 3
                    // under the same key.
                    orders.putExtra("activity", 1);
                    // Launching through the fragment rather than the context routes the result to
                    // NewOrdersFragment.
                    nof.startActivityForResult(orders, REQUEST_FOR_ACTIVITY_CODE);
                } else {
                    new InternetErrorDialog(context, context.getResources().getString(R.string.network_error)).show();
                }
            }
        });

        return view;
    }

    public void setData(List<CartItem> bean, String status) {
        // Keeps the given list reference and asks the attached views to re-query count and rows.
        this.bean = bean;
        notifyDataSetChanged();
    }

    /**
     * Caches a row's child views so that binding a recycled row needs no lookups.
     */
    private class ViewHolder {
        TextView order_id, price, quantity, payment_type, order_date;
        ImageView iv_order_details;
    }
}
