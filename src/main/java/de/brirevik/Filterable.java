package de.brirevik;

import de.brirevik.data.model.IFilter;

import java.util.List;

/**
 * Something whose content can be narrowed by a list of filters, stored under a filter id.
 */
public interface Filterable {

    List<IFilter> getFilterList();

    void setFilterList(List<IFilter> filterList);

    /**
     * @return the id of the filter configuration, e.g. "filter_exhibitor"
     */
    String getFilterId();
}
