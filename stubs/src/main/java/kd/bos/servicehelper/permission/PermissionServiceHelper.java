/*
 * Stand-in for the platform's permission service: the permission items that each role holds on
 * each entity, kept in memory.
 */
package kd.bos.servicehelper.permission;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.permission.model.PermResult;

public class PermissionServiceHelper {

    private static final Map<String, Set<String>> grants = new ConcurrentHashMap<>();

    /**
     * Stand-in only: plays the platform's part of granting a role an item on an entity.
     */
    public static void grant(String roleId, String entity, String permItem) {
        grants.computeIfAbsent(roleId, role -> ConcurrentHashMap.newKeySet()).add(entity + ':' + permItem);
    }

    /**
     * Stand-in only: whether a role holds an item on an entity.
     */
    public static boolean hasPerm(String roleId, String entity, String permItem) {
        return grants.getOrDefault(roleId, new HashSet<>()).contains(entity + ':' + permItem);
    }

    /**
     * For each row {oldEntity, oldItem, newEntity, newItem, entryIds}, gives the new item on the
     * new entity to every role that holds the old item on the old entity. This stand-in keeps no
     * permission entries, so the entry ids and the options are not used.
     */
    public static PermResult appendPermItemAuthUpgrade(List<Object[]> rows, Object options) {
        for (Object[] row : rows) {
            for (String roleId : new ArrayList<>(grants.keySet())) {
                if (hasPerm(roleId, (String) row[0], (String) row[1])) {
                    grant(roleId, (String) row[2], (String) row[3]);
                }
            }
        }
        return new PermResult(true, null);
    }
}
