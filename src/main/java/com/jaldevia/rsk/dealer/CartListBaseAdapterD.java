/*
 * Adapts a list of CartItem orders to rows of the cart_list_dealer layout, showing the id, product
 * count, order date, payment method and formatted total. When the network is up, each row's
 * details icon starts OrderStatusActivityD for a result and passes it the row's CartItem, so the
 * context given to the constructor must be an Activity. setData swaps in a new list and redraws.
 */
package com.jaldevia.rsk.dealer;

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
import com.jaldevia.rsk.utils.Utils;

import java.util.List;

public class CartListBaseAdapterD extends BaseAdapter {
    Context context;
    List<CartItem> bean;
    /**
     * Request code passed to startActivityForResult; the result comes back to the hosting
     * activity's onActivityResult with this value.
     */
    int REQUEST_FOR_ACTIVITY_CODE = 1;
    Typeface fonts1, fonts2;
    String status;

    public CartListBaseAdapterD(Context context, List<CartItem> bean) {
        this.context = context;
        this.bean = bean;
    }

    @Override
    public int getCount() {
        return bean.size();
    }

    @Override
    public Object getItem(int position) {
        return bean.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both typefaces are loaded from assets on every getView call, for new and recycled rows
        // alike.
        fonts1 = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Bold.ttf");
        fonts2 = Typeface.createFromAsset(context.getAssets(), "fonts/MavenPro-Regular.ttf");
        ViewHolder viewHolder;
        // A new row is inflated and its views are cached in a ViewHolder stored as the tag; a
        // recycled row reuses that holder, so findViewById runs once per row view.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.cart_list_dealer,
                    null);
            viewHolder = new ViewHolder();
            viewHolder.order_id = convertView.findViewById(R.id.tv_order_id);
            viewHolder.price = convertView.findViewById(R.id.tv_price);
            viewHolder.quantity = convertView.findViewById(R.id.tv_quantity);
            viewHolder.payment_type = convertView.findViewById(R.id.tv_payment_type);
            viewHolder.order_date = convertView.findViewById(R.id.tv_order_date);
            viewHolder.iv_order_details=convertView.findViewById(R.id.iv_order_details);
            viewHolder.order_id.setTypeface(fonts1);
            viewHolder.price.setTypeface(fonts1);
            convertView.setTag(viewHolder);
        } else {
            // view already defined, retrieve view holder
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Declared final so the click listener below captures this position's item.
        final CartItem bean = (CartItem) getItem(position);
        viewHolder.order_id.setText(bean.getOrder_id());
        viewHolder.quantity.setText(bean.getProduct_count());
        viewHolder.order_date.setText(bean.getOrdered_date());
        viewHolder.payment_type.setText(bean.getPay_using());
        // The total goes through the R.string.amount format string, so that resource must hold a
        // format specifier matching the type getTotal_amount returns.
        viewHolder.price.setText(String.format(context.getString(R.string.amount),bean.getTotal_amount()));
        // The listener is set again on every bind, replacing any earlier one, so a recycled row
        // opens the item now at its position.
        viewHolder.iv_order_details.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(Utils.isNetworkStatusAvialable(context)){
                    Intent intent=new Intent(context,OrderStatusActivityD.class);
                    intent.putExtra("orderDetails",bean);
                    ((Activity)context).startActivityForResult(intent,REQUEST_FOR_ACTIVITY_CODE);
                }else {
                    new InternetErrorDialog(context,context.getResources().getString(R.string.network_error)).show();
                }
            }
        });

        return convertView;
    }
    public void setData(List<CartItem> bean, String status) {
        this.bean = bean;
        // notifyDataSetChanged makes the list view call getCount and getView again against the new
        // list.
        notifyDataSetChanged();
    }

    private class ViewHolder {
        TextView order_id, price,quantity,payment_type,order_date;
        ImageView iv_order_details;
    }
}
