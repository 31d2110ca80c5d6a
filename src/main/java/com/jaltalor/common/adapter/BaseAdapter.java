/*
 * Generic list adapter that keeps its rows in an internal ArrayList, creating the list if needed
 * before each change and calling notifyDataSetChanged after each one. Subclasses give a layout id
 * through getLayoutResId and fill rows in onBindView, while getView gets the row view from
 * BaseViewHolder.
 */
package com.jaltalor.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jaltalor.common.util.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T> extends android.widget.BaseAdapter {
	
	protected Context mContext;
	protected List<T> mList;
	
	public BaseAdapter(Context context) {
		mContext = context;
		// setDatas creates the list, so mList is non-null once either constructor returns.
		setDatas(null);
	}

	public BaseAdapter(Context context, List<T> list) {
		mContext = context;
		setDatas(list);
	}

	@Override
	public int getCount() {
		return mList == null ? 5 : this.mList.size();
	}

	@Override
	public T getItem(int position) {
		// Out-of-range positions return null instead of throwing, for example position 3 on a
		// three-item list.
		if (position < this.mList.size() && position >= 0) {
			return this.mList.get(position);
		}
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}
	
	protected int getLayoutResId() {
        return 0;
    }

    protected View inflate(int layoutresid) {
        return inflate(layoutresid, null);
    }

    protected View inflate(int layoutresid, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(layoutresid, parent, false);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are built only when a subclass returns a positive layout id; BaseViewHolder.get is
        // given convertView so an old row can be reused.
        if (getLayoutResId() > 0) {
            BaseViewHolder holder = BaseViewHolder.get(mContext, convertView, parent, getLayoutResId(), position);
            onBindView(holder.getConvertView(), position);
            return holder.getConvertView();
        }
        return null;
    }
    
    protected void onBindView(View itemView, int position) {
    }
    
    public void appendDatas(List<T> list) {
		if (this.mList == null) {
			this.mList = new ArrayList<T>();
		}

		if (list != null) {
			this.mList.addAll(list);
		}
		this.notifyDataSetChanged();
	}
    
    public void deleteData(int index) {
		if (this.mList == null) {
			this.mList = new ArrayList<T>();
		}
		// Valid indexes run from 0 to size minus 1; any other index leaves the list untouched and
		// sends no change notice.
		if (index < 0 || index > this.mList.size() - 1)
			return;
		this.mList.remove(index);
		this.notifyDataSetChanged();
	}
    
    public void setDatas(List<T> list) {
        if (this.mList == null) {
            this.mList = new ArrayList<T>();
        }
        // Elements are copied into the owned list, so later changes to the caller's list are not
        // seen here.
        this.mList.clear();
        if (list != null)
            this.mList.addAll(list);

        this.notifyDataSetChanged();
    }
    
    public void clearData() {
        if (this.mList == null) {
            this.mList = new ArrayList<T>();
        }
        this.mList.clear();
        this.notifyDataSetChanged();
    }
}
