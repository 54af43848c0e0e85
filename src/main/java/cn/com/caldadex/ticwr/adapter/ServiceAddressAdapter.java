/*
 * Lists stored service addresses, narrows them by typed prefix and deletes one on tap.
 * allAddresses holds the full set and displayedAddresses the rows shown. The constructor gives
 * both fields the same list, and each filter pass replaces displayedAddresses with a new list.
 * Deleting removes the address from both lists and from ServiceAddressManager's store, then
 * refreshes the rows.
 */
package cn.com.caldadex.ticwr.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.caldadex.ticwr.R;
import cn.com.caldadex.ticwr.dao.ServiceAddress;
import cn.com.caldadex.ticwr.dao.ServiceAddressManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ServiceAddressAdapter extends BaseAdapter implements Filterable {
    private List<ServiceAddress> allAddresses = new ArrayList<>();
    private List<ServiceAddress> displayedAddresses = new ArrayList<>();

    private AddressFilter filter;
    /**
     * Maximum number of matches a non-empty prefix returns; 0 or less means no cap.
     */
    private int filterLimit = 10;
    /**
     * Guards allAddresses between performFiltering, which runs on the Filter's worker thread, and
     * removeAddress on the main thread.
     */
    private final Object filterLock = new Object();

    public ServiceAddressAdapter(List<ServiceAddress> list, int limit) {
        allAddresses = list;
        displayedAddresses = list;
        filterLimit = limit;
    }

    public List<ServiceAddress> getDisplayedAddresses() {
        return displayedAddresses;
    }

    @Override
    public int getCount() {
        return displayedAddresses.size();
    }

    @Override
    public Object getItem(int i) {
        return displayedAddresses.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are positions, so they change whenever filtering or deleting reorders the list.
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_domain, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        holder.mDomain.setText(displayedAddresses.get(position).getServiceAddress());
        // The listener is replaced on every bind, so a recycled row deletes the address at the
        // position it was last bound to.
        holder.mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                removeAddress(displayedAddresses.get(position).getServiceAddress());
            }
        });

        return view;
    }

    @Override
    public Filter getFilter() {
        if (filter == null)
            filter = new AddressFilter();

        return filter;
    }

    static class ViewHolder {
        @BindView(R.id.domain)
        TextView mDomain;
        @BindView(R.id.delete)
        ImageView mDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private class AddressFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();

            // An empty or null prefix yields a copy of every address, and filterLimit does not cap
            // it.
            if (null == constraint || constraint.length() == 0) {
                synchronized (filterLock) {
                    ArrayList<ServiceAddress> newValue = new ArrayList<>(allAddresses);
                    results.values = newValue;
                    results.count = newValue.size();
                }
            } else {
                // Both the constraint and the stored address are lower-cased, so the prefix matches
                // whatever the letters' case.
                String prefixString = constraint.toString().toLowerCase();

                synchronized (filterLock) {
                    final int count = allAddresses.size();
                    final ArrayList<ServiceAddress> newValues = new ArrayList<>(count);

                    for (int i = 0; i < count; i++) {
                        final ServiceAddress value = allAddresses.get(i);

                        // Each match is a new ServiceAddress holding the address text and the
                        // current time, not the stored entry.
                        if (value.getServiceAddress().toLowerCase().startsWith(prefixString))
                            newValues.add(new ServiceAddress(null, value.getServiceAddress(), new Date().getTime()));
                        // With filterLimit 10 the loop stops once the tenth match is added, since
                        // size 10 is above 9.
                        if (filterLimit > 0 && newValues.size() > (filterLimit - 1))
                            break;
                    }
                    results.values = newValues;
                    results.count = newValues.size();
                }
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the main thread and makes the filtered list the displayed one. An empty
            // result invalidates the list instead of only refreshing it.
            displayedAddresses = (ArrayList<ServiceAddress>) results.values;
            if (results.count > 0)
                notifyDataSetChanged();
            else
                notifyDataSetInvalidated();
        }
    }


    /**
     * Removes entries equal to the address from the full list under filterLock, then from the
     * displayed list, then from the store through ServiceAddressManager, and finally redraws.
     */
    private void removeAddress(String address) {
        synchronized (filterLock) {
            for (int i = 0; i < allAddresses.size(); i++) {
                if (allAddresses.get(i).getServiceAddress().equals(address))//删除
                {
                    allAddresses.remove(i);
                }
            }
        }

        for (int i = 0; i < displayedAddresses.size(); i++) {
            if (displayedAddresses.get(i).getServiceAddress().equals(address)) {
                displayedAddresses.remove(i);
            }
        }

        ServiceAddressManager.getInstance().deleteByAddress(address);
        notifyDataSetChanged();
    }
}
