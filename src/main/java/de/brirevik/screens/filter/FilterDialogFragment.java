package de.brirevik.screens.filter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.brirevik.analytics.AnalyticsHelper;
import de.brirevik.analytics.TrackType;
import de.brirevik.config.Config;
import de.brirevik.data.model.Filter;
import de.brirevik.data.model.IFilter;
import de.brirevik.data.util.Logs;
import de.brirevik.hm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Dialog of the route "filter?filter=&lt;list id&gt;": shows the filters that the configuration
 * location &lt;list id&gt; lists (Config.getFilter), each as an instance of its filterClass. A
 * filter with a labelAll offers its choices (FilterSelectionContainer, "all" first); a filter
 * without one is an on/off switch that is active just by being in the result. The arguments'
 * "filterlist" (List&lt;IFilter&gt;) gives the current choice. "Apply" returns RESULT_OK with
 * "filterlist" = Map&lt;filter id, IFilter&gt; of the active filters, in configuration order;
 * "Reset" returns an empty map.
 */
public class FilterDialogFragment extends DialogFragment {

    private final List<IFilter> filters = new ArrayList<IFilter>();
    private final List<FilterSelectionContainer> selections = new ArrayList<FilterSelectionContainer>();
    private final List<CheckBox> switches = new ArrayList<CheckBox>();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_filter, null);
        LinearLayout filterViews = (LinearLayout) view.findViewById(R.id.filter_dialog_filters);

        List<Filter> configs = Config.instance(getActivity()).getFilter(getArguments().getString("filter"));
        List<IFilter> current = getCurrentFilters();
        if (configs != null) {
            for (Filter config : configs) {
                IFilter filter = createFilter(config);
                if (filter != null) {
                    addFilterView(filterViews, filter, find(current, config.id));
                }
            }
        }
        view.findViewById(R.id.filter_dialog_empty).setVisibility(filters.isEmpty() ? View.VISIBLE : View.GONE);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.filter_dialog_title)
                .setView(view)
                .setPositiveButton(R.string.filter_dialog_apply, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        returnResult(getChosenFilters());
                    }
                })
                .setNeutralButton(R.string.filter_dialog_reset, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AnalyticsHelper.filterResetTracker((TrackType) getArguments().getSerializable("type"));
                        returnResult(new LinkedHashMap<String, IFilter>());
                    }
                })
                .create();
    }

    @SuppressWarnings("unchecked")
    private List<IFilter> getCurrentFilters() {
        List<IFilter> current = (List<IFilter>) getArguments().getSerializable("filterlist");
        return current != null ? current : new ArrayList<IFilter>();
    }

    private static IFilter find(List<IFilter> filters, String id) {
        for (IFilter filter : filters) {
            if (filter.getFilter() != null && filter.getFilter().id.equals(id)) {
                return filter;
            }
        }
        return null;
    }

    /**
     * A new instance of the configured filter class, so the list's own filters stay unchanged
     * until the choice is applied; null if the class can't be made.
     */
    private IFilter createFilter(Filter config) {
        try {
            IFilter filter = (IFilter) Class.forName(config.filterClass).newInstance();
            filter.setFilter(config);
            return filter;
        } catch (Exception e) {
            Logs.e("no filter class for " + config.id + ": " + e);
            return null;
        }
    }

    /**
     * Adds the filter's label and its choices (or its switch) to the dialog.
     *
     * @param current the filter of the same id in the current choice, or null
     */
    private void addFilterView(LinearLayout filterViews, IFilter filter, IFilter current) {
        Filter config = filter.getFilter();
        filters.add(filter);
        if (config.labelAll != null) {
            TextView label = (TextView) View.inflate(getActivity(), R.layout.item_filter_label, null);
            label.setText(config.label);
            filterViews.addView(label);

            filter.setFilterValues(current != null ? current.getFilterValues() : null);
            FilterSelectionContainer selection = new FilterSelectionContainer(getActivity());
            selection.setNestedScrollingEnabled(false);
            selection.setFilter(filter);
            filterViews.addView(selection, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            selections.add(selection);
            switches.add(null);
            getLoaderManager().initLoader(selections.size() - 1, null, selection);
        } else {
            CheckBox toggle = (CheckBox) View.inflate(getActivity(), R.layout.item_filter_switch, null);
            toggle.setText(config.label);
            toggle.setChecked(current != null);
            filterViews.addView(toggle);
            selections.add(null);
            switches.add(toggle);
        }
    }

    /**
     * The filters with a selected value and the switches that are on, by filter id.
     */
    private Map<String, IFilter> getChosenFilters() {
        Map<String, IFilter> chosen = new LinkedHashMap<String, IFilter>();
        for (int i = 0; i < filters.size(); i++) {
            IFilter filter = filters.get(i);
            if (selections.get(i) != null) {
                Map<String, String[]> values = selections.get(i).getFilter().getFilterValues();
                if (values != null && !values.isEmpty()) {
                    chosen.put(filter.getFilter().id, filter);
                }
            } else if (switches.get(i).isChecked()) {
                chosen.put(filter.getFilter().id, filter);
            }
        }
        return chosen;
    }

    private void returnResult(Map<String, IFilter> chosen) {
        if (getTargetFragment() != null) {
            Intent data = new Intent();
            data.putExtra("filterlist", (Serializable) chosen);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
        }
    }
}
