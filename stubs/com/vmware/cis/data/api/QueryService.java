/*
 * fetch yields a row only for an @modelKey EQUAL predicate whose reference type is among the from
 * models, reading each selected property from Inventory; a missing predicate or any other
 * predicate gives no rows.
 */
package com.vmware.cis.data.api;

import com.vmware.vim.binding.vmodl.ManagedObjectReference;

import inventory.Inventory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the query service: answers select(properties).from(models).where(@modelKey EQUAL
 * reference) from the in-memory inventory, with one row when the object is of one of the models
 * and none otherwise. A property is read from the inventory under its qualified name.
 */
public class QueryService {
    private static final String MODEL_KEY = "@modelKey";

    public Builder select(Collection<String> properties) {
        return new Builder(properties);
    }

    public static class Builder {
        private final Collection<String> _properties;
        private Collection<String> _models = Collections.emptyList();
        private PropertyPredicate _predicate;

        Builder(Collection<String> properties) {
            _properties = properties;
        }

        public Builder from(Collection<String> models) {
            _models = models;
            return this;
        }

        public Builder where(PropertyPredicate predicate) {
            _predicate = predicate;
            return this;
        }

        public Query build() {
            return new Query(this);
        }
    }

    public static class Query {
        private final Builder _spec;

        Query(Builder spec) {
            _spec = spec;
        }

        public ResultSet fetch() {
            List<ResourceItem> items = new ArrayList<>();
            PropertyPredicate predicate = _spec._predicate;
            if (predicate != null && MODEL_KEY.equals(predicate.getProperty())
                && predicate.getOperator() == PropertyPredicate.ComparisonOperator.EQUAL) {
                ManagedObjectReference ref = (ManagedObjectReference) predicate.getComparableValue();
                if (_spec._models.contains(ref.getType())) {
                    Map<String, Object> values = new HashMap<>();
                    for (String property : _spec._properties) {
                        values.put(property, Inventory.get(ref, property));
                    }
                    items.add(new ResourceItem(values));
                }
            }
            return new ResultSet(items);
        }
    }
}
