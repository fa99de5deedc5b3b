/*
 * Binds an editable list of planned drugs, one row per entity, all with the same layout. Each row
 * shows its 1-based number, the drug name, the dose unit next to four time-of-day dose fields, a
 * delete icon and a tappable area. Edits in the dose fields are written straight back into the
 * bound entity, so the adapter's data always holds the current input. Deleting removes the entity
 * from the adapter's data and rebinds every row, and the optional listener is told about deletes
 * and about taps that ask to modify a drug.
 */
package com.cyvara.cloud.patient.mvp.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugPlanEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.views.DrugDoseEditText;

public class DrugPlanAdapter extends CommonRecyclerAdapter<DrugPlanEntity> {

    /**
     * Optional; every call through it is null-checked, so rows work without a listener.
     */
    public OnItemModifyDrugListener modifyDrugListener;

    public DrugPlanAdapter(Context mContext) {
        super(mContext);
    }

    public interface OnItemModifyDrugListener {
        void onItemModifyDrug(DrugPlanEntity item, int position);

        void onDeleteItem();
    }

    public void setModifyDrugListener(OnItemModifyDrugListener modifyDrugListener) {
        this.modifyDrugListener = modifyDrugListener;
    }

    @Override
    public Integer getMultItemLayoutId(int viewType) {
        return R.layout.item_drug_plan;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(final RecyclerViewHolder vh, final DrugPlanEntity entity, final int position) {
        // Each bind adds new TextWatchers to the dose fields, and watchers are never removed. A
        // recycled holder would keep the watchers of its previous entity, so typing could also
        // change a different drug; turning recycling off gives each bind a fresh holder.
        vh.setIsRecyclable(false);
        vh.getView(R.id.delete_iv).setVisibility(View.VISIBLE);
        vh.getView(R.id.delete_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removing by the entity object, not by position, stays correct even if the
                // captured position is stale. notifyDataSetChanged then rebinds all rows, so the
                // numbers after the deleted row move up by one.
                getAllData().remove(entity);
                notifyDataSetChanged();
                if (modifyDrugListener != null) {
                    modifyDrugListener.onDeleteItem();
                }
            }
        });
        vh.getView(R.id.drug_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (modifyDrugListener != null) {
                    // position is the one captured at the last bind; because every delete rebinds
                    // all rows, it matches the row's current index.
                    modifyDrugListener.onItemModifyDrug(entity,position);
                }
            }
        });

        ((TextView) vh.getView(R.id.drug_position_tv)).setText(mContext.getString(R.string.drug_format, (position + 1)));
        ((TextView) vh.getView(R.id.drug_name_tv)).setText(entity.getName());

        // With an empty or missing unit the four unit labels keep whatever text the layout gives
        // them.
        if(!TextUtils.isEmpty(entity.getDoseUnit())){
            ((TextView) vh.getView(R.id.morning_unit_tv)).setText(mContext.getString(R.string.separator_format,entity.getDoseUnit()));
            ((TextView) vh.getView(R.id.noon_unit_tv)).setText(mContext.getString(R.string.separator_format,entity.getDoseUnit()));
            ((TextView) vh.getView(R.id.evening_unit_tv)).setText(mContext.getString(R.string.separator_format,entity.getDoseUnit()));
            ((TextView) vh.getView(R.id.before_sleep_unit_tv)).setText(mContext.getString(R.string.separator_format,entity.getDoseUnit()));
        }

        final DrugDoseEditText morningDoseEt = vh.getView(R.id.morning_dose_et);
        final DrugDoseEditText noonDoseEt = vh.getView(R.id.noon_dose_et);
        final DrugDoseEditText eveningDoseEt = vh.getView(R.id.evening_dose_et);
        final DrugDoseEditText beforeSleepDoseEt = vh.getView(R.id.before_sleep_dose_et);
        // Existing doses are set before the watchers are attached, so filling the fields does not
        // trigger writes back into the entity.
        morningDoseEt.setText(entity.getMonDose());
        noonDoseEt.setText(entity.getNoonDose());
        eveningDoseEt.setText(entity.getNightDose());
        beforeSleepDoseEt.setText(entity.getBsleepDose());
        morningDoseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Copies the whole field text after each change, so the morning dose in the entity
                // always equals the field, including an empty string when the field is cleared.
                entity.setMonDose(morningDoseEt.getText().toString());
            }
        });
        noonDoseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setNoonDose(noonDoseEt.getText().toString());
            }
        });
        eveningDoseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setNightDose(eveningDoseEt.getText().toString());
            }
        });
        beforeSleepDoseEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                entity.setBsleepDose(beforeSleepDoseEt.getText().toString());
            }
        });
    }

    @Override
    public int getBuglyTag() {
        return 145783;
    }
}
