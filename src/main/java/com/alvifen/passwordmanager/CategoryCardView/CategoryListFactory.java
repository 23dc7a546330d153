/*
 * Supplies category lists; each call returns a fresh, mutable, empty ArrayList.
 */
package com.alvifen.passwordmanager.CategoryCardView;

import java.util.ArrayList;
import java.util.List;

public class CategoryListFactory {

    public static List<CategoryItem> createEmptyList() {
        return new ArrayList<>();
    }
}
