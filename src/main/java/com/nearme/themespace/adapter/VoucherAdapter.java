package com.nearme.themespace.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.oppo.cdo.card.theme.dto.KebiVoucherDto;

import java.util.List;

/**
 * The ke-coin voucher list of KeCoinTicketFragment: the rows are KebiVoucherAdapter2's (the
 * voucher list of KeCoinTicketActivity), under the names the fragment uses (setData/addData).
 */
public final class VoucherAdapter extends BaseAdapter {

    /**
     * The fragment's login-state callback (onStateChanged(loggedIn)); the rows themselves hold no
     * login state, so the adapter keeps the listener for its owner and reports nothing itself.
     */
    public interface Listener {
        void onStateChanged(boolean result);
    }

    private final KebiVoucherAdapter2 rows;
    private Listener listener;

    /**
     * viewMode 1 is the only mode KebiVoucherAdapter2 has.
     */
    public VoucherAdapter(Context context, int viewMode) {
        this.rows = new KebiVoucherAdapter2(context);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public Listener getListener() {
        return listener;
    }

    /**
     * Replaces the rows; a null list leaves them as they are.
     */
    public void setData(List<KebiVoucherDto> data) {
        rows.setVouchers(data);
        changed();
    }

    /**
     * Appends the rows of the next page; a null list is ignored.
     */
    public void addData(List<KebiVoucherDto> data) {
        rows.addVouchers(data);
        changed();
    }

    private void changed() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.getCount();
    }

    @Override
    public Object getItem(int position) {
        return rows.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return rows.getView(position, convertView, parent);
    }
}
