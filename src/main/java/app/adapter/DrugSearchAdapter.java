/*
 * Lists drug search results by name, one plain row each, with a load-more footer but no
 * empty-state view. Clicks on a row go through the base adapter's item click listener together
 * with the bound DrugEntity and its position.
 */
package app.adapter;

import android.content.Context;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerLoadMoreView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

public class DrugSearchAdapter extends CommonRecyclerAdapter<DrugEntity> {
    public DrugSearchAdapter(Context context) {
        super(context);
        addLoadMoreView(new RecyclerLoadMoreView(context));
    }

    @Override
    public Integer getMultItemLayoutId(int position) {
        return R.layout.item_search_drug;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, DrugEntity entity, int position) {
        // The listener is registered again on every bind with the current entity and position, so
        // a recycled row reports the item it shows now.
        setOnItemClickRecyclerViewListener(holder, entity, position);
        TextView textView = holder.getView(R.id.drug_name_tv);
        textView.setText(entity.getName());
    }

    @Override
    public int getBuglyTag() {
        return 145785;
    }
}
