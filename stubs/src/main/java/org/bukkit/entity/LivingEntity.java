// Stand-in for the Bukkit API: what can pick items up.
package org.bukkit.entity;

public interface LivingEntity {
}
