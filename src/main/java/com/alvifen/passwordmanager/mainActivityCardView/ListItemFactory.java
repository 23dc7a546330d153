/*
 * Returns a new empty ArrayList on each call, so no two callers share one list.
 */
package com.alvifen.passwordmanager.mainActivityCardView;

import java.util.ArrayList;
import java.util.List;

public class ListItemFactory {

    public static List<ListItem> createEmptyList() {
        List<ListItem> listItemList = new ArrayList<>();
        return listItemList;
    }


}
