/*
 * Drives an AnimatedExpandableListView in which each group is an order, showing its id and an
 * arrow that reflects whether it is expanded. Each child is one product from that order's product
 * list, showing an image, name, quantity and selling price. Children are built through the
 * getRealChildView and getRealChildrenCount overrides of the AnimatedExpandableListAdapter base.
 * Product images load asynchronously with Glide and fall back to a logo.
 */
package com.jaldevia.rsk.stockpointorders.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.jaldevia.rsk.R;
import com.jaldevia.rsk.model.CartItem;
import com.jaldevia.rsk.utils.AnimatedExpandableListView;

import java.util.List;

public class OrderDetailsAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

	/**
	 * May be null, in which case the group and child counts report 0.
	 */
	List<CartItem> menuList = null;
	private final Context context;
	LayoutInflater inflater;


	public OrderDetailsAdapter(Context context,
                               List<CartItem> menuList) {
		this.menuList = menuList;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public int getGroupCount() {

		if (menuList != null) {
			return menuList.size();
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Assumes a non-null list and an in-range position.
		return menuList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {

		// The child is the product at childPosition within that order's product list.
		return menuList.get(groupPosition).getProduct_list().get(childPosition);

	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they are declared unstable and the list does not rely on
		// them across data changes.
		return false;
	}

	/**
	 * Group row
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {

		ViewHolder holder;

		if (convertView == null) {
			// Passing the parent with false applies the parent's layout params without attaching,
			// since the list attaches the row itself.
			convertView = inflater.inflate(R.layout.group_list, parent, false);
			holder = new ViewHolder();

			holder.icon = convertView.findViewById(R.id.ivGroupIndicator);
			holder.order_id = convertView.findViewById(R.id.tv_order_id);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.order_id.setText(menuList.get(groupPosition).getOrder_id());

		// The arrow is reset on every bind because a recycled group row may come from a group in
		// the other state.
		if (isExpanded)
			holder.icon.setImageResource(R.drawable.ic_arrow_drop_up_black_24dp);
		else
			holder.icon.setImageResource(R.drawable.ic_arrow_drop_down_black_24dp);

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}



	/**
	 * Child row
	 */

	@Override
	public View getRealChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {


		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.order_details_item, parent, false);
			holder = new ViewHolder();


			holder.image = convertView.findViewById(R.id.image);
			holder.name = convertView.findViewById(R.id.tv_product_name);
			holder.quantity = convertView.findViewById(R.id.tv_quantity);
			holder.price = convertView.findViewById(R.id.tv_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Centre-crops the image and shows shoppy_logo both while loading and on failure.
		// DiskCacheStrategy.ALL caches both the source and the transformed result, and the request
		// gets high priority.
		RequestOptions requestOptions = new RequestOptions()
				.centerCrop()
				.placeholder(R.drawable.shoppy_logo)
				.error(R.drawable.shoppy_logo)
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.priority(Priority.HIGH);

		// Loading into a recycled ImageView cancels that view's earlier request, so a quickly
		// scrolled row does not end up showing another product's image.
		Glide.with(context)
				.load(menuList.get(groupPosition).getProduct_list().get(childPosition).getAll_images_urls())
				.apply(requestOptions)
				.into(holder.image);

		holder.name.setText(menuList.get(groupPosition).getProduct_list().get(childPosition).getName());
		holder.quantity.setText(menuList.get(groupPosition).getProduct_list().get(childPosition).getQuantity());
		holder.price.setText(menuList.get(groupPosition).getProduct_list().get(childPosition).getSelling_price());

		return convertView;
	}

	@Override
	public int getRealChildrenCount(int groupPosition) {
		// Returns 0 when either the order list or that order's product list is null, so the group
		// simply shows no children.
		if (menuList != null) {
			if(menuList.get(groupPosition).getProduct_list() != null)
				return menuList.get(groupPosition).getProduct_list().size();
		}
		return 0;
	}

	/**
	 * Shared by both row kinds: group rows fill only order_id and icon, while child rows fill
	 * image, name, quantity and price.
	 */
	class ViewHolder {
		TextView name, price, quantity;
		TextView order_id;
		ImageView image, icon;
	}
}
