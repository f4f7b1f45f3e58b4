/*
 * Binds a list of shipping addresses to rows showing the contact, the phone and the joined
 * address, with three actions per row. The adapter itself does no network or storage work.
 * Set-default, edit and delete taps are reported to listeners registered through the three
 * setters, and the owner hands back new data through refreshAdapter. Each listener is optional,
 * and a tap with none registered does nothing.
 */
package com.ralnevio.wuhuashenghuoquan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnevio.wuhuashenghuoquan.R;
import com.ralnevio.wuhuashenghuoquan.data.AddressBean;
import com.ralnevio.wuhuashenghuoquan.utils.ViewHolder;

import java.util.List;

/**
 * 收货地址列表：每行显示收货人、电话、地址，可设为默认、编辑、删除
 */
public class AddressListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<AddressBean> mAddressList;
	private CheckDefault mCheckDefault;
	private DeleteAddressListener mDeleteListener;
	private UpdateAddressListener mUpdateListener;

	public AddressListAdapter(Context context, List<AddressBean> addressList) {
		mInflater = LayoutInflater.from(context);
		mAddressList = addressList;
	}

	/**
	 * The given list replaces the held reference and the rows are redrawn; a null list shows no
	 * rows.
	 */
	public void refreshAdapter(List<AddressBean> addressList) {
		mAddressList = addressList;
		notifyDataSetChanged();
	}

	public void setCheckDeFaultListener(CheckDefault checkDefault) {
		mCheckDefault = checkDefault;
	}

	public void setDeleteAddressListener(DeleteAddressListener deleteListener) {
		mDeleteListener = deleteListener;
	}

	public void setUpdateAddressListener(UpdateAddressListener updateListener) {
		mUpdateListener = updateListener;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return mAddressList == null ? 0 : mAddressList.size();
	}

	@Override
	public Object getItem(int position) {
		return mAddressList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.csl_address_list_item, parent, false);
		}
		TextView nameTv = ViewHolder.getView(convertView, R.id.address_name_tv);
		TextView phoneTv = ViewHolder.getView(convertView, R.id.address_phone_tv);
		TextView detailTv = ViewHolder.getView(convertView, R.id.address_detail_tv);
		TextView defaultTv = ViewHolder.getView(convertView, R.id.address_default_tv);
		TextView editTv = ViewHolder.getView(convertView, R.id.address_edit_tv);
		TextView deleteTv = ViewHolder.getView(convertView, R.id.address_delete_tv);
		final AddressBean address = mAddressList.get(position);

		nameTv.setText(address.getContact());
		phoneTv.setText(address.getMobile());
		StringBuilder detail = new StringBuilder();
		// Parts are joined with no separator and a null province, city or district is left out:
		// province "A", city null, district "C" and address "D" show "ACD".
		detail.append(address.getProvince() == null ? "" : address.getProvince())
				.append(address.getCity() == null ? "" : address.getCity())
				.append(address.getDistrict() == null ? "" : address.getDistrict())
				.append(address.getAddress());
		detailTv.setText(detail.toString());

		// A default_flag of "1" marks the default address, and both the label's selected state and
		// its text follow it.
		boolean isDefault = "1".equals(address.getDefault_flag());
		defaultTv.setSelected(isDefault);
		defaultTv.setText(isDefault ? R.string.address_is_default : R.string.address_set_default);
		defaultTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is read again at tap time, so tapping the label of the current default
				// does nothing.
				if (!"1".equals(address.getDefault_flag()) && mCheckDefault != null) {
					mCheckDefault.checkDefault(Integer.parseInt(address.getAddress_id()));
				}
			}
		});
		editTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mUpdateListener != null) {
					mUpdateListener.updateAddress(address);
				}
			}
		});
		deleteTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mDeleteListener != null) {
					// Sends the id parsed from address_id together with the position this row was
					// last bound at.
					mDeleteListener.deleteAddress(Integer.parseInt(address.getAddress_id()), position);
				}
			}
		});
		return convertView;
	}

	/** 设为默认地址 */
	public interface CheckDefault {
		void checkDefault(int addressId);
	}

	/** 删除地址 */
	public interface DeleteAddressListener {
		/**
		 * position is the adapter position of the row when it was bound.
		 */
		void deleteAddress(int addressId, int position);
	}

	/** 编辑地址 */
	public interface UpdateAddressListener {
		void updateAddress(AddressBean address);
	}
}
