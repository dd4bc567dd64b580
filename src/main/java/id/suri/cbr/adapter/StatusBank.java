/*
 * Binds DataStatusBank rows to status_bank_row views: number, description, planned volume, unit
 * and price, realised volume and price, and a CheckBox. The flag on each DataStatusBank is the one
 * piece of state. getView sets the box from it, the box's listener writes back to it, and
 * setCheckBox flips it for callers that toggle by position. getAllData hands back the same list
 * object, so callers read the flags as last set.
 */
package id.suri.cbr.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import id.suri.cbr.R;
import id.suri.cbr.datana.DataStatusBank;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;

/**
 * ListView adapter over the rows of one korek. Each row shows its CheckBox, which follows and sets
 * the row's flag. The list is the screen's own, which refills it.
 */
public class StatusBank extends BaseAdapter {
    private Activity activity;
    private ArrayList<DataStatusBank> items;

    public StatusBank(Activity activity, ArrayList<DataStatusBank> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids change whenever the list is refilled.
        return position;
    }

    public ArrayList<DataStatusBank> getAllData() {
        return items;
    }

    /**
     * Flips the flag of the row at position and redraws the list.
     */
    public void setCheckBox(int position) {
        DataStatusBank data = items.get(position);
        data.setCheckbox(!data.isCheckbox());
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are reused; only a missing one is inflated, with parent given for layout params
        // but not attached.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.status_bank_row, parent, false);
        }
        final DataStatusBank data = items.get(position);
        // "###.##" keeps at most two decimals and drops trailing zeros: 500.0 prints as 500 and
        // 12.5 as 12.5, with the default locale's decimal separator.
        NumberFormat form = new DecimalFormat("###.##");

        ((TextView) convertView.findViewById(R.id.statusBank_nourut)).setText(data.getNoUrut());
        ((TextView) convertView.findViewById(R.id.statusBank_uraian)).setText(data.getUraian());
        ((TextView) convertView.findViewById(R.id.statusBank_rincian)).setText(
                form.format(data.getVol()) + " " + data.getSat() + " @ " + data.getHarsat());
        ((TextView) convertView.findViewById(R.id.statusBank_real)).setText(
                form.format(data.getVol_real()) + " @ " + data.getHarsat_real());

        CheckBox check = (CheckBox) convertView.findViewById(R.id.statusBank_check);
        // A recycled row still holds the listener of its last row, so it is removed before the
        // state is set.
        check.setOnCheckedChangeListener(null);
        check.setChecked(data.isCheckbox());
        // The listener captures this position's DataStatusBank, so ticking the box writes to the
        // row the view shows now.
        check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                data.setCheckbox(isChecked);
            }
        });
        return convertView;
    }
}
