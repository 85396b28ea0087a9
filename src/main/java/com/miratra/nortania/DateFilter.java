/*
 * Filters entries by date alone: a NameDateFilter whose acceptance test is handed entirely to the
 * DateCondition given at construction.
 */
package com.miratra.nortania;

import java.util.Date;

import org.jetbrains.annotations.NotNull;

import nortania.DateCondition;
import nortania.FilterCategory;
import nortania.FilterHandler;
import nortania.FilterOptions;
import nortania.FilterOwner;
import nortania.NameDateFilter;

class DateFilter extends NameDateFilter {
    final DateCondition condition;

    DateFilter(FilterOwner owner, FilterCategory category, String name, FilterOptions options, FilterHandler handler, DateCondition condition) {
        super(owner, category, name, options, handler);
        this.condition = condition;
    }

    @Override
    public boolean accepts(@NotNull String fileName, @NotNull Date date) {
        // The file name is ignored, so the result depends only on what the condition returns for
        // this date.
        return this.condition.matches(date);
    }
}
