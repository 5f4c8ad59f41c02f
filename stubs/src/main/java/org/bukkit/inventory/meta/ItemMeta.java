// Stand-in for the Bukkit API: an item's display name and lore.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore = new ArrayList<>();

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public boolean hasLore() {
        return !lore.isEmpty();
    }

    /**
     * Without lore this gives an empty list, where Bukkit gives null.
     */
    public List<String> getLore() {
        return new ArrayList<>(lore);
    }

    /**
     * Null throws here, where Bukkit clears the lore.
     */
    public void setLore(List<String> lore) {
        this.lore = new ArrayList<>(lore);
    }

    @Override
    public ItemMeta clone() {
        try {
            return (ItemMeta) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
