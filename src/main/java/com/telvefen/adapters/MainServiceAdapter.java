/*
 * An outer list of exactly two rows, each inflated from item_status_container, with a header and a
 * nested RecyclerView. Row 0 nests a horizontal ServiceStatusAdapter over the statuses, and row 1
 * nests a vertical SubcriptionsAdapter over the companies. The inner adapters are rebuilt on each
 * bind over the same shared lists, so notifying this adapter is what makes changed contents show
 * in the nested lists. Taps go to the two listeners passed in.
 */
package com.telvefen.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvefen.R;
import com.telvefen.models.Companies;
import com.telvefen.models.StatusItem;

import java.util.List;

/**
 * Two sections, each a header above its own list: the statuses, then the companies to follow.
 * Both lists belong to the screen, which refills them and calls notifyDataSetChanged.
 */
public class MainServiceAdapter extends RecyclerView.Adapter<MainServiceAdapter.ViewHolder> {

    private final Context context;
    private final List<StatusItem> statuses;
    private final List<Companies> companies;
    /**
     * Typed by the inner adapters' interfaces, because both listeners are passed straight through
     * to them.
     */
    private final SubcriptionsAdapter.OnCompanyClickListener companyListener;
    private final ServiceStatusAdapter.OnStatusClickListener statusListener;

    public MainServiceAdapter(Context context, List<StatusItem> statuses, List<Companies> companies,
                              SubcriptionsAdapter.OnCompanyClickListener companyListener,
                              ServiceStatusAdapter.OnStatusClickListener statusListener) {
        this.context = context;
        this.statuses = statuses;
        this.companies = companies;
        this.companyListener = companyListener;
        this.statusListener = statusListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_status_container, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position chooses the section; any position other than 0 is the companies section,
        // which with a count of 2 means only position 1.
        if (position == 0) {
            holder.tvHeader.setText("Statuses");
            // A new layout manager and adapter are set on each bind, so a recycled holder that
            // last showed the other section is fully reset.
            holder.recyclerStatus.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            holder.recyclerStatus.setAdapter(new ServiceStatusAdapter(context, statuses, statusListener));
        } else {
            holder.tvHeader.setText("Companies to follow");
            // A default LinearLayoutManager is vertical, so the follow rows stack down the page.
            holder.recyclerStatus.setLayoutManager(new LinearLayoutManager(context));
            holder.recyclerStatus.setAdapter(new SubcriptionsAdapter(context, companies, companyListener));
        }
    }

    @Override
    public int getItemCount() {
        // A fixed count: both headers show even when a list is empty, with nothing under them.
        return 2;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader;
        RecyclerView recyclerStatus;

        ViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            recyclerStatus = itemView.findViewById(R.id.recyclerStatus);
        }
    }
}
