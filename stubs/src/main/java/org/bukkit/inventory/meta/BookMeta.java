// Stand-in for the Bukkit API: a book's pages.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a book's pages as a plain copied list, with no page-count or page-length limit as a server
 * enforces.
 */
public class BookMeta extends ItemMeta {
    private List<String> pages = new ArrayList<>();

    public List<String> getPages() {
        return new ArrayList<>(pages);
    }

    public void setPages(List<String> pages) {
        this.pages = new ArrayList<>(pages);
    }

    @Override
    public BookMeta clone() {
        return (BookMeta) super.clone();
    }
}
