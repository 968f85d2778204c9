/*
 * Chains text filters so that each filter's output becomes the next filter's input. With an empty
 * list, the input comes back unchanged as a String.
 */
package com.optimaize.langdetect.text;

import com.google.common.collect.ImmutableList;

import java.util.List;

/**
 * Runs several {@link TextFilter}s on the text.
 *
 */
public class MultiTextFilter implements TextFilter {

    public final List<TextFilter> filters;

    public MultiTextFilter(List<TextFilter> filters) {
        // An empty list is stored as null, and filter() treats null as pass-through.
        if (filters.isEmpty()) {
            this.filters = null;
        } else {
            this.filters = ImmutableList.copyOf(filters);
        }
    }

    @Override
    public String filter(CharSequence inputText) {
        if (filters==null) {
            //no filters, just return inputText as-is
            return inputText.toString();
        }
        String current = inputText.toString();
        // Filters run in list order.
        for (TextFilter filter : filters) {
            current = filter.filter(current);
        }
        return current;
    }

}
