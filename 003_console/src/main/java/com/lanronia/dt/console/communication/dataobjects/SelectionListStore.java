/*
 * Keeps SelectionList objects by name in one map, reached through getInstance, which builds the
 * instance on its first call. The map is static and is replaced by each constructor call.
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.HashMap;
import java.util.Map;

public class SelectionListStore {
    private static SelectionListStore listStore = null;
    private static Map<String, SelectionList> store = null;

    public SelectionListStore() {
        store = new HashMap<String, SelectionList>();
    }

    public static SelectionListStore getInstance() {
        if (listStore == null) {
            listStore = new SelectionListStore();
        }

        return listStore;
    }

    public SelectionList getSelectionList(final String listName) {
        return store.get(listName);
    }

    /**
     * Stores list only under a new name; a duplicate name returns false and leaves the stored list
     * in place.
     */
    public boolean putSelectionList(final String name, final SelectionList list) {
        if (store.containsKey(name)) {
            return false;
        }

        store.put(name, list);
        return true;
    }

}
