/*
 * Feeds a list of strings to a spinner-style view. Each row is inflated from a caller-given
 * layout, and the string is shown in the TextView with a caller-given id, in one fixed text color.
 * Padding passed to setPaddingInDp is stored in pixels. Once it has been set, that padding is
 * applied again on every bind, and the last row gets its own bottom value.
 */
package brabevel.social.ui.home.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import brabevel.social.utils.ScreenUtil;

@SuppressWarnings("unused")
public class SpinnerAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private int             mLayoutId;
	private int             mItemId;
	private List<String>    mItems;
	private int             mTextColor;

	private int paddingTop      = 0;
	private int paddingBottom   = 0;
	private int paddingStart    = 0;
	private int paddingEnd      = 0;
	/**
	 * Stays false until setPaddingInDp runs, and nothing resets it. While it is false, getView
	 * keeps whatever padding the row layout defines.
	 */
	private boolean resIsChanged = false;

	public SpinnerAdapter(Context context, int layoutId, int itemId, int color, List<String> items) {
		this.mLayoutId = layoutId;
		this.mItemId = itemId;
		this.mItems = items;
		this.mTextColor = color;
		this.mInflater = LayoutInflater.from(context);
	}

	/**
	 * Converts all four values with ScreenUtil.dpToPx and keeps the pixels. Only rows bound after
	 * this call show the new padding.
	 */
	public void setPaddingInDp(int paddingTopInDp, int paddingBottomInDp, int paddingStartInDp, int paddingEndInDp) {
		resIsChanged = true;
		paddingTop = ScreenUtil.dpToPx(paddingTopInDp);
		paddingBottom = ScreenUtil.dpToPx(paddingBottomInDp);
		paddingStart = ScreenUtil.dpToPx(paddingStartInDp);
		paddingEnd = ScreenUtil.dpToPx(paddingEndInDp);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public String getItem(int i) {
		return mItems.get(i);
	}

	@Override
	public long getItemId(int i) {
		return 0;
	}

	@SuppressLint("ViewHolder")
	@NonNull
	@Override
	public View getView(final int position, View convertView, @NonNull ViewGroup parent) {
		ViewHolder holder;
		// A recycled row already carries its ViewHolder as a tag, so the id lookup runs only when
		// a row is first inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(mLayoutId, parent, false);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvTitle.setText(mItems.get(position));
		holder.tvTitle.setTextColor(mTextColor);

		if (resIsChanged) { //set only need paddings
			 // The last row reuses the top value as its bottom padding. For example,
			 // setPaddingInDp(8, 0, 16, 16) leaves 8dp below the final row's text and 0dp below
			 // every other row's.
			 if (position == getCount() - 1) { //the last item
				 holder.tvTitle.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingTop);
			 } else {
				 holder.tvTitle.setPaddingRelative(paddingStart, paddingTop, paddingEnd, paddingBottom);
			 }
		}

		return holder.tvTitle;
	}

	/**
	 * An inner class, so the constructor can read the adapter's mItemId.
	 */
	private class ViewHolder{
		TextView tvTitle;

		ViewHolder(View v){
			tvTitle = v.findViewById(mItemId);
		}
	}
}
